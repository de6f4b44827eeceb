/* Stand-in for the OpenAccount SDK's sign-in callback (no registry serves the SDK). */
package com.alibaba.sdk.android.openaccount.callback;

import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;

public interface LoginCallback extends FailureCallback {
    void onSuccess(OpenAccountSession session);
}
