/*
 * Runs the login flow. onCreate sets the account-UI flags, makes sure a default region exists, and
 * at once opens LoginActivity with request code 200. That screen, and CountryListActivity (opened
 * from the Google button or an auth-code pick), report back through onActivityResult, which
 * branches on result codes 201, 202 and 203 and passes every other result to the OAuth service. A
 * successful login opens MainActivity. A failed auth-code login shows the message, and startLaterH
 * reopens LoginActivity 1.5 seconds later.
 */
package com.aliyun.iot.ilop.demo.page.login3rd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.openaccount.OauthService;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.FailureCallback;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailRegisterCallback;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;
import com.alibaba.sdk.android.openaccount.ui.impl.OpenAccountUIServiceImpl;
import com.alibaba.sdk.android.openaccount.util.ResourceUtils;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.oa.OALanguageUtils;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.page.debug.EnvironmentActivity;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.aliyun.iot.ilop.startpage.list.main.countryselect.CountryListActivity;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.cyvitor.bbj.util.LogUtil;
import com.cyvitor.bbj.view.menu.LoginActivity;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.yhbsz.hlj.R;

import java.util.ArrayList;

public class UserALoginActivity extends LoginActivity_UserA implements View.OnClickListener, AuthCodeFragment.Listener {
	public ArrayList<IoTSmart.Country> mCountries = new ArrayList<IoTSmart.Country>();
	/**
	 * Calls startLogin for any message it gets. It is built with no looper argument, so it is
	 * bound to the thread that creates the activity. onLoginFailed uses it to delay the retry.
	 */
	public Handler startLaterH = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			startLogin();
		}
	};
	@Override
	public void attachBaseContext(Context newBase) {
		// Wraps the context with the language utility before the base class receives it, so
		// resources resolve in the chosen app language.
		newBase = OALanguageUtils.attachBaseContext(newBase);
		super.attachBaseContext(newBase);
	}

	/**
	 * 清除透明状态栏和透明导航栏标志
	 */
	public final void clearTranslucentFlags() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		//页面创建前，同步配置页面提供的参数设置
		OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers =false;
		OpenAccountUIConfigs.MobileResetPasswordLoginFlow.supportForeignMobileNumbers =false;
		super.onCreate(savedInstanceState);
		clearTranslucentFlags();
		// Only btn_gmail uses this activity as its click listener, so onClick does not check which
		// view was clicked.
		findViewById(R.id.btn_gmail).setOnClickListener(this);


		//密码重置
		resetPasswordView = findViewById(ResourceUtils.getRId(this, "reset_password"));
		// These views are looked up by resource name at runtime and may not be in the layout,
		// hence the null checks here and for register below.
		if (resetPasswordView != null) {
			resetPasswordView.setOnClickListener(v-> forgetPhonePassword(v));
		}

		//注册入口
		registerView = findViewById(ResourceUtils.getRId(this, "register"));
		if(registerView!=null) {
			registerView.setOnClickListener(v-> {
				// The register entry does not open a registration screen; it runs the
				// verification-code request in testUserAccountApi.
				testUserAccountApi();
			});
		}

		findViewById(R.id.switch_env).setOnClickListener(v-> EnvironmentActivity.show(v.getContext()));
		// Returning false marks the long press as not handled.
		findViewById(R.id.switch_env).setOnLongClickListener(v -> false);

		findViewById(R.id.authcode_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This activity implements AuthCodeFragment.Listener, and its onAuthCodeClicked
				// handles the chosen index.
				new AuthCodeFragment()
						.show(getSupportFragmentManager(),"1576063472");
			}
		});


		//set default region
		if(IoTSmart.getCountry() != null){
			ALog.d("oa","currentCountry:"+IoTSmart.getCountry().areaName);
		}else {

			// With no stored region, a mainland China entry is built and set. The callback only
			// logs whether setting it worked, and login starts without waiting for it.
			IoTSmart.Country c = new IoTSmart.Country();
			c.areaName = "中国大陆";
			c.code = "86";
			c.domainAbbreviation = "CN";
			c.isoCode = "CHN";
			c.pinyin = "ZhongGuoDaLu";

			// set current region
			ALog.e("oa", "=== START SET COUNTRY CN====");

			IoTSmart.setCountry(c, new IoTSmart.ICountrySetCallBack() {
				@Override
				public void onCountrySet(boolean b) {
					ALog.d("oa", "set country :" + b);
				}

			});

		}

		// Opens LoginActivity right away, so this screen mostly hosts the results that come back
		// in onActivityResult.
		startLogin();
	}

	@Override
	public String getLayoutName() {
		return "selfaccount_login";
	}


	/**
	 *找回手机号密码
	 */
	public void forgetPhonePassword(View v) {
		super.forgetPassword(v);
	}

	@Override
	public LoginCallback getLoginCallback() {
		// When the base class has no callback, a default one is stored in the static field of
		// OpenAccountUIServiceImpl and returned. Its success path opens MainActivity without
		// finishing this activity, and it ignores failures.
		if (super.getLoginCallback() == null) {
			// set default callback
			OpenAccountUIServiceImpl._loginCallback = new LoginCallback() {
				@Override
				public void onSuccess(OpenAccountSession openAccountSession) {
					//  login sucess callback
					MainActivity.start(UserALoginActivity.this);
					overridePendingTransition(0,0);
				}

				@Override
				public void onFailure(int i, String s) {
				}
			};
			return OpenAccountUIServiceImpl._loginCallback;
		}
		return super.getLoginCallback();
	}

	/**
	 * 重置邮箱密码
	 */
	public void forgetMailPassword(View v) {
		OpenAccountSDK.getService(OpenAccountUIService.class).showEmailResetPassword(this, getEmailResetPasswordCallback());
	}

	/*
	 * 测试获取注册验证码
	 */
	private void testUserAccountApi() {
		// init with this activity runs before the request on every click; the code is requested
		// for a fixed number.
		IotNetConnectManager.getInstance().init(this);
		IotNetConnectManager.getInstance().getRegValidCode("13000000000");
	}

	/**
	 * 邮箱注册回调
	 */
	private EmailRegisterCallback getEmailRegisterCallback() {
		return new EmailRegisterCallback() {
			@Override
			public void onSuccess(OpenAccountSession openAccountSession) {
				// 返回注册的用户信息
				LoginCallback loginCallback = getLoginCallback();
				if (loginCallback != null) {
					loginCallback.onSuccess(openAccountSession);
				}
				// The session is forwarded before the screen closes through finishWithoutCallback.
				// The reset-password and OAuth callbacks below keep the same order.
				finishWithoutCallback();
			}

			@Override
			public void onFailure(int code, String message) {
				FailureCallback loginCallback = getLoginCallback();
				if (loginCallback != null) {
					loginCallback.onFailure(code, message);
				}
			}

			@Override
			public void onEmailSent(String email) {
				Toast.makeText(getApplicationContext(), email + " 已经发送了", Toast.LENGTH_LONG).show();
			}
		};
	}

	/**
	 * 邮箱重置密码回调
	 */
	private EmailResetPasswordCallback getEmailResetPasswordCallback() {
		return new EmailResetPasswordCallback() {
			@Override
			public void onSuccess(OpenAccountSession openAccountSession) {
				LoginCallback loginCallback = getLoginCallback();
				if (loginCallback != null) {
					loginCallback.onSuccess(openAccountSession);
				}
				finishWithoutCallback();
			}

			@Override
			public void onFailure(int code, String message) {
				FailureCallback loginCallback = getLoginCallback();
				if (loginCallback != null) {
					loginCallback.onFailure(code, message);
				}
			}

			@Override
			public void onEmailSent(String email) {
				Toast.makeText(getApplicationContext(), email + " 已经发送了", Toast.LENGTH_LONG).show();
			}
		};
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 200 && resultCode == 201){
			// Result 201 carries the accountCode extra that authCodeLogin uses to log in.
			String accountCode = data.getStringExtra("accountCode");
			LogUtil.e("onActivityResult accountCode:"+accountCode);
			LoginBusiness.authCodeLogin(accountCode, new ILoginCallback() {
				@Override
				public void onLoginSuccess() {
					MainActivity.start(UserALoginActivity.this);
					finish();
					overridePendingTransition(0,0);
				}

				@Override
				public void onLoginFailed(int retCode, String s) {
					LogUtil.d("code: "+retCode+", str: "+s);
					LinkToast.makeText(UserALoginActivity.this,s).show();
					// Waits 1500 ms after the toast, then startLaterH calls startLogin to show the
					// login screen again.
					startLaterH.sendEmptyMessageDelayed(0,1500);
				}


			});
		}else if (requestCode == 200 && resultCode == 203){
			// Result 203 closes this activity.
			finish();
		}else if (requestCode == 200 && resultCode == 202){
			// Result 202 starts OAuth with type 32 instead of finishing.
			oauthLogin(32);
		}else {
			// 各种第三方登录的回调处理
			OauthService oauthService = OpenAccountSDK.getService(OauthService.class);
			// Any other request or result code, including OAuth returns, goes to the OAuth service
			// when one is available.
			if (oauthService != null) {
				oauthService.authorizeCallback(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 调起第三方认证登录
	 */
	private void oauthLogin(int oauthType) {
		// Any exception while getting the service or starting OAuth is printed, and the login then
		// stops with no message to the user.
		try {
			OauthService oauth = OpenAccountSDK.getService(OauthService.class);
			oauth.oauth(this, oauthType, new LoginCallback() {
				@Override
				public void onSuccess(OpenAccountSession openAccountSession) {
					LoginCallback loginCallback = getLoginCallback();
					if (loginCallback != null) {
						loginCallback.onSuccess(openAccountSession);
					}
					finishWithoutCallback();
				}

				@Override
				public void onFailure(int code, String message) {
					Log.e("oa", "onFailure: " + message);
					// A failure shows its code and message in a toast before being forwarded to
					// the login callback.
					Toast.makeText(UserALoginActivity.this, "oauth 失败 code = " + code + " message = " + message, Toast.LENGTH_LONG).show();
					FailureCallback loginCallback = getLoginCallback();
					if (loginCallback != null) {
						loginCallback.onFailure(code, message);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startLogin(){
		Intent intent = new Intent(this, LoginActivity.class);
		// Request code 200 sends its result to the branches in onActivityResult.
		startActivityForResult(intent, 200);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, CountryListActivity.class);
		// Tags this launch with type oauto_google; its result comes back under request 200, like
		// the other login screens.
		intent.putExtra("type","oauto_google");
		startActivityForResult(intent,200);
	}

	private void startPhoneRegister() {
		// The registration outcome goes to getRegisterLoginCallback from the base class.
		OpenAccountSDK.getService(OpenAccountUIService.class).showRegister(this, getRegisterLoginCallback());
	}

	@Override
	public void onAuthCodeClicked(int index) {
		try {
			// An index outside STATIC_AUTH_CODES throws, the empty catch below ignores it, and
			// nothing is launched.
			String authCode = AuthCodeFragment.STATIC_AUTH_CODES[index];
			Intent intent = new Intent(this, CountryListActivity.class);
			intent.putExtra("type","auto");
			// Passes the chosen code under accountCode with type auto; the result also returns
			// under request 200.
			intent.putExtra("accountCode",authCode);

			startActivityForResult(intent, 200);
		}catch (IndexOutOfBoundsException ie){

		}
	}



}
