/*
 * Tests BbjActivity for the cloud device "dev1" through the in-memory PanelDevice. Each test fills
 * device.properties before open() to form the snapshot the panel reads, pushes changes with
 * PanelDevice.report, and then reads back the JSON strings of the service calls in device.services
 * and the values the app set in device.properties. setUp clears PanelDevice.DEVICES and the static
 * helpers so no state carries over between tests. idle() advances the main looper by whole
 * seconds, which runs the app's delayed sends and refreshes.
 */
package com.cyvitor.bbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.cyvitor.bbj.bean.ResponsePropertiesBean;
import com.cyvitor.bbj.data.ListData;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The nursing panel over the cloud: BbjActivity opened for a cloud device (extra iotId). */
@RunWith(RobolectricTestRunner.class)
public class PanelCloudTest {
    private ActivityController<BbjActivity> controller;
    private BbjActivity activity;
    private PanelDevice.Device device;

    @Before
    public void setUp() {
        // SpUtilHelper and EasyBluetoothManager hold static instances; they are nulled so each
        // test starts a new one.
        SpUtilHelper.mSpUtil = null;
        SpUtilHelper.init(RuntimeEnvironment.getApplication());
        EasyBluetoothManager.bluetoothManager = null;
        PanelDevice.DEVICES.clear();
        // The device must exist before open() so the panel finds it under the iotId extra.
        device = PanelDevice.device("dev1");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        idle(1);
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbjActivity.class)
                .putExtra("iotId", "dev1").putExtra("MAC", "").putExtra("title", "Bed 1");
        controller = Robolectric.buildActivity(BbjActivity.class, intent).setup();
        activity = controller.get();
        idle(1);
    }

    private static void idle(int seconds) {
        // Seconds rather than milliseconds, because the app's property writes and refreshes land
        // only after delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void property(String key, Object value) {
        JSONObject timeValue = new JSONObject();
        timeValue.put("time", 1L);
        // String values are stored under "mvalue" and all others under "value". For example,
        // property("sx_069", "V1.2") stores {"time":1,"mvalue":"V1.2"}.
        timeValue.put(value instanceof String ? "mvalue" : "value", value);
        device.properties.put(key, timeValue);
    }

    private int deviceValue(String key) {
        // Reads the value the app last set on the device.
        return device.properties.getJSONObject(key).getIntValue("value");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // One second of idling lets the posted service call and its toast take place.
        idle(1);
    }

    private String lastService() {
        // The most recent service call; it throws if no call was recorded.
        return device.services.get(device.services.size() - 1);
    }

    @Test
    public void firstOpenStoresTheAppDefaultsAndSaysTheAppIsThere() {
        open();
        // The first call on opening is fw_025 with arg1 1.
        assertEquals("{\"iotId\":\"dev1\",\"identifier\":\"fw_025\",\"args\":{\"arg1\":1}}", device.services.get(0));
        idle(60);
        // The device held no properties, so after a minute the app has stored its defaults: 25, 0
        // and 120.
        assertEquals(25, deviceValue("sx_041"));
        assertEquals(0, deviceValue("sx_044"));
        assertEquals(120, deviceValue("sx_068"));
        assertEquals(null, ListData.getInstance().getChangedPropertyItem());
        assertEquals("自动", text(R.id.home_mode));
    }

    @Test
    public void snapshotPushesServicesModeVolumeAndUrinalHeating() {
        // Every DataBean field gets 0 so the snapshot is complete; the lines after it override
        // only the values under test.
        for (Field field : ResponsePropertiesBean.DataBean.class.getDeclaredFields())
            property(field.getName(), 0);
        property("sx_069", "V1.2");
        property("sx_044", 1);
        property("sx_041", 20);
        property("sx_026", 1);
        property("sx_076", 1);
        property("hc_001", 30);
        property("hc_010", 7);
        open();
        // the snapshot on the page, the capitalised-accessor properties included
        assertEquals("手动", text(R.id.home_mode));
        assertEquals("尿壶加热(开)", text(R.id.btn_Urinal_heating_show));
        // The consumable values hc_001 30 and hc_010 7 give a supplies count of 2.
        assertEquals("2", text(R.id.Supplies_text_show));
        assertEquals(activity.getColor(R.color.color_hint),
                ((ImageView) activity.findViewById(R.id.all_body_ontime_image)).getImageTintList().getDefaultColor());
        assertEquals("V1.2", ListData.getInstance().Version_Information);

        // pushes: a machine property and the mode; each refresh keeps the timing switch as it is
        PanelDevice.report("dev1", "{\"items\":{\"sx_041\":{\"time\":2,\"value\":12}}}");
        PanelDevice.report("dev1", "{\"items\":{\"sx_044\":{\"time\":2,\"value\":2}}}");
        idle(1);
        assertEquals(12, ListData.getInstance().findFunctionItemByName("sx_041").getCurrentValue());
        assertEquals("失禁", text(R.id.home_mode));
        // The timing switch stays on across both refreshes because neither push touched sx_076.
        assertEquals("定时全身活动(开)", text(R.id.txt_turn_all_body_ontime));

        // services: a toggle, a no-argument one, a timing switch that is on
        click(R.id.btn_defacate_service);
        assertEquals("{\"iotId\":\"dev1\",\"identifier\":\"fw_001\",\"args\":{\"arg1\":1}}", lastService());
        assertEquals("请求成功", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_Pee_flush);
        assertEquals("{\"iotId\":\"dev1\",\"identifier\":\"fw_039\",\"args\":{}}", lastService());
        click(R.id.btn_turn_all_body_ontime);
        // With sx_076 at 1, the timing button sends arg1 0; after the device reports 0, it sends
        // arg1 1.
        assertEquals("{\"iotId\":\"dev1\",\"identifier\":\"fw_019\",\"args\":{\"arg1\":0}}", lastService());
        // switched off by the device, the timing switch is turned on over the cloud too
        PanelDevice.report("dev1", "{\"items\":{\"sx_076\":{\"time\":3,\"value\":0}}}");
        idle(1);
        click(R.id.btn_turn_all_body_ontime);
        assertEquals("{\"iotId\":\"dev1\",\"identifier\":\"fw_019\",\"args\":{\"arg1\":1}}", lastService());

        // mode, volume and urinal heating are properties
        click(R.id.home_mode);
        // The mode is a property write: from mode 2 it sets sx_044 to 0.
        assertEquals(0, deviceValue("sx_044"));
        click(R.id.btn_add);
        click(R.id.btn_Urinal_heating);
        // Three seconds let the delayed volume and heating writes reach the device: volume goes
        // from 12 to 13, and heating goes from 1 to 0.
        idle(3);
        assertEquals(13, deviceValue("sx_041"));
        assertEquals(0, deviceValue("sx_026"));
        assertEquals("尿壶加热(关)", text(R.id.btn_Urinal_heating_show));
    }

    @Test
    public void settingsOpenForTheDevice() {
        open();
        activity.findViewById(R.id.Nursing_setting).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EquipmentSettingActivity.class.getName(), started.intent.getComponent().getClassName());
        // The settings screen is started for a result with the panel's request code, so any title
        // it returns comes back to the panel.
        assertEquals(BbjActivity.requestCode, started.requestCode);
        assertEquals("dev1", started.intent.getStringExtra("iotId"));
    }

    @Test
    public void offlineDeviceTakesNoCommands() {
        // With status 3, commands are refused with a toast and no service is recorded.
        device.status = 3;
        open();
        click(R.id.btn_defacate_service);
        assertTrue(device.services.isEmpty());
        assertEquals("设备不在线", ShadowToast.getTextOfLatestToast());
        // the page switch is no command
        activity.findViewById(R.id.Bluetooth_function_zone).performClick();
        // The zone click still leaves the view pager showing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_viewpager).getVisibility());
    }
}
