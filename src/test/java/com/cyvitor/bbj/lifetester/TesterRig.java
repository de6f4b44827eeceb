/*
 * Prepares each tester test. It starts an AccountServer on a free port from two data files, points
 * the stored server URL and user phone at it, and resets the static singletons and fields the
 * screens keep between Robolectric tests. The nested Device class scripts one BLE peripheral:
 * pick() delivers it to the app's LE scan and clicks it in the provisioning dialog, and the
 * connection interceptor captures the app's BluetoothGatt. send() then feeds notifications into
 * the app, and written() reads back what the app wrote. Everything runs on the paused main looper,
 * so each step calls idle() before results are checked.
 */
package com.cyvitor.bbj.lifetester;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import com.cyvitor.bbj.R;
import com.cyvitor.bbj.Utils;
import com.cyvitor.bbj.data.UtilsInterface;
import com.cyvitor.bbj.fragment.LifeTesterDistributionNetworkFragment;
import com.cyvitor.bbj.fragment.RealTimeDataFragment;
import com.cyvitor.bbj.view.MyPickerDialog;
import com.cyvitor.ewiotservice.mode.NetDataModel;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.cyvitor.ewiotservice.net.UpRadaDataReport;
import com.cyvitor.ewiotservice.util.SpUtilHelper;
import com.sz.easyway.blutoothlibrary.BleScanner;
import com.sz.easyway.blutoothlibrary.BluetoothParamter;
import com.sz.easyway.blutoothlibrary.EasyBluetoothManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubserver.AccountServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tester area's tests share: the stand-in server on a loopback port with the app pointed at
 * it, a clean start for the screens' static state, and a BLE device played through the shadow GATT.
 */
class TesterRig {
    /**
     * Saved as the logged-in user's phone; bindings the app makes on the server are looked up
     * under it.
     */
    static final String PHONE = "13800138000";
    final Application app = RuntimeEnvironment.getApplication();
    final AccountServer server;

    TesterRig() throws Exception {
        // Port 0 lets the system pick a free port; base() then gives the URL the app is pointed
        // at.
        server = AccountServer.start(0, "stubs/server/devices.txt", "stubs/server/radar.txt");
        // Clearing the cached instance before init makes it bind to this test's Application,
        // because Robolectric creates a new Application for each test while static fields keep
        // their values.
        SpUtilHelper.mSpUtil = null;
        SpUtilHelper.init(app);
        // The URL and phone are stored before the network singletons are recreated and initialised
        // on the following lines.
        SpUtilHelper.getmSpUtil().saveValue(SpUtilHelper.KEY_SERVER_URL, server.base());
        SpUtilHelper.getmSpUtil().saveValue(SpUtilHelper.KEY_USER_PHONE_NUM, PHONE);
        NetDataModel.netDataModel = new NetDataModel();
        IotNetConnectManager.iotNetConnectManager = new IotNetConnectManager();
        IotNetConnectManager.getInstance().init(app);
        // Static page, MAC, command, dialog, Bluetooth manager and scanner state outlive the
        // activities that set it. Each is put back to its starting value so nothing from an
        // earlier test leaks in.
        LifeTesterActivity.currentPage = -1;
        EnvironmentalTest.currentPage = -1;
        RealTimeDataFragment.MAC = "";
        UtilsInterface.getInstance().mgetMACData = null;
        UpRadaDataReport.data = new UpRadaDataReport();
        Utils.mConnectBluetoothClient = null;
        Utils.cmd_curren = "";
        LifeTesterDistributionNetworkFragment.myFaultPrompt = null;
        EasyBluetoothManager.bluetoothManager = null;
        EasyBluetoothManager.mState = 0;
        EasyBluetoothManager.AUTOCONNNECT = true;
        BleScanner.getInstance().bleScanCallback = null;
        BleScanner.getInstance().scanState = 0;
        // Makes the shadow package manager report BLE support, and the default adapter report that
        // it is on and enabled.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    <T extends Activity> ActivityController<T> start(Class<T> screen, int pair, String mac, String title) {
        // Puts the pair, MAC and title extras on the intent. setup() then takes the activity
        // through create, start, resume and visible, and idle() runs the tasks posted during
        // startup before the caller looks.
        Intent intent = new Intent(app, screen).putExtra("pair", pair).putExtra("MAC", mac).putExtra("title", title);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive from the server's thread). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds of wall time. Each round sleeps so the
        // server thread can reply, then idles so the callbacks it posted to the main looper run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // The condition is checked once more after the loop, so one met on the last idle still
        // passes; a failure carries the text of what.
        assertTrue(what, condition.getAsBoolean());
    }

    /** The progress or picker dialog the provisioning page opened. */
    static MyPickerDialog prompt() {
        // Reads the static field the page keeps its dialog in. It is null until the page opens
        // one, because the constructor clears it.
        return (MyPickerDialog) LifeTesterDistributionNetworkFragment.myFaultPrompt;
    }

    /** A device with the provisioning service: SSID, password and command characteristics. */
    static class Device {
        final BluetoothDevice device;
        final BluetoothGattService service;
        /**
         * Stays null until the app connects and the interceptor stores it. send() needs it, so
         * send() only works after pickAndConnect.
         */
        BluetoothGatt gatt;

        Device(String mac, String name, UUID serviceUuid) {
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
            shadowOf(device).setName(name);
            // Each of the three characteristics can be written and notified. The command one also
            // carries the status bytes that send() delivers.
            service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (UUID uuid : new UUID[]{BluetoothParamter.EW_GATTSERVICE_UUID_SIID, BluetoothParamter.EW_GATTSERVICE_UUID_PW, BluetoothParamter.EW_GATTSERVICE_UUID_CMD})
                service.addCharacteristic(new BluetoothGattCharacteristic(uuid,
                        BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                        BluetoothGattCharacteristic.PERMISSION_WRITE));
            // Runs when the app connects: the BluetoothGatt is kept for send(), and the service is
            // made discoverable so the app's service discovery finds it.
            shadowOf(device).setGattConnectionInterceptor(g -> {
                gatt = g;
                shadowOf(g).addDiscoverableService(service);
            });
        }

        /** Shows up in the scan and is picked in the device dialog. */
        void pick() {
            // Delivers one scan result with RSSI -50 and an empty scan record to the app's LE scan
            // callback, then idles so the dialog's list updates.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
            idle();
            ListView list = prompt().dialog.findViewById(R.id.paired_devices);
            // Clicks position 0, so the radar has to be the first row the dialog shows.
            list.performItemClick(null, 0, 0);
        }

        /** Is picked and accepts the connection. */
        void pickAndConnect() {
            pick();
            // Reports a successful connect; the interceptor has already captured the GATT when the
            // app connected.
            shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            idle();
        }

        void send(byte... value) {
            // Delivers value as a notification on the command characteristic, the channel the
            // radar answers on. The value passed is the argument itself, not one stored on the
            // characteristic.
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, service.getCharacteristic(BluetoothParamter.EW_GATTSERVICE_UUID_CMD), value);
            idle();
        }

        String written(UUID characteristic) {
            // Returns whatever the app last set on the characteristic, read as text in the
            // platform default charset. null means the app never wrote it.
            byte[] value = service.getCharacteristic(characteristic).getValue();
            return value == null ? null : new String(value);
        }
    }
}
