/* Stand-in for the OpenAccount SDK's e-mail password reset callback (no registry serves the SDK). */
package com.alibaba.sdk.android.openaccount.ui.callback;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;

public interface EmailResetPasswordCallback extends LoginCallback {
    void onEmailSent(String email);
}
