/*
 * Shows live radar readings for the device whose colon-free MAC is kept in the static field MAC.
 * After onCreateView inflates the layout, init wires the views and starts a 10-second polling
 * runnable that asks IotNetConnectManager for data while the host is on PAGE_DATA. Matching
 * reports arrive through OnUpRadaDataReport, which caches the newest record in
 * currentRadarDataBean and calls UPRadarData to fill the text views and pulse icons. When the
 * warning switch is on, UPRadarData also raises an alarm dialog with a looping ringtone and
 * vibration. Menu clicks hide the drop-down bar and route to the host listener or to
 * MyPickerDialog, whose results come back through negativeListener.
 */
package com.cyvitor.bbj.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvitor.bbj.OnFragmentInteractionListener;
import com.cyvitor.bbj.R;
import com.cyvitor.bbj.data.UtilsInterface;
import com.cyvitor.bbj.lifetester.LifeTesterActivity;
import com.cyvitor.bbj.view.AbsBbjFragment;
import com.cyvitor.bbj.view.MyPickerDialog;
import com.cyvitor.bbj.view.PathView;
import com.cyvitor.ewiotservice.bean.RadarDatas;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.cyvitor.ewiotservice.net.UpRadaDataReport;
import com.cyvitor.ewiotservice.util.SpUtilHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click handler, radar report receiver, MAC update receiver and dialog result
 * receiver, so the singletons and the dialog call straight back into this instance.
 */
public class RealTimeDataFragment extends AbsBbjFragment implements View.OnClickListener, UpRadaDataReport.RadaDataReportInterface, UtilsInterface.MACDataListener, MyPickerDialog.TimePickerDialogInterface {
    public View mview;
    public PathView PathView1;
    public PathView PathView2;
    public TextView Breathe;
    public TextView Heart_rate;
    public TextView time_show;
    public TextView mac_show;
    public ImageView Heart_rate_icon;
    public ImageView Breathing_icon;
    public Animation heartRateAnimation;
    public Animation breathingAnimation;
    /**
     * Last pulse period in ms set from a nonzero rate; 0 means no nonzero rate has been seen yet,
     * which UPRadarData uses to decide between restarting and clearing the icon animation.
     */
    public long heartRateAnimDuration = 0;
    public long breathingAnimDuration = 0;
    public LinearLayout Drop_down_bar;
    public TextView Re_distribution;
    public TextView Alarm_data_setting;
    public TextView Unbind;
    public MyPickerDialog myPickerDialog;
    public TextView Online_situation;
    public TextView Bed_condition;
    public TextView Body_movements;
    public TextView analysis_report;
    public TextView Rename;
    public TextView share_it;
    public OnFragmentInteractionListener mListener;
    /**
     * Created with the fragment; init sets the default alarm ringtone as its source, prepares it
     * and makes it loop, and the two alarm methods start or pause it.
     */
    public MediaPlayer mPlayer = new MediaPlayer();
    public Vibrator mVibrator;
    /**
     * Fixed sample sequence handed to PathView1 in init; PathView2 is never given data here.
     */
    public long[] WaveData = new long[]{0, 1, 2, 1, 0, 0, -1, -2, -1, 0};
    public ImageView Warning_switch_imge;
    /**
     * Loaded in init from the "WarningSwitch" preference (0 is off, any other value on), flipped
     * by the switch icon and saved back as 1 or 0; every alarm path checks it first.
     */
    public boolean WarningSwitch = false;
    /**
     * Device name, set by OnTitle or by a rename result; it prefills the rename dialog and is
     * resent as the name when sharing.
     */
    public String OldName = "";

    /**
     * Builds the fragment with the empty constructor and passes the tag and MAC to
     * AbsBbjFragment.setArgParam.
     */
    public static RealTimeDataFragment newInstance(String tag, String currentMac) {
        RealTimeDataFragment fragment = new RealTimeDataFragment();
        AbsBbjFragment.setArgParam(fragment, tag, currentMac);
        return fragment;
    }


    /**
     * Bound to the Looper of the thread that constructs the fragment, so updateThread and its
     * reposts run on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Polling loop. Removing pending callbacks before each postDelayed keeps at most one instance
     * queued, so posts from init and updateData do not stack. When the host leaves PAGE_DATA the
     * loop stops itself, and updateData restarts it.
     */
    public Runnable updateThread = new Runnable() {
        public void run() {
            // show data
            if (LifeTesterActivity.currentPage == LifeTesterActivity.PAGE_DATA) {
                if (mac_show != null) {
                    mac_show.setText("MAC: " + MAC);
                }
                RefreshData();
                handler.removeCallbacks(updateThread);
                handler.postDelayed(updateThread, 10000);
            } else {
                handler.removeCallbacks(updateThread);
            }
        }
    };

