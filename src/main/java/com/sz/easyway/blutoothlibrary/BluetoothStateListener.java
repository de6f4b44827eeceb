/*
 * Ten void callbacks that only notify; open, close, discovery start and finish and scan-mode
 * changes carry no data.
 */
package com.sz.easyway.blutoothlibrary;

/**
 * Adapter, scan and device-list events of EasyBluetoothManager.
 */
public interface BluetoothStateListener {

    /**
     * The only callback that gets a bare MAC string instead of a BluetoothClient.
     */
    void onBluetoothBounded(String deviceMac);

    void onBluetoothClose();

    void onBluetoothDiscoverFinish();

    void onBluetoothDiscoverStart();

    void onBluetoothNewDeviceAdd(BluetoothClient device);

    void onBluetoothNewDeviceRemove(BluetoothClient device);

    void onBluetoothOpen();

    void onBluetoothPairDeviceAdd(BluetoothClient device);

    void onBluetoothPairDeviceRemove(BluetoothClient device);

    void onScanModeChange();
}
