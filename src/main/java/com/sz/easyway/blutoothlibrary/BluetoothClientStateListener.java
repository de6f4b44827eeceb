package com.sz.easyway.blutoothlibrary;

/**
 * Connection events of one BluetoothClient, delivered on the main thread.
 * States: 2 connecting, 3 connected, 4 connect failed, 5 link lost or stopped, 7 device
 * unsupported, 0 idle again.
 */
public interface BluetoothClientStateListener {

    void onConnectStateChange(BluetoothClient client, int state);

    /** BLE: the services were found and the link can be used. */
    void onBleConnect(BluetoothClient client);

    /** BLE: a usable link went down. */
    void onBleDisconnect(BluetoothClient client);
}
