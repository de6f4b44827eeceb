/*
 * Runs Bluetooth LE scans through one shared instance that the nested holder creates. A caller
 * sets the scan callback first. startLeScan then hands that callback and the UUID filter to the
 * adapter from EasyBluetoothManager, and sets state 6 if the scan starts. stopLeScan ends the scan
 * and resets the state to 0. Both scan methods lock the instance.
 */
package com.sz.easyway.blutoothlibrary;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.os.Build;

import java.util.UUID;

/**
 * Bluetooth Le device Scanner
 * <p>
 * need api18+
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleScanner {
    public int scanState = 0;

    public BluetoothAdapter.LeScanCallback bleScanCallback;


    public static BleScanner getInstance() {
        return BleScannerHolder.getBleScanner();
    }

    public static class BleScannerHolder {
        public static final BleScanner sBleScanner = new BleScanner();

        public static BleScanner getBleScanner() {
            return sBleScanner;
        }
    }

    public int getScanState() {
        return scanState;
    }

    public boolean isLeScanCallbackNull() {
        return (bleScanCallback == null);
    }

    public void setBleScanCallback(BluetoothAdapter.LeScanCallback bleScanCallback) {
        this.bleScanCallback = bleScanCallback;
    }

    public synchronized boolean startLeScan(UUID[] programUuids) {
        // With no callback, no scan starts and the state stays unchanged.
        if (bleScanCallback == null)
            return false;
        boolean started = EasyBluetoothManager.getInstance().getmBtAdapter().startLeScan(programUuids, bleScanCallback);
        if (started)
            scanState = 6;
        return started;
    }

    public synchronized boolean stopLeScan() {
        if (bleScanCallback == null) {
            return false;
        }
        EasyBluetoothManager.getInstance().getmBtAdapter().stopLeScan(bleScanCallback);
        scanState = 0;
        // After the callback is cleared, startLeScan returns false until setBleScanCallback is
        // called again.
        bleScanCallback = null;
        return true;
    }

}
