/*
 * Drives the life tester screen end to end under Robolectric. Each test builds a fresh TesterRig,
 * opens LifeTesterActivity and plays a BLE radar through the shadow GATT. It then checks the
 * dialogs, toasts and view pager pages, and what the account server recorded. Every test that
 * picks a radar first submits credentials through startWithCredentials, and the pick then happens
 * in the dialog the provisioning page holds. Server replies arrive on another thread, so checks
 * that depend on them poll with waitFor instead of asserting at once.
 */
package com.cyvitor.bbj.lifetester;


import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.cyvitor.bbj.R;
import com.cyvitor.bbj.fragment.LifeTesterDistributionNetworkFragment;
import com.cyvitor.bbj.fragment.RealTimeDataFragment;
import com.sz.easyway.blutoothlibrary.BluetoothClient;
import com.sz.easyway.blutoothlibrary.BluetoothParamter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.TesterBindings;

import static com.cyvitor.bbj.lifetester.TesterRig.PHONE;
import static com.cyvitor.bbj.lifetester.TesterRig.prompt;
import static com.cyvitor.bbj.lifetester.TesterRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TesterLifeProvisioningTest {
    /**
     * Rebuilt before every test, so the server, stored settings and static screen state never
     * carry over from one test to the next.
     */
    TesterRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new TesterRig();
    }

    @After
    public void tearDown() {
        // Stops the server this test's rig started, so its port and thread are not left to the
        // next test, which starts its own.
        rig.server.stop();
    }

    /**
     * Opens the screen with pair 0, no MAC and a room title, fills the SSID and password fields
     * and presses Start configuration. The title is the name later checked on the server binding.
     */
    LifeTesterActivity startWithCredentials() {
        LifeTesterActivity screen = rig.start(LifeTesterActivity.class, 0, null, "卧室").get();
        LifeTesterDistributionNetworkFragment page = screen.mLifeTesterDistributionNetwork;
        page.Life_tester_siid.setText("HomeNet");
        page.Life_tester_password.setText("secret99");
        page.Life_tester_Start_configuration.performClick();
        return screen;
    }

    /** A picked radar that is out of range: the connect fails, the user is told, and the progress
     * dialog, which cannot be cancelled, closes. */
    @Test
    public void aPickedRadarOutOfRangeClosesTheProgressDialogWithTheFailure() {
        LifeTesterActivity screen = startWithCredentials();
        TesterRig.Device radar = new TesterRig.Device("AA:BB:CC:DD:EE:FF", "OME_BR09U2-A1", BluetoothParamter.EW_GATTSERVICE_UUID1);
        radar.pick();
        // After the pick, the dialog held by the page is showing while the connect is attempted.
        assertTrue(prompt().dialog.isShowing());
        // Reports a disconnect with status 133 instead of GATT_SUCCESS, so the connect attempt
        // ends in failure. idle() then lets the callbacks posted to the main looper run.
        shadowOf(radar.device).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        TesterRig.idle();
        assertFalse(prompt().dialog.isShowing());
        assertEquals(screen.getString(R.string.Unable_to_connect_device), ShadowToast.getTextOfLatestToast());
    }

    /** Opened with no pair extra, the screen shows network setup; a connect that fails before any
     * device dialog was opened is told, and Back leaves. */
    @Test
    public void openedWithoutPairAFailedConnectIsToldAndBackLeaves() {
        // Built straight from an Intent with no extras, so pair, MAC and title are all absent,
        // unlike rig.start, which always puts all three.
        LifeTesterActivity screen = Robolectric.buildActivity(LifeTesterActivity.class, new Intent(rig.app, LifeTesterActivity.class)).setup().get();
        assertEquals(LifeTesterActivity.PAGE_DEVICE, screen.main_viewpager.getCurrentItem());
        BluetoothClient radar = new BluetoothClient(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF"), null);
        // Both listeners, the activity's and the page's, get state 4 directly with no GATT
        // involved. The toast check shows that the failure reaches the user through them.
        screen.mConnectListener.onConnectStateChange(radar, 4);
        screen.mLifeTesterDistributionNetwork.connectStateListener.onConnectStateChange(radar, 4);
        assertEquals(screen.getString(R.string.Unable_to_connect_device), ShadowToast.getTextOfLatestToast());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** Typed Wi-Fi credentials reach the radar over BLE, its status bytes drive the progress dialog,
     * the MAC it answers is bound to the account and its live data shown, and Rename on the data page
     * then renames it. */
    @Test
    public void provisioningWritesCredentialsInOrderAndBindsTheAnsweredMac() throws Exception {
        LifeTesterActivity screen = startWithCredentials();
        TesterRig.Device radar = new TesterRig.Device("AA:BB:CC:DD:EE:FF", "OME_BR09U2-A1", BluetoothParamter.EW_GATTSERVICE_UUID1);
        // Picks the radar and reports a successful connect, which also hands the Device the
        // BluetoothGatt that send() needs.
        radar.pickAndConnect();
        assertEquals(screen.getString(R.string.Start_configuration), prompt().text_show.getText().toString());
        // The SSID write only happens once main-looper time passes, so one second of looper time
        // is run. The password is still unwritten because it waits for the radar's status byte.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("HomeNet", radar.written(BluetoothParamter.EW_GATTSERVICE_UUID_SIID));
        assertNull(radar.written(BluetoothParamter.EW_GATTSERVICE_UUID_PW));

        // Status byte 4 on the command characteristic answers the SSID write. The password goes
        // out next, and the prompt moves on to its next text.
        radar.send((byte) 4);
        assertEquals("secret99", radar.written(BluetoothParamter.EW_GATTSERVICE_UUID_PW));
        assertNull(radar.written(BluetoothParamter.EW_GATTSERVICE_UUID_CMD));
        assertEquals(screen.getString(R.string.Send_WIFI_name), prompt().text_show.getText().toString());
        // A second 4 answers the password, and the app then writes the "pair" command.
        radar.send((byte) 4);
        assertEquals("pair", radar.written(BluetoothParamter.EW_GATTSERVICE_UUID_CMD));
        radar.send((byte) 1);
        assertEquals(screen.getString(R.string.Connecting_to_the_network), prompt().text_show.getText().toString());
        // Status 2 ends provisioning: the dialog closes, the view pager moves to the data page and
        // the app asks for the MAC with "get mac".
        radar.send((byte) 2);
        assertFalse(prompt().dialog.isShowing());
        assertEquals(LifeTesterActivity.PAGE_DATA, screen.main_viewpager.getCurrentItem());
        assertEquals("get mac", radar.written(BluetoothParamter.EW_GATTSERVICE_UUID_CMD));

        // The radar answers with its MAC as colon-separated text. The binding and the data page
        // both use it with the colons removed, as AABBCCDDEEFF.
        radar.send("AA:BB:CC:DD:EE:FF".getBytes());
        // Binding goes through the server on another thread, so it is polled. The record is keyed
        // by the rig's phone number and the bare MAC, and named with the title the screen was
        // opened with.
        waitFor("bound on the server", () -> "卧室".equals(TesterBindings.name(rig.server, PHONE, "AABBCCDDEEFF")));
        RealTimeDataFragment data = screen.mRealTimeData;
        assertEquals("MAC: AABBCCDDEEFF", data.mac_show.getText().toString());
        // Live data also arrives asynchronously, so the heart rate text is polled until it reads
        // 68.
        waitFor("live data shown", () -> "68".equals(data.Heart_rate.getText().toString()));

        // Rename keeps to renaming: the page knows the name the device was bound under.
        screen.simpleToolBar.findViewWithTag("menu").performClick();
        // The toolbar menu must be opened first, found by its "menu" tag, before Rename on the
        // data page is clicked.
        data.Rename.performClick();
        data.myPickerDialog.New_name_edit.setText("客厅");
        data.myPickerDialog.bt_ok.performClick();
        waitFor("renamed on the server", () -> "客厅".equals(TesterBindings.name(rig.server, PHONE, "AABBCCDDEEFF")));
        // No binding may exist keyed by the new name in place of the phone number. So the rename
        // changed only the name and not the account the device is bound to.
        assertNull(TesterBindings.name(rig.server, "客厅", "AABBCCDDEEFF"));
    }
}
