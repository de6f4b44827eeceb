/*
 * Shows seven air-quality readings, each drawn by an EnvItemView placed into its own container of
 * the inflated layout, and grades each reading against threshold tables to pick a label and a
 * color. onCreateView fills the item views through init and then starts a one-second handler
 * cycle. Each tick re-arms itself, requests data through IotNetConnectManager and puts every item
 * into its no-signal state. updateData restarts that countdown, so regular updates push the next
 * no-signal tick back. onEnvData decodes a 17-byte frame into the value fields and pushes the
 * text, label and color to each item.
 */
package com.cyvitor.bbj.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvitor.bbj.OnFragmentInteractionListener;
import com.cyvitor.bbj.R;
import com.cyvitor.bbj.data.EnvItemView;
import com.cyvitor.bbj.view.AbsBbjFragment;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;

/**
 * 环境监测
 */
public class EnvironmentalTestingDataFragment extends AbsBbjFragment {
    public View mview;

    public OnFragmentInteractionListener mListener;

    public LinearLayout tv_tvoc;
    public LinearLayout tv_pm25;
    public LinearLayout tv_pm10;
    public LinearLayout tv_temp;
    public LinearLayout tv_humidity;
    public LinearLayout tv_co2;
    public LinearLayout tv_ch20;
    /**
     * Each constant is both a slot index into envItemViews and the type handed to that slot's
     * EnvItemView; the values 0 to 6 cover all seven slots.
     */
    public static final int ENV_PM25 = 0;
    public static final int ENV_PM10 = 1;
    public static final int ENV_TEMP = 2;
    public static final int ENV_HUMIDITY = 3;
    public static final int ENV_TVOC = 4;
    public static final int ENV_CO2 = 5;
    public static final int ENV_CH2O = 6;
    public int co2;
    public int ch2o;
    public int tvoc;
    public int pm25;
    public int pm10;
    public String temp;
    public String humidity;
    /**
     * All slots start null and are filled only by init; the handler and onEnvData dereference them
     * without checks, so both rely on init having run.
     */
    public EnvItemView[] envItemViews = {null,null,null,null,null,null,null};
    public boolean testShow = true;

    public EnvironmentalTestingDataFragment() {
    }

    /**
     * The label and color tables run parallel to the threshold tables: the index getValueIndex
     * returns for a threshold array picks the label and color at the same position, so each label
     * or color array must be at least as long as its threshold array.
     */
    public String[] pm25_str = {"(优)","(良)","(轻度污染)","(中度污染)","(重度污染)","(严重污染)"};
    public int[] tvoc_int = {500,600};
    public int[] pm_color = {R.color.color00,R.color.color2,R.color.color3,R.color.color4,R.color.color5,R.color.color5};
    public String[] temp_str = {"(极冷)","(冷)","(舒适)","(热)","(炙热)"};
    public String[] humidity_str = {"(干燥)","(舒适)","(潮湿)"};
    public String[] tvoc_str = {"(达标)","(超标)"};
    public int[] tvoc_color = {R.color.color2,R.color.color4};
    /**
     * Example: pm25 = 40 is not below 35 or 37 but is below 115, so the index is 2 and pm25_str[2]
     * and pm_color[2] are shown.
     */
    public int[] pm25_int = {35,37,115,150,250,500};
    /**
     * Example: temp_00 = 20 is not below -10 or 17 but is below 23, so the index is 2; -15 gives
     * index 0, and 60 gives the last index, 4.
     */
    public int[] temp_int = {-10,17,23,40,50};
    public int[] temp_color = {R.color.color0,R.color.color1,R.color.color2,R.color.color3,R.color.color4};
    /**
     * Example: a humidity of 50 is not below 39 but is below 70, so the index is 1.
     */
    public int[] humidity_int = {39,70,100};
    public int[] humidity_color = {R.color.color3,R.color.color2,R.color.color0};

