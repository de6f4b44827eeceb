/*
 * Keeps one shared SpUtil over the "ewiotservice" preferences file and maps a User's fields to
 * fixed keys in it. init must run before saveUserInfo or getUserInfo, since both use mSpUtil
 * directly. Saving is gated by the User's change flag, and loading overwrites every listed field.
 */
package com.cyvitor.ewiotservice.util;

import android.content.Context;

import com.cyvitor.ewiotservice.mode.User;

public class SpUtilHelper {
    public static String SP_NAME ="ewiotservice";
    public static SpUtil mSpUtil;

    static public SpUtil getmSpUtil() {
        return mSpUtil;
    }

    static public  void setmSpUtil(SpUtil spUtil) {
        mSpUtil = spUtil;
    }

    public static void init(Context context) {
        // A later call keeps the first instance, even with another Context.
        if(mSpUtil==null) {
            mSpUtil = new SpUtil(context,SP_NAME);
        }
    }

    public static String KEY_USER_NAME ="user_name";
    public static String KEY_USER_SEX ="user_sex";
    public static String KEY_USER_PHONE_NUM ="user_phone_name";
    public static String KEY_USER_NICKNAME = "user_nick_name";
    public static String KEY_USER_PASSWD ="user_passwd";
    public static String KEY_USER_OPENID = "user_openid";
    /** The account server's base URL, e.g. "http://127.0.0.1:8080/"; empty for the code's servers. */
    public static String KEY_SERVER_URL = "server_url";

    public static void saveUserInfo(User userInfo)
    {
        // Nothing is written unless the User reports a change; after a save the flag is cleared,
        // so a repeat save is skipped until the next change.
        if(userInfo.isInfoChange()==false) {
            LogUtil.d("user info not save because no change");
            return;
        }
        mSpUtil.saveValue(KEY_USER_NAME,userInfo.getName());
        mSpUtil.saveValue(KEY_USER_PHONE_NUM,userInfo.getPhoneNumb());
        mSpUtil.saveValue(KEY_USER_SEX, userInfo.getSex());
        mSpUtil.saveValue(KEY_USER_PASSWD,userInfo.getPasswd());
        mSpUtil.saveValue(KEY_USER_OPENID,userInfo.getOpenid());
        mSpUtil.saveValue(KEY_USER_NICKNAME,userInfo.getNickname());
        LogUtil.d("user info saved");
        userInfo.resetInfoChange();
    }

    public static void getUserInfo(User userInfo)
    {
        userInfo.setName(mSpUtil.getString(KEY_USER_NAME));
        userInfo.setPhoneNumb(mSpUtil.getString(KEY_USER_PHONE_NUM));
        // The User's current sex serves as the default when the key is absent; the string fields
        // fall back to an empty string.
        userInfo.setSex(mSpUtil.getIntValue(KEY_USER_SEX,userInfo.getSex()));
        userInfo.setPasswd(mSpUtil.getString(KEY_USER_PASSWD));
        userInfo.setOpenid(mSpUtil.getString(KEY_USER_OPENID));
        userInfo.setNickname(mSpUtil.getString(KEY_USER_NICKNAME));
    }


}
