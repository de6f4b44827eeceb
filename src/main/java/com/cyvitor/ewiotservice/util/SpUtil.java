/*
 * Thin wrapper over one private SharedPreferences file, named at construction, that stores and
 * reads string and int values; string writes and reads are debug-logged by key only.
 */
package com.cyvitor.ewiotservice.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    public SharedPreferences sp;
    public  String SP_NAME;
    public SpUtil(Context context, String sp_name) {
        super();
        SP_NAME = sp_name;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveValue(String key, String value) {
        SharedPreferences.Editor edt = sp.edit();
        edt.putString(key, value);
        // commit blocks until the write finishes.
        edt.commit();// 提交
        LogUtil.d("saveValue:"+key);
    }

    public String getString(String key) {
        // An absent key reads as an empty string, not null.
        String ret = sp.getString(key,"");
        LogUtil.d("getString:"+key);
        return ret;
    }

    public void saveValue(String key, int value) {
        SharedPreferences.Editor edt = sp.edit();
        edt.putInt(key, value);
        edt.commit();// 提交
    }

    public int getIntValue(String key,int defaultVale) {
        return sp.getInt(key,defaultVale);
    }

}
