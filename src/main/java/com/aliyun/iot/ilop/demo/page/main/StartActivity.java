package com.aliyun.iot.ilop.demo.page.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aliyun.iot.ilop.demo.page.login3rd.UserALoginActivity;

/**
 * The launcher and the task's root: it opens the login page. Logout comes back here
 * (CLEAR_TOP | SINGLE_TOP) and opens it again; coming back to it any other way leaves the app.
 */
public class StartActivity extends Activity {
    private boolean shown, loginAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, UserALoginActivity.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loginAgain = true;
        startActivity(new Intent(this, UserALoginActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shown && !loginAgain) {
            finish();
        }
        shown = true;
        loginAgain = false;
    }
}
