/* Stand-in for the IoT SDK's sign-in callback (no registry serves the SDK). */
package com.aliyun.iot.aep.sdk.login;

public interface ILoginCallback {
    void onLoginSuccess();

    void onLoginFailed(int code, String error);
}
