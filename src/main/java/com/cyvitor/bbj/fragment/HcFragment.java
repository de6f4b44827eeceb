/*
 * Activity that shows one of several PropertyItem lists, chosen by the title_1 intent extra,
 * through a NursinglistAdapter, and can restore defaults for the settings lists. onCreate runs
 * initData, which reads the extras and picks the list plus a mode number for the adapter. It then
 * runs initView, which builds the adapter and registers this activity with UtilsInterface for both
 * update callbacks, and finally initToolBar. Those callbacks only redraw the adapter. Both the
 * toolbar back and the system back return the title extra under BbjActivity.titleResultCode and
 * then finish.
 */
package com.cyvitor.bbj.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.cyvitor.bbj.BbjActivity;
import com.cyvitor.bbj.R;
import com.cyvitor.bbj.adapter.NursinglistAdapter;
import com.cyvitor.bbj.data.LayoutSummary;
import com.cyvitor.bbj.data.ListData;
import com.cyvitor.bbj.data.PropertyItem;
import com.cyvitor.bbj.data.ServiceItem;
import com.cyvitor.bbj.data.UtilsInterface;
import com.cyvitor.bbj.view.SimpleToolBar;

import java.util.ArrayList;

/**
 * 耗材及设置列表
 */
public class HcFragment extends AActivity implements UtilsInterface.UpDataNursingBed, View.OnClickListener, UtilsInterface.UpWearingParts {
    public String iotId;
    public String title;
    public String title_1;
    public ListView hc_list;
    public ArrayList<PropertyItem> list;
    public NursinglistAdapter adapter;
    /**
     * Mode number handed to the adapter: 2 for the usage list and the fallback, 7 for system, 8
     * for urine and 9 for urinal; it is -1 until initData runs.
     */
    public int fragment=-1;

    public int width;

    public Button Restore_default_settings;

    public LinearLayout layout_Restore;

    public HcFragment() {
    }

    public SimpleToolBar simpleToolBar;

    private void initData(){
        // The button text size is scaled from the screen width; for example, a width of 1200 gives
        // a size of 20.
        width=getWindowManager().getDefaultDisplay().getWidth();
        layout_Restore = findViewById(R.id.layout_Restore);
        Restore_default_settings = findViewById(R.id.Restore_default_settings);
        Restore_default_settings.setTextSize(width/60);
        // title_1 is dereferenced in the comparisons below, so the caller must supply it.
        iotId = getIntent().getStringExtra("iotId");
        title = getIntent().getStringExtra("title");
        title_1 = getIntent().getStringExtra("title_1");
        // The restore controls are shown by default; only the material-usage branch hides them,
        // and the else fallback keeps them visible.
        Restore_default_settings.setVisibility(View.VISIBLE);
        layout_Restore.setVisibility(View.VISIBLE);
        // The list is chosen by matching the localized resource text, so the caller must pass
        // exactly one of these strings.
        if(title_1.equals(getString(R.string.Material_usage))){
            list = ListData.getInstance().getHc_list();
            fragment = 2;
            Restore_default_settings.setVisibility(View.GONE);
            layout_Restore.setVisibility(View.GONE);
        }else if(title_1.equals(getString(R.string.System_settings_text))){
            list = ListData.getInstance().getSystemSettings_list();
            fragment = 7;
        }else if(title_1.equals(getString(R.string.Urine_settings_text))){
            list = ListData.getInstance().getUrineSettings_list();
            fragment = 8;
        }else if(title_1.equals(getString(R.string.Urinal_setting_text))){
            list = ListData.getInstance().getToiletAndToiletSet_list();
            fragment = 9;
        }else{
            list = ListData.getInstance().getHc_list();
            fragment = 2;
        }
    }

    private void initToolBar() {
        simpleToolBar.setTitle(title_1)
                .setMenu(false)
                .setTitleColor(Color.BLACK)
                .setBackGround(Color.WHITE)
                .setBack(R.drawable.btn_back)
                .isShowBottomLine(false)
                .setOnToolBarClickListener(new SimpleToolBar.OnToolBarClickListener() {
                    @Override
                    public void onTitleClick(View view) {

                    }

                    @Override
                    public void onBackClick(View view) {
                        onPressBack();
                    }

                    @Override
                    public void onMenuClick(View view) {

                    }
                });
    }

    @Override
    public void OnNursingBed(String data) {
        // Only the adapter is refreshed; the data argument is not read.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnUpWearingPartsdata(int total) {
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }


    public void initView(){
        // The button was looked up in initData, so initData must run before this method.
        Restore_default_settings.setOnClickListener(this);
        simpleToolBar = findViewById(R.id.equipment_setting_toolbar);
        hc_list = findViewById(R.id.hc_list);
        adapter = new NursinglistAdapter(this,list,fragment);
        hc_list.setAdapter(adapter);
        // Registration happens after the adapter exists, so the callbacks above find it set.
        UtilsInterface.getInstance().setUpDataNursingBed(this);
        UtilsInterface.getInstance().setUpWearingParts(this);
    }

    @Override
    public void onBackPressed() {
        onPressBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_hc);

        initData();
        initView();
        initToolBar();

    }

    public void onPressBack() {
        // The result and finish are posted to the main looper, so they always run on the UI thread
        // whichever thread calls this.
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent_info = new Intent();
            intent_info.putExtra("title", title);
            setResult(BbjActivity.titleResultCode, intent_info);
            finish();
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.Restore_default_settings){//恢复默认设置
            // code stays empty for any title that is not one of the three settings lists, and the
            // method then returns without doing anything.
            String code="";
            if(title_1.equals(getString(R.string.System_settings_text))){
                LayoutSummary.getInstance().ResetData(ListData.getData().getSystemSettings_list());
                code = "fw_033";
            }else if(title_1.equals(getString(R.string.Urine_settings_text))){
                LayoutSummary.getInstance().ResetData(ListData.getData().getUrineSettings_list());
                code = "fw_036";
            }else if(title_1.equals(getString(R.string.Urinal_setting_text))){
                LayoutSummary.getInstance().ResetData(ListData.getData().getToiletAndToiletSet_list());
                code = "fw_034";
            }

            if(code.equals("")){
                return;
            }

            // When the device is supported, the reset code is written through UtilsInterface;
            // otherwise it is wrapped in a ServiceItem labeled with the title plus the restore
            // text and passed to ListData.
            if (BbjActivity.isDevicesSupported) {
                UtilsInterface.getInstance().Write(code);
            }else{
                ServiceItem item = new ServiceItem(code, 0, 0, false, "", title_1+"-"+getString(R.string.Restore_Defaults), R.id.Restore_default_settings);
                ListData.getInstance().RestoreDefaultSettings(item);
            }
            // Redraws after the reset so the rows show the list's current values.
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }

        }
    }
}
