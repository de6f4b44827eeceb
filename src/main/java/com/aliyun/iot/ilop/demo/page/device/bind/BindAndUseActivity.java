package com.aliyun.iot.ilop.demo.page.device.bind;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The device a scan found (productKey, deviceName), to be bound to the account. */
public class BindAndUseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("productKey") + " / " + getIntent().getStringExtra("deviceName"));
        setContentView(text);
    }
}
