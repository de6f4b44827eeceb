/*
 * Smaller set of account and connection callbacks, stored in NetDataModel through
 * IotNetConnectManager.registerNetDataListener.
 */
package com.cyvitor.ewiotservice.net;

public interface OnNetDataListener {
    void  onRegisterSuccess() ;

    void onValidCodeRequestSuccess() ;
    void onServiceConnectStateChange( boolean isConnected);

    void onNetConnectStateChange(boolean isNetConnected);
    void onLoginStateChange(boolean isLogin);
    void onDataRequestError(String errorReason);
}
