/* Stand-in for the OpenAccount SDK's resource lookup (no registry serves the SDK): a view id by name, 0 if none. */
package com.alibaba.sdk.android.openaccount.util;

import android.content.Context;

public class ResourceUtils {
    public static int getRId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
