/*
 * Nursing-bed settings screen. It shows an ExpandableListView built from two ListData lists, and a
 * restore-defaults button that sends or records "fw_035". onCreate runs initData, initView, then
 * initToolBar; the toolbar must come last because simpleToolBar is only found in initView. After
 * initView the activity is registered with UtilsInterface as the nursing-bed listener, and each
 * OnNursingBed callback redraws the list. Back, from the toolbar or the system key, returns the
 * "title" extra with BbjActivity.titleResultCode.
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
import android.widget.ExpandableListView;

import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.cyvitor.bbj.adapter.ExpandableListViewAdapter;
import com.cyvitor.bbj.data.LayoutSummary;
import com.cyvitor.bbj.data.ListData;
import com.cyvitor.bbj.data.ServiceItem;
import com.cyvitor.bbj.data.UtilsInterface;
import com.cyvitor.bbj.view.SimpleToolBar;

public class NursingBedActivity extends AActivity implements  UtilsInterface.UpDataNursingBed, View.OnClickListener {
    public String title,iotId;
    public SimpleToolBar simpleToolBar;
    public ExpandableListView bedList;
    public int width;
    public Button Restore_default_settings;
    public ExpandableListViewAdapter adapter1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nursing_bed);
        //保存从历史Activity中传入的参数
        initData();
        initView();
        initToolBar();
    }
    /**
     * Posts setResult and finish to the main looper, so they run after the current event; title
     * may be null if the Intent had no "title" extra.
     */
    public void onPressBack() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent();//用于告诉上一个Activity是哪个按钮点击跳转到当前Activity
            intent.putExtra("title", title);
            NursingBedActivity.this.setResult(BbjActivity.titleResultCode, intent);
            NursingBedActivity.this.finish();
        });
    }
    /**
     * @method initData
     * @description 初始化从历史Activity中传入的参数
     */
    private void initData() {
        iotId = this.getIntent().getStringExtra("iotId");
        title = this.getIntent().getStringExtra("title");
    }
    private void initToolBar() {
        simpleToolBar.setTitle(getString(R.string.Nursing_bed_setting)).setMenu(false).setTitleColor(Color.BLACK).setBackGround(Color.WHITE).setBack(R.drawable.btn_back).isShowBottomLine(false).setOnToolBarClickListener(new SimpleToolBar.OnToolBarClickListener() {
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

    /**
     * Ignores the data string: collapsing and then expanding group 0 makes the list rebuild that
     * group's child rows from the adapter. The null check covers a callback that arrives before
     * initView has found the list.
     */
    @Override
    public void OnNursingBed(String data) {
        if (bedList != null) {
            bedList.collapseGroup(0);
            bedList.expandGroup(0);
        }
    }


    public void initView() {
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        Restore_default_settings = findViewById(R.id.Restore_default_settings);
        Restore_default_settings.setOnClickListener(this);
        // Integer division of the pixel width: 1080 / 60 gives a text size of 18 sp.
        Restore_default_settings.setTextSize(width / 60);
        adapter1 = new ExpandableListViewAdapter(ListData.getInstance().getNursingBedSettings_list_1(), ListData.getInstance().getNursingBedSettings_list_2(), this, 5, 6);
        simpleToolBar = findViewById(R.id.equipment_setting_toolbar);
        bedList = findViewById(R.id.bad_list);
        bedList.setAdapter(adapter1);
        // Registered last, after bedList has its adapter, so callbacks can refresh it.
        UtilsInterface.getInstance().setUpDataNursingBed(this);
    }


    /**
     * The system back key takes the same path as the toolbar arrow, so the caller always receives
     * the title result.
     */
    @Override
    public void onBackPressed() {
        onPressBack();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Restore_default_settings) {
            // With device support the code is written through UtilsInterface; otherwise a
            // ServiceItem carrying "fw_035" and the restore label is handed to
            // ListData.RestoreDefaultSettings.
            if(BbjActivity.isDevicesSupported){
                UtilsInterface.getInstance().Write("fw_035");
            }else {
                ServiceItem si = new ServiceItem("fw_035", 0, 0, false, "", getString(R.string.Restore_Defaults), R.id.Restore_default_settings);
                ListData.getInstance().RestoreDefaultSettings(si);
            }
            // The bed settings list is reset in either mode, and then group 0 is collapsed and
            // re-expanded so the rows show the reset values.
            LayoutSummary.getInstance().ResetData(ListData.getData().getNursingBedSettings_list());
            if (bedList != null) {
                bedList.collapseGroup(0);
                bedList.expandGroup(0);
            }
        }
    }
}
