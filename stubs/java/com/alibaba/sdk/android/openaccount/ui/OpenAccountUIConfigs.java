/* Stand-in for the OpenAccount SDK's UI settings (no registry serves the SDK): the flags the login pages set. */
package com.alibaba.sdk.android.openaccount.ui;

public class OpenAccountUIConfigs {
    public static class AccountPasswordLoginFlow {
        public static boolean supportForeignMobileNumbers;
        public static Class mobileCountrySelectorActvityClazz;
    }

    public static class MobileResetPasswordLoginFlow {
        public static boolean supportForeignMobileNumbers;
    }
}
