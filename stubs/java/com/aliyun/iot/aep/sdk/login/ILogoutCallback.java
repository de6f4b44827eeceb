/* Stand-in for the IoT SDK's sign-out callback (no registry serves the SDK). */
package com.aliyun.iot.aep.sdk.login;

public interface ILogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed(int code, String error);
}
