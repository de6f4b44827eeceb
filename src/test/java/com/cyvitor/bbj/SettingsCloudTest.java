package com.cyvitor.bbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.cyvitor.bbj.data.ListData;
import com.cyvitor.bbj.data.PropertyItem;
import com.cyvitor.bbj.fragment.HcFragment;
import com.cyvitor.ewiotservice.util.SpUtilHelper;
import com.sz.easyway.blutoothlibrary.EasyBluetoothManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The settings screens behind the panel of a cloud device: edits become cloud property sets. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCloudTest {
    private ActivityController<BbjActivity> panel;
    private PanelDevice.Device device;

    @Before
    public void setUp() {
        SpUtilHelper.init(RuntimeEnvironment.getApplication());
        EasyBluetoothManager.bluetoothManager = null;
        PanelDevice.DEVICES.clear();
        device = PanelDevice.device("dev1");
        JSONObject counter = new JSONObject();
        counter.put("time", 1L);
        counter.put("value", 30);
        device.properties.put("hc_001", counter);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbjActivity.class)
                .putExtra("iotId", "dev1").putExtra("MAC", "").putExtra("title", "Bed 1");
        panel = Robolectric.buildActivity(BbjActivity.class, intent).setup();
        // the first snapshot and the defaults the app stores on the device
        idle(60);
    }

    @After
    public void tearDown() {
        panel.pause().stop().destroy();
        idle(1);
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the screen the given activity asked for, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(BbjActivity.requestCode, started.requestCode);
        assertEquals("dev1", started.intent.getStringExtra("iotId"));
        assertEquals("Bed 1", started.intent.getStringExtra("title"));
        T activity = Robolectric.buildActivity(type, started.intent).setup().get();
        idle(1);
        return activity;
    }

    static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int deviceValue(String key) {
        return device.properties.getJSONObject(key).getIntValue("value");
    }

    private String lastService() {
        return device.services.get(device.services.size() - 1);
    }

    private static String service(String identifier, int arg1) {
        return "{\"iotId\":\"dev1\",\"identifier\":\"" + identifier + "\",\"args\":{\"arg1\":" + arg1 + "}}";
    }

    private static PropertyItem item(String name) {
        return ListData.getInstance().findFunctionItemByName(name);
    }

    @Test
    public void menuListsTheScreensAndTheTitleComesBack() {
        BbjActivity bbj = panel.get();
        bbj.findViewById(R.id.lamps_toolbar).findViewWithTag("menu").performClick();
        EquipmentSettingActivity settings = next(bbj, EquipmentSettingActivity.class);

        settings.findViewById(R.id.equipment_nursing_machine).performClick();
        next(settings, NursingMachineSettingsActivity.class);
        settings.findViewById(R.id.equipment_factory_mode).performClick();
        next(settings, FactoryModeActivity.class);
        settings.findViewById(R.id.equipment_urinal).performClick();
        HcFragment urinal = next(settings, HcFragment.class);
        assertEquals(settings.getString(R.string.Urinal_setting_text), urinal.title_1);
        settings.findViewById(R.id.equipment_nursing_bed).performClick();
        NursingBedActivity bed = next(settings, NursingBedActivity.class);

        // each screen hands the title back, and the settings list hands it on to the panel
        bed.onBackPressed();
        idle(1);
        assertTrue(bed.isFinishing());
        assertEquals(BbjActivity.titleResultCode, shadowOf(bed).getResultCode());
        Intent result = shadowOf(bed).getResultIntent();
        assertEquals("Bed 1", result.getStringExtra("title"));
        shadowOf(settings).receiveResult(new Intent(settings, NursingBedActivity.class), 98, result.putExtra("title", "Ward 3"));
        settings.findViewById(R.id.equipment_setting_toolbar).findViewWithTag("back").performClick();
        assertEquals(BbjActivity.titleResultCode, shadowOf(settings).getResultCode());
        shadowOf(bbj).receiveResult(new Intent(bbj, EquipmentSettingActivity.class), 98, shadowOf(settings).getResultIntent());
        assertEquals("Ward 3", bbj.title);
    }

    @Test
    public void bedSettingsEditTheCloudDeviceAndRestoreItsDefaults() {
        PropertyItem flip = item("sx_045");
        Intent intent = new Intent(panel.get(), NursingBedActivity.class).putExtra("iotId", "dev1").putExtra("title", "Bed 1");
        NursingBedActivity bed = Robolectric.buildActivity(NursingBedActivity.class, intent).setup().get();
        idle(1);
        ExpandableListView list = bed.findViewById(R.id.bad_list);
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());

        // group 0: plus/minus row; group 1: switch row with its children
        row(list, 0).findViewById(R.id.ui1_plus).performClick();
        assertEquals(bed.getString(R.string.value_unit_hour_int, 3), text(row(list, 0), R.id.ui1_data));
        row(list, 1).findViewById(R.id.ui4_switch).performClick();
        idle(3);
        assertEquals(3, deviceValue("sx_045"));
        assertEquals(1, deviceValue("sx_076"));
        list.expandGroup(1);
        idle(1);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ui4_Expand_icon).getVisibility());
        row(list, 2).findViewById(R.id.ui1_less).performClick();
        idle(3);
        assertEquals(7, deviceValue("sx_047"));

        // plus stops at the maximum, minus at the minimum
        flip.setCurrentValue(8);
        bed.OnNursingBed("");
        idle(1);
        row(list, 0).findViewById(R.id.ui1_plus).performClick();
        assertEquals(8, flip.getCurrentValue());

        bed.findViewById(R.id.Restore_default_settings).performClick();
        idle(3);
        assertEquals(service("fw_035", 1), lastService());
        assertEquals(2, flip.getCurrentValue());
        assertEquals(bed.getString(R.string.value_unit_hour_int, 2), text(row(list, 0), R.id.ui1_data));
        assertEquals(0, item("sx_076").getCurrentValue());
    }

    @Test
    public void suppliesButtonOpensTheConsumablesAndAResetZeroesTheCounter() {
        BbjActivity bbj = panel.get();
        bbj.findViewById(R.id.Supplies).performClick();
        ShadowActivity.IntentForResult started = shadowOf(bbj).peekNextStartedActivityForResult();
        assertEquals(bbj.getString(R.string.Material_usage), started.intent.getStringExtra("title_1"));
        HcFragment supplies = next(bbj, HcFragment.class);
        assertEquals(View.GONE, supplies.findViewById(R.id.layout_Restore).getVisibility());
        ListView list = supplies.findViewById(R.id.hc_list);
        assertEquals(bbj.getString(R.string.value_unit_day, 30), text(row(list, 0), R.id.tv_hc_value));

        row(list, 0).findViewById(R.id.text_Reset).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.bt_ok).performClick();
        assertEquals(bbj.getString(R.string.value_unit_day, 0), text(row(list, 0), R.id.tv_hc_value));
        idle(3);
        assertEquals(0, deviceValue("hc_001"));
    }

    @Test
    public void factoryResetRestoresBedAndMachineAndRedrawsTheTab() {
        Intent intent = new Intent(panel.get(), FactoryModeActivity.class).putExtra("iotId", "dev1").putExtra("title", "Bed 1");
        FactoryModeActivity factory = Robolectric.buildActivity(FactoryModeActivity.class, intent).setup().get();
        idle(1);
        assertTrue(factory.findViewById(R.id.factory_nursing_machine).isSelected());
        ListView machine = factory.findViewById(R.id.nursing_list);
        row(machine, 0).findViewById(R.id.ui1_plus).performClick();
        idle(3);
        assertEquals(5, deviceValue("sx_001"));

        factory.findViewById(R.id.settingt_device_reset).performClick();
        idle(1);
        assertEquals(service("fw_030", 1), lastService());
        assertEquals(4, item("sx_001").getCurrentValue());
        assertEquals(factory.getString(R.string.value_unit_minute, 4), text(row(machine, 0), R.id.ui1_data));

        factory.findViewById(R.id.factory_nursing_bed).performClick();
        idle(1);
        assertTrue(factory.findViewById(R.id.factory_nursing_bed).isSelected());
        ExpandableListView bed = factory.findViewById(R.id.list);
        assertEquals(ListData.getInstance().getNursing_bed_list_1().size(), bed.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void postureMemoryOpensTheSeekDialogAndSendsTheChosenValue() {
        BbjActivity bbj = panel.get();
        bbj.findViewById(R.id.btn_Postural_memory).performClick();
        Dialog seek = ShadowDialog.getLatestDialog();
        assertEquals(bbj.getString(R.string.Postural_memory), ((TextView) seek.findViewById(R.id.tv_seek_title)).getText().toString());
        seek.findViewById(R.id.bt_ok).performClick();
        idle(1);
        assertEquals(service("fw_037", 0), lastService());
    }
}