    /**
     * Returns the index of the first threshold strictly greater than value, and the last index
     * when none is greater. With {500,600}, 499 gives 0 while 500, 600 and 9000 all give 1. An
     * empty array would give -1.
     */
    private int getValueIndex(int value,int[] valueInt){
        int index = valueInt.length-1;
        for(int i=0;i<valueInt.length;i++){
            if(value<valueInt[i]){
                index = i;
                break;
            }
        }
        return index;
    }

    public static EnvironmentalTestingDataFragment newInstance(String param1, String param2) {
        EnvironmentalTestingDataFragment fragment = new EnvironmentalTestingDataFragment();
        setArgParam(fragment, param1, param2);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener, or attaching fails with a
        // RuntimeException.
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
        mview = inflater.inflate(R.layout.fragment_environmental_testing_data, container, false);
        // init needs mview already set because it looks up the containers inside it; showNosignal
        // then arms the first one-second countdown.
        init();
        showNosignal();
        return mview;
    }

    public void init(){

        tv_tvoc = mview.findViewById(R.id.tv_tvoc);
        tv_pm25 = mview.findViewById(R.id.tv_pm25);
        tv_pm10 = mview.findViewById(R.id.tv_pm10);
        tv_temp = mview.findViewById(R.id.tv_tmp);
        tv_humidity = mview.findViewById(R.id.tv_humidity);
        tv_co2 = mview.findViewById(R.id.tv_co2);
        tv_ch20 = mview.findViewById(R.id.tv_ch20);

        // One params object is shared by all items; MATCH_PARENT in both directions makes each
        // item view fill its container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        envItemViews[ENV_PM25] = new EnvItemView(getContext(),ENV_PM25);
        tv_pm25.addView(envItemViews[ENV_PM25].getView(),layoutParams);

        envItemViews[ENV_PM10] = new EnvItemView(getContext(),ENV_PM10);
        tv_pm10.addView(envItemViews[ENV_PM10].getView(),layoutParams);

        envItemViews[ENV_TEMP] = new EnvItemView(getContext(),ENV_TEMP);
        tv_temp.addView(envItemViews[ENV_TEMP].getView(),layoutParams);

        envItemViews[ENV_HUMIDITY] = new EnvItemView(getContext(),ENV_HUMIDITY);
        tv_humidity.addView(envItemViews[ENV_HUMIDITY].getView(),layoutParams);

        envItemViews[ENV_TVOC] = new EnvItemView(getContext(),ENV_TVOC);
        tv_tvoc.addView(envItemViews[ENV_TVOC].getView(),layoutParams);

        envItemViews[ENV_CO2] = new EnvItemView(getContext(),ENV_CO2);
        tv_co2.addView(envItemViews[ENV_CO2].getView(),layoutParams);

        envItemViews[ENV_CH2O] = new EnvItemView(getContext(),ENV_CH2O);
        tv_ch20.addView(envItemViews[ENV_CH2O].getView(),layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending message ends the self-rescheduling tick loop once the fragment is
        // destroyed.
        hideShowNosignal();
    }

    private void hideShowNosignal() {
        mhandler.removeMessages(0);
    }

    private void showNosignal() {
        // Clearing before sending keeps at most one tick pending, so repeated calls restart the
        // timer instead of stacking timers.
        hideShowNosignal();
        mhandler.sendEmptyMessageDelayed(0,1000);
    }

    @Override
    public void updateData(int module) {
        //重新开始"没有信号"计时
        showNosignal();
    }

    //每秒请求一次数据, 并显示"没有信号"
    public Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The tick re-arms before doing its work, so it repeats every second until
            // removeMessages runs.
            mhandler.sendEmptyMessageDelayed(0,1000);
            IotNetConnectManager.getInstance().getRadaData("6DDF7F6A7B312");
            envItemViews[ENV_PM25].setNosignal();
            envItemViews[ENV_PM10].setNosignal();
            envItemViews[ENV_TEMP].setNosignal();
            envItemViews[ENV_HUMIDITY].setNosignal();
            envItemViews[ENV_TVOC].setNosignal();
            envItemViews[ENV_CO2].setNosignal();
            envItemViews[ENV_CH2O].setNosignal();
            testShow = !testShow;
        }
    };

    /**
     * Any frame whose length is not exactly 17 is dropped and the previous values stay. Bytes 2 to
     * 11 hold five unsigned big-endian 16-bit values; bytes 0, 1 and 16 are not read here.
     */
    public void onEnvData(byte[] data) {
        if(data==null||data.length!=17){
            return;
        }
        // The & 0xff masks stop sign extension. Example: data[2]=0x01 and data[3]=0x2C give 256+44
        // = 300.
        co2 = ((data[2]&0xff)<<8 | (data[3]&0xff));
        ch2o = ((data[4]&0xff)<<8 | (data[5]&0xff));
        tvoc = ((data[6]&0xff)<<8 | (data[7]&0xff));
        pm25 = ((data[8]&0xff)<<8 | (data[9]&0xff));
        pm10 = ((data[10]&0xff)<<8 | (data[11]&0xff));
        // The low 7 bits of byte 12 are the whole part and its high bit is the sign. Byte 13 is
        // printed after the dot as plain decimal digits, not as a scaled fraction. Example: 0x96,
        // 0x05 give "-22.5" and temp_00 = -22.
        temp = (data[12]&0x7f)+"."+(data[13]&0xff);
        int temp_00 = (data[12]&0x7f);
        //最高位为符号位
        if((data[12]&0x80)!=0){
            temp = "-"+temp;
            temp_00 = -temp_00;
        }
        // Humidity is built the same way but has no sign, and only its whole part is graded.
        // Example: 45 and 3 give "45.3%", and 45 selects humidity index 1.
        humidity = (data[14]&0xff)+"."+(data[15]&0xff)+"%";
        int humidity_00 = (data[14]&0xff);

        // TVOC below 500 gets index 0 and anything from 500 up gets index 1.
        int tvoc_index = getValueIndex(tvoc, tvoc_int);
        envItemViews[ENV_TVOC].updateValue(getString(R.string.unit_m3,tvoc));
        envItemViews[ENV_TVOC].updateDesValue(tvoc_str[tvoc_index],tvoc_color[tvoc_index]);



        int pm25_index = getValueIndex(pm25, pm25_int);
        // PM10 uses the same thresholds, labels and colors as PM2.5.
        int pm10_index = getValueIndex(pm10, pm25_int);
        envItemViews[ENV_PM25].updateValue(getString(R.string.unit_m3,pm25));
        envItemViews[ENV_PM25].updateDesValue(pm25_str[pm25_index],pm_color[pm25_index]);
        envItemViews[ENV_PM10].updateValue(getString(R.string.unit_m3,pm10));
        envItemViews[ENV_PM10].updateDesValue(pm25_str[pm10_index],pm_color[pm10_index]);

        // Only the signed whole part is graded; the digits after the dot play no part.
        int temp_index = getValueIndex(temp_00, temp_int);
        envItemViews[ENV_TEMP].updateValue(getString(R.string.unit_co,temp));
        envItemViews[ENV_TEMP].updateDesValue(temp_str[temp_index],temp_color[temp_index]);

        int humidity_index = getValueIndex(humidity_00, humidity_int);
        // The humidity string already ends in "%", so no unit resource is applied.
        envItemViews[ENV_HUMIDITY].updateValue(humidity+"");
        envItemViews[ENV_HUMIDITY].updateDesValue(humidity_str[humidity_index],humidity_color[humidity_index]);

        // CO2 and CH2O below are also graded with the PM2.5 thresholds, labels and colors.
        int co2_index = getValueIndex(co2, pm25_int);
        envItemViews[ENV_CO2].updateValue(getString(R.string.unit_ppm,co2));
        envItemViews[ENV_CO2].updateDesValue(pm25_str[co2_index],pm_color[co2_index]);

        int ch2o_index = getValueIndex(ch2o, pm25_int);
        envItemViews[ENV_CH2O].updateValue(getString(R.string.unit_m3,ch2o));
        envItemViews[ENV_CH2O].updateDesValue(pm25_str[ch2o_index],pm_color[ch2o_index]);

    }
}
