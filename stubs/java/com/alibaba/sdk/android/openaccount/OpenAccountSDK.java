/*
 * Stand-in for the OpenAccount sign-in SDK's service registry (no registry serves the SDK). The sign-in
 * service isn't rebuilt: no OAuth or SDK UI service is present, so getService answers null.
 */
package com.alibaba.sdk.android.openaccount;

public class OpenAccountSDK {
    public static <T> T getService(Class<T> type) {
        return null;
    }
}
