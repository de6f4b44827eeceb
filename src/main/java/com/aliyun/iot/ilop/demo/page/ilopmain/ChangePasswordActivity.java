/*
 * Lets a logged-in user change their password with an SMS verification code. The buttons share one
 * click listener. It checks the three password fields against each other and against the password
 * held in the user model. It then either asks IotNetConnectManager for a code sent to the user's
 * stored phone number or submits the change with that code. Results arrive through the registered
 * OnLoginStateListener: on failure it re-enables the code button, on success it starts the Handler
 * countdown, and on a login state change it finishes the activity. The listener is registered in
 * initView and unregistered in onDestroy, which also stops the countdown.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.ilop.demo.page.login3rd.LoginActivity2;
import com.cyvitor.bbj.util.LogUtil;
import com.cyvitor.bbj.view.SimpleToolBar;
import com.cyvitor.ewiotservice.mode.User;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.cyvitor.ewiotservice.net.OnLoginStateListener;
import com.yhbsz.hlj.R;

public class ChangePasswordActivity extends AActivity {
    /**
     * Needs no extras, because the user data is read from IotNetConnectManager in initView.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangePasswordActivity.class));
    }

    public SimpleToolBar simpleToolBar;
    public Button button_modify;
    public TextView btn_getvcode;
    public EditText ed_old_pwd, ed_pwd, ed_confirm_pwd;

    public static final int MOD_LOGIN = 1, MOD_REGISTER = 2, MOD_GETPW = 3;
    public int current_mode = MOD_LOGIN;

    public User muser;
    public AutoCompleteTextView tv_vcode;
    public String getVcodePhoneNumber;
    /**
     * Seconds left before another code can be requested; reset to 60 on each successful request
     * and lowered by the handler.
     */
    public int count_time = 60;
    public ImageView pwd_show,confirm_pwd_show,old_pwd_show;
    public static final int MSG_SEND_VCODE_COUNT = 0;
    // Counts the resend button down once per second until it can be used again
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The post-decrement shows the current value and then lowers it. After a reset to 60
            // the button reads 60, 59 … 1 on successive ticks, and the tick that finds 0 restores
            // the label and re-enables the button, so the lockout lasts about 60 seconds after the
            // first 200 ms delay.
            if (msg.what == MSG_SEND_VCODE_COUNT) {
                if (count_time > 0) {
                    btn_getvcode.setText(getString(R.string.resend_count, (count_time--)));
                    sendEmptyMessageDelayed(MSG_SEND_VCODE_COUNT, 1000);
                } else {
                    btn_getvcode.setText(R.string.txt_getvcode);
                    btn_getvcode.setEnabled(true);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // initView must run first: it assigns simpleToolBar, which initToolBar dereferences.
        initView();
        initToolBar();
    }


    private void initToolBar() {
        simpleToolBar.setTitle("修改密码")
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
     * Binds the views to the shared listener and caches the current user; muser and
     * getVcodePhoneNumber are read by the checks in bt_click.
     */
    private void initView() {
        btn_getvcode = findViewById(R.id.btn_getvcode);
        btn_getvcode.setOnClickListener(bt_click);
        tv_vcode = findViewById(R.id.tv_vcode);
        simpleToolBar = findViewById(R.id.lamps_toolbar);
        button_modify = findViewById(R.id.btn_modify);
        button_modify.setOnClickListener(bt_click);
        ed_old_pwd = findViewById(R.id.editTextText_old_pwd);
        ed_pwd = findViewById(R.id.editTextText_ped);
        ed_confirm_pwd = findViewById(R.id.editTextText_confirm_pwd);
        muser = IotNetConnectManager.getInstance().getNetDataModel().getUser();
        // The phone number comes from the stored user and is not typed in, so the code goes to the
        // account's number.
        getVcodePhoneNumber=muser.getPhoneNumb();
        // The listener receives the callbacks handled below; onDestroy removes it again.
        IotNetConnectManager.getInstance().registerLoginStateListener(mLogintStateListener);

         old_pwd_show = findViewById(R.id.old_pwd_show);
       pwd_show = findViewById(R.id.pwd_show);
       confirm_pwd_show = findViewById(R.id.confirm_pwd_show);
old_pwd_show.setOnClickListener(bt_click);
pwd_show.setOnClickListener(bt_click);
confirm_pwd_show.setOnClickListener(bt_click);
    }

    /**
     * One listener dispatches by view id for the two action buttons and the three visibility
     * toggles.
     */
    public View.OnClickListener bt_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_modify) {
                String old_pwd = ed_old_pwd.getText().toString();
                String password = ed_pwd.getText().toString();
                String con_pwd = ed_confirm_pwd.getText().toString();
                // Checks run in order and stop at the first failure: new against confirm, then old
                // against the cached password, then code length. An empty code, or one of four
                // characters, is rejected.
                if (!password.equals(con_pwd)) {
                    showToast("新密码不一致");
                    return;
                }
         // The old password is compared locally with the value cached on the user model, before
         // any request is made.
         if ( !old_pwd.equals(muser.getPasswd())){
             showToast("旧密码错误");
                    return;
         }
                String str = tv_vcode.getText().toString();
                if (str.length() < 5) {
                    showToast("请确认验证码");
                    return;
                }
                IotNetConnectManager.getInstance().changepwd(tv_vcode.getText().toString(), old_pwd, password, con_pwd);

            } else if (v.getId() == R.id.btn_getvcode) {
                // The same password checks as the modify branch run before a code is requested, so
                // a code is only sent once the fields already agree.
                String old_pwd = ed_old_pwd.getText().toString();
                String password = ed_pwd.getText().toString();
                String con_pwd = ed_confirm_pwd.getText().toString();
                if (!password.equals(con_pwd)) {
                    showToast("新密码不一致");
                    return;
                }
                if ( !old_pwd.equals(muser.getPasswd())){
                    showToast("旧密码错误");
                    return;
                }
                if (LoginActivity2.isMobileNO(getVcodePhoneNumber)) {
                    // The button is disabled before the request so repeated taps cannot send
                    // several codes. onCallApiFail, onValidCodeRequestFail or the end of the
                    // countdown enables it again.
                    btn_getvcode.setEnabled(false);
                    IotNetConnectManager.getInstance().getforgetValidCode(getVcodePhoneNumber);
                } else {
                    // Once the number is cleared, later taps pass null to isMobileNO instead of
                    // the account number.
                    getVcodePhoneNumber = null;
                    showToast("请输入合法手机号");
                }

            }
           else if (v.getId() == R.id.old_pwd_show) {
            // The toggle compares against the exact hidden type. The visible state sets
            // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD without TYPE_CLASS_TEXT, so the next tap takes
            // the else branch and hides the text again. A field whose layout type differs from
            // that exact pair is hidden on its first tap.
            if (ed_old_pwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                ed_old_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                old_pwd_show.setImageResource(R.mipmap.design_ic_visibility_off);
            } else {
                ed_old_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                old_pwd_show.setImageResource(R.mipmap.design_ic_visibility);
            }

        }else if (v.getId() == R.id.pwd_show) {
            // Same show/hide toggle and icon swap, applied to the new-password field.
            if (ed_pwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                ed_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                pwd_show.setImageResource(R.mipmap.design_ic_visibility_off);
            } else {
                ed_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                pwd_show.setImageResource(R.mipmap.design_ic_visibility);
            }
        }
           else if (v.getId() == R.id.confirm_pwd_show) {
        // Same toggle again, applied to the confirmation field.
        if (ed_confirm_pwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            ed_confirm_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            confirm_pwd_show.setImageResource(R.mipmap.design_ic_visibility_off);
        } else {
            ed_confirm_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirm_pwd_show.setImageResource(R.mipmap.design_ic_visibility);
        }
    }
        }
    };
    public OnLoginStateListener mLogintStateListener = new OnLoginStateListener() {
        @Override
        public void onNetConnectStateChange(boolean canNet) {

        }

        @Override
        public void onRegisterFail(String msg) {
            showToast("注册出错:" + msg);
        }

        @Override
        public void onRegisterSuccess() {
            // A successful registration is followed directly by a login through the manager.
            IotNetConnectManager.getInstance().login();
        }

        @Override
        public void onDataRequestError(String errStr) {
            showToast("网络异常:" + errStr);
        }

        @Override
        public void onCallApiFail(String errStr) {
            LogUtil.e("onCallApiFail:" + errStr);
            showToast(errStr);
            // Re-enables the code button so a failed call can be retried.
            btn_getvcode.setEnabled(true);
        }

        @Override
        public void onLoginFail(String msg) {
            showToast("登陆出错:" + msg);
        }

        @Override
        public void onLoginStateChange(boolean isLogin) {
            // Shows success and closes the screen on any login state change, whatever isLogin
            // holds.
            Toast.makeText(getApplicationContext(), "修改密码成功", Toast.LENGTH_LONG).show();
            ChangePasswordActivity.this.finish();
        }

        @Override
        public void onUserInfoChangeSuccess() {
            LogUtil.d("onUserInfoChangeSuccess:");

        }

        @Override
        public void onValidCodeRequestSuccess() {
            // Resets the counter and clears any pending tick before starting, so a second success
            // cannot run two countdowns that both lower count_time.
            count_time = 60;
            handler.removeMessages(MSG_SEND_VCODE_COUNT);
            handler.sendEmptyMessageDelayed(MSG_SEND_VCODE_COUNT, 200);
            showToast("短信已发送");
        }

        @Override
        public void onValidCodeRequestFail(String msg) {
            showToast("获取验证码错误");
            btn_getvcode.setEnabled(true);
        }

        @Override
        public void ongetPwSuccess() {
            // After the password call succeeds, the user is logged in again through the manager.
            IotNetConnectManager.getInstance().login();
        }

        @Override
        public void ongetPwFail(String msg) {
            showToast("更改密码出错:" + msg);
        }


    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the handler no longer updates the button once the activity is
        // destroyed.
        handler.removeMessages(MSG_SEND_VCODE_COUNT);
        IotNetConnectManager.getInstance().unregisterLoginStateListener();
    }

    private void showToast(String info) {
        LogUtil.d("showToast:" + info);
        // Shown centred on screen and also written to the debug log.
        Toast toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
