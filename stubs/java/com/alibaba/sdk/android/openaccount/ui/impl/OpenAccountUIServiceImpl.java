/* Stand-in for the OpenAccount SDK's UI service (no registry serves the SDK): the shared sign-in callback. */
package com.alibaba.sdk.android.openaccount.ui.impl;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;

public class OpenAccountUIServiceImpl {
    public static LoginCallback _loginCallback;
}
