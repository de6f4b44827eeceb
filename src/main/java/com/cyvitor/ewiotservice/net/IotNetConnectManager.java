/*
 * Process-wide singleton that sends account, device, radar, authorization and app-version requests
 * and routes each reply to the part of the app that stores it. Every request is an RxJava
 * observable from one of two HttpClient instances. It runs on the io scheduler and is delivered on
 * the Android main thread to one of several shared Observer fields. Account replies go to
 * NetDataModel, radar and version replies go to RadarDatas or AppVersionInfo and any
 * UpRadaDataReport listener, and device lists go to the BbjDeviceListener from getBbjList. init
 * must run once before any request, and authLogin starts a chain in which authUserInfo runs on
 * each successful reply while the getUserinfo flag allows a single refreshToken.
 */
package com.cyvitor.ewiotservice.net;

import android.content.Context;

import com.cyvitor.ewiotservice.bean.AuthBean;
import com.cyvitor.ewiotservice.bean.AuthUserBean;
import com.cyvitor.ewiotservice.bean.BbjDeviceListBean;
import com.cyvitor.ewiotservice.bean.RadarDatas;
import com.cyvitor.ewiotservice.bean.UserAccountBean;
import com.cyvitor.ewiotservice.bean.AppVersionInfo;
import com.cyvitor.ewiotservice.mode.NetDataModel;
import com.cyvitor.ewiotservice.util.LogUtil;
import com.cyvitor.ewiotservice.util.RequestBodyUtil;
import com.cyvitor.ewiotservice.util.SpUtilHelper;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IotNetConnectManager {


    public boolean isLogin = false;
    public RequestBodyUtil mRequestbodyUtil;
    public Context context;
    public NetDataModel netDataModel;
    /**
     * Listener from the latest getBbjList call; mBbjDeviceListObserver hands each successful
     * device list to whatever listener this holds when the reply arrives.
     */
    public BbjDeviceListener bbjDeviceListener;
    /**
     * Gates refreshToken in mAuthObserver.onNext. It is set true by the first successful auth result
     * or by a successful user-info result.
     */
    public boolean getUserinfo = false;

    /**
     * mHttpClient carries account, login and authorization calls, and mHttpClient_jkws carries
     * radar, updateuser and app-version calls; both stay null until init.
     */
    public HttpClient mHttpClient,mHttpClient_jkws;

    /**
     * Passed as the key argument on every mHttpClient_jkws request in this class.
     */
    public final static  String key = "YOUR_APP_KEY";

    /**
     * Created eagerly when the class loads, and getInstance always returns this same object.
     */
    public static IotNetConnectManager iotNetConnectManager = new IotNetConnectManager();

    public static IotNetConnectManager getInstance() {
        return iotNetConnectManager;
    }

    public void init(Context context) {

        // Only the first call with a non-null context takes effect, and later contexts are
        // ignored. init must run before any request method, because mRequestbodyUtil and
        // netDataModel are set only here, and the clients are first set here. initHttpClient sets
        // the clients again when a server address is saved.
        if (this.context == null) {
            this.context = context;
            mRequestbodyUtil = new RequestBodyUtil();
            // SpUtilHelper.init has to come before initHttpClient, which reads the saved server
            // address through SpUtilHelper.getmSpUtil().
            SpUtilHelper.init(context);
            initHttpClient();
            netDataModel = NetDataModel.getInstance();
        }
    }

    /**
     * The clients go to the code's two servers, unless the "ewiotservice" preferences hold a server
     * address (KEY_SERVER_URL, set in EnvironmentActivity): then both go to that one server.
     */
    public void initHttpClient() {
        String server = SpUtilHelper.getmSpUtil().getString(SpUtilHelper.KEY_SERVER_URL);
        if (server.isEmpty()) {
            this.mHttpClient = HttpClient.Builder.getIOTService();
            this.mHttpClient_jkws = HttpClient.Builder.getJKWSService();
        } else {
            this.mHttpClient = HttpUtils.getInstance().getBuilder(server).build().create(HttpClient.class);
            this.mHttpClient_jkws = this.mHttpClient;
        }
    }

    /**
     * Requests an SMS code of type "sms_reg"; the reply goes through mUserAccountObserver into
     * NetDataModel.updateUserAccountBean like every account reply.
     */
    public void getRegValidCode(String mobile) {
        LogUtil.d("start getregValidCode for phoneNumber:" + mobile);
        mRequestbodyUtil.put("mobile", mobile);
        mHttpClient.requestValidCodeJson(mobile, "sms_reg")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mUserAccountObserver);
    }

    /**
     * Same request as getRegValidCode with type "sms_forget", for the password reset in getPwd.
     */
    public void getforgetValidCode(String mobile) {
        LogUtil.d("start getforgetValidCode for phoneNumber:" + mobile);
        mHttpClient.requestValidCodeJson(mobile, "sms_forget")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mUserAccountObserver);
    }

    public void register(String mobile, String validCode, String password, String name) {

        // Phone, password and name are only kept as temporary values on the user;
        // mUserAccountObserver saves phone and password once a reply has status CODE_BBJ_OK and a
        // non-null openid.
        netDataModel.getUser().setPhoneNumb_tmp(mobile);
        netDataModel.getUser().setPasswd_tmp(password);
        netDataModel.getUser().setName_tmp(name);

        LogUtil.d("start register for phoneNumber:" + mobile);
        // The password sent is read back from the temporary value just set, not from the
        // parameter.
        mHttpClient.register(mobile, validCode, netDataModel.getUser().getPasswd_tmp())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mUserAccountObserver);
    }

    /**
     * Returns true as soon as the request is sent, not when the login succeeds; the outcome
     * arrives later through mUserAccountObserver and NetDataModel. When canLogin() is false
     * nothing is sent.
     */
    public boolean login() {
        if (netDataModel.getUser().canLogin()) {
            LogUtil.d("mem start login for phoneNumber:" + netDataModel.getUser().getPhoneNumb());
            mRequestbodyUtil.put("account", netDataModel.getUser().getPhoneNumb());
            mRequestbodyUtil.put("password", netDataModel.getUser().getPasswd());
            netDataModel.getUser().savePhoneNumb_tmp();
            netDataModel.getUser().savePasswd_tmp();
            mHttpClient.login(netDataModel.getUser().getPhoneNumb(), netDataModel.getUser().getPasswd())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mUserAccountObserver);

            return true;
        } else {
            LogUtil.d("login  phoneNumber:" + netDataModel.getUser().getPhoneNumb());
            return false;
        }
    }

    /**
     * Unlike login(), there is no canLogin check: the given phone and password are set and saved
     * as temporary values before the request, and the password sent is read back from that
     * temporary value.
     */
    public void login(String phonenumer, String pwd) {
        mRequestbodyUtil.put("mobile", phonenumer);
        netDataModel.getUser().setPhoneNumb_tmp(phonenumer);
        netDataModel.getUser().setPasswd_tmp(pwd);
        netDataModel.getUser().savePhoneNumb_tmp();
        netDataModel.getUser().savePasswd_tmp();
        LogUtil.d("start login for phoneNumber:" + phonenumer);
        mHttpClient.login(phonenumer, netDataModel.getUser().getPasswd_tmp())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mUserAccountObserver);

    }

    public NetDataModel getNetDataModel() {
        return netDataModel;
    }


    public void registerNetDataListener(OnNetDataListener netDataListener) {
        netDataModel.setNetDataListener(netDataListener);
    }

    public void unregisterNetDataListener() {
        netDataModel.setNetDataListener(null);
    }

    public void registerLoginStateListener(OnLoginStateListener loginStateListener) {
        netDataModel.setLoginStateListener(loginStateListener);
    }

    public void unregisterLoginStateListener() {
        netDataModel.setLoginStateListener(null);
    }


    /**
     * The listener is stored in a shared field before the request, so if two calls overlap, both
     * replies go to the later listener.
     */
    public void getBbjList(BbjDeviceListener bbjDeviceListener) {
        LogUtil.e("getBbjList open id:"+netDataModel.getUser().getOpenid() );
        this.bbjDeviceListener = bbjDeviceListener;
        // The openid comes from NetDataModel's user, so the list is fetched for whichever account
        // that model currently holds.
        mHttpClient.getEquipmentList(netDataModel.getUser().getOpenid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBbjDeviceListObserver);
    }

    public void getPwd(String mobile, String authCode, String newPwd) {
        // The phone becomes the user's permanent number at once, before the server answers, while
        // the new password stays temporary until an OK reply with an openid is seen.
        netDataModel.getUser().setPhoneNumb(mobile);
        LogUtil.d("start getPwd for phoneNumber:"+netDataModel.getUser().getPhoneNumb());
        netDataModel.getUser().setPasswd_tmp(newPwd);
        mHttpClient.forget(netDataModel.getUser().getPhoneNumb(), authCode, netDataModel.getUser().getPasswd_tmp()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mUserAccountObserver);
    }

    public void changepwd(String authCode, String oldpwd, String newpwd, String pwd2nd) {
        //        phone	string	手机号
//        oldpassword	string	旧密码
//        validCode	string	验证码
//        password	string	新密码
//        confirmPassword	string	密码确认

        String phone;
        // The phone saved under "user_phone_name" wins; only when that is empty is NetDataModel's
        // number used.
        phone = SpUtilHelper.getmSpUtil().getString("user_phone_name");
        if (phone.equals("")) {
            phone = netDataModel.getUser().getPhoneNumb();
        }

        // The new password is kept as temporary, so mUserAccountObserver saves it only on an OK
        // reply that carries an openid.
        netDataModel.getUser().setPasswd_tmp(newpwd);
        mHttpClient.changepwd(phone, authCode, oldpwd, newpwd, pwd2nd).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mUserAccountObserver);
    }

    public void updateuser(String mac, boolean unbind, int deviceType, String deviceName, String mobile ){
        LogUtil.d("RadarDatas","start updateuser   "+netDataModel.getUser().getPhoneNumb());

        // Phone precedence is the mobile argument, then the saved "user_phone_name", then
        // NetDataModel; for example mobile "" with nothing saved sends the model's number.
        String phone=mobile;
        if(phone.equals("")) {
            phone = SpUtilHelper.getmSpUtil().getString("user_phone_name");
            if (phone.equals("")) {
                phone = netDataModel.getUser().getPhoneNumb();
            }
        }
        // The reply goes to mupdateuser and is read as version information, the same observer
        // getappversion uses.
        mHttpClient_jkws.updateuser(mac,key,phone,unbind,deviceType,deviceName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mupdateuser);
    }
    //用户信息更新结果及版本更新
    public void getappversion(int versionCode){
        // The package name is fixed here. versionCode is passed through unchanged.
        mHttpClient_jkws.getappversion(key,"com.yhbsz.hlj",versionCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mupdateuser);
    }


    //获取雷达数据，mac 为空时改用保存的手机号
    public void getRadaData(String mac) {
        // The phone stays "" whenever mac is non-null. For example, mac "abc" sends phone
        // "". A null mac with nothing saved sends the NetDataModel phone.
        String phone="";
        if(mac==null) {
            phone = SpUtilHelper.getmSpUtil().getString("user_phone_name");
            if (phone.equals("")) {
                phone = netDataModel.getUser().getPhoneNumb();
            }
        }
        LogUtil.d("RadarDatas","start get RadaData");
        // The reply goes to mRadarDataObserver.
        mHttpClient_jkws.getRadarData(mac,0,key,phone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mRadarDataObserver);
    }

    //雷达数据返回
    public Observer<RadarDatas.RadarDataBean> mRadarDataObserver = new Observer<RadarDatas.RadarDataBean>() {
        @Override
        public void onCompleted() {
            LogUtil.e("RadarDatas", "RadarDataBean ononCompleted :");
        }

        @Override
        public void onError(Throwable throwable) {
            // Errors are only logged: RadarDatas keeps its earlier bean and no listener is told.
            LogUtil.e("RadarDatas", "on RadarDataBean onError:" + throwable.getLocalizedMessage());
        }

        @Override
        public void onNext(RadarDatas.RadarDataBean radarDataBean) {
            // The listener runs before RadarDatas is updated, so inside the callback RadarDatas
            // still holds the previous bean.
            if(UpRadaDataReport.getInstance().getmRadaDataReport()!=null){
                UpRadaDataReport.getInstance().getmRadaDataReport().OnUpRadaDataReport(radarDataBean);
            }
            RadarDatas.getInstance().setmRadarDataBean(radarDataBean);

        }
    };

    //报警数据获取
    public void getRadaDataReport(String mac) {
        LogUtil.d("RadarDatas","start get getRadaDataReport");
        // Unlike getRadaData, no phone is sent and mac is passed as given; the reply goes to
        // mRadarReportDataObserver.
        mHttpClient_jkws.getRadarReportData(mac,1,key).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mRadarReportDataObserver);
    }
    public Observer<RadarDatas.RadarReportDataBean> mRadarReportDataObserver = new Observer<RadarDatas.RadarReportDataBean>() {
        @Override
        public void onCompleted() {
            LogUtil.e("RadarDatas", "RadarReportDataBean ononCompleted :");
        }

        @Override
        public void onError(Throwable throwable) {
            LogUtil.e("RadarDatas", "on RadarReportDataBean onError:" + throwable.getLocalizedMessage());
        }

        @Override
        public void onNext(RadarDatas.RadarReportDataBean radarReportDataBean) {
            // Same order as mRadarDataObserver: the listener first, then RadarDatas.
            if(UpRadaDataReport.getInstance().getMyUpRadarReportDataBean()!=null){
                UpRadaDataReport.getInstance().getMyUpRadarReportDataBean().OnUpRadarReportDataBean(radarReportDataBean);
            }

            RadarDatas.getInstance().setmRadarReportDataBean(radarReportDataBean);

        }
    };

    //授权码认证
    public void authLogin(String authorization_code) {
//        grnt_type	string	授权类型，为authorization_code
//        client_id	string	客户端 id
//        client_secret	string	唯一client_secret
//        code	string	授权码
        mHttpClient.authlogin("authorization_code", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", authorization_code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mAuthObserver);
    }

    //认证返回
    public Observer<AuthBean> mAuthObserver = new Observer<AuthBean>() {
        // Shared by authLogin and refreshToken, so a refresh reply comes back into this same
        // onNext.
        @Override
        public void onCompleted() {
            LogUtil.e("RadarDatas", "on mAuthBean onCompleted:");
        }

        @Override
        public void onError(Throwable throwable) {
            LogUtil.e("RadarDatas", "on mAuthBean onError:" + throwable.getLocalizedMessage());
        }

        @Override
        public void onNext(AuthBean authBean) {
            LogUtil.e("RadarDatas", "on mAuthBean onNext:" + authBean);
            // Only result code 0 goes on; any other code, like an error, is just logged.
            if (authBean.getResult_code() == 0) {
                // Runs for every successful reply, the refresh reply included, so a first
                // authLogin plus its one refresh requests user info twice, each time with its own
                // access token.
                authUserInfo(authBean.getAccess_token());
                // refreshToken feeds mAuthObserver again. Without this flag every successful reply
                // would start another refresh, looping forever. The flag limits it to one refresh.
                if (!getUserinfo) {
                    getUserinfo = true;
                    refreshToken(authBean.getRefresh_token());
                }
            }
        }
    };

    //更新详情
    public void changeInfo(String username, String nickname, String phone) {
        LogUtil.d("start changeInfo for openid:" + netDataModel.getUser().getOpenid() + " ");
        // The reply shares mUserAccountObserver with login, so an OK reply carrying an openid also
        // saves the temporary phone and password.
        mHttpClient.upuserinfo(netDataModel.getUser().getOpenid(),nickname, username, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mUserAccountObserver);

    }


    //刷新token
    public void refreshToken(String refresh_token) {
        LogUtil.d("RadarDatas","start refreshToken");

        // The reply goes to mAuthObserver; when getUserinfo is already true, a successful reply
        // only triggers authUserInfo and no further refresh.
        mHttpClient.authRefresh("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", refresh_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mAuthObserver);
    }

    //获取授权用户信息
    public void authUserInfo(String access_token) {
        // The reply goes to mAuthUserObserver, which only sets getUserinfo; the user info itself
        // is not stored here.
        mHttpClient.authuserinfo(access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mAuthUserObserver);
    }

    public Observer<AuthUserBean> mAuthUserObserver = new Observer<AuthUserBean>() {
        @Override
        public void onCompleted() {
            LogUtil.e("on AuthUserBean onError:");
        }

        @Override
        public void onError(Throwable throwable) {
            LogUtil.e("on AuthUserBean onError:" + throwable.getLocalizedMessage());
        }

        @Override
        public void onNext(AuthUserBean authUserBean) {
            LogUtil.e("on AuthUserBean onNext:" + authUserBean);
            if (authUserBean.getResult_code() == 0) {
                // Also stops any further refresh from mAuthObserver.onNext.
                getUserinfo = true;
            }
        }
    };


    //用户信息更新结果及版本更新返回值
    public Observer<AppVersionInfo.VersionInformation> mupdateuser = new Observer<AppVersionInfo.VersionInformation>() {
        @Override
        public void onCompleted() {
            LogUtil.e("RadarDatas", "mupdateuser ononCompleted :");
        }

        @Override
        public void onError(Throwable throwable) {
            // Errors are only logged; AppVersionInfo keeps its earlier value and no listener is
            // told.
            LogUtil.e("RadarDatas", "on mupdateuser onError:" + throwable.getLocalizedMessage());
        }

        @Override
        public void onNext(AppVersionInfo.VersionInformation versionInformation) {
            LogUtil.e("RadarDatas", "on mupdateuser onNext:" + versionInformation.toString());
            // The value is stored before the listener is notified, so the listener sees the new
            // value in AppVersionInfo.
            AppVersionInfo.getInstance().setmVersionInformation(versionInformation);
            if(UpRadaDataReport.getInstance().getmAPPDownloadInformation()!=null){
                UpRadaDataReport.getInstance().getmAPPDownloadInformation().OnAPPInformation(versionInformation);
            }
        }
    };
    /**
     * Shared by the SMS code, register, both login, getPwd, changepwd and changeInfo requests, so
     * every reply is passed to NetDataModel whatever call started it.
     */
    public Observer<UserAccountBean> mUserAccountObserver = new Observer<UserAccountBean>() {
        @Override
        public void onCompleted() {
            LogUtil.e("on UserAccountBean onCompleted");
        }

        @Override
        public void onError(Throwable throwable) {
            LogUtil.e("on UserAccountBean onError:" + throwable.getLocalizedMessage());
            // The error text is handed to NetDataModel, which is the only place other code learns
            // that an account request failed.
            netDataModel.setNetDataError(throwable.getLocalizedMessage());
        }

        @Override
        public void onNext(UserAccountBean userAccountBean) {
            LogUtil.e("on UserAccountBean return:" + userAccountBean.toString());
            netDataModel.updateUserAccountBean(userAccountBean);
            // A login reply makes the temporary phone and password the user's own (an SMS code or
            // profile reply after a refused password change must not).
            if (userAccountBean.getStatus() == NetDataModel.CODE_BBJ_OK && userAccountBean.getData().getOpenid() != null) {
                netDataModel.getUser().savePhoneNumb_tmp();
                netDataModel.getUser().savePasswd_tmp();
            }
        }
    };


    public Observer<BbjDeviceListBean> mBbjDeviceListObserver = new Observer<BbjDeviceListBean>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            LogUtil.e("on AuthUserBean onError:" + throwable.getLocalizedMessage());
        }

        @Override
        public void onNext(BbjDeviceListBean bbjDeviceListBean) {
            LogUtil.d("BbjDeviceListBean onNext:" + bbjDeviceListBean);
            // Replies with any other status, and errors, never reach the listener.
            if (bbjDeviceListBean.getStatus() == NetDataModel.CODE_BBJ_OK) {
                if (bbjDeviceListener != null) {
                    bbjDeviceListener.onDeviceListReady(bbjDeviceListBean.getResult().getList());
                }

            }
        }


    };

}
