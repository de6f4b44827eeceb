/*
 * Shows one night's sleep report from a radar device as text, four charts and three lists.
 * onCreateView inflates the layout, and init binds the views, registers this fragment with the
 * UpRadaDataReport singleton and posts the creation of the charts. updateData asks
 * IotNetConnectManager for a report for the MAC held in RealTimeDataFragment. A delivered report
 * comes in through OnUpRadarReportDataBean, which stores it in myRadarReportDataBean and redraws
 * everything through UpRadarReportDataBean. Because the bean stays stored, init can redraw it
 * again whenever the view is recreated.
 */
package com.cyvitor.bbj.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvitor.bbj.OnFragmentInteractionListener;
import com.cyvitor.bbj.R;
import com.cyvitor.bbj.Utils;
import com.cyvitor.bbj.view.AbsBbjFragment;
import com.cyvitor.bbj.view.ChartView;
import com.cyvitor.bbj.view.CircleSeekBar;
import com.cyvitor.ewiotservice.bean.RadarDatas;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.cyvitor.ewiotservice.net.UpRadaDataReport;

import java.util.List;

public class SleepReportFragment extends AbsBbjFragment implements UpRadaDataReport.RadarReportDataBeanInterface {

    /**
     * Set in onAttach from the host context, which must implement the interface.
     */
    public OnFragmentInteractionListener mListener;
    /**
     * Root of the inflated layout; init finds every view through it, so it must be set before init
     * runs.
     */
    public View mview;
    public TextView report_time_show,mac_show;
    public TextView user_sleepScore,user_scoreWords,user_vsAllPeople;
    public CircleSeekBar tv_five_wide;
    public TextView stime,fall_sleeptime,wake_time,etime,sleep_time,outbed_time,inbed_time,sleep_score,turn_count,light_sleeptime
            ,light_sleeptime_proportion,deep_sleeptime,deep_sleeptime_proportion
            ,rem_time,rem_time_proportion
            ,heart_rate_l,heart_rate_h,heart_rate,breath_rate_l,breath_rate_h
            ,breath_rate;

    public ChartView Sleep_cycle_view,Heart_rate_trend_view,Breathing_trend_view,Body_movement_distribution_view;

    public LinearLayout Sleep_cycle,Heart_rate_trend,Breathing_trend,Body_movement_distribution,Evaluation_and_analysis,Health_prescription,Related_questions;

    /**
     * Last report received; null until the first callback, and while it is null the redraw method
     * returns without touching any view.
     */
    public RadarDatas.RadarReportDataBean myRadarReportDataBean;
    public SleepReportFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with the empty constructor and hands both strings to setArgParam from
     * AbsBbjFragment.
     */
    public static SleepReportFragment newInstance(String param1, String param2) {
        SleepReportFragment fragment = new SleepReportFragment();
        setArgParam(fragment,param1,param2);
        return fragment;
    }

    @Override
    public void OnUpRadarReportDataBean(RadarDatas.RadarReportDataBean myRadarReportDataBean) {
        // The bean is stored before drawing so that the redraw posted from init can show it again
        // after the view is rebuilt.
        this.myRadarReportDataBean=myRadarReportDataBean;
        UpRadarReportDataBean();

    }

