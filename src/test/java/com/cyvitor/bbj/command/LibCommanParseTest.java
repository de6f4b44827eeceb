/*
 * Checks that CommanParse turns decoded device replies into DeviceStatus changes: ack and
 * handshake events, a clock reset request, warning text and setting values. Each test feeds
 * payloads through the parser and reads the result back from the listener log or the status
 * object. setUp builds a fresh status, a recording listener and a parser bound to that status, so
 * no test sees another's events.
 */
package com.cyvitor.bbj.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvitor.bbj.model.DeviceItem;
import com.cyvitor.bbj.model.DeviceStatus;
import com.cyvitor.bbj.model.SettingItemManager;
import com.cyvitor.bbj.util.SettingParamterUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Robolectric runner supplies a real application Context, which DeviceStatus and the settings
 * classes need.
 */
@RunWith(RobolectricTestRunner.class)
public class LibCommanParseTest {
    Context context;
    DeviceStatus status;
    CommanParse parse;
    /**
     * The listener appends one string per callback in arrival order, so a single toString
     * comparison checks both which events fired and their order.
     */
    List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        status = new DeviceStatus(context, new DeviceItem("103101", "00:11:22:33:44:55", "bbj"));
        status.setCommonListener(new DeviceStatus.DeviceCommanStatusListener() {
            public void onAck(byte no) { heard.add("ack " + no); }
            public void onDeviceConectStatusChange(DeviceItem deviceItem, boolean conect) { heard.add("connect " + conect); }
            public void onHandShakeStatusChange(boolean handShake) { heard.add("handshake " + handShake); }
            // sendAck records nothing, so the log holds only what the parser reports up to the
            // app.
            public void sendAck(byte no) { }
            public void requestUpdateDeviceTiem() { heard.add("time"); }
        });
        parse = new CommanParse(status);
    }

    /** The device's reply as the app receives it: a whole frame, less its header. */
    void reply(int... payload) {
        // Wrapping and then decoding the payload gives the parser the same bytes a received frame
        // would: header stripped, XOR checksum kept at the end.
        parse.onDataReady((byte) 0, CommandConstant.deCode(CommandConstant.wrapHeadAndEncode(LibCommandConstantTest.bytes(payload))));
    }

    @Test
    public void ackAndHandshakeRepliesReachTheDeviceListener() {
        reply(0xFA, 0x00, 0x02);
        // A handshake reply ending in 0x02 leaves the handshake not ok and adds no entry to the
        // log; only the reply ending in 0x01 yields "handshake true", followed by "connect true".
        reply(0x96, 0x01, 0x17, 0x01, 0x19, 0x02);
        assertFalse(status.isHandShakeOk());
        reply(0x96, 0x01, 0x17, 0x01, 0x19, 0x01);
        assertTrue(status.isHandShakeOk());
        assertEquals("[ack 2, handshake true, connect true]", heard.toString());
    }

    @Test
    public void onlyADeviceClockOffByMoreThanAMinuteIsReset() {
        // Date's deprecated getters count the year from 1900 and the month from 0, which is the
        // encoding the clock reply carries here.
        java.util.Date now = new java.util.Date();
        int year = now.getYear();
        // This clock reply matches the current time, so the parser must not ask for a time update,
        // and the log stays empty.
        parse.onDataReady((byte) 0, LibCommandConstantTest.bytes(0x07, 0x01, year >> 8, year,
                now.getMonth(), now.getDate(), now.getHours(), now.getMinutes(), now.getSeconds()));
        assertEquals("[]", heard.toString());
        // Year 100 from 1900, month 0, day 1, at midnight is far from now, so
        // requestUpdateDeviceTiem fires and logs "time".
        parse.onDataReady((byte) 0, LibCommandConstantTest.bytes(0x07, 0x01, 0x00, 100, 0, 1, 0, 0, 0));
        assertEquals("[time]", heard.toString());
    }

    @Test
    public void warningRepliesBuildTheWarningText() {
        reply(0x53, 0x01, 0x01);
        reply(0x19, 0x01, 0x01);
        // Each warning reply adds its text followed by a space, in arrival order: water tank
        // first, then the emergency call.
        assertEquals("清水箱水位低 紧急呼叫 ", status.warnInfo.getWarnInfo());
    }

    @Test
    public void settingRepliesUpdateTheDevicesValueInTheirRow() {
        // Clearing the singleton makes init load the parameters again with this test's context.
        SettingParamterUtil.instance = null;
        SettingParamterUtil.init(context);
        status.settingItemManager = new SettingItemManager(context, status.deviceItem);
        List<Integer> rows = new ArrayList<>();
        // The update listener receives the row index of each setting that a reply changes.
        SettingItemManager.setOnUpdataItmeInfo(rows::add);
        reply(0x06, 0x01, 180);
        reply(0x4E, 0x01, 0x02, 0x58);
        // Reply 0x06 updates row 2 and reply 0x4E updates row 36.
        assertEquals("[2, 36]", rows.toString());
        assertEquals(180, status.settingItemManager.getSettingItem(0x06).getCurrent_device_value());
        // The two bytes 0x02, 0x58 are read high byte first: 2 * 256 + 88 = 600.
        assertEquals(600, status.settingItemManager.getSettingItem(0x4E).getValue());
    }
}
