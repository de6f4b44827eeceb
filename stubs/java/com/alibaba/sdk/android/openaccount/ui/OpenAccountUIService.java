/* Stand-in for the OpenAccount SDK's UI service type (no registry serves the SDK). */
package com.alibaba.sdk.android.openaccount.ui;

import android.app.Activity;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;

public interface OpenAccountUIService {
    void showEmailResetPassword(Activity activity, EmailResetPasswordCallback callback);

    void showRegister(Activity activity, LoginCallback callback);
}
