package com.aliyun.iot.ilop.demo.page.device.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.aliyun.iot.aep.component.scan.ScanManager;
import com.aliyun.iot.ilop.demo.page.device.bind.BindAndUseActivity;

/**
 * Takes a scanned add-device code, a text with productKey and deviceName (and token) query
 * parameters, and opens the bind page for that device.
 */
public class AddDeviceScanPlugin implements ScanManager.IScanPlugin {
    private final Activity activity;

    public AddDeviceScanPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScanResult(String text) {
        Uri uri = Uri.parse(text.contains("?") ? text : "scan:/?" + text);
        if (uri.getQueryParameter("productKey") == null || uri.getQueryParameter("deviceName") == null) {
            return false;
        }
        Intent intent = new Intent(activity, BindAndUseActivity.class);
        intent.putExtra("productKey", uri.getQueryParameter("productKey"));
        intent.putExtra("deviceName", uri.getQueryParameter("deviceName"));
        intent.putExtra("token", uri.getQueryParameter("token"));
        activity.startActivity(intent);
        return true;
    }
}
