/*
 * Lets the user set or clear the account server address. It shows the saved address and, on save,
 * adds a trailing slash and rejects any non-empty address without an http or https scheme. It then
 * stores the address, rebuilds the HTTP client and closes. An empty entry is saved as is.
 */
package com.aliyun.iot.ilop.demo.page.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.cyvitor.ewiotservice.util.SpUtilHelper;
import com.yhbsz.hlj.R;

/**
 * Switch environment: the account server's address. Empty means the code's own servers; an address
 * such as http://127.0.0.1:8080/ sends every request to that one server.
 */
public class EnvironmentActivity extends Activity {
    public static void show(Context context) {
        context.startActivity(new Intent(context, EnvironmentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environment);
        IotNetConnectManager.getInstance().init(this);
        final EditText address = findViewById(R.id.et_server_url);
        address.setText(SpUtilHelper.getmSpUtil().getString(SpUtilHelper.KEY_SERVER_URL));
        findViewById(R.id.btn_save_env).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = address.getText().toString().trim();
                if (!url.isEmpty() && !url.endsWith("/")) {
                    url = url + "/";
                }
                // A rejected address is neither saved nor applied, and the page stays open for
                // another try.
                if (!url.isEmpty() && !url.startsWith("http://") && !url.startsWith("https://")) {
                    Toast.makeText(EnvironmentActivity.this, "地址须以http://或https://开头", Toast.LENGTH_SHORT).show();
                    return;
                }
                SpUtilHelper.getmSpUtil().saveValue(SpUtilHelper.KEY_SERVER_URL, url);
                // The client is rebuilt only after the new address has been stored.
                IotNetConnectManager.getInstance().initHttpClient();
                Toast.makeText(EnvironmentActivity.this, "已切换", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
