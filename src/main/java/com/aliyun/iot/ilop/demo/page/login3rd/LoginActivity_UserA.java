package com.aliyun.iot.ilop.demo.page.login3rd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.ui.impl.OpenAccountUIServiceImpl;
import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.cyvitor.bbj.view.menu.LoginActivity;

/**
 * Base of the login pages: shows the layout named by getLayoutName and keeps the shared sign-in
 * callback. The credentials themselves are asked for by com.cyvitor.bbj.view.menu.LoginActivity.
 */
public class LoginActivity_UserA extends AActivity {
    public TextView resetPasswordView;
    public TextView registerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier(getLayoutName(), "layout", getPackageName()));
    }

    public String getLayoutName() {
        return "selfaccount_login";
    }

    public LoginCallback getLoginCallback() {
        return OpenAccountUIServiceImpl._loginCallback;
    }

    public LoginCallback getRegisterLoginCallback() {
        return getLoginCallback();
    }

    public String getLoginId() {
        return "";
    }

    /** Opens the credentials form, whose "forgot password" resets it with an SMS code. */
    public void forgetPassword(View v) {
        startActivityForResult(new Intent(this, LoginActivity.class), 200);
    }

    public void finishWithoutCallback() {
        finish();
    }
}