    /**
     * The player is started only when not already playing, so repeated alarms do not restart the
     * sound, while the vibration pattern is restarted on each call.
     */
    public void BeepsAndVibration() {
        if (mVibrator != null) {
            // Vibrator pattern: wait 1 s, vibrate 10 s, pause 1 s, vibrate 10 s. Repeat index -1
            // plays it once. The player loops (set in init) until unBeepsAndVibration pauses it.
            long[] pattern = {1000, 10000, 1000, 10000};
            mVibrator.vibrate(pattern, -1);
        }
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    /**
     * When the app is not in the foreground, scans up to 100 running tasks and moves the first one
     * whose top activity belongs to this package to the front, so an alarm can bring the screen
     * back.
     */
    public void RestoreFrontDesk() {
        if (!isRunningForeground(getContext())) {
            ActivityManager activityManager = (ActivityManager) getContext().getSystemService(getContext().ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfoList) {
                if (runningTaskInfo.topActivity.getPackageName().equals(getActivity().getPackageName())) {
                    activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                    break;
                }
            }
        }
    }


    /**
     * 监控应用的前后台
     *
     * @param context
     * @return
     */
    public boolean isRunningForeground(Context context) {
        // Returns true only if a process at IMPORTANCE_FOREGROUND has the same name as this
        // application's process; a foreground process with another name does not count.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        // 枚举进程
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.importance ==
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcessInfo.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Newest record for MAC. It is null until the first matching report, and UPRadarData returns
     * at once while it is null.
     */
    public RadarDatas.RadarData currentRadarDataBean;


    //定义一个动画
    public TranslateAnimation moveToViewLocation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * Reverse of moveToViewLocation: slides the view out to the right by its own width over 500
     * ms.
     */
    public TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * Result from MyPickerDialog. Key 0 silences the alarm; key 1 carries a new name, which is
     * stored, reported to the host through Callback(0, …) and sent with updateuser; key 2 carries
     * a share target, sent together with the current OldName. Any other key is ignored.
     */
    @Override
    public void negativeListener(int key, String message) {
        if (key == 0) {
            //取消
            unBeepsAndVibration();
        } else if (key == 1) {
            OldName = message;
            //更新
            mListener.Callback(0, message);
            IotNetConnectManager.getInstance().updateuser(MAC, false, 0, message, "");
            Toast.makeText(getContext(), getString(R.string.Renamed_successfully), Toast.LENGTH_LONG).show();
        } else if (key == 2) {
            //分享
            IotNetConnectManager.getInstance().updateuser(MAC, false, 0, OldName, message);
            Toast.makeText(getContext(), getString(R.string.Shared_with_users) + message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void positiveListener(boolean obj) {

    }


    /**
     * Renders currentRadarDataBean. It returns without touching the views when there is no record,
     * when its timestamp is empty, or when the timestamp is more than 60 s away from the device
     * clock in either direction. For example, a record at 12:00:00 read at 12:01:05 is 65000 ms
     * old, so the previous display stays.
     */
    public void UPRadarData() {
        if (currentRadarDataBean == null) {
            return;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        if (currentRadarDataBean.getTimeStamp().equals("")) {
            return;
        }
        Date reportDate;
        try {
            reportDate = formatter.parse(currentRadarDataBean.getTimeStamp());
            long age = curDate.getTime() - reportDate.getTime();
            // The second test rejects timestamps more than a minute ahead of the local clock.
            if (age > 60000 || reportDate.getTime() - curDate.getTime() > 60000) {
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //在线 离线  绑定
        if (currentRadarDataBean.getOnline() == 0) {
            Online_situation.setText(R.string.Offline);
        } else if (currentRadarDataBean.getOnline() == 1) {
            Online_situation.setText(R.string.Online);
        } else if (currentRadarDataBean.getOnline() == 2) {
            Online_situation.setText(R.string.weak_signal);
        }


        //床上,床下,分析中 ，异常
        if (currentRadarDataBean.getIsbed() == 0) {
            Bed_condition.setText(R.string.Get_out_of_bed);
        } else if (currentRadarDataBean.getIsbed() == 1) {
            Bed_condition.setText(R.string.In_bed);
        } else if (currentRadarDataBean.getIsbed() == 11) {
            Bed_condition.setText(R.string.Analyzing);
        } else if (currentRadarDataBean.getIsbed() == 21) {
            Bed_condition.setText(R.string.Equipment_abnormal);
        }

        Body_movements.setText(getString(R.string.Body_movements) + currentRadarDataBean.getTurn());

        Heart_rate.setText(currentRadarDataBean.getHeartRate() + "");
        Breathe.setText(currentRadarDataBean.getRespiratoryRate() + "");
        time_show.setText(getString(R.string.update_time) + currentRadarDataBean.getTimeStamp());
        // Thresholds come from preferences, with defaults of 60–100 for heart rate and 12–24 for
        // breathing, and values equal to a bound count as normal. For example, heart 55 with
        // breathing 30 gives the low-heart text, three spaces, then the high-breathing text. If
        // only breathing is out of range, the message starts with the three spaces.
        if (WarningSwitch) {
            int Alarm_heart_rate = SpUtilHelper.getmSpUtil().getIntValue("Alarm_heart_rate", 60);
            int Alarm_heart_rate_max = SpUtilHelper.getmSpUtil().getIntValue("Alarm_heart_rate_max", 100);
            int Alarm_breathing = SpUtilHelper.getmSpUtil().getIntValue("Alarm_breathing", 12);
            int Alarm_breathing_max = SpUtilHelper.getmSpUtil().getIntValue("Alarm_breathing_max", 24);
            String Content = "";
            if (currentRadarDataBean.getHeartRate() < Alarm_heart_rate) {
                Content = getString(R.string.Heart_rate_is_too_low);
            } else if (currentRadarDataBean.getHeartRate() > Alarm_heart_rate_max) {
                Content = getString(R.string.Heart_rate_exceeded);
            }
            if (currentRadarDataBean.getRespiratoryRate() < Alarm_breathing) {
                Content += "   " + getString(R.string.Respiration_is_too_small);
            } else if (currentRadarDataBean.getRespiratoryRate() > Alarm_breathing_max) {
                Content += "   " + getString(R.string.Excessive_breathing_value);
            }
            if (Content.equals("")) {
                // Values are back in range: stop sound and vibration and close the warning if it
                // is the dialog on screen (another dialog may have replaced it).
                unBeepsAndVibration();
                if (myPickerDialog.Warning != null && myPickerDialog.Warning.isShown()) {
                    myPickerDialog.Warning.setText("");
                    myPickerDialog.dialog.dismiss();
                }
            } else {

                // Out of range: bring the app forward, then reuse the warning dialog if it is
                // showing a message, or else open a new one, and finally start sound and
                // vibration.
                RestoreFrontDesk();
                if (myPickerDialog != null) {
                    // The non-empty text test tells an active warning apart from one whose text
                    // was cleared when values returned to range.
                    if (myPickerDialog.Warning != null && myPickerDialog.Warning.isShown() && !(("" + myPickerDialog.Warning.getText().toString())).equals("")) {
                        myPickerDialog.Warning.setText(Content);
                    } else {
                        myPickerDialog.Alarm_promptDialog(Content);
                    }
                }
                BeepsAndVibration();
            }
        }


        // Each icon pulses once per beat or breath: duration = 60000 / rate in ms, e.g. 75 bpm
        // gives 800 ms and 15 breaths/min gives 4000 ms (integer division, so 7 gives 8571). The
        // animation restarts only when the duration changes, so identical reports do not reset it.
        // A rate of 0 keeps the last duration; an icon is cleared only while its duration is still 0.
        if (currentRadarDataBean.getHeartRate() != 0 && heartRateAnimDuration != 60000 / currentRadarDataBean.getHeartRate()) {
            heartRateAnimDuration = 60000 / currentRadarDataBean.getHeartRate();
            heartRateAnimation.setDuration(heartRateAnimDuration);
            Heart_rate_icon.startAnimation(heartRateAnimation);
        }else if(heartRateAnimDuration == 0){
            Heart_rate_icon.clearAnimation();
        }
        if (currentRadarDataBean.getRespiratoryRate() != 0 && breathingAnimDuration != 60000 / currentRadarDataBean.getRespiratoryRate()) {
            breathingAnimDuration = 60000 / currentRadarDataBean.getRespiratoryRate();
            breathingAnimation.setDuration(breathingAnimDuration);
            Breathing_icon.startAnimation(breathingAnimation);
        }else if(breathingAnimDuration == 0){
            Breathing_icon.clearAnimation();
        }
        // Rewrites the MAC label on each render so it follows any change to the static MAC.
        if (mac_show != null) {
            if ((mac_show.getText().toString()) != null) {
                mac_show.setText("MAC: " + MAC);
            }
        }
    }

    /**
     * Pauses rather than stops, so the player stays prepared and a later start resumes the looping
     * ringtone.
     */
    public void unBeepsAndVibration() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    /**
     * Called by the host. Value 1 shows the drop-down bar, with the slide-in animation only when
     * it was hidden. Any other value restarts polling in 10 s, registers this fragment again as
     * the MAC and radar report receiver, and redraws from the cached record, which UPRadarData
     * still skips if it is over a minute old.
     */
    @Override
    public void updateData(int value) {
        if (value == 1) {
            if (Drop_down_bar.getVisibility() == View.GONE) {
                Drop_down_bar.setAnimation(moveToViewLocation());
            }
            Drop_down_bar.setVisibility(View.VISIBLE);
        } else {//show
            if (handler != null) {
                handler.removeCallbacks(updateThread);
                handler.postDelayed(updateThread, 10000);
            }
            UtilsInterface.getInstance().setMgetMACData(this);
            UpRadaDataReport.getInstance().setmRadaDataReport(this);
            UPRadarData();
        }
    }

    /**
     * Static, so it is shared by every instance; it holds the MAC with colons removed, and the
     * empty string disables RefreshData.
     */
    public static String MAC = "";

    /**
     * Only sends the request; the reply reaches OnUpRadaDataReport while this fragment is the
     * registered receiver.
     */
    public void RefreshData() {
        if (!MAC.equals("")) {
            IotNetConnectManager.getInstance().getRadaData(MAC);
        }
    }

    public RealTimeDataFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after mview is inflated. All views and myPickerDialog are looked up before the
     * closing UPRadarData call, which may write to them and open the alarm dialog.
     */
    public void init() {
        share_it = mview.findViewById(R.id.share_it);
        share_it.setOnClickListener(this);
        Drop_down_bar = mview.findViewById(R.id.Drop_down_bar);
        Drop_down_bar.setOnClickListener(this);
        analysis_report = mview.findViewById(R.id.analysis_report);
        analysis_report.setOnClickListener(this);
        Rename = mview.findViewById(R.id.Rename);
        Rename.setOnClickListener(this);
        Warning_switch_imge = mview.findViewById(R.id.Warning_switch_imge);
        Warning_switch_imge.setOnClickListener(this);
        mVibrator = (Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
        try {
            // If the ringtone cannot be set or prepared, the exception is only printed.
            mPlayer.setDataSource(getContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            mPlayer.prepare();
            mPlayer.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Unbind = mview.findViewById(R.id.Unbind);
        Unbind.setOnClickListener(this);
        myPickerDialog = new MyPickerDialog(getContext(), this);
        Alarm_data_setting = mview.findViewById(R.id.Alarm_data_setting);
        Alarm_data_setting.setOnClickListener(this);
        Breathing_icon = mview.findViewById(R.id.Breathing_icon);
        Heart_rate_icon = mview.findViewById(R.id.Heart_rate_icon);

        // The same resource is loaded twice so that each icon owns a separate Animation whose
        // duration UPRadarData sets on its own.
        heartRateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.size);

        breathingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.size);
        time_show = mview.findViewById(R.id.time_show);
        PathView1 = mview.findViewById(R.id.PathView1);
        PathView2 = mview.findViewById(R.id.PathView2);

        PathView1.setPaintColor(Color.parseColor("#ff3399"));
        PathView1.setScrollSpeed(3);//速度
        PathView1.setWaveData(WaveData);
        Re_distribution = mview.findViewById(R.id.Re_distribution);
        Re_distribution.setOnClickListener(this);
        mac_show = mview.findViewById(R.id.mac_show);
        Online_situation = mview.findViewById(R.id.Online_situation);
        Bed_condition = mview.findViewById(R.id.Bed_condition);
        Body_movements = mview.findViewById(R.id.Body_movements);
        Heart_rate = mview.findViewById(R.id.Heart_rate);
        Breathe = mview.findViewById(R.id.Breathe);
        //启动实时更新数据
        handler.post(updateThread);

        // Posted so that it runs after layout, when the view has a size. The text size is the
        // smaller side divided by 5; for example, a 200×150 view gives 30, which setTextSize reads
        // as sp.
        Heart_rate.post(new Runnable() {
            @Override
            public void run() {
                float Max = Heart_rate.getHeight() > Heart_rate.getWidth() ? Heart_rate.getWidth() : Heart_rate.getHeight();
                float TextSize = Max / 5;
                Heart_rate.setTextSize(TextSize);
                Breathe.setTextSize(TextSize);
            }
        });
        WarningSwitch = (SpUtilHelper.getmSpUtil().getIntValue("WarningSwitch", 0) == 0) ? false : true;
        if (WarningSwitch) {
            Warning_switch_imge.setImageResource(R.drawable.switch_on);
        } else {
            Warning_switch_imge.setImageResource(R.drawable.close);
        }
        UPRadarData();
    }

    /**
     * The host activity must implement OnFragmentInteractionListener, or attaching throws.
     * mListener is then used for navigation and rename callbacks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        mview = inflater.inflate(R.layout.fragment_real_time_data, container, false);
        init();
        return mview;
    }

    /**
     * Every menu item except the warning switch hides the drop-down bar, with the slide-out
     * animation only if it was visible. Unbind calls updateuser with true as its second argument
     * and empty strings, then sends the host to PAGE_DEVICE.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Re_distribution) {
            mListener.onGotoDetailStatusFragment(LifeTesterActivity.PAGE_DEVICE);
            if (Drop_down_bar.getVisibility() == View.VISIBLE) {
                Drop_down_bar.setAnimation(moveToViewBottom());
            }
            Drop_down_bar.setVisibility(View.GONE);
        } else if (v.getId() == R.id.Alarm_data_setting) {
            if (Drop_down_bar.getVisibility() == View.VISIBLE) {
                Drop_down_bar.setAnimation(moveToViewBottom());
            }
            Drop_down_bar.setVisibility(View.GONE);
            myPickerDialog.SetAlarmValueDialog();
        } else if (v.getId() == R.id.Unbind) {
            IotNetConnectManager.getInstance().updateuser(MAC, true, 0, "", "");
            if (Drop_down_bar.getVisibility() == View.VISIBLE) {
                Drop_down_bar.setAnimation(moveToViewBottom());
            }
            Drop_down_bar.setVisibility(View.GONE);
            Toast.makeText(getContext(), MAC + " " + getString(R.string.unbind_text), Toast.LENGTH_LONG).show();
            mListener.onViewClick(LifeTesterActivity.PAGE_DEVICE);
        } else if (v.getId() == R.id.Warning_switch_imge) {
            if (WarningSwitch) {
                WarningSwitch = false;
                Warning_switch_imge.setImageResource(R.drawable.close);
            } else {
                WarningSwitch = true;
                Warning_switch_imge.setImageResource(R.drawable.switch_on);
            }
            SpUtilHelper.getmSpUtil().saveValue("WarningSwitch", (WarningSwitch ? 1 : 0));
        } else if (v.getId() == R.id.analysis_report) {
            mListener.onGotoDetailStatusFragment(LifeTesterActivity.PAGE_SLEEP_REPORT);
            if (Drop_down_bar.getVisibility() == View.VISIBLE) {
                Drop_down_bar.setAnimation(moveToViewBottom());
            }
            Drop_down_bar.setVisibility(View.GONE);
        } else if (v.getId() == R.id.Drop_down_bar) {

            if (Drop_down_bar.getVisibility() == View.VISIBLE) {
                Drop_down_bar.setAnimation(moveToViewBottom());
            }
            Drop_down_bar.setVisibility(View.GONE);
        } else if (v.getId() == R.id.Rename) {
            if (Drop_down_bar.getVisibility() == View.VISIBLE) {
                Drop_down_bar.setAnimation(moveToViewBottom());
            }
            Drop_down_bar.setVisibility(View.GONE);
            // Rename prefills the dialog with the current name, while share_it opens the same
            // dialog empty; either result returns through negativeListener.
            myPickerDialog.RenameDialog(OldName, "");
        } else if (v.getId() == R.id.share_it) {
            if (Drop_down_bar.getVisibility() == View.VISIBLE) {
                Drop_down_bar.setAnimation(moveToViewBottom());
            }
            Drop_down_bar.setVisibility(View.GONE);
            myPickerDialog.RenameDialog("", "");

        }
    }

    /**
     * The parameter shadows the static field, and this.MAC writes the static one. Colons are
     * stripped, so "AA:BB:CC" becomes "AABBCC", and this colon-free form is what
     * OnUpRadaDataReport compares against record MACs. A refresh is requested only once the view
     * exists.
     */
    @Override
    public void OnMACData(String MAC) {
        this.MAC = MAC.replace(":", "");
        if (mac_show != null) {
            mac_show.setText("MAC: " + this.MAC);
            RefreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Polling belongs to the view; init posts it again when the view is created anew.
        handler.removeCallbacks(updateThread);
    }


    /**
     * Scans every record in the report and acts on each one whose MAC matches. The first match is
     * cached and shown; later matches replace it only if their timestamp is strictly newer.
     * Otherwise, a cached timestamp more than 2 minutes from now shows offline placeholders and,
     * with the switch on, raises the alarm with a fixed text. For example, a cached record at
     * 12:00:00 checked at 12:02:30 is 150000 ms old, which is over 120000.
     */
    @Override
    public void OnUpRadaDataReport(RadarDatas.RadarDataBean mRadarData) {
        Log.e("AAAA", MAC + "   OnUpRadaDataReport    " + mRadarData.toString());
        if (MAC != null) {
            for (int k = 0; k < mRadarData.getData().size(); k++) {
                if (mRadarData.getData().get(k).getMac().equals(MAC)) {
                    if (currentRadarDataBean == null) {
                        currentRadarDataBean = mRadarData.getData().get(k);
                        UPRadarData();
                    } else {
                        if (TimeComparison(currentRadarDataBean.getTimeStamp(), mRadarData.getData().get(k).getTimeStamp())) {
                            currentRadarDataBean = mRadarData.getData().get(k);
                            UPRadarData();
                        } else {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date curDate = new Date(System.currentTimeMillis());
                            if (currentRadarDataBean.getTimeStamp().equals("")) {
                                return;
                            }
                            Date reportDate = null;
                            try {
                                reportDate = formatter.parse(currentRadarDataBean.getTimeStamp());
                                long age = curDate.getTime() - reportDate.getTime();
                                if (age > 2 * 60000 || reportDate.getTime() - curDate.getTime() > 2 * 60000) {
                                    Online_situation.setText(R.string.Offline);
                                    Bed_condition.setText("--");
                                    Body_movements.setText(getString(R.string.Body_movements) + "--");
                                    Heart_rate.setText("--");
                                    Breathe.setText("--");
                                    Heart_rate_icon.clearAnimation();
                                    Breathing_icon.clearAnimation();
                                    if(WarningSwitch) {
                                        RestoreFrontDesk();
                                        if (myPickerDialog != null) {
                                            if (myPickerDialog.Warning != null && myPickerDialog.Warning.isShown() && !(("" + myPickerDialog.Warning.getText().toString())).equals("")) {
                                                myPickerDialog.Warning.setText("数据异常");
                                            } else {
                                                myPickerDialog.Alarm_promptDialog("数据异常");
                                            }
                                        }
                                        BeepsAndVibration();
                                    }
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void OnTitle(String Old) {
        OldName = Old;
    }

    /**
     * True only when newTime is strictly later than oldTime; equal, earlier or unparseable times
     * give false, so such records never replace the cached one.
     */
    public boolean TimeComparison(String oldTime, String newTime) {
        return timeCompare(oldTime, newTime) == 3 ? true : false;
    }


    /**
     * Returns 1 when end is earlier than start, 2 when they are equal, 3 when end is later, and 0
     * when either string fails to parse in the yyyy-MM-dd HH:mm:ss format.
     */
    public int timeCompare(String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //注意转化的时候类型为此格式，需与空间显示统一。
        int conclusion;
        try {
            java.util.Date start = sdf.parse(startTime);
            java.util.Date end = sdf.parse(endTime);
            //比较结果结论

            if (end.getTime() < start.getTime()) {
                conclusion = 1;
            } else if (end.getTime() == start.getTime()) {
                conclusion = 2;
            } else if (end.getTime() > start.getTime()) {
                conclusion = 3;
            } else {
                conclusion = 0;
            }
        } catch (Exception e) {
            conclusion = 0;
        }
        return conclusion;
    }
}
