/*
 * Factory-mode screen with two tabs, nursing machine and nursing bed, each showing its own
 * fragment in one container. It also has a reset button that sends or records the "fw_030" command
 * and then refreshes the data. Tab clicks go through changePage, which marks the chosen tab and
 * calls showPageFragment; that method builds a fresh fragment and swaps it in, removing any
 * earlier one in the same transaction. The reset path writes through UtilsInterface when
 * BbjActivity.isDevicesSupported is set, and otherwise passes a ServiceItem to ListData. Leaving
 * the screen returns the stored "title" extra with BbjActivity.titleResultCode.
 */
package com.cyvitor.bbj;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvitor.bbj.data.LayoutSummary;
import com.cyvitor.bbj.data.ListData;
import com.cyvitor.bbj.data.ServiceItem;
import com.cyvitor.bbj.data.UtilsInterface;
import com.cyvitor.bbj.fragment.NursingBedFragment;
import com.cyvitor.bbj.fragment.NursingMachineFragment;
import com.cyvitor.bbj.view.SimpleToolBar;

public class FactoryModeActivity extends AppCompatActivity implements View.OnClickListener, OnFragmentInteractionListener {
    public FragmentTransaction transaction;
    public FragmentManager manager;
    public SimpleToolBar simpleToolBar;
    public LinearLayout factory_nursing_machine,factory_nursing_bed ;
    public TextView Nursing_bed_text,Nursing_machine_text;
    public Button settingt_device_reset;
    public String iotId;
    public String title;//用于记录当前Activity所操作的设备名称
    /**
     * Screen width in pixels, used only to scale text sizes by integer division: a width of 1080
     * gives 1080 / 65 = 16 for the tab labels and 1080 / 60 = 18 for the reset button, as sp
     * units.
     */
    public int width;
    /**
     * Starts at -1, matching neither page constant, so the first changePage(PAGE_MACHINE) in
     * initView gets past the same-page check and shows a fragment.
     */
    public int currentPage = -1;
    /**
     * Hold the last fragment created for each page. hideFragment uses them to remove old
     * instances, and onClick uses them to refresh the visible page.
     */
    public NursingBedFragment NursingBed;//护理床下属Fragment
    public NursingMachineFragment NursingMachine;//护理机下属Fragment

