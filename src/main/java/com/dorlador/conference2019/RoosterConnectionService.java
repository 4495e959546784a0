package com.dorlador.conference2019;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class RoosterConnectionService extends Service {

    public static RoosterConnection.ConnectionState sConnectionState = RoosterConnection.ConnectionState.DISCONNECTED;

    public static RoosterConnection.ConnectionState getState() {
        return sConnectionState;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
