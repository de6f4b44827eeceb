package com.cyvitor.bbj.lifetester;

import android.app.Dialog;
import android.widget.TextView;

import com.cyvitor.bbj.R;
import com.cyvitor.bbj.fragment.RealTimeDataFragment;
import com.cyvitor.bbj.fragment.SleepReportFragment;
import com.cyvitor.ewiotservice.util.SpUtilHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import stubserver.TesterBindings;

import static com.cyvitor.bbj.lifetester.TesterRig.PHONE;
import static com.cyvitor.bbj.lifetester.TesterRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The life tester opened on its data page for a bound radar (pair = 1), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TesterLifeDataTest {
    static final String MAC = "AABBCCDDEEFF";
    TesterRig rig;
    LifeTesterActivity screen;
    RealTimeDataFragment data;

    @Before
    public void setUp() throws Exception {
        rig = new TesterRig();
    }

    @After
    public void tearDown() {
        rig.server.stop();
    }

    void open() {
        screen = rig.start(LifeTesterActivity.class, 1, "AA:BB:CC:DD:EE:FF", "生命监测仪").get();
        data = screen.mRealTimeData;
    }

    void menu(TextView item) {
        screen.simpleToolBar.findViewWithTag("menu").performClick();
        item.performClick();
    }

    /** The page's next 10-s poll. The server stamps samples with its clock in whole seconds, and the
     * page takes only a sample newer than the one it holds, so a real second passes first. */
    void nextPoll() throws InterruptedException {
        Thread.sleep(1000);
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** Live samples show; one outside the stored limits raises the alarm; an in-range one leaves the
     * limits dialog open; the limits dialog stores new limits, which the next sample is judged by. */
    @Test
    public void liveDataAlarmsOutsideStoredLimitsAndTheLimitsDialogStoresNewOnes() throws Exception {
        SpUtilHelper.getmSpUtil().saveValue("WarningSwitch", 1);
        SpUtilHelper.getmSpUtil().saveValue("Alarm_heart_rate", 69);
        open();
        waitFor("first sample shown", () -> "68".equals(data.Heart_rate.getText().toString()));
        assertEquals("15", data.Breathe.getText().toString());
        assertEquals(screen.getString(R.string.In_bed), data.Bed_condition.getText().toString());
        assertEquals(screen.getString(R.string.Online), data.Online_situation.getText().toString());
        assertEquals("MAC: " + MAC, data.mac_show.getText().toString());
        assertTrue(data.myPickerDialog.dialog.isShowing());
        assertEquals(screen.getString(R.string.Heart_rate_is_too_low), data.myPickerDialog.Warning.getText().toString());

        menu(data.Alarm_data_setting);
        Dialog limits = ShadowDialog.getLatestDialog();
        nextPoll();
        waitFor("second sample shown", () -> "70".equals(data.Heart_rate.getText().toString()));
        assertTrue("an in-range sample leaves the limits dialog open", limits.isShowing());

        data.myPickerDialog.Alarm_heart_rate_edit.setText("60");
        data.myPickerDialog.Alarm_heart_rate_max_edit.setText("100");
        data.myPickerDialog.Alarm_breathing_edit.setText("10");
        data.myPickerDialog.Alarm_breathing_max_edit.setText("20");
        data.myPickerDialog.bt_ok.performClick();
        assertFalse(limits.isShowing());
        assertEquals(60, SpUtilHelper.getmSpUtil().getIntValue("Alarm_heart_rate", 0));
        assertEquals(20, SpUtilHelper.getmSpUtil().getIntValue("Alarm_breathing_max", 0));

        nextPoll();
        waitFor("third sample shown", () -> "0".equals(data.Heart_rate.getText().toString()));
        assertTrue(data.myPickerDialog.dialog.isShowing());
        assertTrue(data.myPickerDialog.Warning.getText().toString().contains(screen.getString(R.string.Respiration_is_too_small)));
    }

    /** The report the server holds for the MAC fills the scores, times and four charts. */
    @Test
    public void sleepReportFillsScoresTimesAndCharts() throws Exception {
        open();
        menu(data.analysis_report);
        SleepReportFragment report = screen.mSleepReport;
        waitFor("report shown", () -> "82".equals(report.user_sleepScore.getText().toString()));
        assertEquals(LifeTesterActivity.PAGE_SLEEP_REPORT, screen.main_viewpager.getCurrentItem());
        assertEquals(82, report.tv_five_wide.mCurrentProgress);
        assertEquals("23:05", report.stime.getText().toString());
        assertEquals("7小时10分钟", report.sleep_time.getText().toString());
        assertEquals("51.2%", report.light_sleeptime_proportion.getText().toString());
        assertEquals("63次/分", report.heart_rate.getText().toString());
        assertEquals(Arrays.asList(3, 1, 0, 2, 1), report.Sleep_cycle_view.Data);
        assertEquals(Arrays.asList(66, 60, 58, 61, 64), report.Heart_rate_trend_view.Data);
        assertEquals(Arrays.asList(16, 14, 13, 15, 15), report.Breathing_trend_view.Data);
        assertEquals(Arrays.asList(2, 0, 1, 0, 3), report.Body_movement_distribution_view.Data);
        // a chart resized after its data came scales to the new size: 5 labels over 570-50-20 px
        report.Sleep_cycle_view.layout(0, 0, 570, 350);
        assertEquals(125, report.Sleep_cycle_view.XScale);
        assertEquals((300 - 20) / 3, report.Sleep_cycle_view.YScale);
        TextView link = report.Related_questions.getChildAt(0).findViewById(R.id.gridview_item_text);
        assertEquals("·睡眠小知识", link.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.colorTheme), link.getCurrentTextColor());

        // the page's view made anew draws the stored report into its new charts
        screen.getSupportFragmentManager().beginTransaction().detach(report).commitNow();
        screen.getSupportFragmentManager().beginTransaction().attach(report).commitNow();
        TesterRig.idle();
        assertEquals(Arrays.asList(3, 1, 0, 2, 1), report.Sleep_cycle_view.Data);
        assertEquals(Arrays.asList(2, 0, 1, 0, 3), report.Body_movement_distribution_view.Data);
    }

    /** A data page whose screen is destroyed, for example on rotation, stops polling. */
    @Test
    public void destroyedDataPageStopsPolling() {
        ActivityController<LifeTesterActivity> controller = rig.start(LifeTesterActivity.class, 1, "AA:BB:CC:DD:EE:FF", "生命监测仪");
        data = controller.get().mRealTimeData;
        assertTrue(data.handler.hasCallbacks(data.updateThread));
        controller.pause().stop().destroy();
        assertFalse(data.handler.hasCallbacks(data.updateThread));
    }

    /** Rename, share and unbind reach the server and change the binding. */
    @Test
    public void renameShareAndUnbindChangeTheBinding() throws Exception {
        open();
        menu(data.Rename);
        data.myPickerDialog.New_name_edit.setText("卧室雷达");
        data.myPickerDialog.bt_ok.performClick();
        waitFor("renamed", () -> "卧室雷达".equals(TesterBindings.name(rig.server, PHONE, MAC)));

        menu(data.share_it);
        data.myPickerDialog.New_name_edit.setText("13900139000");
        data.myPickerDialog.bt_ok.performClick();
        waitFor("shared", () -> "卧室雷达".equals(TesterBindings.name(rig.server, "13900139000", MAC)));

        menu(data.Unbind);
        waitFor("unbound", () -> TesterBindings.name(rig.server, PHONE, MAC) == null);
        assertEquals("卧室雷达", TesterBindings.name(rig.server, "13900139000", MAC));
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }
}
