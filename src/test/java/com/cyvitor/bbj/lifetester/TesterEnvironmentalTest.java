/*
 * Drives the environmental tester screen against TesterRig's simulated BLE device and server. One
 * test fills in Wi-Fi credentials, connects a fake tester and answers each characteristic write
 * until the data page shows, then sends one sensor packet and checks all seven tiles. The other
 * test opens the screen without extras and checks the network page, a lost link and Back. Each
 * test builds a new rig, and tearDown stops its server.
 */
package com.cyvitor.bbj.lifetester;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.cyvitor.bbj.R;
import com.cyvitor.bbj.data.EnvItemView;
import com.cyvitor.bbj.fragment.EnvironmentalTestingDataFragment;
import com.cyvitor.bbj.fragment.LifeTesterDistributionNetworkFragment;
import com.sz.easyway.blutoothlibrary.BluetoothClient;
import com.sz.easyway.blutoothlibrary.BluetoothParamter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TesterEnvironmentalTest {
    /**
     * Owns the stub server and the simulated Bluetooth side; it is rebuilt for each test so no
     * state is carried over.
     */
    TesterRig rig;
    EnvironmentalTest screen;

    @Before
    public void setUp() throws Exception {
        rig = new TesterRig();
    }

    @After
    public void tearDown() {
        rig.server.stop();
    }

    /**
     * Checks one tile in three parts: the value text, the level text, and the level's colour
     * resolved from resources so it compares as an ARGB int.
     */
    void assertTile(int tile, String value, String level, int colour) {
        EnvItemView view = screen.mEnvironmentalTestingData.envItemViews[tile];
        assertEquals(value, view.tv_title_value.getText().toString());
        assertEquals(level, view.tv_des_title_value.getText().toString());
        assertEquals(screen.getResources().getColor(colour), view.tv_des_title_value.getCurrentTextColor());
    }

    /** Typed Wi-Fi credentials reach the tester over BLE, and its 17-byte packets fill the seven tiles
     * with values, levels and colours, the top level of each scale included. */
    @Test
    public void provisioningThenPacketsFillTheTiles() throws Exception {
        // Pair 0 and no MAC start the screen on its provisioning flow.
        screen = rig.start(EnvironmentalTest.class, 0, null, "环境检测仪").get();
        LifeTesterDistributionNetworkFragment page = screen.mLifeTesterDistributionNetwork;
        page.Life_tester_siid.setText("Office");
        page.Life_tester_password.setText("pw-7788");
        page.Life_tester_Start_configuration.performClick();

        TesterRig.Device tester = new TesterRig.Device("6D:DF:7F:6A:7B:31", "OME_BR09U2-E1", BluetoothParamter.EW_GATTSERVICE_UUID);
        // The connection only forms after the start button is clicked, because the screen picks
        // the device from the scan the click begins.
        tester.pickAndConnect();
        // One second of looper time lets the GATT connection settle and the first write, the SSID,
        // go out.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Office", tester.written(BluetoothParamter.EW_GATTSERVICE_UUID_SIID));
        // Each value the tester sends acknowledges the last write. Only after it does the screen
        // write the next characteristic, so the SSID, password and "pair" order is forced.
        tester.send((byte) 4);
        assertEquals("pw-7788", tester.written(BluetoothParamter.EW_GATTSERVICE_UUID_PW));
        tester.send((byte) 4);
        assertEquals("pair", tester.written(BluetoothParamter.EW_GATTSERVICE_UUID_CMD));
        // This reply ends provisioning: the waiting prompt closes and the pager moves to the data
        // page.
        tester.send((byte) 2);
        assertFalse(TesterRig.prompt().dialog.isShowing());
        assertEquals(EnvironmentalTest.PAGE_DATA, screen.main_viewpager.getCurrentItem());

        // CO2 600 ppm, CH2O 20, TVOC 520, PM2.5 36, PM10 300, -21.5 degrees, 45.3 %
        tester.send(new byte[]{(byte) 0xAA, 0x55, 0x02, 0x58, 0, 20, 0x02, 0x08, 0, 36, 0x01, 0x2C, (byte) 0x95, 5, 45, 3, 0});
        // 600 ppm CO2 and 300 PM10 both land on the top level of their scales, shown with color5.
        assertTile(EnvironmentalTestingDataFragment.ENV_CO2, "600ppm", "(严重污染)", R.color.color5);
        assertTile(EnvironmentalTestingDataFragment.ENV_CH2O, "20μg/m³", "(优)", R.color.color00);
        assertTile(EnvironmentalTestingDataFragment.ENV_TVOC, "520μg/m³", "(超标)", R.color.color4);
        assertTile(EnvironmentalTestingDataFragment.ENV_PM25, "36μg/m³", "(良)", R.color.color2);
        assertTile(EnvironmentalTestingDataFragment.ENV_PM10, "300μg/m³", "(严重污染)", R.color.color5);
        assertTile(EnvironmentalTestingDataFragment.ENV_TEMP, "-21.5℃", "(极冷)", R.color.color0);
        assertTile(EnvironmentalTestingDataFragment.ENV_HUMIDITY, "45.3%", "(舒适)", R.color.color2);
    }

    /** Opened with no pair extra, the screen shows the network page, survives a lost link and Back leaves it. */
    @Test
    public void openedWithoutPairShowsTheNetworkPageAndBackLeaves() {
        // Without the pair extra the activity opens on the device (network) page, not the data
        // page.
        screen = Robolectric.buildActivity(EnvironmentalTest.class, new Intent(rig.app, EnvironmentalTest.class)).setup().get();
        assertEquals(EnvironmentalTest.PAGE_DEVICE, screen.main_viewpager.getCurrentItem());
        BluetoothDevice tester = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("6D:DF:7F:6A:7B:31");
        // A connection state change for a tester that was never connected must not close the
        // screen or throw.
        screen.mConnectListener.onConnectStateChange(new BluetoothClient(tester, null), 5);
        screen.onBackPressed();
        // Back finishes the activity instead of moving between pages.
        assertTrue(screen.isFinishing());
    }
}
