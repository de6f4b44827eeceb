/*
 * Drives a single screen that logs in, registers, or resets a password against the IoT net
 * manager, with the mode held in current_mode and chosen by the tab bar or the "forgot password"
 * link. onCreate wires the views, prefills the phone number from the stored user and registers
 * mLogintStateListener, so every asynchronous outcome comes back through that listener. The action
 * button and bt_click validate the inputs for the current mode before calling the manager. The
 * verification-code button starts a countdown run by handler. A successful login finishes the
 * activity with result 201 and the user's auth code.
 */
package com.cyvitor.bbj.view.menu;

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

import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.alibaba.sdk.android.openaccount.ui.widget.InputBoxWithHistory;
import com.alibaba.sdk.android.openaccount.ui.widget.NextStepButtonWatcher;
import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;
import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.cyvitor.bbj.R;
import com.cyvitor.bbj.util.LogUtil;
import com.cyvitor.bbj.view.SimpleToolBar;
import com.cyvitor.ewiotservice.mode.User;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.cyvitor.ewiotservice.net.OnLoginStateListener;

/**
 * The caller reads the outcome from the activity result: 201 with an "accountCode" extra after a
 * login, or 203 when the user backs out.
 */
public class LoginActivity extends AActivity {
    public SimpleToolBar simpleToolBar;
    public InputBoxWithHistory loginIdEdit;
    public PasswordInputBox passwordEdit;
    public TextView btn_action;
    public TextView btn_getvcode;
    public TextView tv_getPw;
    public AutoCompleteTextView tv_vcode;
    public TabLayout tablay_login_register;
    public LinearLayout lay_vcode;

    public static final int MSG_SEND_VCODE_COUNT = 0;
    public static final int MOD_LOGIN = 1;
    public static final int MOD_REGISTER = 2;
    public static final int MOD_GETPW = 3;

    /**
     * One of MOD_LOGIN, MOD_REGISTER or MOD_GETPW; initModView renders the screen from this value.
     */
    public int current_mode = MOD_LOGIN;
    /**
     * Phone number that the verification code was requested for. Register and reset use it rather
     * than the current text, so a code stays tied to its number. It is null until set, and is
     * reset to null when the number given is invalid.
     */
    public String getVcodePhoneNumber;
    /**
     * Seconds left before the verification code can be requested again; handler counts it down.
     */
    public int count_time = 60;

    public User muser;
    public NextStepButtonWatcher nextStepTextWatcher= new NextStepButtonWatcher();
    /**
     * Runs the resend countdown on the main thread. Each message shows count_time, decrements it
     * and reposts itself one second later. At 0 it restores the label and re-enables the button.
     * From 60 the label reads 60, 59 … 1, then resets after about a minute.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SEND_VCODE_COUNT) {

                if (count_time > 0) {
                    btn_getvcode.setText(getString(R.string.resend_count, count_time));
                    count_time--;
                    sendEmptyMessageDelayed(MSG_SEND_VCODE_COUNT, 1000);
                } else {
                    btn_getvcode.setText(R.string.txt_getvcode);
                    btn_getvcode.setEnabled(true);
                }
            }
        }
    };


    /**
     * Receives every result of the manager calls made here. Failure callbacks show a toast and
     * re-enable the button that was disabled for the request, so the user can retry.
     */
    public OnLoginStateListener mLogintStateListener = new OnLoginStateListener() {
        /**
         * login state change
         */
        @Override
        public void onLoginStateChange(boolean isLogin) {
            // Only a transition to logged-in finishes the screen; a false value is ignored.
            if (isLogin) {//login ok
                startAuthLogin();
            }
        }

        /**
         * login fail
         */
        @Override
        public void onLoginFail(String errorinfo) {
            showToast("登陆出错:" + errorinfo);
            btn_action.setEnabled(true);
        }

        /**
         * user information changed
         */
        @Override
        public void onUserInfoChangeSuccess() {
            LogUtil.d("onUserInfoChangeSuccess:");

        }

        @Override
        public void onNetConnectStateChange(boolean isConnect) {

        }


        @Override
        public void onCallApiFail(String errorInfo) {
            LogUtil.e("onCallApiFail:"+errorInfo);
            showToast(errorInfo);
            btn_action.setEnabled(true);
            btn_getvcode.setEnabled(true);
        }

        /**
         * data request error
         */
        @Override
        public void onDataRequestError(String errorinfo) {
            showToast("网络异常:" + errorinfo);
            btn_action.setEnabled(true);
        }

        /**
         * 注册成功
         */
        @Override
        public void onRegisterSuccess() {
            // Registration does not finish the screen on its own; it follows up with a
            // parameterless login, and the screen closes once onLoginStateChange reports success.
            IotNetConnectManager.getInstance().login();
        }

        /**
         * 注册失败
         */
        @Override
        public void onRegisterFail(String errorinfo) {
            showToast("注册出错:" + errorinfo);
            btn_action.setEnabled(true);
        }

        /**
         * 获取验证码成功
         */
        @Override
        public void onValidCodeRequestSuccess() {
            // Restart the countdown from 60. Pending ticks are removed first so that two runs
            // cannot overlap and count down twice as fast.
            count_time = 60;
            handler.removeMessages(MSG_SEND_VCODE_COUNT);
            handler.sendEmptyMessageDelayed(MSG_SEND_VCODE_COUNT, 200);
            showToast("短信已发送");
        }

        /**
         * 获取验证码失败
         */
        @Override
        public void onValidCodeRequestFail(String errorinfo) {
            showToast("获取验证码错误");
            btn_getvcode.setEnabled(true);
        }

        /**
         * 修改密码成功
         */
        @Override
        public void ongetPwSuccess() {
            // As after registration, a successful reset is followed by a login, and the screen
            // closes only when that login succeeds.
            IotNetConnectManager.getInstance().login();

        }

        /**
         * 修改密码失败
         */
        @Override
        public void ongetPwFail(String errorinfo) {
            showToast("更改密码出错:" + errorinfo);
            btn_action.setEnabled(true);

        }


    };