    @SuppressLint("ResourceAsColor")
    public void UpRadarReportDataBean(){
        if(this.myRadarReportDataBean==null)return;
        List<RadarDatas.RadarReportData> rpdata=myRadarReportDataBean.getData();


        // Only the first entry of the report list is displayed; any later entries are ignored.
        RadarDatas.RadarReportData myRadarReportData=rpdata.get(0);
        report_time_show.setText(myRadarReportData.getDate()+getString(R.string.Sleep_report));
        mac_show.setText(myRadarReportData.getMac());



        // Appending an empty string turns the score into text; the same score also sets the
        // progress of the circular bar.
        user_sleepScore.setText(myRadarReportData.getUser_sleepScore()+"");
        tv_five_wide.setProgress(myRadarReportData.getUser_sleepScore());
        // Label, score and score words are joined with no separator.
        user_scoreWords.setText(getString(R.string.Overall_rating)+myRadarReportData.getUser_sleepScore()+myRadarReportData.getUser_scoreWords());
        user_vsAllPeople.setText(myRadarReportData.getUser_vsAllPeople());



        stime.setText(myRadarReportData.getStime());
        // Durations are minute counts turned into hour and minute text by getTimeConversionFormat,
        // while stime and etime are shown as delivered.
        fall_sleeptime.setText(getTimeConversionFormat(myRadarReportData.getFall_sleeptime()));
        wake_time.setText(getTimeConversionFormat(myRadarReportData.getWake_time()));
        etime.setText(myRadarReportData.getEtime()+"");
        sleep_time.setText(getTimeConversionFormat(myRadarReportData.getSleep_time()));
        // outbed_time is shown as a count followed by the Times string, in the same way as
        // turn_count.
        outbed_time.setText(myRadarReportData.getOutbed_time()+getString(R.string.Times));
        inbed_time.setText(getTimeConversionFormat(myRadarReportData.getInbed_time()));
        sleep_score.setText(myRadarReportData.getSleep_score()+"%");
        turn_count.setText(myRadarReportData.getTurn_count()+getString(R.string.Times));

        // One minute-unit format string is read once and used for all three sleep stages.
        String Minute_Format= getResources().getString(R.string.value_unit_minute);
        light_sleeptime.setText(String.format(Minute_Format,myRadarReportData.getLight_sleeptime()));
        // Each stage's share of total sleep is worked out in float, so integer minutes do not
        // truncate. For example, 120 minutes of light sleep out of 400 gives 120*100f/400 = 30.0,
        // then formatted and followed by "%". A night with no sleep gives 0 rather than NaN.
        light_sleeptime_proportion.setText(Utils.getDecimalFormat1().format(myRadarReportData.getLight_sleeptime()*100f/Math.max(myRadarReportData.getSleep_time(),1))+"%");

        deep_sleeptime.setText(String.format(Minute_Format,myRadarReportData.getDeep_sleeptime()));
        deep_sleeptime_proportion.setText(Utils.getDecimalFormat1().format(myRadarReportData.getDeep_sleeptime()*100f/Math.max(myRadarReportData.getSleep_time(),1))+"%");

        rem_time.setText(String.format(Minute_Format,myRadarReportData.getRem_time()));
        rem_time_proportion.setText(Utils.getDecimalFormat1().format(myRadarReportData.getRem_time()*100f/Math.max(myRadarReportData.getSleep_time(),1))+"%");


        // One unit format serves all six heart-rate and breathing values.
        String Times_Minute_Format= getResources().getString(R.string.value_unit_Times_min_int);

        heart_rate_l.setText(String.format(Times_Minute_Format,myRadarReportData.getHeart_rate_l()));

        heart_rate_h.setText(String.format(Times_Minute_Format,myRadarReportData.getHeart_rate_h()));
        heart_rate.setText(String.format(Times_Minute_Format,myRadarReportData.getHeart_rate()));


        breath_rate_l.setText(String.format(Times_Minute_Format,myRadarReportData.getBreath_rate_l()));
        breath_rate_h.setText(String.format(Times_Minute_Format,myRadarReportData.getBreath_rate_h()));
        breath_rate.setText(String.format(Times_Minute_Format,myRadarReportData.getBreath_rate()));


        // These four labels go only to the sleep-cycle chart, whose axis values run "0" to "3";
        // the other charts pass null for this argument.
        String[] Sleep_cycle_xx={getString(R.string.Deep_sleep),getString(R.string.Light_sleep),getString(R.string.Deep_REM),getString(R.string.wide_awake)};

        // Every chart gets the same date list for its x axis, a fixed set of axis strings, its own
        // data series, 18 and a colour.
        Sleep_cycle_view.SetInfo(myRadarReportData.getDatelist(),new String[]{"0","1","2","3"},
                myRadarReportData.getCyclelist(),18, Color.BLUE,Sleep_cycle_xx);

        Heart_rate_trend_view.SetInfo(myRadarReportData.getDatelist(),new String[]{"0","50","100","150"},
                myRadarReportData.getHeartlist(),18,Color.GREEN,null);

        Breathing_trend_view.SetInfo(myRadarReportData.getDatelist(),new String[]{"0","10","20","30","40"},
                myRadarReportData.getResplist(),18,Color.BLUE,null);

        Body_movement_distribution_view.SetInfo(myRadarReportData.getDatelist(),new String[]{"0","2","4","6","8","10"},
                myRadarReportData.getTurnlist(),18,Color.GREEN,null);


        // Clearing first keeps rows from an earlier report from piling up when the report is drawn
        // again.
        Evaluation_and_analysis.removeAllViews();
        LayoutInflater layoutInflater;
        // Each assessment type becomes one inflated row whose text is a dot followed by the type
        // name.
        for (int i=0;i<myRadarReportData.getAssess_result().getTypes().size();i++){
            layoutInflater= LayoutInflater.from(getContext());
            View con = layoutInflater.inflate(R.layout.gridview_item, null);
            TextView tv=con.findViewById(R.id.gridview_item_text);
            tv.setText("·"+myRadarReportData.getAssess_result().getTypes().get(i).getType_name());
            Evaluation_and_analysis.addView(con);
        }


        Health_prescription.removeAllViews();
        // Same row pattern as above, built from the program names.
        for (int i=0;i<myRadarReportData.getAssess_result().getProgram().size();i++){
            layoutInflater= LayoutInflater.from(getContext());
            View con = layoutInflater.inflate(R.layout.gridview_item, null);
            TextView tv=con.findViewById(R.id.gridview_item_text);
            tv.setText("·"+myRadarReportData.getAssess_result().getProgram().get(i).getProgram_name());
            Health_prescription.addView(con);
        }


        Related_questions.removeAllViews();
        for (int i=0;i<myRadarReportData.getAssess_result().getMore().size();i++){
            layoutInflater= LayoutInflater.from(getContext());
            View con = layoutInflater.inflate(R.layout.gridview_item, null);
            TextView tv=con.findViewById(R.id.gridview_item_text);
            // Only the related-question rows get the theme colour and a click handler.
            tv.setTextColor(getResources().getColor(R.color.colorTheme));
            tv.setText("·"+myRadarReportData.getAssess_result().getMore().get(i).getTitle());

            // The anonymous listener can only capture effectively final locals, so the index is
            // copied. The listener also captures the local myRadarReportData, so a click opens the
            // URL of the report that built the row, even if a newer report has arrived since.
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored URL string is parsed and opened with the VIEW action, so Android
                    // chooses an app that can handle it.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(myRadarReportData.getAssess_result().getMore().get(finalI).getUrl());
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
            Related_questions.addView(con);
        }
    }

