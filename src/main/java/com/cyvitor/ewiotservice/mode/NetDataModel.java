/*
 * Holds the app's shared account and network state: one instance, created when the class is first
 * used, keeps the current User (loaded from stored preferences on construction), a token, a
 * network flag, a request type and a device list. Server replies enter through
 * updateUserAccountBean, which updates the User, persists it through SpUtilHelper and reports
 * results to two listeners. One is a general OnNetDataListener that is kept non-null. The other is
 * an optional OnLoginStateListener that gets more detailed callbacks.
 */
package com.cyvitor.ewiotservice.mode;

import com.cyvitor.ewiotservice.bean.UserAccountBean;
import com.cyvitor.ewiotservice.net.OnLoginStateListener;
import com.cyvitor.ewiotservice.net.OnNetDataListener;
import com.cyvitor.ewiotservice.util.SpUtilHelper;

import java.util.ArrayList;

public class NetDataModel {
    public static final String REQUEST_VALICODE = "11";
    public static final String REQUEST_REGISTER = "12";
    public static final String REQUEST_LOGIN = "13";
    public static final String REQUEST_LOGINOUT = "14";
    public static final String REQUEST_GETPWD = "15";
    public static final String REQUEST_UPDATEPWD = "16";
    public static final String REQUEST_UPDATEINFO = "17";
    public static final String REQUEST_GETVERSION = "18";

    public static final String REQUEST_ACTIVE = "22";
    public static final String REQUEST_SELECT = "23";
    public static final String REQUEST_DEVICEBIND = "24";
    public static final String REQUEST_DEVICASSIGN = "25";
    public static final String REQUEST_PUTPARAMTO_DEVIE = "26";
    public static final String REQUEST_GET_DEVIE_PARAM = "27";
    public static final String REQUEST_GET_DEVIE_DATA = "28";

    public static final String REQUEST_PARAMPUT = "20";
    public static final String REQUEST_PARAMGET = "21";
    public static final int CODE_SUCCESS = 0x000000C8;

    /**
     * Status value that updateUserAccountBean treats as a successful reply; any other status goes
     * to the failure branches.
     */
    public static final int CODE_BBJ_OK = 1;

    /**
     * Same text that String.valueOf returns for a null reference.
     */
    public static final String MSG_NULL = "null";


    /**
     * Built eagerly, so SpUtilHelper.getUserInfo runs as soon as the class is first touched;
     * getInstance hands out this object.
     */
    public static NetDataModel netDataModel = new NetDataModel();
    public User mUser;
    public User user;
    public String token;
    public boolean isNetEnable = false;
    public OnLoginStateListener mLoginStateLisener;
    public int requestType = 0;
    public ArrayList<TerminalItem> mDeviceList = new ArrayList<>();

    public int getRequestType() {
        return requestType;
    }

    /**
     * Do-nothing listener used in place of null, so every mNetDataListener call below can skip a
     * null check.
     */
    public OnNetDataListener nullNetDataListener = new OnNetDataListener() {
        @Override
        public void onLoginStateChange(boolean newState) {

        }

        @Override
        public void onNetConnectStateChange(boolean isNetEnable) {

        }

        @Override
        public void onRegisterSuccess() {

        }

        @Override
        public void onValidCodeRequestSuccess() {

        }

        @Override
        public void onDataRequestError(String errMsg) {

        }

        @Override
        public void onServiceConnectStateChange(boolean isSvrEnable) {

        }
    };
    /**
     * Starts as the no-op listener; setNetDataListener keeps it from ever becoming null.
     */
    public OnNetDataListener mNetDataListener = nullNetDataListener;



    /**
     * mUser has no initializer, so at this point it is null; a fresh User is filled from stored
     * preferences.
     */
    public NetDataModel() {
        if (mUser == null) {
            mUser = new User();
            SpUtilHelper.getUserInfo(mUser);
        }
    }

    public static NetDataModel getInstance() {
        return netDataModel;
    }

    public User getUser() {
        return mUser;
    }

