/*
 * An about screen that shows the installed version name read from PackageManager and reacts to
 * taps on the new-version view. onCreate inflates the layout before initView so the findViewById
 * lookups resolve, then initView binds the views and attaches the shared click listener.
 */
package com.cyvitor.bbj.view.menu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvitor.bbj.BaseActivity;
import com.cyvitor.bbj.R;

public class AboutActivity extends BaseActivity
{

    public TextView tv_version;
    public TextView tv_new_version;
    public TextView tv_info_version;
    /**
     * Acts only when the tapped view's id is tv_new_version, showing a toast and then replacing
     * the info view's text with the builder's contents.
     */
    public View.OnClickListener bt_click = new View.OnClickListener(){
        @Override
        public void onClick(View view)
        {
            if (view.getId() == R.id.tv_new_version){
                showToast("start check:");
                StringBuilder sb = new StringBuilder();

                tv_info_version.setText(sb.toString());
            }
        }
    };

    private void exit()
    {
        finish();
    }

    private void initView()
    {
        tv_version = findViewById(R.id.tv_version_name);
        tv_new_version = findViewById(R.id.tv_new_version);
        tv_info_version = findViewById(R.id.tv_info_version);
        tv_new_version.setOnClickListener(bt_click);
        try
        {
            // The lookup uses this app's own package name; if it throws, the trace is printed and
            // the version view keeps its layout text.
            tv_version.setText("。。。当前版本:" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    private void showToast(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void showToast(int resId) {
        Toast.makeText(this , resId ,Toast.LENGTH_SHORT).show();
    }

	/*----------------------------------------------------------------------------
	 * override Method
	 *----------------------------------------------------------------------------*/

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_about);
        initView();
        showContentView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * 启动方法
     *
     * @param context
     */
    public static void start(Context context)
    {
        // No intent flags are added, so callers normally pass an Activity context.
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }
}
