/*
 * Stand-in for the IoT cloud's sign-in service (com.aliyun.iot.aep.sdk.login.LoginBusiness), which is
 * not rebuilt here: any auth code (the account server's, or a test code) signs the user in to the
 * cloud, an empty one is refused, and logout ends the session. Callbacks come on the main thread.
 */
package com.aliyun.iot.aep.sdk.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.login.data.UserInfo;

public class LoginBusiness {
    private static UserInfo userInfo = new UserInfo();

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void authCodeLogin(final String authCode, final ILoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(authCode)) {
                    callback.onLoginFailed(-1, "empty auth code");
                    return;
                }
                userInfo = new UserInfo();
                userInfo.openId = authCode;
                callback.onLoginSuccess();
            }
        });
    }

    public static void logout(final ILogoutCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                userInfo = new UserInfo();
                callback.onLogoutSuccess();
            }
        });
    }
}
