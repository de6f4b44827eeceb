/*
 * Carries an account response: an integer status plus a nested ResultBean whose six string fields
 * hold a url, message, openid, nickname, authcode and token. Both classes expose every field
 * publicly and also through getter/setter pairs, so callers may read or write either way. The
 * toString methods render the whole structure as text for logging.
 */
package com.cyvitor.ewiotservice.bean;

import java.io.Serializable;

public class UserAccountBean {

    public int status;
    public ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The accessor pair is named getData/setData, yet it reads and writes the field result, so
     * both paths reach the same object.
     */
    public ResultBean getData() {
        return result;
    }

    public void setData(ResultBean data) {
        this.result = data;
    }

    @Override
    public String toString() {
        return "UserAccountBean{" +
                "status=" + status +
                ", result=" + result +
                '}';
    }

    /**
     * Only this nested class implements Serializable; the outer UserAccountBean does not.
     */
    public static class ResultBean implements Serializable {

        @Override
        public String toString() {
            // Each string field is wrapped in single quotes. A null field prints as 'null',
            // because string concatenation turns null into that text.
            return "{" +
                    "url='" + url + '\'' +
                    ", message='" + message + '\'' +
                    ", openid='" + openid + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", authcode='" + authcode + '\'' +
                    ", token='" + token + '\'' +
                    '}';
        }

        public String url;
        public String message;
        public String openid;
        public String nickname;
        public String authcode;
        public String token;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAuthcode() {
            return authcode;
        }

        public void setAuthcode(String authcode) {
            this.authcode = authcode;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
