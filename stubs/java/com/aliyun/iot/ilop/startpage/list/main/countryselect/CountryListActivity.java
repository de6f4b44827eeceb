/*
 * Stand-in for the IoT SDK's region picker (no registry serves the SDK). It lists the regions; picking
 * one sets it and returns: type "auto" gives 201 with the "accountCode" it was started with (a test
 * sign-in), "oauto_google" gives 202 (start OAuth); back gives 203.
 */
package com.aliyun.iot.ilop.startpage.list.main.countryselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aliyun.iot.aep.sdk.IoTSmart;

public class CountryListActivity extends Activity {
    private static final String[][] COUNTRIES = {{"中国大陆", "86", "CN", "CHN", "ZhongGuoDaLu"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        String[] names = new String[COUNTRIES.length];
        for (int i = 0; i < names.length; i++) names[i] = COUNTRIES[i][0] + " +" + COUNTRIES[i][1];
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IoTSmart.Country c = new IoTSmart.Country();
                c.areaName = COUNTRIES[position][0];
                c.code = COUNTRIES[position][1];
                c.domainAbbreviation = COUNTRIES[position][2];
                c.isoCode = COUNTRIES[position][3];
                c.pinyin = COUNTRIES[position][4];
                IoTSmart.setCountry(c, new IoTSmart.ICountrySetCallBack() {
                    @Override
                    public void onCountrySet(boolean success) {
                    }
                });
                if ("auto".equals(getIntent().getStringExtra("type"))) {
                    setResult(201, new Intent().putExtra("accountCode", getIntent().getStringExtra("accountCode")));
                } else {
                    setResult(202);
                }
                finish();
            }
        });
        setContentView(list);
    }

    @Override
    public void onBackPressed() {
        setResult(203);
        finish();
    }
}
