/*
 * Form for editing the current user's name, nickname, phone and sex. initView wires the views,
 * seeds the sex code from the user model held by IotNetConnectManager and registers a login-state
 * listener. The radio listener keeps that code in step with the checked button. Tapping modify
 * stores the chosen sex as a temporary value on that user, sends the text fields through
 * changeInfo and then logs out; a successful logout returns to StartActivity, and a change-success
 * callback closes the screen with a toast.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.page.main.StartActivity;
import com.cyvitor.bbj.util.LogUtil;
import com.cyvitor.bbj.view.SimpleToolBar;
import com.cyvitor.ewiotservice.mode.User;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.cyvitor.ewiotservice.net.OnLoginStateListener;
import com.yhbsz.hlj.R;

/**
 * 修改用户信息Activity
 */
public class ModifyUserInfoActivity extends AActivity {



    private Button button_modify;
    private EditText ed_name;
    private EditText ed_nickname;
    private EditText ed_phone;

    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyUserInfoActivity.class);
        context.startActivity(intent);
    }

    private RadioGroup radioGroup_sex;
    /**
     * Enum order must match RADIO_BTN_ID_SEX, since updateSexGroupStatus indexes the array by
     * ordinal: SEX_MALE (ordinal 1) checks rb_sex_male.
     */
    private enum SEX {SEX_NO,SEX_MALE,SEX_FEMALE}

    private final static int[] RADIO_BTN_ID_SEX = {
            R.id.rb_sex_no, R.id.rb_sex_male, R.id.rb_sex_female
    };

    /**
     * Radio state in enum form, paired with the numeric sex field below; the checked-change
     * listener always sets both together.
     */
    private SEX user_sex = SEX.SEX_NO;
    private void updateSexGroupStatus() {
        radioGroup_sex.check(RADIO_BTN_ID_SEX[user_sex.ordinal()]);
    }
    private SimpleToolBar simpleToolBar;
    /**
     * 关闭界面
     */
    private void exit() {
        this.finish();
    }
    /**
     * Starts undefined and is replaced in initView with the stored user sex, so tapping modify
     * without touching the radio group sends the existing value.
     */
    private  int sex=User.SEX_UNDEFINE;
    private  RadioGroup.OnCheckedChangeListener checkedChangeListener=new RadioGroup.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each button maps to one User constant; an id other than these three leaves both
            // fields unchanged.
            if(checkedId==R.id.rb_sex_no){
                user_sex=SEX.SEX_NO;
                sex=User.SEX_UNDEFINE;
            }else if(checkedId==R.id.rb_sex_male){
                user_sex=SEX.SEX_MALE;
                sex=User.SEX_MAN;
            }else if(checkedId==R.id.rb_sex_female){
                user_sex=SEX.SEX_FEMALE;
                sex=User.SEX_WOMAN;
            }
        }
    };



    private void initToolBar() {
        // The back arrow calls onBackPressed, which finishes this screen; menu and title taps do
        // nothing.
        simpleToolBar.setTitle("修改用户信息")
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
    private View.OnClickListener bt_click=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.btn_modify){
                // Sex is passed through setSex_tmp on the shared user model rather than as a
                // changeInfo argument, and it is set before changeInfo, which takes only the three
                // text fields.
                IotNetConnectManager.getInstance().getNetDataModel().getUser().setSex_tmp(sex);
                IotNetConnectManager.getInstance().changeInfo(ed_name.getText().toString(),ed_nickname.getText().toString(),ed_phone.getText().toString());
                // Logout starts right after the change request. On success, CLEAR_TOP with
                // SINGLE_TOP returns to an existing StartActivity and removes the screens above
                // it, and this screen closes without animation.
                LoginBusiness.logout(new ILogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onLogoutFailed(int i, String s) {
                        // On logout failure only a toast appears and the user stays on this
                        // screen.
                        showToast("退出登录出错:"+s);
                    }
                });
            }
        }
    };

    /**
     * 初始化控件
     */
    private void initView() {
        simpleToolBar= findViewById(R.id.lamps_toolbar);
        button_modify= findViewById(R.id.btn_modify);
        button_modify.setOnClickListener(bt_click);

        radioGroup_sex= findViewById(R.id.rg_sex);
        radioGroup_sex.setOnCheckedChangeListener(checkedChangeListener);
        ed_name= findViewById(R.id.editTextTextPersonName);
        ed_nickname= findViewById(R.id.editTextTextNickName);
        ed_phone= findViewById(R.id.editTextTextPhone);
        // Registering the listener here routes change results, errors and register or login events
        // from the manager to this screen.
        sex=IotNetConnectManager.getInstance().getNetDataModel().getUser().getSex();
        IotNetConnectManager.getInstance().registerLoginStateListener(mLogintStateListener);

    }

    private void showToast(int ressId) {
        Toast.makeText(this, ressId,Toast.LENGTH_SHORT).show();
    }
    private void showToast(String str) {
        Toast.makeText(this, str,Toast.LENGTH_SHORT).show();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifyinfo);
        initView();
        initToolBar();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * A successful registration or password retrieval starts a login, user-info success closes the
     * screen, and failures show as toasts except onCallApiFail, which is only logged.
     */
    OnLoginStateListener mLogintStateListener=new OnLoginStateListener() {
        @Override
        public void onNetConnectStateChange(boolean connected){

        }
        @Override
        public void onLoginFail(String msg){
            showToast("登陆出错:"+msg);
        }
        @Override
        public void onLoginStateChange(boolean loginStaus){

        }
        @Override
        public void onRegisterSuccess(){
            IotNetConnectManager.getInstance().login();
        }
        @Override
        public void onRegisterFail(String msg){

        }
        @Override
        public void onValidCodeRequestSuccess(){

        }
        @Override
        public void onValidCodeRequestFail(String msg){

        };

        @Override
        public void onUserInfoChangeSuccess(){
            LogUtil.d("onUserInfoChangeSuccess:");
            showToast("修改成功");
            finish();
        };

        @Override
        public void ongetPwSuccess(){
            IotNetConnectManager.getInstance().login();
        };
        @Override
        public void ongetPwFail(String mess){
            showToast("更改密码出错:"+mess);
        };
        @Override
        public void onDataRequestError(String msg){
            showToast("网络异常:"+msg);
        };
        @Override
        public void onCallApiFail(String msg){
            LogUtil.e("onCallApiFail:"+msg);
        };

    };

}
