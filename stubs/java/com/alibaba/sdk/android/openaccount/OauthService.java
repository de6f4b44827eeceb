/* Stand-in for the OpenAccount SDK's OAuth service type (no registry serves the SDK). */
package com.alibaba.sdk.android.openaccount;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;

public interface OauthService {
    void oauth(Activity activity, int type, LoginCallback callback);

    void authorizeCallback(int requestCode, int resultCode, Intent data);
}