    public boolean isLogin() {
        return mUser.isLogin();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isNetEnable() {
        return isNetEnable;
    }

    public ArrayList<TerminalItem> getmDeviceList() {
        return mDeviceList;
    }

    /*----------------------------------------------------------------------------
    |                                  接口
    ----------------------------------------------------------------------------*/
    public void setLoginStateListener(OnLoginStateListener listener) {
        mLoginStateLisener = listener;
    }

    /**
     * Only one listener gets the error: the login-state listener when one is set, otherwise the
     * general listener.
     */
    public void setNetDataError(String errMsg) {
        if (mLoginStateLisener != null) {
            mLoginStateLisener.onDataRequestError(errMsg);
        } else {
            mNetDataListener.onDataRequestError(errMsg);
        }
    }

    /**
     * The User's flag is updated before either listener runs, so callbacks that read isLogin
     * already see the new state.
     */
    public void setLogin(boolean isLogin) {
        mUser.setLogin(isLogin);
        mNetDataListener.onLoginStateChange(isLogin);
        if (mLoginStateLisener != null) {
            mLoginStateLisener.onLoginStateChange(isLogin);
        }
    }


    //------------------- Listener ----------------------------------------
    public void setNetDataListener(OnNetDataListener listener) {
        // Passing null restores the no-op listener instead of storing null.
        if (listener == null) {
            mNetDataListener = nullNetDataListener;
        }
        else
        {
            mNetDataListener = listener;
        }
    }


    public void setNetEnable(boolean isNetEnable) {
        this.isNetEnable = isNetEnable;
        // Fires on every call, even when the value did not change.
        mNetDataListener.onNetConnectStateChange(this.isNetEnable);
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
    /*----------------------------------------------------------------------------
    |                                  数据
    ----------------------------------------------------------------------------*/
    public void updateUserAccountBean(UserAccountBean data) {
        // Both data and data.getData() must be non-null; each branch dereferences getData()
        // without a check.
        if(data.getStatus() == CODE_BBJ_OK)
        {
            // A non-null openid marks a login reply; it is checked before the message, so such a
            // reply never reaches the message branches.
            if(data.getData().getOpenid() != null)
            {
                mUser.setAuthcode(data.getData().getAuthcode());
                mUser.setOpenid(data.getData().getOpenid());

                mUser.setToken(data.getData().getToken());
                mUser.setNickname(data.getData().getNickname());

                // Commits the password staged in passwd_tmp before the request, which also
                // refreshes the User's canLogin.
                mUser.setPasswd(mUser.getPasswd_tmp());

                SpUtilHelper.saveUserInfo(mUser);

                // Only the login-state listener hears about the login here, and mUser's login flag
                // is left unchanged; setLogin does that separately.
                if (mLoginStateLisener != null) {
                    mLoginStateLisener.onLoginStateChange(true);
                }
            }
            else if(data.getData().getMessage() != null) {
                if(data.getData().getMessage().equals("短信发送成功"))
                {
                    mNetDataListener.onValidCodeRequestSuccess();
                    if (mLoginStateLisener != null) {
                        mLoginStateLisener.onValidCodeRequestSuccess();
                    }
                }
                else if(data.getData().getMessage().equals("注册成功"))
                {
                    // Registration commits every staged field (phone, name, password, sex) through
                    // the normal setters, so null staged strings are skipped.
                    mUser.savePhoneNumb_tmp();
                    mUser.saveName_tmp();
                    mUser.savePasswd_tmp();
                    mUser.saveSex_tmp();

                    SpUtilHelper.saveUserInfo(mUser);

                    mNetDataListener.onRegisterSuccess();
                    if (mLoginStateLisener != null) {
                        mLoginStateLisener.onRegisterSuccess();
                    }
                }
                else if(data.getData().getMessage().indexOf("密码") != -1) {
                    mUser.setPasswd(mUser.getPasswd_tmp());
                    SpUtilHelper.saveUserInfo(mUser);
                    if (mLoginStateLisener != null) {
                        mLoginStateLisener.ongetPwSuccess();
                    }
                }
                else if(data.getData().getMessage().equals("修改成功"))
                {
                    // Only the staged sex is committed for this reply.
                    mUser.saveSex_tmp();
                    SpUtilHelper.saveUserInfo(mUser);
                    if (mLoginStateLisener != null) {
                        mLoginStateLisener.onUserInfoChangeSuccess();
                    }
                }
            }
        }
        else if(data.getData().getMessage() != null && data.getData().getMessage().indexOf("注册") != 1) {

            if (mLoginStateLisener != null) {
                mLoginStateLisener.onCallApiFail(data.getData().getMessage());
            }
        }
        else
            {
            if (mLoginStateLisener != null) {
                // This branch is reached, among other cases, when the message is null;
                // String.valueOf then sends the text "null".
                mLoginStateLisener.onCallApiFail(String.valueOf(data.getData().getMessage()));
            }
        }
    }
}
