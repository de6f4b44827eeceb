/*
 * Drives a phone-number sign-in screen with three forms: sign in, register, and password reset.
 * Both register and reset need an SMS verification code. The shared `bt_click` listener checks the
 * input and calls the singleton network manager. Results arrive later through
 * `mLogintStateListener`, which re-enables buttons, starts the resend countdown or, when the login
 * state turns true, swaps the user's auth code for a session and opens the main screen.
 * `current_mode` picks the form, and `switchMod`/`initModView` keep the tabs, visible rows and
 * labels in step with it. `onActivityResult` handles a separate path for results from the country
 * list screen and from OAuth.
 */
package com.aliyun.iot.ilop.demo.page.login3rd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.openaccount.OauthService;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.FailureCallback;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.alibaba.sdk.android.openaccount.ui.impl.OpenAccountUIServiceImpl;
import com.alibaba.sdk.android.openaccount.ui.widget.InputBoxWithHistory;
import com.alibaba.sdk.android.openaccount.ui.widget.NextStepButtonWatcher;
import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.oa.OALanguageUtils;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.aliyun.iot.ilop.startpage.list.main.countryselect.CountryListActivity;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.cyvitor.bbj.util.LogUtil;
import com.cyvitor.bbj.view.SimpleToolBar;
import com.cyvitor.ewiotservice.mode.User;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.cyvitor.ewiotservice.net.OnLoginStateListener;
import com.yhbsz.hlj.R;

public class LoginActivity2 extends LoginActivity_UserA implements View.OnClickListener, AuthCodeFragment.Listener {
    /**
     * Phone-number input with a history dropdown; `getLoginId` builds the login ID from its text
     * and area code.
     */
    public InputBoxWithHistory loginIdBox;
    public PasswordInputBox passwordBox;
    /**
     * Watches both the ID and password boxes once `onCreate` registers them with it.
     */
    public NextStepButtonWatcher nextStepTextWatcher = new NextStepButtonWatcher();
    public TextView btn_action, btn_getvcode, tv_getPw;
    public AutoCompleteTextView tv_vcode;
    public LinearLayout lay_vcode;
    public SimpleToolBar simpleToolBar;
    /**
     * User model taken from the network manager; it decides the starting mode and supplies the
     * auth code used after login.
     */
    public User muser;
    public TabLayout tablay_login_register;

    /**
     * Number the last verification code was requested for. The get-code button sets it and clears
     * it to null when the number fails validation; registration sends this value rather than
     * re-reading the box.
     */
    public String getVcodePhoneNumber;

    /**
     * Three form modes; `current_mode` holds one of them and starts at sign in.
     */
    public static final int MOD_LOGIN = 1;
    public static final int MOD_REGISTER = 2;
    public static final int MOD_GETPW = 3;
    public int current_mode = MOD_LOGIN;

    /**
     * Seconds left in the resend countdown; `onValidCodeRequestSuccess` resets it to 60 before
     * each countdown.
     */
    public int count_time = 60;

