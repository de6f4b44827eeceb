/*
 * Drives BbjActivity in its Bluetooth mode under Robolectric, playing the peer device through the
 * shadow RFCOMM socket. setUp clears the static singletons that the app and the Bluetooth shadows
 * keep, then creates one named device. openAndConnect discovers, bonds, connects and answers the
 * handshake before any test step runs. From then on sent() drains the frames the app wrote to the
 * socket, and send()/report() feed frames to the app's read thread and wait until it has taken
 * them. The looper helpers idle() and idleFor() run the delayed repeats the app posts on the main
 * thread.
 */
package com.cyvitor.bbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.cyvitor.ewiotservice.util.SpUtilHelper;
import com.sz.easyway.blutoothlibrary.BluetoothParamter;
import com.sz.easyway.blutoothlibrary.EasyBluetoothManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The nursing panel over Bluetooth (extra iotId ""): the peer is played through the socket shadows. */
@RunWith(RobolectricTestRunner.class)
public class PanelBluetoothTest {
    /**
     * Both the found-device row and the paired-device row are expected to show this address.
     */
    private static final String MAC = "00:11:22:33:AA:BB";
    private Application app;
    private BluetoothDevice dev;
    /**
     * Created in openAndConnect; tearDown needs it, so every test must call openAndConnect first.
     */
    private ActivityController<BbjActivity> controller;
    private BbjActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These static fields keep state across tests in one JVM, so they are nulled before the
        // next test starts.
        SpUtilHelper.mSpUtil = null;
        SpUtilHelper.init(app);
        EasyBluetoothManager.bluetoothManager = null;
        EasyBluetoothManager.mState = 0;
        // socket() and send() need every createRfcommSocketToServiceRecord call to return the one
        // socket cached in this static field. Clearing it gives each test a fresh socket whose
        // streams start empty.
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
        PanelDevice.DEVICES.clear();
        // LE is reported absent and the adapter is set on, so discovery in openAndConnect runs on
        // a powered adapter.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        dev = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(dev).setName("Bed");
    }

    @After
    public void tearDown() {
        // The controller is taken through the remaining lifecycle, then the looper is idled so
        // callbacks posted during teardown run inside this test.
        controller.pause().stop().destroy();
        idle();
    }

    private static void idle() {
        // Runs only the tasks that are due now on the paused main looper; delayed posts stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int millis) {
        // Moves the looper clock forward by the given time, which fires posts such as the 100 ms
        // command repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Polls in real time because the app's read and connect work runs on real threads. It checks
     * every 5 ms and idles the main looper each pass so that work those threads post can run. The
     * test fails with "timed out" after 5 seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            idle();
        }
    }

    private ShadowBluetoothSocket socket() throws IOException {
        // Because of the cached socket, every call returns a shadow over the same pair of streams.
        return shadowOf(dev.createRfcommSocketToServiceRecord(BluetoothParamter.MY_UUID));
    }

    /** The texts of the frames the app wrote since the last call (FF AA 01 len text xor). */
    private List<String> sent() throws IOException {
        // Reading everything that is available drains the sink, so the next call sees only frames
        // written after this one.
        InputStream in = socket().getOutputStreamSink();
        byte[] all = new byte[in.available()];
        in.read(all);
        List<String> texts = new ArrayList<>();
        // Each frame is FF AA 01 len payload xor, so the payload starts at i+4, its length is
        // all[i+3], and the next frame begins at i+len+5. For example, "fw_001:1" has length 8, so
        // the frame is 13 bytes and the next one starts at i+13.
        for (int i = 0; i + 4 < all.length; i += all[i + 3] + 5)
            texts.add(new String(all, i + 4, all[i + 3], StandardCharsets.ISO_8859_1));
        return texts;
    }

    /** The peer sends bytes; returns once the app's read thread has taken and handed them on. */
    private void send(byte[] bytes) throws Exception {
        // The feeder is the peer's side; its bytes appear on the app's socket input stream.
        socket().getInputStreamFeeder().write(bytes);
        socket().getInputStreamFeeder().flush();
        InputStream in = dev.createRfcommSocketToServiceRecord(BluetoothParamter.MY_UUID).getInputStream();
        // No bytes left unread means the app's read thread has consumed the frame.
        await(() -> {
            try {
                return in.available() == 0;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // Five rounds of 20 ms sleep plus idle give the read thread time to hand the parsed data
        // to the main thread and let the handler act on it.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The peer sends one frame: FF AA 01 len payload xor. */
    private void report(String text) throws Exception {
        // ISO-8859-1 maps each char to one byte, so the length byte equals the text length.
        byte[] payload = text.getBytes(StandardCharsets.ISO_8859_1);
        send(Utils.wrapHeadAndEncode(payload));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Opens the panel on its Bluetooth page, finds the peer, connects and answers the handshake. */
    private void openAndConnect() throws Exception {
        // The empty iotId is what puts the panel into Bluetooth mode, which is the mode this class
        // tests.
        Intent intent = new Intent(app, BbjActivity.class).putExtra("iotId", "").putExtra("MAC", "");
        controller = Robolectric.buildActivity(BbjActivity.class, intent).setup();
        activity = controller.get();
        idle();
        assertEquals(BbjActivity.PAGE_NURS_BED, BbjActivity.currentPage);
        // The panel starts discovery on its own when it opens.
        assertTrue(EasyBluetoothManager.getInstance().isDiscovering());
        // Robolectric sends no discovery results, so the found broadcast is sent by hand with dev
        // as its extra, which fills the new-devices list.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, dev));
        idle();
        ListView found = (ListView) view(R.id.new_devices);
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("Bed", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());

        found.performItemClick(row, 0, 0);
        // The click starts pairing; marking the device bonded and broadcasting the change lets the
        // app go on and connect.
        shadowOf(dev).setBondState(BluetoothDevice.BOND_BONDED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, dev));
        // The connect runs off the main thread, so the test waits until
        // Utils.mConnectBluetoothClient is set.
        await(() -> Utils.mConnectBluetoothClient != null);
        assertEquals(BbjActivity.PAGE_DEVICE, BbjActivity.currentPage);
        // The handshake frame is written after a delay; one second covers it, and exactly one
        // frame is expected.
        idleFor(1000);
        assertEquals("[" + new String(Utils.cmd_shake_hands, StandardCharsets.ISO_8859_1) + "]", sent().toString());
        // The reply's payload is FA 01, the pair that Utils.isDeviceSurpport accepts, and it sets
        // isDevicesSupported.
        send(new byte[]{(byte) 0xff, (byte) 0xaa, 1, 2, (byte) 0xfa, 1, 0});
        assertTrue(BbjActivity.isDevicesSupported);
    }

    @Test
    public void commandsGoToThePeerAndItsReportsShowOnTheDevicePage() throws Exception {
        openAndConnect();
        // This switches to the device controls, which hides the Bluetooth zone.
        view(R.id.Nursing_machine).performClick();
        assertEquals(View.GONE, view(R.id.Bluetooth_function_zone).getVisibility());

        // a service button, sent at once and repeated after 100 ms
        view(R.id.btn_defacate_service).performClick();
        // 200 ms covers the single repeat, so exactly two identical frames arrive.
        idleFor(200);
        assertEquals("[fw_001:1, fw_001:1]", sent().toString());

        // press and hold a bed motion: it starts on the third move and stops on release
        View left = view(R.id.btn_turn_left);
        // All events share one timestamp; only their actions and coordinates matter here.
        long t = SystemClock.uptimeMillis();
        left.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 0; i < 3; i++)
            left.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 11, 10, 0));
        idleFor(200);
        left.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 11, 10, 0));
        // Each phase gets 200 ms so its repeat lands, giving two start frames and two stop frames.
        idleFor(200);
        assertEquals("[fw_008:1, fw_008:1, fw_008:0, fw_008:0]", sent().toString());

        // volume is queued; the peer's acknowledgement ends its repeats
        view(R.id.btn_add).performClick();
        // The acknowledgement arrives before any repeat is due, so only one volume frame is
        // written in the whole second.
        report("sj_015:sx_041:26");
        idleFor(1000);
        assertEquals("[sx_041:26]", sent().toString());
        // the mode, repeated until dropped after 750 ms
        view(R.id.home_mode).performClick();
        // Within one second the mode frame goes out three times.
        idleFor(1000);
        assertEquals("[sx_044:1, sx_044:1, sx_044:1]", sent().toString());
        assertEquals("手动", text(R.id.home_mode));

        // reports: mode, battery, heart rate, an alarm, a worn-out consumable
        report("sx_044:2");
        // Battery level 85 is expected to show the battery_icon_90 image.
        report("sj_010:85");
        report("sj_016:72");
        report("jg_003:1");
        report("hc_001:30");
        assertEquals("失禁", text(R.id.home_mode));
        assertEquals(R.drawable.battery_icon_90,
                shadowOf(((ImageView) view(R.id.image_Power)).getDrawable()).getCreatedFromResId());
        assertEquals("72次/分", text(R.id.bed_info_Heart_rate));
        // The jg_003 alarm raises the fault counter to 1, and the hc_001 value 30 raises the
        // supplies counter to 1.
        assertEquals("1", text(R.id.home_Fault_prompt));
        assertEquals("1", text(R.id.Supplies_text_show));
        view(R.id.Fault_prompt).performClick();
        // The fault dialog lists the alarm under the water-tank-level string.
        View faults = ShadowDialog.getLatestDialog().findViewById(R.id.Fault_fault_prompt_layout);
        assertEquals(app.getString(R.string.WaterTankLevel),
                ((TextView) faults.findViewById(R.id.tv_device_name)).getText().toString());
        // the alarm clears
        report("jg_003:0");
        assertEquals(View.GONE, view(R.id.home_Fault_prompt).getVisibility());
    }

    @Test
    public void bluetoothPageRenamesDisconnectsSwitchesAndIsDiscoverable() throws Exception {
        openAndConnect();
        // Going back to the Bluetooth page shows the now-paired device in the paired list.
        activity.onGotoDetailStatusFragment(BbjActivity.PAGE_NURS_BED);
        idle();
        ListView paired = (ListView) view(R.id.paired_devices);
        View row = paired.getAdapter().getView(0, null, paired);
        assertEquals(MAC, ((TextView) row.findViewById(R.id.txt_mac)).getText().toString());

        // rename: long press, new name, OK
        paired.getOnItemLongClickListener().onItemLongClick(paired, row, 0, 0);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.New_name_edit)).setText("Ward 3");
        dialog.findViewById(R.id.bt_ok).performClick();
        // The row is rebuilt from the adapter to read the renamed entry.
        row = paired.getAdapter().getView(0, null, paired);
        assertEquals("Ward 3", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());

        // disconnect with the row's button
        row.findViewById(R.id.btn_disconnect).performClick();
        // The connection drops asynchronously, so the test waits for the flag to clear before
        // checking the toast.
        await(() -> !BbjActivity.isDevicesSupported);
        assertEquals(app.getString(R.string.Device_connection_was_lost), ShadowToast.getTextOfLatestToast());

        // Bluetooth off and on
        view(R.id.btn_blue_enable_state).performClick();
        // The shadow adapter changes state without broadcasting, so the state broadcast is sent by
        // hand to let the page redraw its switch.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        idle();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(R.mipmap.switch_off,
                shadowOf(((ImageView) view(R.id.btn_blue_enable_state)).getDrawable()).getCreatedFromResId());
        view(R.id.btn_blue_enable_state).performClick();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        idle();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // discoverable: the switch sets the scan mode, the system then reports it
        view(R.id.btn_device_state).performClick();
        assertEquals(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, BluetoothAdapter.getDefaultAdapter().getScanMode());
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED));
        idle();
        assertEquals(app.getString(R.string.button_blue_discoverable_text_2), text(R.id.discoverable_text));
        // and a scan still starts
        EasyBluetoothManager.getInstance().cancelDiscovery();
        view(R.id.btn_scan).performClick();
        assertTrue(EasyBluetoothManager.getInstance().isDiscovering());
        // the progress bar shows the scan, not the discoverable state, so the page scans on return
        EasyBluetoothManager.getInstance().cancelDiscovery();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED));
        idle();
        assertEquals(View.INVISIBLE, view(R.id.progressBar1).getVisibility());
        activity.changePage(BbjActivity.PAGE_DEVICE);
        activity.changePage(BbjActivity.PAGE_NURS_BED);
        assertTrue(EasyBluetoothManager.getInstance().isDiscovering());
    }
}
