/* Stand-in for the sign-in SDK's language helper (no registry serves the SDK): the app keeps the system language. */
package com.aliyun.iot.aep.oa;

import android.content.Context;

public class OALanguageUtils {
    public static Context attachBaseContext(Context context) {
        return context;
    }
}