    public static final int MSG_SEND_VCODE_COUNT = 0;
    /**
     * Each tick shows the current count, then decrements it and schedules the next tick one second
     * later. From 60 the label shows 60, 59 … 1. When the count reaches 0 the label is restored
     * and the get-code button is enabled again, so the button stays disabled for the whole
     * countdown.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_SEND_VCODE_COUNT) {
                if (count_time > 0) {
                    btn_getvcode.setText(getString(R.string.resend_count, count_time--));
                    handler.sendEmptyMessageDelayed(MSG_SEND_VCODE_COUNT, 1000);
                } else {
                    btn_getvcode.setText(R.string.txt_getvcode);
                    btn_getvcode.setEnabled(true);
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These flags are set before `initView`, which passes the password-flow flag into
        // `setSupportForeignMobile`.
        OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers = false;
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.supportForeignMobileNumbers=false;

        super.onCreate(savedInstanceState);
        setDefaultCountry();
        setContentView(R.layout.activity_login);
        simpleToolBar = findViewById(R.id.lamps_toolbar);
        // The manager must be initialised before its data model is read on the next line.
        IotNetConnectManager.getInstance().init(this);
        muser = IotNetConnectManager.getInstance().getNetDataModel().getUser();

        // Views must exist before the mode code below prefills the ID box or registers watchers on
        // it.
        initView();

        // A user who can already log in gets the phone number prefilled and the sign-in form;
        // anyone else starts on the register form.
        if (muser.canLogin()) {
            current_mode = MOD_LOGIN;
            loginIdBox.getInputBoxWithClear().getEditText().setText(muser.getPhoneNumb());
        } else {
            current_mode = MOD_REGISTER;
        }
        initToolBar();

        // Every network result reaches this screen through this listener; `onDestroy` unregisters
        // it.
        IotNetConnectManager.getInstance().registerLoginStateListener(mLogintStateListener);

        nextStepTextWatcher.addEditTexts(loginIdBox.getEditText(), passwordBox.getEditText());
        // Pressing the keyboard's done key on the password field runs the same validation and
        // login as the action button.
        passwordBox.getInputBoxWithClear().getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                    return true;
                }
                return false;
            }
        });
        passwordBox.getInputBoxWithClear().addTextChangedListener(nextStepTextWatcher);
        loginIdBox.getInputBoxWithClear().addTextChangedListener(nextStepTextWatcher);

        // Refilters the history dropdown against the text after every edit.
        loginIdBox.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginIdBox.updateHistoryView(s.toString());
            }
        });
        // A saved ID overrides the number prefilled from the user model above.
        if (savedInstanceState != null) {
            String loginId = savedInstanceState.getString("login_id");
            if (!TextUtils.isEmpty(loginId)) {
                loginIdBox.getInputBoxWithClear().getEditText().setText(loginId);
            }
        }
        // Runs last so the tab, rows and labels match the final value of `current_mode`.
        initModView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending ticks stops the countdown from touching views after the screen is gone.
        handler.removeMessages(MSG_SEND_VCODE_COUNT);
        IotNetConnectManager.getInstance().unregisterLoginStateListener();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Applies a default country with dialing code 86 only when no country is set yet; the callback
     * just logs the result. `getLoginId` treats code 86 as needing no prefix.
     */
    public void setDefaultCountry() {
        if (IoTSmart.getCountry() != null) {
            ALog.d("oa", "currentCountry:" + IoTSmart.getCountry().areaName);
        } else {
            IoTSmart.Country country = new IoTSmart.Country();
            country.areaName = "中国大陆";
            country.code = "86";
            country.domainAbbreviation = "CN";
            country.isoCode = "CHN";
            country.pinyin = "ZhongGuoDaLu";
            ALog.e("oa", "=== START SET COUNTRY CN====");
            IoTSmart.setCountry(country, new IoTSmart.ICountrySetCallBack() {
                @Override
                public void onCountrySet(boolean result) {
                    ALog.d("oa", "set country :" + result);
                }
            });
        }
    }

    /**
     * Network results land here. Each failure shows a toast and re-enables whichever button
     * started the request, since buttons are disabled while a request runs.
     */
    public OnLoginStateListener mLogintStateListener = new OnLoginStateListener() {
        @Override
        public void onNetConnectStateChange(boolean isConnect) {
        }

        @Override
        public void onLoginStateChange(boolean isLogin) {
            // On a successful login the stored auth code is exchanged through
            // `LoginBusiness.authCodeLogin`. On success the main screen opens and this one
            // finishes, so back does not return here. On failure the error message is shown.
            if (isLogin) {
                String accountCode = muser.getAuthcode();
                LogUtil.e("onActivityResult accountCode:" + accountCode);

                // 使用第三方登录接口进行单点登录
                LoginBusiness.authCodeLogin(accountCode, new ILoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        MainActivity.start(LoginActivity2.this);
                        finish(); // 指定不可返回
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onLoginFailed(int errorCode, String errorMsg) {
                        LogUtil.d("code: " + errorCode + ", str: " + errorMsg);
                        LinkToast.makeText(LoginActivity2.this, errorMsg).show();
                    }
                });
            }
        }

