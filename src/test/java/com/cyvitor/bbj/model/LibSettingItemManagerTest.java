package com.cyvitor.bbj.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvitor.bbj.R;
import com.cyvitor.bbj.command.CommandConstant;
import com.cyvitor.bbj.util.SettingParamterUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibSettingItemManagerTest {
    Context context;
    DeviceItem device = new DeviceItem(DeviceItemManager.DEVICE_TYPE_BBJ, "00:11:22:33:44:55", "bbj");

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SettingParamterUtil.instance = null;
        SettingParamterUtil.init(context);
    }

    @Test
    public void unsavedRowsTakeTheDefaultsOfTheMode() {
        SettingItemManager manager = new SettingItemManager(context, device);
        SettingItem incontinenceTime = manager.getSettingItem(CommandConstant.CMD_NUMBER_INCONTINENCE_AUTO_TIME);
        assertEquals(60, incontinenceTime.getValue());
        manager.setDeviceSettingItemMode(SettingItemManager.DeviceSettingItemMode.SET_MOD_QUICKLY);
        assertEquals(45, incontinenceTime.getValue());
    }

    @Test
    public void savedValuesComeBackForTheirModeOnly() {
        SettingItemManager manager = new SettingItemManager(context, device);
        manager.getAllSettingItem().get(3).updateValue(25);
        manager.saveValue();
        assertEquals(25, new SettingItemManager(context, device).getAllSettingItem().get(3).getValue());
        manager.setDeviceSettingItemMode(SettingItemManager.DeviceSettingItemMode.SET_MOD_USER);
        assertEquals(10, manager.getAllSettingItem().get(3).getValue());
    }

    @Test
    public void theUseModeIsTheWaterSourceRow() {
        SettingItemManager manager = new SettingItemManager(context, device);
        manager.setDeviceWorkMode(SettingItemManager.DeviceUseMode.WORK_MOD_INNER_WATER_WASTEBUCKET);
        assertEquals(2, manager.getAllSettingItem().get(1).getValue());
        assertEquals(R.string.set_water_source, manager.getAllSettingItem().get(1).getTitle_string_id());
        assertEquals(15, manager.getAllSettingItem().get(9).getValue());
    }

    @Test
    public void eachAntiShakeRowSendsItsOwnCode() {
        SettingItemManager manager = new SettingItemManager(context, device);
        assertEquals(R.string.set_piss_detect_antishake_time, manager.getSettingItem(0x50).getTitle_string_id());
        assertEquals(R.string.set_defecate_detect_antishake_time, manager.getSettingItem(0x51).getTitle_string_id());
    }
}
