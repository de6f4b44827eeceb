/*
 * Drives the settings screens reached from the panel for cloud device "dev1" and checks what each
 * edit does to the device. setUp fills the in-memory device with the ListData defaults (hc_001 set
 * to 30), opens BbjActivity and idles 15 seconds, so each test starts from a settled panel. With
 * no connection, edits appear as property values or as service strings in device.services. After
 * connect(), a Peer records the text of the frames the app writes, and report() hands frames
 * straight to the panel's handler. next() follows each startActivityForResult and checks the
 * extras that every screen must pass on.
 */
package com.cyvitor.bbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.cyvitor.bbj.bean.ResponsePropertiesBean;
import com.cyvitor.bbj.data.ListData;
import com.cyvitor.bbj.data.PropertyItem;
import com.cyvitor.bbj.fragment.HcFragment;
import com.cyvitor.bbj.view.VerticalSeekBar;
import com.cyvitor.ewiotservice.util.SpUtilHelper;
import com.sz.easyway.blutoothlibrary.BluetoothClient;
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
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The settings screens behind the panel of a cloud device: edits become cloud property sets, or
 * Bluetooth text commands once a device connected to the panel passed the handshake.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * The panel stays alive under the settings screens and receives their results.
     */
    private ActivityController<BbjActivity> panel;
    private PanelDevice.Device device;

    @Before
    public void setUp() {
        SpUtilHelper.init(RuntimeEnvironment.getApplication());
        EasyBluetoothManager.bluetoothManager = null;
        PanelDevice.DEVICES.clear();
        device = PanelDevice.device("dev1");
        // the device already holds the app's defaults, and one consumable has run 30 days
        ListData.getInstance().initData(RuntimeEnvironment.getApplication());
        for (Field field : ResponsePropertiesBean.DataBean.class.getDeclaredFields()) {
            PropertyItem item = item(field.getName());
            JSONObject value = new JSONObject();
            value.put("time", 1L);
            // Each field gets its item's default, or 0 when no item has that name. hc_001 is set
            // to 30, so the supplies screen starts at 30 days.
            value.put("value", field.getName().equals("hc_001") ? 30 : item == null ? 0 : item.getDefaultValue());
            device.properties.put(field.getName(), value);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbjActivity.class)
                .putExtra("iotId", "dev1").putExtra("MAC", "").putExtra("title", "Bed 1");
        panel = Robolectric.buildActivity(BbjActivity.class, intent).setup();
        // the first snapshot, then the app stores the defaults the device has no value for
        idle(15);
    }

    @After
    public void tearDown() {
        panel.pause().stop().destroy();
        idle(1);
    }

    /**
     * Static so that Peer.sent() can idle too.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the screen the given activity asked for, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the started intent consumes it, so each start can be followed only once.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(BbjActivity.requestCode, started.requestCode);
        assertEquals("dev1", started.intent.getStringExtra("iotId"));
        assertEquals("Bed 1", started.intent.getStringExtra("title"));
        // The screen is built from the real intent, so it sees exactly the extras its parent
        // passed.
        T activity = Robolectric.buildActivity(type, started.intent).setup().get();
        idle(1);
        return activity;
    }

    static View row(ListView list, int position) {
        // getChildAt counts only laid-out children, so the first visible position is subtracted; a
        // row off screen gives null.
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

    /** The Bluetooth device: it keeps the text of each frame the app writes (FF AA 01 len text xor). */
    static class Peer extends BluetoothClient {
        /**
         * Filled by write() and drained by sent().
         */
        final List<String> frames = new ArrayList<>();

        Peer() {
            // The second argument is null here; write is overridden, so no socket is ever opened.
            super(ShadowBluetoothDevice.newInstance("00:11:22:33:AA:BB"), null);
        }

        @Override
        public void write(byte[] frame) {
            // The length byte sits at index 3 and the text starts at index 4.
            frames.add(new String(frame, 4, frame[3], StandardCharsets.ISO_8859_1));
        }

        /** The commands written since the last call, each once. */
        List<String> sent() {
            // One second of idling flushes delayed repeats first.
            idle(1);
            // A LinkedHashSet drops repeats and keeps the first-seen order, so [sx_020:1,
            // sx_020:1] becomes [sx_020:1].
            List<String> texts = new ArrayList<>(new LinkedHashSet<>(frames));
            frames.clear();
            return texts;
        }
    }

    /** The device sends one frame to the panel. */
    private void report(String text) {
        byte[] frame = Utils.wrapHeadAndEncode(text.getBytes(StandardCharsets.ISO_8859_1));
        // The socket is bypassed: the whole frame is posted to the panel's handler as
        // MESSAGE_DATA_READY, with its length in arg1, just as a reader thread would deliver it.
        panel.get().mhandler.obtainMessage(BbjActivity.MESSAGE_DATA_READY, frame.length, 0, frame).sendToTarget();
        idle(1);
    }

    /** A device connects to the panel and answers its handshake. */
    private Peer connect() {
        Peer peer = new Peer();
        // The panel is told the peer's state is 3, after which it writes the handshake.
        panel.get().mConnectListener.onConnectStateChange(peer, 3);
        assertEquals("[" + new String(Utils.cmd_shake_hands, StandardCharsets.ISO_8859_1) + "]", peer.sent().toString());
        // Reporting Utils.Feedback back as a frame is what sets isDevicesSupported; without it,
        // edits would not be sent over Bluetooth.
        report(new String(Utils.Feedback, StandardCharsets.ISO_8859_1));
        assertTrue(BbjActivity.isDevicesSupported);
        return peer;
    }

    private static String title(Activity activity) {
        // The toolbar's title view is found by its "title" tag.
        TextView title = activity.findViewById(R.id.equipment_setting_toolbar).findViewWithTag("title");
        return title.getText().toString();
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
        // The settings list passes the urinal title to HcFragment as title_1.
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
        // Robolectric does not deliver results on its own, so each result is passed up by hand,
        // here with the title changed to "Ward 3" to show that the settings list forwards what it
        // receives.
        shadowOf(settings).receiveResult(new Intent(settings, NursingBedActivity.class), 98, result.putExtra("title", "Ward 3"));
        settings.findViewById(R.id.equipment_setting_toolbar).findViewWithTag("back").performClick();
        assertEquals(BbjActivity.titleResultCode, shadowOf(settings).getResultCode());
        shadowOf(bbj).receiveResult(new Intent(bbj, EquipmentSettingActivity.class), 98, shadowOf(settings).getResultIntent());
        assertEquals("Ward 3", bbj.title);
    }

    @Test
    public void bedSettingsEditTheCloudDeviceAndRestoreItsDefaults() {
        // The live item, which the screens update directly.
        PropertyItem flip = item("sx_045");
        // Pausing and stopping the panel puts it in the state it would be in under the bed screen.
        panel.pause().stop();
        Intent intent = new Intent(panel.get(), NursingBedActivity.class).putExtra("iotId", "dev1").putExtra("title", "Bed 1");
        NursingBedActivity bed = Robolectric.buildActivity(NursingBedActivity.class, intent).setup().get();
        idle(1);
        ExpandableListView list = bed.findViewById(R.id.bad_list);
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());

        // group 0: plus/minus row; group 1: switch row with its children
        row(list, 0).findViewById(R.id.ui1_plus).performClick();
        // Plus moves the first group from its default of 2 to 3 hours at once.
        assertEquals(bed.getString(R.string.value_unit_hour_int, 3), text(row(list, 0), R.id.ui1_data));
        row(list, 1).findViewById(R.id.ui4_switch).performClick();
        // The hour value and the switch reach the device only after idling.
        idle(3);
        assertEquals(3, deviceValue("sx_045"));
        assertEquals(1, deviceValue("sx_076"));
        list.expandGroup(1);
        idle(1);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ui4_Expand_icon).getVisibility());
        row(list, 2).findViewById(R.id.ui1_less).performClick();
        idle(3);
        // Minus on the first child row writes 7 for sx_047.
        assertEquals(7, deviceValue("sx_047"));

        // plus stops at the maximum, minus at the minimum
        // each of the device's own changes shows
        for (int hours = 7; hours <= 8; hours++) {
            PanelDevice.report("dev1", "{\"items\":{\"sx_045\":{\"time\":2,\"value\":" + hours + "}}}");
            idle(1);
            assertEquals(bed.getString(R.string.value_unit_hour_int, hours), text(row(list, 0), R.id.ui1_data));
        }
        // The device already reports 8, and plus leaves it at 8, which shows 8 is the maximum.
        row(list, 0).findViewById(R.id.ui1_plus).performClick();
        assertEquals(8, flip.getCurrentValue());

        bed.findViewById(R.id.Restore_default_settings).performClick();
        idle(3);
        assertEquals(service("fw_035", 1), lastService());
        // fw_035 goes out with arg1 1 and puts the flip hours back to 2 and the timing switch back
        // to 0.
        assertEquals(2, flip.getCurrentValue());
        assertEquals(bed.getString(R.string.value_unit_hour_int, 2), text(row(list, 0), R.id.ui1_data));
        assertEquals(0, item("sx_076").getCurrentValue());
    }

    @Test
    public void restoreEventsFromTheCloudResetTheirOwnSettings() {
        // fw_035 resets only sx_045 and leaves sx_020 at 2; fw_033 then resets sx_020 to 0.
        item("sx_045").setCurrentValue(5);
        item("sx_020").setCurrentValue(2);
        PanelDevice.report("dev1", "{\"identifier\":\"fw_035\",\"value\":{\"arg1\":1}}");
        idle(1);
        assertEquals(2, item("sx_045").getCurrentValue());
        assertEquals(2, item("sx_020").getCurrentValue());
        PanelDevice.report("dev1", "{\"identifier\":\"fw_033\",\"value\":{\"arg1\":1}}");
        idle(1);
        assertEquals(0, item("sx_020").getCurrentValue());
    }

    @Test
    public void suppliesButtonOpensTheConsumablesAndAResetZeroesTheCounter() {
        BbjActivity bbj = panel.get();
        bbj.findViewById(R.id.Supplies).performClick();
        // Peek leaves the start in place so that next() can still take it.
        ShadowActivity.IntentForResult started = shadowOf(bbj).peekNextStartedActivityForResult();
        assertEquals(bbj.getString(R.string.Material_usage), started.intent.getStringExtra("title_1"));
        HcFragment supplies = next(bbj, HcFragment.class);
        assertEquals(View.GONE, supplies.findViewById(R.id.layout_Restore).getVisibility());
        ListView list = supplies.findViewById(R.id.hc_list);
        assertEquals(bbj.getString(R.string.value_unit_day, 30), text(row(list, 0), R.id.tv_hc_value));

        row(list, 0).findViewById(R.id.text_Reset).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.bt_ok).performClick();
        // The counter shows 0 days at once, but the property write lands only after idling.
        assertEquals(bbj.getString(R.string.value_unit_day, 0), text(row(list, 0), R.id.tv_hc_value));
        idle(3);
        assertEquals(0, deviceValue("hc_001"));
    }

    @Test
    public void factoryResetRestoresBedAndMachineAndRedrawsTheTab() {
        panel.pause().stop();
        Intent intent = new Intent(panel.get(), FactoryModeActivity.class).putExtra("iotId", "dev1").putExtra("title", "Bed 1");
        FactoryModeActivity factory = Robolectric.buildActivity(FactoryModeActivity.class, intent).setup().get();
        idle(1);
        assertTrue(factory.findViewById(R.id.factory_nursing_machine).isSelected());
        ListView machine = factory.findViewById(R.id.nursing_list);
        row(machine, 0).findViewById(R.id.ui1_plus).performClick();
        idle(3);
        // Plus on the first machine row writes 5, one above the default of 4.
        assertEquals(5, deviceValue("sx_001"));

        factory.findViewById(R.id.settingt_device_reset).performClick();
        idle(1);
        // fw_030 restores the machine row to 4, and the open list redraws it.
        assertEquals(service("fw_030", 1), lastService());
        assertEquals(4, item("sx_001").getCurrentValue());
        assertEquals(factory.getString(R.string.value_unit_minute, 4), text(row(machine, 0), R.id.ui1_data));

        factory.findViewById(R.id.factory_nursing_bed).performClick();
        idle(1);
        assertTrue(factory.findViewById(R.id.factory_nursing_bed).isSelected());
        ExpandableListView bed = factory.findViewById(R.id.list);
        // Switching tabs shows one group per entry of the bed list.
        assertEquals(ListData.getInstance().getNursing_bed_list_1().size(), bed.getExpandableListAdapter().getGroupCount());

        // a cloud push meanwhile shows on the device page after system Back, which gives no title
        PanelDevice.report("dev1", "{\"items\":{\"sx_076\":{\"time\":2,\"value\":1}}}");
        idle(1);
        factory.onBackPressed();
        // System Back gives RESULT_CANCELED with no intent, yet the panel still redraws from the
        // pushed sx_076.
        panel.get().onActivityResult(BbjActivity.requestCode, Activity.RESULT_CANCELED, null);
        ImageView tint = panel.get().findViewById(R.id.all_body_ontime_image);
        assertEquals(factory.getColor(R.color.color_hint), tint.getImageTintList().getDefaultColor());
    }

    @Test
    public void postureMemoryOpensTheSeekDialogAndSendsTheChosenValue() {
        BbjActivity bbj = panel.get();
        bbj.findViewById(R.id.btn_Postural_memory).performClick();
        Dialog seek = ShadowDialog.getLatestDialog();
        assertEquals(bbj.getString(R.string.Postural_memory), ((TextView) seek.findViewById(R.id.tv_seek_title)).getText().toString());
        seek.findViewById(R.id.bt_ok).performClick();
        idle(1);
        // OK sends fw_037 with 0 and closes the dialog.
        assertEquals(service("fw_037", 0), lastService());
        assertTrue(shadowOf(seek).hasBeenDismissed());
    }

    @Test
    public void machineSettingsOverBluetooth() {
        Peer peer = connect();
        Intent intent = new Intent(panel.get(), NursingMachineSettingsActivity.class).putExtra("iotId", "dev1").putExtra("title", "Bed 1");
        NursingMachineSettingsActivity machine = Robolectric.buildActivity(NursingMachineSettingsActivity.class, intent).setup().get();
        idle(1);
        assertEquals(machine.getString(R.string.System_settings_text), title(machine));
        ListView list = machine.findViewById(R.id.hc_list);
        // three-way selector and switch rows
        row(list, 0).findViewById(R.id.text_item_2).performClick();
        // The second option of the three-way row sends value 1 and is drawn as selected.
        assertEquals("[sx_020:1]", peer.sent().toString());
        assertTrue(row(list, 0).findViewById(R.id.text_item_2).isSelected());
        row(list, 2).findViewById(R.id.ui4_switch).performClick();
        assertEquals("[sx_026:1]", peer.sent().toString());

        // a system restore resets the system rows and no others
        PropertyItem flip = item("sx_045");
        flip.setCurrentValue(5);
        machine.findViewById(R.id.Restore_default_settings).performClick();
        // fw_033 resets only the system rows: sx_020 and sx_026 return to 0, the first option is
        // selected again, and sx_045 keeps 5.
        assertEquals("[fw_033]", peer.sent().toString());
        assertEquals(0, item("sx_020").getCurrentValue());
        assertEquals(0, item("sx_026").getCurrentValue());
        assertTrue(row(list, 0).findViewById(R.id.text_item_1).isSelected());
        assertEquals(5, flip.getCurrentValue());

        machine.findViewById(R.id.Urine_settings).performClick();
        idle(1);
        assertEquals(machine.getString(R.string.Urine_settings_text), title(machine));
        // the device's own report shows on the open list
        report("sx_001:7");
        // The device's report changes the open list, not only the panel.
        assertEquals(machine.getString(R.string.value_unit_minute, 7), text(row(list, 0), R.id.ui1_data));
        machine.findViewById(R.id.Restore_default_settings).performClick();
        // fw_036 restores sx_001 to 4.
        assertEquals("[fw_036]", peer.sent().toString());
        assertEquals(4, item("sx_001").getCurrentValue());
    }

    @Test
    public void urinalSettingsOverBluetoothThenThePanelHearsTheDeviceAgain() {
        Peer peer = connect();
        BbjActivity bbj = panel.get();
        bbj.findViewById(R.id.Nursing_setting).performClick();
        EquipmentSettingActivity settings = next(bbj, EquipmentSettingActivity.class);
        settings.findViewById(R.id.equipment_urinal).performClick();
        HcFragment urinal = next(settings, HcFragment.class);
        assertEquals(urinal.getString(R.string.Urinal_setting_text), title(urinal));
        ListView list = urinal.findViewById(R.id.hc_list);
        row(list, 0).findViewById(R.id.ui1_plus).performClick();
        // Plus moves from the default of 10 to 11.
        assertEquals("[sx_036:11]", peer.sent().toString());
        // the slider counts steps from the minimum (1 second)
        ((VerticalSeekBar) row(list, 0).findViewById(R.id.volume_progressbar)).setProgress(4);
        // The value is progress plus the minimum, so progress 4 gives 4 + 1 = 5.
        assertEquals("[sx_036:5]", peer.sent().toString());
        assertEquals(urinal.getString(R.string.value_unit_second, 5), text(row(list, 0), R.id.ui1_data));
        // a tap at the start of a padded bar's track is the minimum
        VerticalSeekBar bar = row(list, 0).findViewById(R.id.volume_progressbar);
        bar.setPadding(100, 0, 100, 0);
        // With 100 px of left padding, x = 100 is the start of the track, so the tap sends the
        // minimum, 1.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 5, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 5, 0));
        assertEquals("[sx_036:1]", peer.sent().toString());
        PropertyItem flip = item("sx_045");
        flip.setCurrentValue(5);
        urinal.findViewById(R.id.Restore_default_settings).performClick();
        assertEquals("[fw_034]", peer.sent().toString());
        // fw_034 restores 10 seconds and leaves sx_045 at 5.
        assertEquals(urinal.getString(R.string.value_unit_second, 10), text(row(list, 0), R.id.ui1_data));
        assertEquals(5, flip.getCurrentValue());

        // back to the panel, whose device page takes the device's reports again
        urinal.onBackPressed();
        idle(1);
        shadowOf(settings).receiveResult(new Intent(settings, HcFragment.class), 98, shadowOf(urinal).getResultIntent());
        settings.onBackPressed();
        shadowOf(bbj).receiveResult(new Intent(bbj, EquipmentSettingActivity.class), 98, shadowOf(settings).getResultIntent());
        // With hc_001 already at 30, this second worn-out consumable raises the panel's supplies
        // count to 2.
        report("hc_002:30");
        assertEquals("2", ((TextView) bbj.findViewById(R.id.Supplies_text_show)).getText().toString());
    }
}
