package com.cyvitor.bbj;

import android.content.Intent;
import android.os.Bundle;

import com.aliyun.iot.aep.sdk.framework.AActivity;

/**
 * Equipment settings of one device, opened by BbjActivity for its result; hands the device title
 * back as BbjActivity.titleResultCode when left.
 */
public class EquipmentSettingActivity extends AActivity {
    public String iotId;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iotId = getIntent().getStringExtra("iotId");
        title = getIntent().getStringExtra("title");
        setTitle(title);
    }

    @Override
    public void onBackPressed() {
        setResult(BbjActivity.titleResultCode, new Intent().putExtra("title", title));
        super.onBackPressed();
    }
}
