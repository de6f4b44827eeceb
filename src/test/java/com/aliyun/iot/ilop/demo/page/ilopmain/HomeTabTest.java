/*
 * Exercises the Home tab's device list against the stub server after a launcher login. There is
 * one test per kind of row: a cloud nursing bed, a life tester, an environmental tester, Bluetooth
 * nursing beds, and newly added devices. setUp records a Bluetooth-only pairing for PAIRED and
 * clears static state that could otherwise carry over from an earlier test. Rows are tapped
 * through open. Bluetooth bonding and a slow-connecting socket are faked through bonded and peer.
 * refresh runs MainActivity's pause and resume again.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.aep.component.scan.ScanManager;
import com.aliyun.iot.ilop.demo.AccountsTestSupport;
import com.aliyun.iot.ilop.demo.page.device.bind.BindAndUseActivity;
import com.cyvitor.bbj.BbjActivity;
import com.cyvitor.bbj.Utils;
import com.cyvitor.bbj.data.ListData;
import com.cyvitor.bbj.data.UtilsInterface;
import com.cyvitor.bbj.fragment.RealTimeDataFragment;
import com.cyvitor.bbj.lifetester.EnvironmentalTest;
import com.cyvitor.bbj.lifetester.LifeTesterActivity;
import com.sz.easyway.blutoothlibrary.BluetoothClient;
import com.sz.easyway.blutoothlibrary.BluetoothParamter;
import com.sz.easyway.blutoothlibrary.EasyBluetoothManager;
import com.sz.easyway.blutoothlibrary.util.SpUtil;
import com.yhbsz.hlj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

import stubserver.AccountServer;

import static com.aliyun.iot.ilop.demo.AccountsTestSupport.register;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.screenText;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.startNext;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.startServer;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.waitFor;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab after logging in from the launcher: each kind of device reached from its row, and added. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private static final String PAIRED = "00:11:22:33:AA:BB";
    private AccountServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        register(server, "13800138000", "secret1");
        // a nursing device the panel paired over Bluetooth only
        ListData.getData().BluetoothPairing(PAIRED);
        // The static device registry, manager singleton, current pages, MAC and MAC callback are
        // reset here so nothing carries over from an earlier test.
        PanelDevice.DEVICES.clear();
        EasyBluetoothManager.bluetoothManager = null;
        LifeTesterActivity.currentPage = -1;
        EnvironmentalTest.currentPage = -1;
        RealTimeDataFragment.MAC = "";
        UtilsInterface.getInstance().mgetMACData = null;
        main = new AccountsTestSupport().logIn("13800138000", "secret1");
        // The cloud bed's row shows its MAC without colons; waiting for it means the server's
        // device list has loaded.
        waitFor(() -> screenText(main).contains("护理床 112233445566"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the row with this text and returns the screen it opened. */
    private <T extends android.app.Activity> T open(String row) throws Exception {
        // Clicks every row whose text equals the argument; when none matches, startNext fails with
        // "nothing started".
        ListView list = main.findViewById(R.id.lv_devices);
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).toString().equals(row)) list.performItemClick(null, i, i);
        return startNext(main);
    }

    @Test
    public void cloudNursingDeviceOpensThePanelWithItsState() throws Exception {
        // Reports property sx_044 with value 1 for the cloud device before the panel opens, and
        // the panel's mode label is then expected to read "手动".
        PanelDevice.report("iot-bbj-0001", "{\"items\":{\"sx_044\":{\"time\":1,\"value\":1}}}");
        BbjActivity panel = open("护理床 112233445566");
        waitFor(() -> "手动".equals(((TextView) panel.findViewById(R.id.home_mode)).getText().toString()));
        assertEquals(BbjActivity.PAGE_DEVICE, BbjActivity.currentPage);
    }

    @Test
    public void lifeTesterOpensOnItsLiveData() throws Exception {
        LifeTesterActivity tester = open("生命监测仪 AABBCCDDEEFF");
        assertEquals(LifeTesterActivity.PAGE_DATA, tester.main_viewpager.getCurrentItem());
        // The heart rate arrives after the page opens, so it is polled until it reads 68.
        waitFor(() -> "68".equals(tester.mRealTimeData.Heart_rate.getText().toString()));
    }

    @Test
    public void environmentalTesterOpensOnItsDataPage() throws Exception {
        EnvironmentalTest tester = open("环境检测仪 6DDF7F6A7B312");
        assertEquals(EnvironmentalTest.PAGE_DATA, tester.main_viewpager.getCurrentItem());
        assertEquals("环境检测仪", tester.title);
    }

    /** The phone has these devices paired over classic Bluetooth, "Bed" the first one's own name. */
    private void bonded(String... macs) {
        // BLE is reported absent so the classic Bluetooth path is used. The adapter is on and
        // reports exactly these bonded devices, and mState is set back to 0.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        Set<BluetoothDevice> devices = new HashSet<>();
        for (String mac : macs) devices.add(adapter.getRemoteDevice(mac));
        shadowOf(adapter).setBondedDevices(devices);
        shadowOf(adapter.getRemoteDevice(macs[0])).setName("Bed");
        EasyBluetoothManager.mState = 0;
    }

    /** A new peer socket whose connect waits for unblockConnect, as a phone's connect takes a while. */
    private static ShadowBluetoothSocket peer() throws Exception {
        // Robolectric keeps one socket in a static field of ShadowBluetoothDevice; clearing it
        // makes the next createRfcommSocketToServiceRecord build a new one for this connect.
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
        ShadowBluetoothSocket socket = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PAIRED)
                .createRfcommSocketToServiceRecord(BluetoothParamter.MY_UUID));
        // The app's connect then blocks until unblockConnect, so the test can act on the panel
        // while it is still connecting.
        socket.blockConnect();
        return socket;
    }

    private void refresh() {
        // Runs MainActivity's pause and resume callbacks, which the tests rely on to rebuild the
        // device list.
        getInstrumentation().callActivityOnPause(main);
        getInstrumentation().callActivityOnResume(main);
    }

    /** A name given on the panel's Bluetooth page shows in the list and outlasts the next pairing; emptied, the device's own name shows. */
    @Test
    public void bluetoothRenameKeepsItsNameInTheList() throws Exception {
        bonded(PAIRED);
        ShadowBluetoothSocket socket = peer();
        // The Bluetooth row's label joins the model text and the colon-separated MAC recorded in
        // setUp.
        BbjActivity panel = open("医护宝YHB1999 " + PAIRED);
        assertEquals(BbjActivity.PAGE_NURS_BED, BbjActivity.currentPage);
        assertEquals(PAIRED, BbjActivity.MAC);
        // Opening a Bluetooth row sets the panel's static MAC and page and turns on automatic
        // connecting.
        assertTrue(EasyBluetoothManager.AUTOCONNNECT);
        // Renamed while the socket is still blocked, before the connection exists.
        rename(panel, "Ward 3");
        // connected, the panel records the pairing again
        socket.unblockConnect();
        waitFor(() -> connected(PAIRED));
        refresh();
        // After reconnecting and refreshing, the chosen name replaces the model text.
        waitFor(() -> screenText(main).contains("Ward 3 " + PAIRED));
        // An empty name falls back to the adapter's "Bed", the name that bonded gave PAIRED.
        rename(panel, "");
        refresh();
        waitFor(() -> screenText(main).contains("Bed " + PAIRED));
    }

    private void rename(BbjActivity panel, String name) {
        ListView paired = panel.findViewById(R.id.paired_devices);
        // Calls the long-click listener directly for the first paired entry, with no row view,
        // which opens the rename dialog.
        paired.getOnItemLongClickListener().onItemLongClick(paired, null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.New_name_edit)).setText(name);
        dialog.findViewById(R.id.bt_ok).performClick();
    }

    /** With A connected last, B's row connects B; after that panel closes, A's row finds both paired and connects A. */
    @Test
    public void bluetoothRowConnectsTheDeviceItNames() throws Exception {
        String other = "00:11:22:33:CC:DD";
        // PAIRED and other are both bonded and both recorded as pairings, while PAIRED is saved as
        // the last connected MAC.
        bonded(PAIRED, other);
        ListData.getData().BluetoothPairing(other);
        new SpUtil(main).saveLastMac(PAIRED);
        refresh();
        // After refresh, the second pairing shows as its own row.
        waitFor(() -> screenText(main).contains("医护宝YHB1999 " + other));
        ShadowBluetoothSocket socket = peer();
        BbjActivity panel = open("医护宝YHB1999 " + other);
        socket.unblockConnect();
        // Waits until the manager's connected client is other, not the last-saved PAIRED.
        waitFor(() -> connected(other));
        // Pauses, stops and destroys the panel in lifecycle order; the panel going away is
        // expected to drop the connection.
        getInstrumentation().callActivityOnPause(panel);
        getInstrumentation().callActivityOnStop(panel);
        getInstrumentation().callActivityOnDestroy(panel);
        waitFor(() -> EasyBluetoothManager.getInstance().getConnectedBluetoothClient() == null);

        // A fresh blocked socket for the second connect, since the first was used by other.
        socket = peer();
        BbjActivity again = open("医护宝YHB1999 " + PAIRED);
        // The reopened panel lists both bonded devices.
        assertEquals(2, ((ListView) again.findViewById(R.id.paired_devices)).getCount());
        socket.unblockConnect();
        waitFor(() -> connected(PAIRED));
    }

    private static boolean connected(String mac) {
        // True only when the manager holds a connected client and its address equals mac exactly.
        BluetoothClient client = EasyBluetoothManager.getInstance().getConnectedBluetoothClient();
        return client != null && client.getAddress().equals(mac);
    }

    @Test
    public void addedLifeTesterShowsInTheList() throws Exception {
        main.findViewById(R.id.btn_add_device).performClick();
        // Item 0 of the add-device dialog opens the life tester on its device page.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        LifeTesterActivity tester = startNext(main);
        assertEquals(LifeTesterActivity.PAGE_DEVICE, tester.main_viewpager.getCurrentItem());
        // provisioned, the tester answers the app's "get mac" with its MAC, and the app binds it
        Utils.cmd_curren = Utils.get_mac;
        // With get_mac set as the pending command, the reply goes in as MESSAGE_DATA_READY with
        // arg1 17, the byte length of "11:22:33:44:55:77".
        tester.mhandler.obtainMessage(LifeTesterActivity.MESSAGE_DATA_READY, 17, 0, "11:22:33:44:55:77".getBytes()).sendToTarget();
        tester.finish();
        // Each poll refreshes MainActivity first, because the bound tester only shows once the
        // list is rebuilt; its row drops the colons.
        waitFor(() -> {
            refresh();
            return screenText(main).contains("生命监测仪 112233445577");
        });
    }

    @Test
    public void addedBluetoothNursingDeviceIsLookedForOnThePanelsBluetoothPage() throws Exception {
        main.findViewById(R.id.btn_add_device).performClick();
        // Item 2 opens the panel on its Bluetooth page with an empty MAC, so no device is chosen
        // yet.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        startNext(main);
        assertEquals(BbjActivity.PAGE_NURS_BED, BbjActivity.currentPage);
        assertEquals("", BbjActivity.MAC);
    }

    /** A scanned add-device code (the scan plugin) and an add screen's result (request 1) both open the binding. */
    @Test
    public void scannedOrReturnedDeviceGoesToBinding() throws Exception {
        // onScanResult must accept the query-style code, and the binding screen shows the product
        // key and device name joined by " / ".
        assertTrue(ScanManager.getInstance().onScanResult("productKey=pk1&deviceName=dn1&token=t1"));
        BindAndUseActivity bind = startNext(main);
        assertEquals("pk1 / dn1", screenText(bind).trim());
        assertEquals("t1", bind.getIntent().getStringExtra("token"));

        // Request code 1 with result code 0, the value of RESULT_CANCELED, still opens the binding
        // from the extras.
        main.onActivityResult(1, 0, new Intent().putExtra("productKey", "pk2").putExtra("deviceName", "dn2").putExtra("token", "t2"));
        bind = startNext(main);
        assertEquals("pk2 / dn2", screenText(bind).trim());
        assertEquals("t2", bind.getIntent().getStringExtra("token"));
    }
}