        // A generic API failure could come from either the action or the get-code button, so both
        // are re-enabled.
        @Override
        public void onCallApiFail(String str) {
            LogUtil.e("onCallApiFail:" + str);
            showToast(str);
            btn_action.setEnabled(true);
            btn_getvcode.setEnabled(true);
        }

        @Override
        public void onDataRequestError(String str) {
            showToast("网络异常:" + str);
            btn_action.setEnabled(true);
        }

        @Override
        public void onValidCodeRequestFail(String str) {
            showToast("获取验证码错误");
            btn_getvcode.setEnabled(true);
        }

        // Pending ticks are removed first so two countdowns never run at once. The first tick
        // fires after 200 ms.
        @Override
        public void onValidCodeRequestSuccess() {
            count_time = 60;
            handler.removeMessages(MSG_SEND_VCODE_COUNT);
            handler.sendEmptyMessageDelayed(MSG_SEND_VCODE_COUNT, 200);
            showToast("短信已发送");
        }

        @Override
        public void onLoginFail(String str) {
            showToast("登陆出错:" + str);
            btn_action.setEnabled(true);
        }

        // After a successful registration, and likewise after a password reset, the no-argument
        // `login` is called on the manager; its outcome comes back through this same listener.
        @Override
        public void onRegisterSuccess() {
            IotNetConnectManager.getInstance().login();
        }

        @Override
        public void onRegisterFail(String str) {
            showToast("注册出错:" + str);
            btn_action.setEnabled(true);
        }

        @Override
        public void ongetPwSuccess() {
            IotNetConnectManager.getInstance().login();
        }

        @Override
        public void ongetPwFail(String str) {
            showToast("更改密码出错:" + str);
            btn_action.setEnabled(true);
        }

