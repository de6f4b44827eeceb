/*
 * Callbacks for account events (registration, login, SMS codes, password reset, profile change and
 * network state), stored in NetDataModel through IotNetConnectManager.registerLoginStateListener.
 */
package com.cyvitor.ewiotservice.net;

public interface OnLoginStateListener {
    void  onRegisterSuccess() ;
    void onRegisterFail(String message) ;
    void onLoginStateChange(boolean isLogin) ;
    void onLoginFail(String errorReason) ;
    void onDataRequestError(String errorReason);
    void onNetConnectStateChange(boolean isNetConnected);
    void onValidCodeRequestSuccess() ;
    void onValidCodeRequestFail(String errorReason) ;
    void onCallApiFail(String message);
    void ongetPwSuccess() ;
    void ongetPwFail(String errorReason) ;
    void onUserInfoChangeSuccess() ;
}