    public static final int PAGE_MACHINE = 0;//护理机
    public static final int PAGE_BED = 1;//护理床

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_mode);
        // Views and the first fragment transaction belong on the UI thread.
        initView();
        initToolBar();
        //保存从历史Activity中传入的参数
        initData();
    }

    private void initData() {
        // Runs after initView, so the first fragment is already shown before these extras are
        // read; either field is null if the starting Intent lacks that extra.
        iotId = this.getIntent().getStringExtra("iotId");
        title = this.getIntent().getStringExtra("title");
    }


    private void initToolBar() {
        // Only the back icon does anything: it goes through onPressBack, the same result path as
        // leaving the screen; menu and title clicks are ignored.
        simpleToolBar.setTitle(getString(R.string.text_setting_factory_mode_show)).setMenu(false).setTitleColor(Color.BLACK).setBackGround(Color.WHITE).setBack(R.drawable.btn_back).isShowBottomLine(false).setOnToolBarClickListener(new SimpleToolBar.OnToolBarClickListener() {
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
     * Re-selecting the current tab does nothing. A value other than PAGE_MACHINE or PAGE_BED
     * leaves both tabs unselected and becomes currentPage, but no fragment is shown for it.
     */
    public void changePage(int pagePosition) {
        if (pagePosition == currentPage)
            return;
        // Both tabs are cleared first so that at most one stays selected after the constant checks
        // below.
        factory_nursing_machine.setSelected(false);
        factory_nursing_bed.setSelected(false);
        if (pagePosition == PAGE_MACHINE) {
            factory_nursing_machine.setSelected(true);
        } else if (pagePosition == PAGE_BED) {
            factory_nursing_bed.setSelected(true);
        }
        if (currentPage != pagePosition) {
            currentPage = pagePosition;
            showPageFragment(pagePosition);
        }
    }

    public void initView() {
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        Nursing_bed_text = findViewById(R.id.Nursing_bed_text);
        Nursing_machine_text = findViewById(R.id.Nursing_machine_text);

        Nursing_bed_text.setTextSize(width / 65);//根据分辨率进行调整字体大小
        Nursing_machine_text.setTextSize(width / 65);//根据分辨率进行调整字体大小
        settingt_device_reset = findViewById(R.id.settingt_device_reset);
        settingt_device_reset.setOnClickListener(this);
        simpleToolBar = findViewById(R.id.equipment_setting_toolbar);
        factory_nursing_machine = findViewById(R.id.factory_nursing_machine);
        factory_nursing_bed = findViewById(R.id.factory_nursing_bed);
        factory_nursing_machine.setOnClickListener(this);
        factory_nursing_bed.setOnClickListener(this);
        settingt_device_reset.setTextSize(width / 60);//根据分辨率进行调整字体大小
        // Shows the machine tab on start; this must come after both tab views are found, because
        // changePage calls setSelected on them.
        changePage(PAGE_MACHINE);
    }
    public void onPressBack() {
        // Posted to the main looper, so the result is set and the activity finished after the
        // current click handling returns. The caller reads "title" to know which entry opened this
        // screen.
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent();//用于告诉上一个Activity是哪个按钮点击跳转到当前Activity
            intent.putExtra("title", title);
            FactoryModeActivity.this.setResult(BbjActivity.titleResultCode, intent);
            FactoryModeActivity.this.finish();
        });
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.factory_nursing_machine) {
            changePage(PAGE_MACHINE);
        } else if (v.getId() == R.id.factory_nursing_bed) {
            changePage(PAGE_BED);
        } else if (v.getId() == R.id.settingt_device_reset) {
            // Device-supported mode sends the command through UtilsInterface. Otherwise the same
            // "fw_030" code and the reset label go into a ServiceItem handed to
            // ListData.RestoreDefaultSettings.
            if(BbjActivity.isDevicesSupported){
                UtilsInterface.getInstance().Write("fw_030");
            }else {
                ServiceItem si = new ServiceItem("fw_030",0,0,false,"",getString(R.string.text_settingt_device_reset_show),R.id.settingt_device_reset);
                ListData.getInstance().RestoreDefaultSettings(si);
            }
            // Only the visible fragment is refreshed. showPageFragment has already assigned the
            // field for currentPage.
            if(currentPage == PAGE_MACHINE){
                NursingMachine.updateData(PAGE_MACHINE);
            }else if(currentPage == PAGE_BED){
                NursingBed.updateData(PAGE_BED);
            }
            // Both summary lists are reset whichever tab is showing, so the hidden page's data is
            // also back to defaults when it is next created.
            LayoutSummary.getInstance().ResetData(ListData.getData().getNursing_Bed());
            LayoutSummary.getInstance().ResetData(ListData.getData().getNursing_Machine());
        }
    }
    /**
     * Every call makes a new fragment instance, so a page's fragment state does not survive a tab
     * switch. updateData is called on the new instance before commit, which runs the transaction
     * asynchronously.
     */
    public void showPageFragment(int pagenumber) {
     manager = getSupportFragmentManager();
     transaction = manager.beginTransaction();
     // A page number other than the two constants matches no case, so the transaction is begun but
     // never committed and the container is left unchanged.
     switch (pagenumber){
         case PAGE_MACHINE:
             hideFragment(transaction);
             NursingMachine = NursingMachineFragment.newInstance("", "");
             transaction.replace(R.id.factory_device_fragment, NursingMachine);
             NursingMachine.updateData(PAGE_MACHINE);
             transaction.commit();
             break;
         case PAGE_BED:
             hideFragment(transaction);
             NursingBed = NursingBedFragment.newInstance("", "");
             transaction.replace(R.id.factory_device_fragment, NursingBed);
             NursingBed.updateData(PAGE_BED);
             transaction.commit();
             break;
     }
    }
    /**
     * <p> 设置点击tab页Fragment不见方法</p>
     *
     * @param transaction 用于移除已有Fragment的Transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Both old fragments are removed inside the caller's transaction, so replace and remove
        // take effect together on commit; the fields still point at the removed instances until
        // showPageFragment reassigns one.
        if (NursingBed != null) {
            transaction.remove(NursingBed);
        }
        if (NursingMachine != null) {
            transaction.remove(NursingMachine);
        }
    }

    /**
     * The OnFragmentInteractionListener callbacks below have empty bodies, so fragment events that
     * reach this activity have no effect.
     */
    @Override
    public void Callback(int requestCode, String iot) {

    }

    @Override
    public void onViewClick(int itemId) {

    }

    @Override
    public void SiidAndPW(String siid, String password) {

    }

    @Override
    public void onGotoDetailStatusFragment(int index) {

    }

    @Override
    public void onGotoDeviceOperatorFragment() {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
