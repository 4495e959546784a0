package com.dorlador.conference2019;

public class RoosterConnection {

    public enum ConnectionState {
        CONNECTED, AUTHENTICATED, CONNECTING, DISCONNECTING, DISCONNECTED
    }
}
