/*
 * Runs the chat session on one background thread with its own Looper. The first start creates the
 * thread, which builds a RoosterConnection, connects, then loops so that destruction can hand
 * disconnect back to it. sConnectionState is shared state that RoosterConnection writes and
 * getState reads.
 */
package com.dorlador.conference2019;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * Holds the user's chat connection on a background thread of its own while the service runs.
 */
public class RoosterConnectionService extends Service {

    private static final String TAG = "RoosterService";

    public static RoosterConnection.ConnectionState sConnectionState = RoosterConnection.ConnectionState.DISCONNECTED;

    private Thread mThread;
    private Handler mTHandler;
    private RoosterConnection mConnection;

    public static RoosterConnection.ConnectionState getState() {
        return sConnectionState;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start commands find the thread already set and do nothing, so one service instance
        // creates one connection.
        if (mThread == null) {
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    // Created after Looper.prepare, so this handler runs posted work on this
                    // thread.
                    mTHandler = new Handler();
                    mConnection = new RoosterConnection(RoosterConnectionService.this);
                    try {
                        mConnection.connect();
                    } catch (Exception e) {
                        Log.e(TAG, "Could not log in to the chat server", e);
                        // Replaces the CONNECTING state that connect left behind, then stops the
                        // service.
                        sConnectionState = RoosterConnection.ConnectionState.DISCONNECTED;
                        stopSelf();
                    }
                    Looper.loop();
                }
            });
            mThread.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnecting runs on the connection's own thread, and quitting its Looper afterwards
        // lets Looper.loop return so the thread ends.
        mTHandler.post(new Runnable() {
            @Override
            public void run() {
                mConnection.disconnect();
                Looper.myLooper().quit();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