        @Override
        public void onUserInfoChangeSuccess() {
            LogUtil.d("onUserInfoChangeSuccess:");
        }
    };

    /**
     * Tab 0 maps to sign in and any other tab to register; reset mode has no tab of its own.
     * `initModView` selecting the tab that is already active counts as a reselect, so it does not
     * loop back into `switchMod`.
     */
    public TabLayout.OnTabSelectedListener mtabSelect = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getPosition() == 0) {
                switchMod(MOD_LOGIN);
            } else {
                switchMod(MOD_REGISTER);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };


    /**
     * When the base class has no callback, this builds one that opens the main screen on success
     * and ignores failures. It stores that callback in the SDK's static `_loginCallback` field and
     * returns it, so `oauthLogin` always receives a non-null callback.
     */
    @Override
    public LoginCallback getLoginCallback() {
        if(super.getLoginCallback()==null){
            return OpenAccountUIServiceImpl._loginCallback = new LoginCallback() {
                @Override
                public void onSuccess(OpenAccountSession session) {
                    MainActivity.start(LoginActivity2.this);
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            };
        }else{
            return super.getLoginCallback();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the SDK's language helper before the activity uses it.
        super.attachBaseContext(OALanguageUtils.attachBaseContext(newBase));
    }

    @Override
    public String getLayoutName() {
        return "selfaccount_login";
    }

    /**
     * Returns an empty string before the views exist. With no area code, or code 86, it returns
     * the typed digits as they are. Otherwise it prefixes the code and a dash: area 852 with
     * 12345678 gives "852-12345678", which `isMobileNO` then rejects.
     */
    @Override
    public String getLoginId() {
        if (loginIdBox == null) {
            return "";
        }

        String areaCode = loginIdBox.getInputBoxWithClear().getMobileLocationCode();
        String loginId;
        if (TextUtils.isEmpty(areaCode) || TextUtils.equals("86", areaCode)) {
            loginId = loginIdBox.getEditText().getText().toString();
        } else {
            loginId = (areaCode) + "-" + loginIdBox.getEditText().getText().toString();
        }
        return loginId;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 comes from `onAuthCodeClicked`. Result 201 carries an `accountCode`
        // that is logged in with directly. Result 203 is ignored, and result 202 starts OAuth with
        // type 32. Every other result is forwarded to the OAuth service so its own authorization
        // flow can finish.
        if (requestCode == 200 && resultCode == 201) {
            String accountCode = data.getStringExtra("accountCode");
            LogUtil.e("onActivityResult accountCode:" + accountCode);

            // 使用第三方登录接口进行单点登录
            LoginBusiness.authCodeLogin(accountCode, new ILoginCallback() {
                @Override
                public void onLoginSuccess() {
                    MainActivity.start(LoginActivity2.this);
                    finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onLoginFailed(int errorCode, String errorMsg) {
                    LogUtil.d("code: " + errorCode + ", str: " + errorMsg);
                    LinkToast.makeText(LoginActivity2.this, errorMsg).show();
                }
            });
        } else if (requestCode == 200 && resultCode == 203) {
            // nothing to do for this result
        } else if (requestCode == 200 && resultCode == 202) {
            oauthLogin(32);
        } else {
            OauthService oaService = OpenAccountSDK.getService(OauthService.class);
            if (oaService != null) {
                oaService.authorizeCallback(requestCode, resultCode, data);
            }
        }
    }

    /**
     * On success the session goes to `getLoginCallback`, then `finishWithoutCallback` closes the
     * screen. On failure a long toast shows the code and message, and the failure is passed on. If
     * `getService` returns null, the resulting exception is caught and printed.
     */
    private void oauthLogin(int oauthType) {
        try {
            OpenAccountSDK.getService(OauthService.class).oauth(this, oauthType, new LoginCallback() {
                @Override
                public void onSuccess(OpenAccountSession openAccountSession) {
                    LoginCallback loginCallback = getLoginCallback();
                    if (loginCallback != null) {
                        loginCallback.onSuccess(openAccountSession);
                    }
                    finishWithoutCallback();
                }

                @Override
                public void onFailure(int i, String s) {
                    Log.e("oa", "onFailure: " + s);
                    Toast.makeText(LoginActivity2.this, "oauth 失败 code = " + i + " message = " + s, Toast.LENGTH_LONG).show();
                    FailureCallback loginCallback = getLoginCallback();
                    if (loginCallback != null) {
                        loginCallback.onFailure(i, s);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the country list with the auth code at the given index and request code 200, so its
     * result reaches `onActivityResult`. An index outside `STATIC_AUTH_CODES` is silently ignored.
     */
    @Override
    public void onAuthCodeClicked(int index) {
        try {
            Intent intent = new Intent(this, CountryListActivity.class);
            intent.putExtra("type", "auto");
            intent.putExtra("accountCode", AuthCodeFragment.STATIC_AUTH_CODES[index]);
            startActivityForResult(intent, 200);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * Logs the text, then shows a short toast centred on screen.
     */
    private void showToast(String str) {
        LogUtil.d("showToast:" + str);
        Toast mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Sends the action, get-code and reset-link clicks all to `bt_click`, links the ID box to its
     * history list, and hooks the tab listener up before selecting the first tab.
     */
    private void initView() {
        btn_action = findViewById(R.id.login_action);
        btn_getvcode = findViewById(R.id.btn_getvcode);
        btn_action.setOnClickListener(bt_click);
        btn_getvcode.setOnClickListener(bt_click);
        tv_getPw = findViewById(R.id.tv_getpw);
        tv_getPw.setOnClickListener(bt_click);
        lay_vcode = findViewById(R.id.lay_vcode);
        loginIdBox = findViewById(R.id.login_id);
        loginIdBox.getInputBoxWithClear().setSupportForeignMobile(this, OpenAccountUIConfigs.AccountPasswordLoginFlow.mobileCountrySelectorActvityClazz, OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers);
        passwordBox = findViewById(R.id.password);
        ListView historyView = findViewById(R.id.input_history);
        loginIdBox.setHistoryView(historyView);

        tv_vcode = findViewById(R.id.tv_vcode);
        tablay_login_register = findViewById(R.id.tablay_login);
        tablay_login_register.addOnTabSelectedListener(mtabSelect);
        tablay_login_register.getTabAt(0).select();
    }

    /**
     * White toolbar with a back arrow that runs the same `onBackPressed` as the system back key.
     */
    private void initToolBar() {
        simpleToolBar
                .setTitle("")
                .setTitleColor(Color.BLACK)
                .setBack(true)
                .setMenu(false)
                .isShowBottomLine(false)
                .setBackGround(Color.WHITE)
                .setBack(R.drawable.btn_back)
                .setOnToolBarClickListener(new SimpleToolBar.OnToolBarClickListener() {
                    @Override
                    public void onBackClick(View v) {
                        onBackPressed();
                    }

                    @Override
                    public void onMenuClick(View v) {

                    }

                    @Override
                    public void onTitleClick(View v) {

                    }
                });
    }

    /**
     * Focus moves to the action button and the keyboard may be hidden before anything runs. The
     * action button then does what `current_mode` says. The get-code button requests a register or
     * reset code depending on that mode.
     */
    public View.OnClickListener bt_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btn_action.requestFocus();
            hideSoftInputForHw();

            LogUtil.d("onClick:" + v.getId() + " mode:" + current_mode);
            if (v.getId() == R.id.tv_getpw) {
                switchMod(MOD_GETPW);
            } else if (v.getId() == R.id.login_action) {

                // If no code was requested yet, the number currently typed is used.
                if (getVcodePhoneNumber == null)
                    getVcodePhoneNumber = getLoginId();

                if (current_mode == MOD_LOGIN) {
                    login();
                } else if (current_mode == MOD_REGISTER) {

                    String pwd = passwordBox.getEditText().getText().toString();
                    String vcode = tv_vcode.getText().toString();

                    LogUtil.d("MOD_REGISTER");
                    // Checks run in order and stop at the first failure: password under 6
                    // characters, then a missing number, then a code under 5 characters. For
                    // example, password "12345" only shows the too-short toast.
                    if (pwd.length() < 6) {
                        showToast("密码长度太短");
                    } else if (getVcodePhoneNumber == null) {
                        showToast("请填写正确手机号并获取验证码");
                    } else if (vcode.length() < 5) {
                        showToast("请确认验证码");
                    } else {
                        String registerPwd = getencryptPwd(pwd);
                        LogUtil.d("encryptPwd ready for register");
                        // The number is passed as both the first and the last argument.
                        IotNetConnectManager.getInstance().register(getVcodePhoneNumber, vcode, registerPwd, getVcodePhoneNumber);
                    }

                } else {
                    // Reset applies the same three checks, but sends the currently typed ID rather
                    // than the stored `getVcodePhoneNumber`.
                    String getPwPwd = passwordBox.getEditText().getText().toString();
                    String vcode = tv_vcode.getText().toString();
                    if (getPwPwd.length() < 6) {
                        showToast("密码长度太短");
                    } else if (getVcodePhoneNumber == null) {
                        showToast("请填写正确手机号并获取验证码");
                    } else if (vcode.length() < 5) {
                        showToast("请确认验证码");
                    } else {
                        String resetpwdB = getencryptPwd(getPwPwd);
                        LogUtil.d("encryptPwd ready for getpwd");
                        IotNetConnectManager.getInstance().getPwd(getLoginId(), vcode, resetpwdB);
                    }
                }

            } else if (v.getId() == R.id.btn_getvcode) {
                // The button is disabled until a failure callback or the end of the countdown
                // turns it back on. An invalid number clears the stored value, so a later register
                // attempt cannot reuse it.
                getVcodePhoneNumber = getLoginId();
                if (isMobileNO(getVcodePhoneNumber)) {
                    btn_getvcode.setEnabled(false);
                    if (current_mode == MOD_REGISTER) {
                        IotNetConnectManager.getInstance().getRegValidCode(getVcodePhoneNumber);
                    } else {
                        IotNetConnectManager.getInstance().getforgetValidCode(getVcodePhoneNumber);
                    }
                } else {
                    getVcodePhoneNumber = null;
                    showToast("请输入合法手机号");
                }
            }

        }
    };

    /**
     * Accepts exactly 11 digits beginning with 1 and then a digit from 3 to 9. "13812345678"
     * passes, "12812345678" fails on its second digit, and any ID with an area-code dash fails.
     */
    public static boolean isMobileNO(String mobiles) {
        LogUtil.d("check mobileNo:" + mobiles);
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return mobiles.matches("[1][3456789]\\d{9}");
    }

    /**
     * Validates the phone number first and the password length (at least 6) second, each showing
     * its own toast. The result comes back through `onLoginFail` or `onLoginStateChange`.
     */
    private void login() {
        final String pwd = passwordBox.getEditText().getText().toString();
        final String phoneNum = getLoginId();

        LogUtil.e("login phoneNum:" + phoneNum);

        if (!isMobileNO(phoneNum)) {
            showToast("请输入合法手机号");
        } else if (pwd.length() < 6) {
            showToast("密码长度太短");
        } else {
            String encryptPwd = getencryptPwd(pwd);
            LogUtil.d("encryptPwd ready for login");
            IotNetConnectManager.getInstance().login(phoneNum, encryptPwd);
        }
    }

    /**
     * Every mode change goes through here so that the views are rebuilt to match.
     */
    private void switchMod(int mod) {
        LogUtil.d("switchMod:" + mod);
        current_mode = mod;
        initModView();
    }

    /**
     * Does nothing unless the device manufacturer matches the checked name (ignoring case) and the
     * API level is at least 27. Only then is the keyboard hidden, using the password field's
     * window token.
     */
    private void hideSoftInputForHw() {
        if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || Build.VERSION.SDK_INT < 27) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(passwordBox.getEditText().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Sign in shows the reset link and hides the code row. Register selects tab 1 and shows the
     * code row. Reset reuses tab 0, shows the code row, clears the password and asks for a new
     * one, and leaves the toolbar title as it was.
     */
    private void initModView() {
        LogUtil.e("initModeView:" + current_mode);
        if (current_mode == MOD_LOGIN) {
            tablay_login_register.getTabAt(0).select();
            tv_getPw.setVisibility(View.VISIBLE);
            lay_vcode.setVisibility(View.GONE);
            passwordBox.getEditText().setHint(R.string.ali_sdk_openaccount_text_password);
            btn_action.setText(getString(R.string.Sign_in));
            simpleToolBar.setTitle(getString(R.string.Sign_in));
        } else if (current_mode == MOD_REGISTER) {
            tablay_login_register.getTabAt(1).select();
            tv_getPw.setVisibility(View.GONE);
            lay_vcode.setVisibility(View.VISIBLE);
            passwordBox.getEditText().setHint(R.string.ali_sdk_openaccount_text_password);
            btn_action.setText(getString(R.string.registered));
            simpleToolBar.setTitle(getString(R.string.registered));
        } else {
            tablay_login_register.getTabAt(0).select();
            tv_getPw.setVisibility(View.GONE);
            lay_vcode.setVisibility(View.VISIBLE);
            passwordBox.getEditText().setText("");
            passwordBox.getEditText().setHint(R.string.Please_enter_a_new_password);
            btn_action.setText(getString(R.string.reset_Password));
        }
    }

    private String getencryptPwd(String pwd) {
        if (pwd != null) {
            return pwd;
        }
        return null;
    }

    /**
     * Logs the back press and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.e("onBackPress");
        finish();
    }

}
