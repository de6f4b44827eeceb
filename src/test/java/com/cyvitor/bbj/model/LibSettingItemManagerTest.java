/*
 * Checks SettingItemManager for one BBJ device: defaults that depend on the setting mode, values
 * and mode saved per device through SettingParamterUtil, and commands sent through the owning
 * DeviceItem. It also checks the work mode reflected in the water source row and the titles of the
 * anti-shake rows. Rows are reached by index in getAllSettingItem() or by command number in
 * getSettingItem(), so both must stay stable for these checks to hold.
 */
package com.cyvitor.bbj.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.cyvitor.bbj.R;
import com.cyvitor.bbj.command.CommandConstant;
import com.cyvitor.bbj.util.SettingParamterUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibSettingItemManagerTest {
    Context context;
    /**
     * Saved settings are kept per device, so tests that save reuse this item and compare it with
     * an item at another address.
     */
    DeviceItem device = new DeviceItem(DeviceItemManager.DEVICE_TYPE_BBJ, "00:11:22:33:44:55", "bbj");

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes init build it again on this test's Application rather than
        // an earlier test's.
        SettingParamterUtil.instance = null;
        SettingParamterUtil.init(context);
    }

    @Test
    public void unsavedRowsTakeTheDefaultsOfTheMode() {
        SettingItemManager manager = new SettingItemManager(context, device);
        // The same SettingItem object is read before and after the mode change, so switching mode
        // updates existing items in place. It reads 60 in the default mode and 45 in the quick
        // mode.
        SettingItem incontinenceTime = manager.getSettingItem(CommandConstant.CMD_NUMBER_INCONTINENCE_AUTO_TIME);
        assertEquals(60, incontinenceTime.getValue());
        manager.setDeviceSettingItemMode(SettingItemManager.DeviceSettingItemMode.SET_MOD_QUICKLY);
        assertEquals(45, incontinenceTime.getValue());
    }

    @Test
    public void savedValuesComeBackForTheirModeOnly() {
        SettingItemManager manager = new SettingItemManager(context, device);
        // Row 3 is set to 25 and saved. A fresh manager for the same device reads 25 back, so the
        // value was stored and not just kept in memory.
        manager.getAllSettingItem().get(3).updateValue(25);
        manager.saveValue();
        assertEquals(25, new SettingItemManager(context, device).getAllSettingItem().get(3).getValue());
        // Switching to the user mode shows that mode's default, 10, since the 25 was saved only
        // for the mode active at saving.
        manager.setDeviceSettingItemMode(SettingItemManager.DeviceSettingItemMode.SET_MOD_USER);
        assertEquals(10, manager.getAllSettingItem().get(3).getValue());
    }

    @Test
    public void eachDeviceKeepsItsOwnModeAndManager() {
        SettingItemManager manager = new SettingItemManager(context, device);
        // The mode is saved with the values. A device at another address still starts in the
        // normal mode, while a new manager for this device comes back in the quick mode.
        manager.setDeviceSettingItemMode(SettingItemManager.DeviceSettingItemMode.SET_MOD_QUICKLY);
        manager.saveValue();
        DeviceItem other = new DeviceItem(DeviceItemManager.DEVICE_TYPE_BBJ, "00:11:22:33:44:66", "bbj");
        assertEquals(SettingItemManager.DeviceSettingItemMode.SET_MOD_NORMAL,
                new SettingItemManager(context, other).getDeviceSettingItemMode());
        assertEquals(SettingItemManager.DeviceSettingItemMode.SET_MOD_QUICKLY,
                new SettingItemManager(context, device).getDeviceSettingItemMode());
        // the device's status takes the manager kept under its serial
        SettingItemManaManager.settingItemManagerHashMap.put(device.serialNum, manager);
        // DeviceStatus takes the manager from the static map by serial number instead of building
        // one. The map is cleared afterwards so later tests do not get this manager.
        assertSame(manager, new DeviceStatus(context, device).settingItemManager);
        SettingItemManaManager.settingItemManagerHashMap.clear();
    }

    @Test
    public void aChangedSettingGoesToItsOwnDevice() {
        final List<byte[]> sent = new ArrayList<>();
        // Overriding sendCmd captures frames instead of sending them, returning true from the list
        // add.
        DeviceItem own = new DeviceItem(DeviceItemManager.DEVICE_TYPE_BBJ, "00:11:22:33:44:66", "bbj") {
            @Override
            public boolean sendCmd(byte[] data) {
                return sent.add(data);
            }
        };
        // One sendToDevice gives exactly one frame, and decoding it with CommandConstant.deCode
        // yields the command number first.
        new SettingItemManager(context, own).getSettingItem(CommandConstant.CMD_NUMBER_INCONTINENCE_AUTO_TIME).sendToDevice();
        assertEquals(1, sent.size());
        assertEquals(CommandConstant.CMD_NUMBER_INCONTINENCE_AUTO_TIME, CommandConstant.deCode(sent.get(0))[0]);
    }

    @Test
    public void theUseModeIsTheWaterSourceRow() {
        SettingItemManager manager = new SettingItemManager(context, device);
        // Setting the work mode writes 2 to row 1, the water source row, and also sets row 9 to
        // 15.
        manager.setDeviceWorkMode(SettingItemManager.DeviceUseMode.WORK_MOD_INNER_WATER_WASTEBUCKET);
        assertEquals(2, manager.getAllSettingItem().get(1).getValue());
        assertEquals(R.string.set_water_source, manager.getAllSettingItem().get(1).getTitle_string_id());
        assertEquals(15, manager.getAllSettingItem().get(9).getValue());
    }

    @Test
    public void eachAntiShakeRowSendsItsOwnCode() {
        SettingItemManager manager = new SettingItemManager(context, device);
        // Two command numbers give two different titles, so each anti-shake row is found by its
        // own code.
        assertEquals(R.string.set_piss_detect_antishake_time, manager.getSettingItem(0x50).getTitle_string_id());
        assertEquals(R.string.set_defecate_detect_antishake_time, manager.getSettingItem(0x51).getTitle_string_id());
    }
}
