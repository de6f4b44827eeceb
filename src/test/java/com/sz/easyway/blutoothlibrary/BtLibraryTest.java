package com.sz.easyway.blutoothlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sz.easyway.blutoothlibrary.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The library as the screens use it: EasyBluetoothManager with its listeners, and the
 * BluetoothClient it hands out. The peer device is played through Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class BtLibraryTest {
    private static final String MAC = "00:11:22:33:AA:BB";
    private static final UUID WRITE = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");

    private Application app;
    private BluetoothAdapter adapter;
    private EasyBluetoothManager mgr;
    private BluetoothDevice dev;
    /** Listener calls, e.g. "onConnectStateChange:3", and data messages as "100:text". */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final Handler dataHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            events.add(msg.what + ":" + new String((byte[]) msg.obj, StandardCharsets.ISO_8859_1));
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EasyBluetoothManager.bluetoothManager = null;
        EasyBluetoothManager.mState = 0;
        EasyBluetoothManager.AUTOCONNNECT = true;
        BleScanner.getInstance().bleScanCallback = null;
        BleScanner.getInstance().scanState = 0;
        BluetoothParamter.UUIDselect = 0;
        freshSocket();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        dev = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(dev).setName("Bed");
    }

    @After
    public void tearDown() {
        if (EasyBluetoothManager.getInstance() != null)
            EasyBluetoothManager.getInstance().onDestroy();
        idle();
    }

    /** What a screen does in onCreate/onResume: init, receivers, its listeners. */
    private void start(boolean ble) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, ble);
        EasyBluetoothManager.init(app);
        mgr = EasyBluetoothManager.getInstance();
        mgr.registerBtReceiver();
        Object recorder = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BluetoothStateListener.class, BluetoothClientStateListener.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class)
                        return method.invoke(this, args);
                    String name = method.getName();
                    if (name.equals("onConnectStateChange")) {
                        name += ":" + args[1];
                        // as the screens do on state 3
                        if ((Integer) args[1] == 3)
                            ((BluetoothClient) args[0]).setDataHandle(dataHandler);
                    }
                    events.add(name);
                    return null;
                });
        mgr.setBluetoothListener((BluetoothStateListener) recorder);
        mgr.registerConnectStateListener((BluetoothClientStateListener) recorder);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper until the read/connect thread has delivered. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (done.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    private int count(String event) {
        synchronized (events) {
            return Collections.frequency(events, event);
        }
    }

    private ShadowBluetoothSocket socket() throws IOException {
        return shadowOf(dev.createRfcommSocketToServiceRecord(BluetoothParamter.MY_UUID));
    }

    /** The peer accepts a new RFCOMM link (the shadow keeps one socket, closed by the last link). */
    private static void freshSocket() {
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
    }

    private void bonded() {
        shadowOf(dev).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(dev));
    }

    @Test
    public void initPicksBleOrClassic() {
        bonded();
        start(false);
        assertFalse(mgr.isIsSupportBle());
        assertEquals(MAC, mgr.getPairBluetoothClient().get(0).getAddress());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(BluetoothDevice.ACTION_FOUND)));

        mgr.onDestroy();
        EasyBluetoothManager.bluetoothManager = null;
        start(true);
        assertTrue(mgr.isIsSupportBle());
        // BLE has no bonds: a device counts as paired only while connected
        assertTrue(mgr.getPairBluetoothClient().isEmpty());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(BluetoothDevice.ACTION_FOUND)));
    }

    @Test
    public void phoneWithoutBluetoothStartsAndSaysSo() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        start(false);
        assertFalse(mgr.isSurpportBluetooth());
        assertFalse(mgr.isBluetoothEnable());
    }

    @Test
    public void classicScanBondConnectAndDataBothWays() throws Exception {
        start(false);
        mgr.startDiscovery();
        assertTrue(mgr.isDiscovering());
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, dev));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        assertEquals(Arrays.asList("onBluetoothDiscoverStart", "onBluetoothNewDeviceAdd", "onBluetoothDiscoverFinish"), events);
        BluetoothClient client = mgr.getNewBluetoothClient().get(0);
        assertEquals("Bed", client.getName());

        assertTrue(mgr.createBond(MAC));
        // the system bonds and says so
        shadowOf(dev).setBondState(BluetoothDevice.BOND_BONDED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, dev));
        await(() -> events.contains("onConnectStateChange:3"));
        assertSame(client, mgr.getPairBluetoothClient().get(0));
        assertTrue(mgr.getNewBluetoothClient().isEmpty());
        assertSame(client, mgr.getConnectedBluetoothClient());
        assertEquals(3, client.getState());
        assertEquals(MAC, new SpUtil(app).getLast_mac());

        byte[] frame = {(byte) 0xff, (byte) 0xaa, 1, 4, (byte) 0xfa, 0x24, 0x25, 6, (byte) 0xad};
        client.write(frame);
        byte[] got = new byte[frame.length];
        assertEquals(frame.length, socket().getOutputStreamSink().read(got));
        assertArrayEquals(frame, got);

        socket().getInputStreamFeeder().write("sx_044:12".getBytes());
        await(() -> events.contains("100:sx_044:12"));
    }

    @Test
    public void classicPairedConnectLossReconnectAndDisconnect() throws Exception {
        bonded();
        start(false);
        BluetoothClient client = mgr.getPairBluetoothClient().get(0);
        assertTrue(mgr.startConnect(MAC));
        await(() -> count("onConnectStateChange:3") == 1);
        // a second connect while one is up is refused
        assertFalse(mgr.startConnect(MAC));

        // the peer drops the link, then takes the automatic reconnect to the last device
        ShadowBluetoothSocket first = socket();
        freshSocket();
        first.getInputStreamFeeder().close();
        await(() -> count("onConnectStateChange:3") == 2);
        assertEquals(Arrays.asList("onConnectStateChange:2", "onConnectStateChange:3", "onConnectStateChange:5",
                "onConnectStateChange:2", "onConnectStateChange:3"), events);
        socket().getInputStreamFeeder().write(new byte[]{1, 2});
        await(() -> events.contains("100:\u0001\u0002"));

        // the screens' disconnect button: no reconnect after it
        mgr.setManualStop(true);
        client.stop();
        idle();
        idleFor(30);
        assertEquals("onConnectStateChange:5", events.get(events.size() - 1));
        assertEquals(5, client.getState());
        assertEquals(null, mgr.getConnectedBluetoothClient());
    }

    @Test
    public void failedConnectToLastDeviceIsRetriedEveryFifteenSeconds() throws Exception {
        bonded();
        new SpUtil(app).saveLastMac(MAC);
        dev.createRfcommSocketToServiceRecord(BluetoothParamter.MY_UUID).close(); // the peer does not answer
        start(false);
        // registerBtReceiver tries the last device
        await(() -> count("onConnectStateChange:4") == 1);
        Thread.sleep(50);
        idle();
        assertEquals(1, count("onConnectStateChange:2"));
        idleFor(15);
        await(() -> count("onConnectStateChange:4") == 2);
    }

    @Test
    public void failedConnectWithoutHistoryEndsTheRetryLoop() throws Exception {
        bonded();
        dev.createRfcommSocketToServiceRecord(BluetoothParamter.MY_UUID).close();
        start(false);
        mgr.startConnect(MAC);
        await(() -> count("onConnectStateChange:4") == 1);
        idleFor(15);
        assertFalse(mgr.mhandler.hasMessages(EasyBluetoothManager.MSG_AUTO_DISCOVERING));
        assertFalse(adapter.isDiscovering());
    }

    @Test
    public void linkLostBeforeAnyReceiverWasRegisteredIsJustDown() throws Exception {
        bonded();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        EasyBluetoothManager.init(app);
        mgr = EasyBluetoothManager.getInstance();
        assertTrue(mgr.startConnect(MAC));
        await(() -> mgr.getConnectedBluetoothClient() != null);
        socket().getInputStreamFeeder().close();
        await(() -> mgr.getConnectedBluetoothClient() == null);
        idleFor(15);
        assertEquals(5, mgr.getPairBluetoothClient().get(0).getState());
    }

    @Test
    public void adapterOffAndOn() throws Exception {
        bonded();
        start(false);
        mgr.startConnect(MAC);
        await(() -> events.contains("onConnectStateChange:3"));

        mgr.disableBluetoothAdapter();
        assertFalse(adapter.isEnabled());
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        idle();
        assertTrue(events.contains("onBluetoothClose"));
        assertTrue(mgr.getPairBluetoothClient().isEmpty());
        assertTrue(events.contains("onConnectStateChange:5"));
        assertEquals(null, mgr.getConnectedBluetoothClient());

        events.clear();
        freshSocket();
        mgr.enableBluetoothAdapter();
        assertTrue(adapter.isEnabled());
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        // paired list rebuilt, the last device connected again, a scan started
        await(() -> events.contains("onConnectStateChange:3"));
        assertEquals(Arrays.asList("onBluetoothOpen", "onBluetoothPairDeviceAdd", "onBluetoothDiscoverStart",
                "onConnectStateChange:2", "onConnectStateChange:3"), events);
        assertSame(mgr.getPairBluetoothClient().get(0), mgr.getConnectedBluetoothClient());
    }

    @Test
    public void teardownStopsLinkReceiversAndListeners() throws Exception {
        bonded();
        start(false);
        BluetoothClient client = mgr.getPairBluetoothClient().get(0);
        mgr.startConnect(MAC);
        await(() -> events.contains("onConnectStateChange:3"));

        // a screen detaching its listener no longer hears the manager
        mgr.setBluetoothListener(null);
        mgr.startDiscovery();
        assertFalse(events.contains("onBluetoothDiscoverStart"));

        mgr.onDestroy();
        idleFor(30);
        assertEquals(5, client.getState());
        assertEquals(null, mgr.getConnectedBluetoothClient());
        assertFalse(events.contains("onConnectStateChange:5"));
        assertFalse(mgr.mhandler.hasMessages(EasyBluetoothManager.MSG_AUTO_DISCOVERING));
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(BluetoothDevice.ACTION_FOUND)));

        // the next screen registers again: one receiver each
        mgr.registerBtReceiver();
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(BluetoothDevice.ACTION_FOUND)).size());
    }

    /** A GATT peer offering the bbj service: a writable and a notifying characteristic. */
    private BluetoothGatt bleConnect() {
        start(true);
        mgr.startDiscovery();
        assertTrue(mgr.isDiscovering());
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(dev, -60, new byte[0]);
        idle();
        assertEquals(MAC, mgr.getNewBluetoothClient().get(0).getAddress());
        assertTrue(mgr.createBond(MAC));
        return peerAnswers(0);
    }

    private BluetoothGatt peerAnswers(int link) {
        BluetoothGatt gatt = shadowOf(dev).getBluetoothGatts().get(link);
        BluetoothGattService service = new BluetoothGattService(BluetoothParamter.getGATTService_UUID(),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BluetoothClient.CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(dev).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        return gatt;
    }

    @Test
    public void bleScanConnectNotifyAndDataBothWays() {
        BluetoothGatt gatt = bleConnect();
        assertEquals(Arrays.asList("onBluetoothDiscoverStart", "onBluetoothNewDeviceAdd", "onBluetoothDiscoverFinish",
                "onConnectStateChange:2", "onBluetoothNewDeviceRemove", "onBluetoothPairDeviceAdd",
                "onConnectStateChange:3"), events);
        BluetoothClient client = mgr.getConnectedBluetoothClient();
        assertSame(client, mgr.getPairBluetoothClient().get(0));
        BluetoothGattCharacteristic notify = gatt.getService(BluetoothParamter.EW_GATTSERVICE_UUID).getCharacteristic(NOTIFY);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                notify.getDescriptor(BluetoothClient.CCCD_UUID).getValue());

        byte[] frame = {(byte) 0xff, (byte) 0xaa, 1, 0, 0x54};
        client.write(frame);
        assertArrayEquals(frame, shadowOf(gatt).getLatestWrittenBytes());

        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, new byte[]{(byte) 0xff, (byte) 0xaa});
        idle();
        assertEquals("100:\u00ff\u00aa", events.get(events.size() - 1));
    }

    @Test
    public void bleScanEndsAfterThirtySeconds() {
        start(true);
        mgr.startDiscovery();
        idleFor(30);
        assertEquals(Arrays.asList("onBluetoothDiscoverStart", "onBluetoothDiscoverFinish"), events);
        assertFalse(mgr.isDiscovering());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void bleDeviceWithoutTheServiceIsUnsupported() {
        start(true);
        mgr.startDiscovery();
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(dev, -60, new byte[0]);
        mgr.createBond(MAC);
        BluetoothGatt gatt = shadowOf(dev).getBluetoothGatts().get(0);
        // some other device: its service is not ours
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(dev).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        assertEquals(Arrays.asList("onConnectStateChange:2", "onConnectStateChange:7", "onConnectStateChange:0"),
                events.subList(events.size() - 3, events.size()));
        assertTrue(shadowOf(gatt).isClosed());
        assertEquals(null, mgr.getConnectedBluetoothClient());
        // the manager is free for the next try
        assertTrue(mgr.createBond(MAC));
    }

    @Test
    public void bleLinkLossRescansAndReconnectsToLastDevice() {
        bleConnect();
        events.clear();
        shadowOf(dev).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        assertEquals(Arrays.asList("onConnectStateChange:5", "onBluetoothPairDeviceRemove", "onBluetoothNewDeviceAdd",
                "onBluetoothDiscoverStart"), events);
        assertEquals(null, mgr.getConnectedBluetoothClient());
        assertTrue(mgr.isDiscovering());

        // the rescan sees the last device again and connects on its own
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(dev, -50, new byte[0]);
        assertEquals(2, shadowOf(dev).getBluetoothGatts().size());
        peerAnswers(1);
        assertEquals("onConnectStateChange:3", events.get(events.size() - 1));
        assertEquals(MAC, mgr.getConnectedBluetoothClient().getAddress());
    }
}
