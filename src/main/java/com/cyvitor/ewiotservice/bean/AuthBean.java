package com.cyvitor.ewiotservice.bean;

/** Reply of the "living" auth calls (code or refresh token to access token). */
public class AuthBean {
    public int result_code;
    public String access_token;
    public String refresh_token;

    public int getResult_code() {
        return result_code;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    @Override
    public String toString() {
        return "AuthBean{result_code=" + result_code + ", access_token='" + access_token + "'}";
    }
}
