package com.cyvitor.bbj.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.cyvitor.bbj.bean.DeviceInfoBean;
import com.cyvitor.bbj.bean.EventCallbackbean;
import com.cyvitor.ewiotservice.util.SpUtilHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The property, service and event model the panel's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PanelDataRulesTest {
    private Context context;
    private ListData data;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        data = ListData.getInstance();
        data.initData(context);
        data.initData(context);
    }

    @Test
    public void changedPropertiesAreHandedOutInTurnUntilTheDeviceReportsThem() {
        data.initProperty();
        PropertyItem first = data.getChangedPropertyItem();
        assertTrue(first.isChanged());
        // the next call moves on instead of returning the same item
        assertFalse(first == data.getChangedPropertyItem());
        // consumables are not sent back
        assertFalse(data.findFunctionItemByName("hc_001").isChanged());
        for (PropertyItem item : data.nursing_list)
            data.updateValue(item.getPropertyName(), item.getCurrentValue());
        assertNull(data.getChangedPropertyItem());
    }

    @Test
    public void eachEventOnceAndEnumsOutOfRangeSayso() {
        // a second initData does not add the events again
        assertEquals(27, data.getEventItems().size());
        assertEquals(13, data.getEventItems_alram().size());
        EventCallbackbean bean = new EventCallbackbean();
        bean.setIdentifier("sj_007");
        bean.setValue(new EventCallbackbean.valueBean());
        bean.getValue().setArg1(9);
        assertTrue(data.updateEvent(bean, context));
        assertEquals("参数错误", data.geteventItems("sj_007").currentStr);
        bean.setIdentifier("fw_001");
        assertFalse(data.updateEvent(bean, context));
    }

    @Test
    public void deviceTextsAreReadAndQueuedCommandsKeepTheNewestPerProperty() {
        UtilsInterface utils = UtilsInterface.getInstance();
        utils.onDataReady(0, "\u0009sx_041:1a2".getBytes(), context);
        assertEquals(12, data.findFunctionItemByName("sx_041").getCurrentValue());
        // a reply to a service sets its label; a service without labels keeps its text
        ServiceItem lock = data.findallServiceItem("fw_026");
        ServiceItem stop = data.findallServiceItem("fw_043");
        lock.setTvInfo(new TextView(context));
        stop.setTvInfo(new TextView(context));
        utils.onDataReady(0, "\u0008fw_026:1".getBytes(), context);
        utils.onDataReady(0, "\u0008fw_043:1".getBytes(), context);
        assertEquals("护理机锁定(开)", lock.getTvInfo().getText().toString());
        assertEquals("", stop.getTvInfo().getText().toString());

        utils.myHandler = null;
        utils.listCmd.clear();
        for (int i = 1; i <= 4; i++)
            utils.Write("sx_041:" + i);
        assertEquals(Arrays.asList("sx_041:1", "sx_041:4"), utils.listCmd);
        utils.listCmd.clear();
    }

    private static DeviceInfoBean record(int slot) {
        DeviceInfoBean info = new DeviceInfoBean();
        info.setInitialValue(SpUtilHelper.getmSpUtil().getString("Bluetooth_data" + slot));
        return info;
    }

    @Test
    public void pairedRecordsReadBackWholeAndCloseUpWhenOneIsUnbound() {
        SpUtilHelper.mSpUtil = null;
        SpUtilHelper.init(context);
        for (String mac : new String[]{"A", "B", "C"})
            data.BluetoothPairing(mac);
        data.BluetoothCareBaoModifyRemarks("C", "Ward@3");
        data.UnbindBluetooth("B");
        assertEquals("A", record(0).getDeviceName());
        assertEquals("C", record(1).getDeviceName());
        assertEquals("Ward@3", record(1).getNickName());
        assertEquals("", SpUtilHelper.getmSpUtil().getString("Bluetooth_data2"));
        // a field left null reads back as null
        DeviceInfoBean copy = new DeviceInfoBean();
        copy.setInitialValue(new DeviceInfoBean().toString());
        assertNull(copy.getNickName());
    }
}