    /**
     * Turns a minute count into text. The hours part appears only from 60 minutes up, while the
     * minutes part always appears. For example, 135 gives "2" + Time + "15" + Minute, 60 gives "1"
     * + Time + "0" + Minute, and 45 gives "45" + Minute.
     */
    public String getTimeConversionFormat(int totalMinutes){
        String timeText="";
        int minutes=totalMinutes%60;
        if(totalMinutes>=60){
            int hours=totalMinutes/60;
            timeText=hours+getString(R.string.Time);
        }
        timeText+=minutes+getString(R.string.Minute);
        return timeText;
    }

    public void init(){

        // Registers this fragment as the receiver, so reports delivered by the singleton reach
        // OnUpRadarReportDataBean.
        UpRadaDataReport.getInstance().setMyUpRadarReportDataBean(this);
        // The text views are bound right away, so the redraw only has to wait for the charts.
        report_time_show=mview.findViewById(R.id.report_time_show);
        mac_show=mview.findViewById(R.id.mac_show);

        user_sleepScore=mview.findViewById(R.id.user_sleepScore);
        user_scoreWords=mview.findViewById(R.id.user_scoreWords);
        user_vsAllPeople=mview.findViewById(R.id.user_vsAllPeople);
        tv_five_wide=mview.findViewById(R.id.tv_five_wide);

        stime=mview.findViewById(R.id.stime);
        fall_sleeptime=mview.findViewById(R.id.fall_sleeptime);
        wake_time=mview.findViewById(R.id.wake_time);
        etime=mview.findViewById(R.id.etime);
        sleep_time=mview.findViewById(R.id.sleep_time);
        outbed_time=mview.findViewById(R.id.outbed_time);
        inbed_time=mview.findViewById(R.id.inbed_time);
        sleep_score=mview.findViewById(R.id.sleep_score);
        turn_count=mview.findViewById(R.id.turn_count);
        light_sleeptime=mview.findViewById(R.id.light_sleeptime);
        light_sleeptime_proportion=mview.findViewById(R.id.light_sleeptime_proportion);
        deep_sleeptime=mview.findViewById(R.id.deep_sleeptime);
        deep_sleeptime_proportion=mview.findViewById(R.id.deep_sleeptime_proportion);
        rem_time=mview.findViewById(R.id.rem_time);
        rem_time_proportion=mview.findViewById(R.id.rem_time_proportion);

        heart_rate_l=mview.findViewById(R.id.heart_rate_l);
        heart_rate_h=mview.findViewById(R.id.heart_rate_h);
        heart_rate=mview.findViewById(R.id.heart_rate);
        breath_rate_l=mview.findViewById(R.id.breath_rate_l);
        breath_rate_h=mview.findViewById(R.id.breath_rate_h);
        breath_rate=mview.findViewById(R.id.breath_rate);

        Sleep_cycle=mview.findViewById(R.id.Sleep_cycle);
        // Each chart is created and added inside a posted runnable, so the four chart fields stay
        // null (or hold the old view's charts) until that runnable runs after the layout is
        // attached. The redraw at the end of init is posted after them.
        Sleep_cycle.post(new Runnable() {
            @Override
            public void run() {
                Sleep_cycle_view=new ChartView(getContext());
                Sleep_cycle.addView(Sleep_cycle_view);
            }
        });
        Heart_rate_trend=mview.findViewById(R.id.Heart_rate_trend);
        Heart_rate_trend.post(new Runnable() {
            @Override
            public void run() {
                Heart_rate_trend_view=new ChartView(getContext());
                Heart_rate_trend.addView(Heart_rate_trend_view);
            }
        });

        Breathing_trend=mview.findViewById(R.id.Breathing_trend);
        Breathing_trend.post(new Runnable() {
            @Override
            public void run() {
                Breathing_trend_view=new ChartView(getContext());
                Breathing_trend.addView(Breathing_trend_view);
            }
        });


        Body_movement_distribution=mview.findViewById(R.id.Body_movement_distribution);
        Body_movement_distribution.post(new Runnable() {
            @Override
            public void run() {
                Body_movement_distribution_view=new ChartView(getContext());
                Body_movement_distribution.addView(Body_movement_distribution_view);
            }
        });

        // The three list containers are bound at once; the redraw clears them and fills them
        // again.
        Evaluation_and_analysis=mview.findViewById(R.id.Evaluation_and_analysis);
        Health_prescription=mview.findViewById(R.id.Health_prescription);
        Related_questions=mview.findViewById(R.id.Related_questions);

        // Redraws any report already stored, for example after the view is recreated, once the new
        // charts exist. When none is stored yet, the method returns at once and the layout keeps
        // its defaults.
        Body_movement_distribution.post(new Runnable() {
            @Override
            public void run() {
                UpRadarReportDataBean();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attaching fail with a RuntimeException
        // that names the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mview= inflater.inflate(R.layout.fragment_sleep_report, container, false);

        // init must run before the view is returned so that the lookups and posted chart creation
        // are set up on this layout.
        init();
        return mview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void updateData(int value) {
        // Nothing is requested while the shared MAC is empty. Otherwise the colons are removed
        // before the request, so AA:BB:CC becomes AABBCC.
        if(!RealTimeDataFragment.MAC.equals("")){
            IotNetConnectManager.getInstance().getRadaDataReport(RealTimeDataFragment.MAC.replace(":",""));
        }
    }

}
