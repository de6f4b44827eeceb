/*
 * Keeps the address of the last connected device in the private preferences file "setting" under
 * the key "last_mac", and mirrors it in the last_mac field.
 */
package com.sz.easyway.blutoothlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    public static final String SP_NAME  = "setting";
    public static final String SP_KEY_LAST_CONNECT_MAC = "last_mac";
    public SharedPreferences sp;

    public String last_mac;

    public SpUtil(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        getInitValue();
    }

    private void getInitValue(){
        last_mac =sp.getString(SP_KEY_LAST_CONNECT_MAC,"");
    }

    /**
     * Reads the preferences again on each call, so a value saved through another SpUtil instance
     * is returned here too.
     */
    public String getLast_mac() {
        last_mac =sp.getString(SP_KEY_LAST_CONNECT_MAC,"");
        return last_mac;
    }

    public void saveLastMac(String mac) {
       this.last_mac = mac;
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_LAST_CONNECT_MAC,mac);
        // commit writes synchronously and returns only after the value is stored, unlike apply.
        editor.commit();

    }


}
