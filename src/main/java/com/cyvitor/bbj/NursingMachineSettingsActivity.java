/*
 * Nursing-machine settings screen with two tabs, system settings and urine settings. Each tab
 * shows a ListView of PropertyItem rows from ListData through a NursinglistAdapter. onCreate must
 * keep its order: initData finds the tab views and the restore button, initView relies on them and
 * picks the system tab, which sets title_1, and initToolBar then uses title_1 as the title. Which
 * tab view is selected is the only record of the current tab; restore-defaults uses it to choose
 * the list to reset and the code to send ("fw_033" or "fw_036"). The activity registers with
 * UtilsInterface for nursing-machine updates, and each one refreshes the current adapter.
 */
package com.cyvitor.bbj;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.cyvitor.bbj.adapter.NursinglistAdapter;
import com.cyvitor.bbj.data.LayoutSummary;
import com.cyvitor.bbj.data.ListData;
import com.cyvitor.bbj.data.PropertyItem;
import com.cyvitor.bbj.data.ServiceItem;
import com.cyvitor.bbj.data.UtilsInterface;
import com.cyvitor.bbj.view.SimpleToolBar;

import java.util.ArrayList;

public class NursingMachineSettingsActivity extends AActivity implements UtilsInterface.UpDataNursingMachine, View.OnClickListener {
    public String title,iotId,title_1;
    public SimpleToolBar simpleToolBar;
    public ListView hc_list;
    public LinearLayout System_settings,Urine_settings;
    public ArrayList<PropertyItem> list;
    /**
     * fragment is -1 until SetCurrentMode sets it to 7 for the system tab or 8 for the urine tab;
     * it is passed to the adapter with the chosen list.
     */
    public int width,fragment = -1;
    public Button Restore_default_settings;
    public TextView Nursing_bed_text,Nursing_machine_text;
    public NursinglistAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nursing_machine_settings);
        //保存从历史Activity中传入的参数
        initData();
        initView();
        initToolBar();
    }

    public void onPressBack() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent();//用于告诉上一个Activity是哪个按钮点击跳转到当前Activity
            intent.putExtra("title", title);
            NursingMachineSettingsActivity.this.setResult(BbjActivity.titleResultCode, intent);
            NursingMachineSettingsActivity.this.finish();
        });
    }
    /**
     * @method initData
     * @description 初始化界面控件及从历史Activity中传入的参数
     */
    private void initData() {
        // Besides reading the extras, this binds the tab views, their click listeners and the
        // restore button, which initView and SetCurrentMode use.
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        Nursing_bed_text = findViewById(R.id.Nursing_bed_text);
        Nursing_machine_text = findViewById(R.id.Nursing_machine_text);
        // Text sizes scale with the pixel width: 1080 / 65 gives 16 sp for the tab labels and 1080
        // / 60 gives 18 sp for the button.
        Nursing_bed_text.setTextSize(width / 65);
        Nursing_machine_text.setTextSize(width / 65);
        System_settings = findViewById(R.id.System_settings);
        Urine_settings = findViewById(R.id.Urine_settings);
        Urine_settings.setOnClickListener(this);
        System_settings.setOnClickListener(this);
        Restore_default_settings = findViewById(R.id.Restore_default_settings);
        iotId = this.getIntent().getStringExtra("iotId");
        title = this.getIntent().getStringExtra("title");
        Restore_default_settings.setVisibility(View.VISIBLE);
        Restore_default_settings.setTextSize(width / 60);
    }
    /**
     * Selects one tab and rebuilds the list for it. Both tabs are deselected first, and any id
     * other than the two tab ids falls back to the system tab.
     */
    public void SetCurrentMode(int viewId) {
        System_settings.setSelected(false);
        Urine_settings.setSelected(false);
        switch (viewId) {
            case R.id.System_settings: {
                list = ListData.getInstance().getSystemSettings_list();
                fragment = 7;
                System_settings.setSelected(true);
                title_1 = getString(R.string.System_settings_text);
            }
            break;
            case R.id.Urine_settings: {
                list = ListData.getInstance().getUrineSettings_list();
                fragment = 8;
                Urine_settings.setSelected(true);
                title_1 = getString(R.string.Urine_settings_text);
            }
            break;
            default:
            list = ListData.getInstance().getSystemSettings_list();
            fragment = 7;
            System_settings.setSelected(true);
            title_1 = getString(R.string.System_settings_text);
            break;
        }
        // The tab's name is the toolbar title and the restore label.
        simpleToolBar.setTitle(title_1);
        // A new adapter is built on each switch and replaces the field, so OnNursingMachine and
        // the restore handler always refresh the list now on screen.
        adapter = new NursinglistAdapter(this, list, fragment);
        hc_list.setAdapter(adapter);
    }

    private void initToolBar() {
        simpleToolBar.setTitle(title_1).setMenu(false).setTitleColor(Color.BLACK).setBackGround(Color.WHITE).setBack(R.drawable.btn_back).isShowBottomLine(false).setOnToolBarClickListener(new SimpleToolBar.OnToolBarClickListener() {
            @Override
            public void onBackClick(View v) {
                onPressBack();
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }

    @Override
    public void OnNursingMachine(int data) {
        // The incoming value is ignored; redrawing the current adapter's rows is enough. The null
        // check covers a callback that arrives before the first SetCurrentMode.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }


    public void initView() {
        // Restore_default_settings was found in initData, so that call must come first or this
        // line fails on a null reference.
        Restore_default_settings.setOnClickListener(this);
        simpleToolBar = findViewById(R.id.equipment_setting_toolbar);
        hc_list = findViewById(R.id.hc_list);
        // Starts on the system tab. This also sets title_1 before initToolBar reads it.
        SetCurrentMode(R.id.System_settings);
        // Registered after the adapter exists, so update callbacks have a list to refresh.
        UtilsInterface.getInstance().setUpDataNursingMachine(this);
    }


    @Override
    public void onBackPressed() {
         onPressBack();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Restore_default_settings) {
            String code = "";
            // The list is reset before the command is written or recorded. If neither tab is
            // selected, code stays empty and the handler returns before the adapter refresh.
            if (System_settings.isSelected()) {
                LayoutSummary.getInstance().ResetData(ListData.getData().getSystemSettings_list());
                code = "fw_033";
            }else if(Urine_settings.isSelected()){
                LayoutSummary.getInstance().ResetData(ListData.getData().getUrineSettings_list());
                code = "fw_036";
            }
            if(code.equals("")) {
                return;
            }else {
                if(BbjActivity.isDevicesSupported){
                    UtilsInterface.getInstance().Write(code);
                }else {
                    // The label joins the tab name and the restore text with a hyphen, so the
                    // recorded item shows which tab was reset.
                    ServiceItem si = new ServiceItem(code, 0, 0, false, "", title_1+"-"+getString(R.string.Restore_Defaults), R.id.Restore_default_settings);
                    ListData.getInstance().RestoreDefaultSettings(si);
                }
            }
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }else if(v.getId() == R.id.System_settings){
            SetCurrentMode(v.getId());
        }else if(v.getId() == R.id.Urine_settings){
            SetCurrentMode(v.getId());
        }
    }
}
