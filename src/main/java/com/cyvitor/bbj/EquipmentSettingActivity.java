/*
 * Shows the settings menu for one device and opens its bed, machine, urinal or factory screen for
 * a result. Each screen gets the same iotId and the current title. A result of
 * BbjActivity.titleResultCode carrying data replaces the kept title, and leaving by back or the
 * toolbar arrow returns that title under the same result code.
 */
package com.cyvitor.bbj;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.cyvitor.bbj.fragment.HcFragment;
import com.cyvitor.bbj.view.SimpleToolBar;

/**
 * Equipment settings of one device, opened by BbjActivity for its result. It lists the bed,
 * machine, urinal and factory screens, opens each with the extras iotId and title, keeps the title
 * they hand back and returns it as BbjActivity.titleResultCode when left.
 */
public class EquipmentSettingActivity extends AActivity implements View.OnClickListener {
    public String iotId;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_setting);
        // Both values come from the opening intent and are passed on unchanged to every
        // sub-screen.
        iotId = getIntent().getStringExtra("iotId");
        title = getIntent().getStringExtra("title");
        ((SimpleToolBar) findViewById(R.id.equipment_setting_toolbar)).setTitle(getString(R.string.setting)).setMenu(false)
                .setTitleColor(Color.BLACK).setBackGround(Color.WHITE).setBack(R.drawable.btn_back).isShowBottomLine(false)
                .setOnToolBarClickListener(new SimpleToolBar.OnToolBarClickListener() {
                    @Override
                    public void onBackClick(View v) {
                        // The toolbar arrow goes through onBackPressed, so it returns the title
                        // result just as the system back key does.
                        onBackPressed();
                    }

                    @Override
                    public void onMenuClick(View v) {
                    }

                    @Override
                    public void onTitleClick(View v) {
                    }
                });
        findViewById(R.id.equipment_nursing_bed).setOnClickListener(this);
        findViewById(R.id.equipment_nursing_machine).setOnClickListener(this);
        findViewById(R.id.equipment_urinal).setOnClickListener(this);
        findViewById(R.id.equipment_factory_mode).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (v.getId() == R.id.equipment_nursing_bed) {
            intent = new Intent(this, NursingBedActivity.class);
        } else if (v.getId() == R.id.equipment_nursing_machine) {
            intent = new Intent(this, NursingMachineSettingsActivity.class);
        } else if (v.getId() == R.id.equipment_urinal) {
            // Only the urinal screen also gets title_1, set to the urinal settings string.
            intent = new Intent(this, HcFragment.class).putExtra("title_1", getString(R.string.Urinal_setting_text));
        } else {
            // Any other clicked view opens the factory screen; the factory mode row is the only
            // other view given this listener.
            intent = new Intent(this, FactoryModeActivity.class);
        }
        intent.putExtra("iotId", iotId);
        intent.putExtra("title", title);
        // All four screens share BbjActivity.requestCode, and onActivityResult checks only the
        // result code.
        startActivityForResult(intent, BbjActivity.requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, a screen that returns the title "Bed 2" makes later screens, and this
        // page's own result, use "Bed 2". A result without data keeps the old title.
        if (resultCode == BbjActivity.titleResultCode && data != null) {
            title = data.getStringExtra("title");
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the page, or the caller would
        // not receive it. If no screen changed the title, the title received at start is returned.
        setResult(BbjActivity.titleResultCode, new Intent().putExtra("title", title));
        super.onBackPressed();
    }
}
