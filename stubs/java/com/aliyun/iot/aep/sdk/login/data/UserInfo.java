/* Stand-in for the IoT SDK's signed-in user record (no registry serves the SDK). */
package com.aliyun.iot.aep.sdk.login.data;

public class UserInfo {
    public String country;
    public String openId;
    public String userId;
    public String userNick;
    public String userPhone;
}
