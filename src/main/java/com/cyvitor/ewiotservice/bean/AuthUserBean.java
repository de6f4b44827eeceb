package com.cyvitor.ewiotservice.bean;

/** Reply of the "living" user-info call. */
public class AuthUserBean {
    public int result_code;

    public int getResult_code() {
        return result_code;
    }

    @Override
    public String toString() {
        return "AuthUserBean{result_code=" + result_code + "}";
    }
}
