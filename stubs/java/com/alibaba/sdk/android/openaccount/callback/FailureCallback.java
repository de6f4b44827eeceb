/* Stand-in for the OpenAccount SDK's failure callback (no registry serves the SDK). */
package com.alibaba.sdk.android.openaccount.callback;

public interface FailureCallback {
    void onFailure(int code, String message);
}
