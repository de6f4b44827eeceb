/*
 * Declares the Retrofit endpoints, each sent as POST and answered as an RxJava Observable of a
 * response bean, plus a nested Builder that obtains proxies through BuildFactory. The common/user
 * calls send a JSON RequestBody. The index.php calls carry their route in the fixed query string
 * of the path and add their arguments as extra query parameters. Which server a call reaches
 * depends only on the base URL of the proxy used, since both Builder methods return this same
 * interface.
 */
package com.cyvitor.ewiotservice.net;

import com.cyvitor.ewiotservice.bean.AuthBean;
import com.cyvitor.ewiotservice.bean.AuthUserBean;
import com.cyvitor.ewiotservice.bean.BbjDeviceListBean;
import com.cyvitor.ewiotservice.bean.IotNetBackLoginBean;
import com.cyvitor.ewiotservice.bean.IotNetBackNormalBean;
import com.cyvitor.ewiotservice.bean.IotNetBackValidCodeBean;
import com.cyvitor.ewiotservice.bean.RadarDatas;
import com.cyvitor.ewiotservice.bean.UserAccountBean;
import com.cyvitor.ewiotservice.bean.AppVersionInfo;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Three names are overloaded: requestValidCodeJson, login and register each have a RequestBody
 * form for the common/user paths and a query-parameter form for index.php. getRadarData and
 * getRadarReportData post to the same path and differ only in the username parameter and the bean
 * the reply is parsed into. authRefresh fixes grant_type=refresh_token in its path, while
 * authlogin takes grant_type as an argument.
 */
public interface HttpClient {
    //验证码请求
    @POST("common/vcode/send")
    Observable<IotNetBackValidCodeBean>requestValidCodeJson(@Body RequestBody body);
    //登陆请求
    @POST("common/user/login")
    Observable<IotNetBackLoginBean>login(@Body RequestBody body);
    //注销
    @POST("common/user/logout")
    Observable<IotNetBackNormalBean>logout(@Body RequestBody body);
    //雷达数据
    @POST("getRadarData")
    Observable<RadarDatas.RadarDataBean> getRadarData(@Query("mac") String mac, @Query("which") int which , @Query("key") String key, @Query("username") String username);
    //雷达上报数据
    @POST("getRadarData")
    Observable<RadarDatas.RadarReportDataBean> getRadarReportData(@Query("mac") String mac, @Query("which") int which , @Query("key") String key);

    //注册
    @POST("common/user/regist")
    Observable<IotNetBackNormalBean>register(@Body RequestBody body);
    //修改用户信息
    @POST("common/user/updateInfo")
    Observable<IotNetBackNormalBean>updateInfo(@Body RequestBody body);
    //重设密码
    @POST("common/user/getPwd")
    Observable<IotNetBackNormalBean>getPwd(@Body RequestBody body);
    //修改登陆密码
    @POST("common/user/updatePwd")
    Observable<IotNetBackNormalBean>updatePwd(@Body RequestBody body);
    //验证码请求
    @POST("index.php?i=2&c=entry&m=ewei_shopv2&do=mobile&r=account.api.verifycode")
    Observable<UserAccountBean> requestValidCodeJson(@Query("mobile") String phone,@Query("temp") String temp);

    //登陆请求
    @POST("index.php?i=2&c=entry&m=ewei_shopv2&do=mobile&r=account.api.login")
    Observable<UserAccountBean>login(@Query("mobile") String phone,
                                     @Query("pwd") String pwd);
    //注册请求
    @POST("index.php?i=2&c=entry&m=ewei_shopv2&do=mobile&r=account.api.register")
    Observable<UserAccountBean>register(@Query("mobile") String phone,
                                        @Query("verifycode") String verifycode,@Query("pwd") String pwd);
    //更改用户名
    @POST("updateuser")
    Observable<AppVersionInfo.VersionInformation>updateuser(@Query("mac") String mac,
                                                @Query("key") String key,@Query("username") String username,
                                                @Query("unbind") boolean unbind,@Query("devicetype") int devicetype,
                                                @Query("devicename")  String devicename);
    //APP升级
    @POST("getappversion")
    Observable<AppVersionInfo.VersionInformation>getappversion(@Query("key") String key,
                                               @Query("pkg") String pkg,@Query("versioncode") int versioncode);
    //返回设备列表数据
    @POST("index.php?i=2&c=entry&m=ewei_shopv2&do=mobile&r=api.get_equipmentList")
    Observable<BbjDeviceListBean> getEquipmentList(@Query("openid") String openid);

    //获取认证
    @POST("index.php?i=2&c=entry&m=ewei_shopv2&do=mobile&r=living")
    Observable<AuthBean> authlogin(@Query("grant_type")String grant_type, @Query("client_id")String client_id, @Query("client_secret")String client_secret , @Query("code")String code);
    //获取认证刷新
    @POST("index.php?i=2&c=entry&m=ewei_shopv2&do=mobile&r=living&grant_type=refresh_token")
    Observable<AuthBean> authRefresh(@Query("client_id")String client_id, @Query("client_secret")String client_secret , @Query("refresh_token")String refresh_token);
    //获取用户信息
    @POST("index.php?i=2&c=entry&m=ewei_shopv2&do=mobile&r=living.get_userinfo")
    Observable<AuthUserBean> authuserinfo(@Query("access_token") String access_token);

    //修改登陆密码
    @POST("index.php?i=2&c=entry&m=ewei_shopv2&do=mobile&r=account.api.changepwd")
    Observable<UserAccountBean>changepwd(@Query("mobile") String mobile,@Query("verifycode") String verifycode,@Query("pwd_old") String pwd_old,@Query("pwd") String pwd,@Query("confirm_pwd") String confirm_pwd);
    //忘记密码
    @POST("index.php?i=2&c=entry&m=ewei_shopv2&do=mobile&r=account.api.forget")
    Observable<UserAccountBean>forget(@Query("mobile") String mobile,@Query("verifycode") String verifycode,@Query("pwd") String pwd);
    //修改用户信息
    @POST("index.php?i=2&c=entry&m=ewei_shopv2&do=mobile&r=account.api.upuserinfo")
    Observable<UserAccountBean>upuserinfo(@Query("openid") String openid, @Query("nickname") String nickname, @Query("realname") String realname,@Query("phone") String phone);





    /**
     * A class nested in an interface is implicitly public and static, so these factories are
     * reached as HttpClient.Builder without any instance.
     */
    class Builder{
        /**
         * This URL matches the second named case in BuildFactory.create. The proxy is therefore
         * kept in ewbbjHttps, built on the first call, and returned as the same object on every
         * later call.
         */
        public static HttpClient getIOTService() {
            return BuildFactory.getInstance().create(HttpClient.class, "https://www.mall.shop-portal.example/app/");
        }

        /**
         * This URL matches neither named case in BuildFactory.create, so it lands in the default
         * branch. It is cached in ewJkwsHttps, the field shared by every unmatched base URL, so
         * whichever unmatched URL is requested first decides the proxy returned here.
         */
        public static HttpClient getJKWSService() {
            return BuildFactory.getInstance().create(HttpClient.class, "https://your-space-id.bspapp.com/http/");
        }


    }


}