    /**
     * if phone number right
     */

    public static boolean isMobileNO(String mobiles) {
        LogUtil.d("check mobileNo:" + mobiles);
        // Accepts exactly 11 digits: a leading 1, then a digit from 3 to 9, then nine more. For
        // example, "13800000000" passes, while "12800000000" and any value with a "-" prefix fail.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches("[1][3456789]\\d{9}");
    }

    /**
     * login
     */
    private void login() {
        // Validates the phone number first, then the password length (at least 6 characters). Only
        // a valid pair reaches the manager. The action button stays disabled until a listener
        // callback re-enables it.
        String password = passwordEdit.getEditText().getText().toString();
        String phoneNum = getLoginId();
        LogUtil.e("login phoneNum:" + phoneNum);
        if (!isMobileNO(phoneNum)) {
            showToast("请输入合法手机号");
        } else if (password.length() < 6) {
            showToast("密码长度太短");
        } else {//encry password
            String encryPwd = getencryptPwd(password);
            LogUtil.d("login with encrypted pwd");
            IotNetConnectManager.getInstance().login(phoneNum, encryPwd);
            // Disabled so that repeated taps cannot send duplicate login requests while one is
            // pending.
            btn_action.setEnabled(false);
        }
    }

    private String getencryptPwd(String pwd) {

        if (pwd != null) {
            return pwd;
        } else return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the manager must be initialised before its user is read, and the
        // views must exist before the mode is applied or the listeners are attached.
        setContentView(R.layout.activity_login);
        simpleToolBar = findViewById(R.id.lamps_toolbar);
        IotNetConnectManager.getInstance().init(this);
        muser = IotNetConnectManager.getInstance().getNetDataModel().getUser();
        initView();

        // A user who can log in gets login mode with the stored phone number filled in; anyone
        // else starts in registration mode.
        if (muser.canLogin()) {
            current_mode = MOD_LOGIN;
            loginIdEdit.getInputBoxWithClear().getEditText().setText(muser.getPhoneNumb());
        } else {
            current_mode = MOD_REGISTER;
        }

        initToolBar();
        IotNetConnectManager.getInstance().registerLoginStateListener(mLogintStateListener);
        nextStepTextWatcher.addEditTexts(loginIdEdit.getEditText(),passwordEdit.getEditText());
        // Pressing "done" on the keyboard in the password field logs in directly, whatever the
        // current mode.
        passwordEdit.getInputBoxWithClear().getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                    return true;
                }
                return false;
            }
        });
        passwordEdit.getInputBoxWithClear().addTextChangedListener(nextStepTextWatcher);
        loginIdEdit.getInputBoxWithClear().addTextChangedListener(nextStepTextWatcher);
        loginIdEdit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the history dropdown filtered to the text being typed.
                loginIdEdit.updateHistoryView(editable.toString());
            }

        });
        // Restored after the stored number was prefilled, so text saved on recreation takes
        // precedence.
        if (savedInstanceState != null) {
            String loginId = savedInstanceState.getString("login_id");
            if (!TextUtils.isEmpty(loginId)) {
                loginIdEdit.getInputBoxWithClear().getEditText().setText(loginId);
            }
        }
        initModView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("login_id", loginIdEdit.getInputBoxWithClear().getEditText().getText().toString());
    }

    /**
     * Returns "" before the views exist. With no area code or "86" selected, the raw field text is
     * returned. Any other code is prefixed, e.g. "852" and "12345678" give "852-12345678".
     */
    public String getLoginId() {
        if (loginIdEdit == null) {
            return "";
        }
        String mCode = loginIdEdit.getInputBoxWithClear().getMobileLocationCode();

        //选择了海外区号，拼接
        if (!TextUtils.isEmpty(mCode) && !TextUtils.equals("86", mCode)) {
            return mCode + "-" + loginIdEdit.getEditText().getText().toString();
        }
        return loginIdEdit.getEditText().getText().toString();
    }

    @Override
    public void onBackPressed() {
        LogUtil.e("onBackPress");
        // Result 203 tells the caller the user backed out without logging in; the toolbar back
        // arrow also comes here.
        setResult(203, new Intent());
        finish();
    }

    private void exit() {
        handler.removeMessages(MSG_SEND_VCODE_COUNT);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending countdown ticks are dropped so that handler does not update views after the
        // activity is gone.
        handler.removeMessages(MSG_SEND_VCODE_COUNT);
        IotNetConnectManager.getInstance().unregisterLoginStateListener();
    }

    private void showToast(int resId) {
        showToast(getString(resId));
    }

    private void showToast(String msg) {
        LogUtil.d("showToast:" + msg);
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        // Centered rather than shown at the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    private void initView() {
        btn_action = findViewById(R.id.login_action);
        btn_getvcode = findViewById(R.id.btn_getvcode);
        btn_action.setOnClickListener(bt_click);
        btn_getvcode.setOnClickListener(bt_click);
        tv_getPw = findViewById(R.id.tv_getpw);
        tv_getPw.setOnClickListener(bt_click);
        lay_vcode = findViewById(R.id.lay_vcode);
        loginIdEdit = findViewById(R.id.login_id);
        loginIdEdit.getInputBoxWithClear()
                .setSupportForeignMobile(this,
                        OpenAccountUIConfigs.AccountPasswordLoginFlow.mobileCountrySelectorActvityClazz,
                        OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers);
        passwordEdit = findViewById(R.id.password);

        ListView historyList = findViewById(R.id.input_history);
        loginIdEdit.setHistoryView(historyList);
        tv_vcode = findViewById(R.id.tv_vcode);
        tablay_login_register = findViewById(R.id.tablay_login);
        tablay_login_register.addOnTabSelectedListener(mtabSelect);
        // Selects the login tab as the starting state; initModView later selects the tab for the
        // actual mode.
        tablay_login_register.getTabAt(0).select();
    }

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
                    public void onBackClick(View back) {
                        onBackPressed();
                    }

                    @Override
                    public void onTitleClick(View title) {

                    }

                    @Override
                    public void onMenuClick(View menu) {

                    }
                });
    }
    /**
     * The auth code is read from muser, the user object fetched in onCreate, after the manager
     * reports a successful login.
     */
    private void startAuthLogin() {
        Intent intent = new Intent();
        intent.putExtra("accountCode", muser.getAuthcode());
        setResult(201, intent);
        finish();
        LogUtil.e("start auth login");
    }
    private void switchMod(int mod) {
        LogUtil.d("switchMod:" + mod);
        current_mode = mod;
        initModView();
    }
    /**
     * Applies current_mode to the tab, the "forgot password" link, the code row and the button
     * label. Selecting tab 1 fires mtabSelect, which calls switchMod again with the same mode.
     * Reset mode keeps tab 0 selected, so its tab selection is a reselection, which mtabSelect
     * ignores.
     */
    private void initModView() {
        LogUtil.e("initModeView:" + current_mode);
        if (current_mode == MOD_LOGIN) {
            tablay_login_register.getTabAt(0).select();
            tv_getPw.setVisibility(View.VISIBLE);
            lay_vcode.setVisibility(View.GONE);
            btn_action.setText("登陆");
        } else if (current_mode == MOD_REGISTER) {
            tablay_login_register.getTabAt(1).select();
            tv_getPw.setVisibility(View.GONE);
            lay_vcode.setVisibility(View.VISIBLE);
            btn_action.setText("注册");
        } else {
            tablay_login_register.getTabAt(0).select();
            tv_getPw.setVisibility(View.GONE);
            lay_vcode.setVisibility(View.VISIBLE);
            btn_action.setText("重设密码");
        }
    }

    /**
     * hide  the soft keyboard on huawei
     */
    private void hideSoftInputForHw() {
        // Runs only on devices whose manufacturer is HUAWEI at API level 27 (O_MR1) or above;
        // elsewhere the keyboard is left as it is.
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(passwordEdit.getEditText().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public TabLayout.OnTabSelectedListener mtabSelect = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab 0 means login and any other tab means registration; reset mode is reached only
            // through the tv_getpw link.
            if (tab.getPosition() == 0) {
                switchMod(MOD_LOGIN);
            } else switchMod(MOD_REGISTER);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    public View.OnClickListener bt_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Moves focus off the text fields before the request, and hides the keyboard on the
            // devices that need it.
            btn_action.requestFocus();
            hideSoftInputForHw();
            LogUtil.d("onClick:" + view.getId() + " mode:" + current_mode);
            if (view.getId() == R.id.tv_getpw){
                switchMod(MOD_GETPW);
            } else if (view.getId() == R.id.login_action) {
                // If no code was requested, the current text is used once. After that the stored
                // number wins, even if the field is edited later.
                if (getVcodePhoneNumber == null) {
                    getVcodePhoneNumber = getLoginId();
                }
                if (current_mode == MOD_LOGIN) {
                    login();
                } else if (current_mode == MOD_REGISTER) {
                    String pwd = passwordEdit.getEditText().getText().toString();
                    String vcode = tv_vcode.getText().toString();
                    LogUtil.d("MOD_REGISTER");
                    // Register and reset apply the same checks in this order: password of at least
                    // 6 characters, valid stored number, code of at least 5 characters.
                    if (pwd.length() < 6) {
                        showToast("密码长度太短");
                    } else if (!isMobileNO(getVcodePhoneNumber)) {
                        showToast("请填写正确手机号并获取验证码");
                    } else if (vcode.length() < 5) {
                        showToast("请确认验证码");
                    } else {//register
                        String encryPwd = getencryptPwd(pwd);
                        LogUtil.d("register with encrypted pwd");
                        IotNetConnectManager.getInstance().register(getVcodePhoneNumber, vcode, encryPwd,getVcodePhoneNumber);
                    }
                } else {//get password
                    String pwd = passwordEdit.getEditText().getText().toString();
                    String vcode = tv_vcode.getText().toString();
                    if (pwd.length() < 6) {
                        showToast("密码长度太短");
                    } else if (!isMobileNO(getVcodePhoneNumber)) {
                        showToast("请填写正确手机号并获取验证码");
                    } else if (vcode.length() < 5) {
                        showToast("请确认验证码");
                    } else {//reset password
                        String encryPwd = getencryptPwd(pwd);
                        LogUtil.d("getpwd with encrypted pwd");

                        IotNetConnectManager.getInstance().getPwd(getVcodePhoneNumber, vcode, encryPwd);
                    }
                }
            } else if (view.getId() == R.id.btn_getvcode) {
                // The number is captured here so that the later register or reset call uses the
                // same number the code was sent to.
                getVcodePhoneNumber = getLoginId();
                if (isMobileNO(getVcodePhoneNumber)) {
                    btn_getvcode.setEnabled(false);
                    // Registration asks for a registration code; login and reset modes both ask
                    // for a forgot-password code.
                    if(current_mode==MOD_REGISTER)
                    IotNetConnectManager.getInstance().getRegValidCode(getVcodePhoneNumber);
                    else IotNetConnectManager.getInstance().getforgetValidCode(getVcodePhoneNumber);
                } else {
                    getVcodePhoneNumber = null;
                    showToast("请输入合法手机号");
                }
            }
        }
    };
}
