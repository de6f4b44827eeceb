/*
 * Walks the launcher's login form and login page against a fresh stub server per test. Only the
 * tests that need an account register one first. Most tests type into LoginActivity and wait for
 * toasts or the next screen. Two tests feed replies straight into IotNetConnectManager's observers
 * to check its handling without the network. The environment test starts a second server, and the
 * auth-code test goes through the country picker to MainActivity.
 */
package com.aliyun.iot.ilop.demo.page.login3rd;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.AccountsTestSupport;
import com.aliyun.iot.ilop.demo.page.debug.EnvironmentActivity;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.aliyun.iot.ilop.startpage.list.main.countryselect.CountryListActivity;
import com.cyvitor.bbj.view.menu.LoginActivity;
import com.cyvitor.ewiotservice.bean.AuthBean;
import com.cyvitor.ewiotservice.bean.UserAccountBean;
import com.cyvitor.ewiotservice.net.HttpClient;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.cyvitor.ewiotservice.util.SpUtilHelper;
import com.google.gson.Gson;
import com.yhbsz.hlj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import stubserver.AccountServer;

import static com.aliyun.iot.ilop.demo.AccountsTestSupport.account;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.register;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.screenText;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.startNext;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.startServer;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, reset a password, switch environment and test login, each from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AccountsLoginTest {
    private static final String PHONE = "13800138000";
    private AccountServer server;
    private final AccountsTestSupport app = new AccountsTestSupport();

    @Before
    public void setUp() throws Exception {
        // startServer points the app at this server and recreates the network singletons.
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerWithSmsCodeThenMainScreen() throws Exception {
        LoginActivity form = app.openForm();
        // The form opens in register mode, with the action button reading "注册".
        assertEquals("注册", form.btn_action.getText().toString());
        form.loginIdEdit.getEditText().setText(PHONE);
        form.btn_getvcode.performClick();
        waitFor(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is taken from the stub server's record of what it sent to PHONE.
        form.tv_vcode.setText(server.lastCode(PHONE));
        form.passwordEdit.getEditText().setText("secret1");
        form.btn_action.performClick();

        MainActivity main = app.finishForm();
        // the Home tab lists the account's devices (the back office's list for this phone)
        waitFor(() -> screenText(main).contains("生命监测仪 AABBCCDDEEFF"));
        String text = screenText(main);
        // Passing text as the message shows the whole screen on failure; both tab labels and the
        // cloud bed row must be present.
        assertTrue(text, text.contains("首页") && text.contains("我的") && text.contains("护理床 112233445566"));
    }

    @Test
    public void loginRefusesWrongPasswordWithServerMessage() throws Exception {
        register(server, PHONE, "secret1");
        LoginActivity form = app.openForm();
        // Tab 0 is the login tab; the form opened on registration.
        form.tablay_login_register.getTabAt(0).select();
        form.loginIdEdit.getEditText().setText(PHONE);
        form.passwordEdit.getEditText().setText("wrong12");
        form.btn_action.performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the action button must be enabled again so the user can retry.
        assertTrue(form.btn_action.isEnabled());

        form.passwordEdit.getEditText().setText("secret1");
        form.btn_action.performClick();
        assertNotNull(app.finishForm());
        // A successful login stores the typed password in the preferences.
        assertEquals("secret1", SpUtilHelper.getmSpUtil().getString(SpUtilHelper.KEY_USER_PASSWD));
    }

    @Test
    public void refusalWithoutMessageStillReachesTheForm() throws Exception {
        LoginActivity form = app.openForm();
        // Disabled by hand, as during a pending request; the refusal below carries no message
        // field.
        form.btn_action.setEnabled(false);
        // Fed straight to the observer, so no server call takes part and the button must be
        // re-enabled synchronously.
        IotNetConnectManager.getInstance().mUserAccountObserver.onNext(
                new Gson().fromJson("{\"status\":0,\"result\":{}}", UserAccountBean.class));
        assertTrue(form.btn_action.isEnabled());
    }

    @Test
    public void authCodeReplyRefreshesWithItsRefreshToken() throws Exception {
        List<String> refreshed = new ArrayList<>();
        // A dynamic proxy replaces the HTTP client. It records the third argument of each
        // authRefresh call and answers every call with an empty Observable, so nothing reaches the
        // network.
        IotNetConnectManager.getInstance().mHttpClient = (HttpClient) Proxy.newProxyInstance(HttpClient.class.getClassLoader(),
                new Class<?>[]{HttpClient.class}, (proxy, method, args) -> {
                    if (method.getName().equals("authRefresh")) refreshed.add((String) args[2]);
                    return Observable.empty();
                });
        // A reply with result_code 0 and refresh_token R1 must trigger exactly one refresh using
        // R1.
        IotNetConnectManager.getInstance().mAuthObserver.onNext(new Gson().fromJson(
                "{\"result_code\":0,\"access_token\":\"A1\",\"refresh_token\":\"R1\"}", AuthBean.class));
        assertEquals(Collections.singletonList("R1"), refreshed);
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        register(server, PHONE, "secret1");
        LoginActivity form = app.openForm();
        form.tablay_login_register.getTabAt(0).select();
        // From the login tab, tv_getPw turns the form into reset mode.
        form.tv_getPw.performClick();
        assertEquals("重设密码", form.btn_action.getText().toString());
        form.loginIdEdit.getEditText().setText(PHONE);
        form.btn_getvcode.performClick();
        waitFor(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        form.tv_vcode.setText(server.lastCode(PHONE));
        form.passwordEdit.getEditText().setText("newpass2");
        form.btn_action.performClick();

        assertNotNull(app.finishForm());
        // Checked on the server directly: the new password logs in with status 1.
        assertTrue(account(server, "account.api.login&mobile=" + PHONE + "&pwd=newpass2").contains("\"status\":1"));
    }

    @Test
    public void switchEnvironmentSendsToTheNewServer() throws Exception {
        // A second server loaded only with the versions stub, on its own free port.
        AccountServer other = AccountServer.start(0, "stubs/server/versions.txt");
        try {
            app.openForm();
            app.page.findViewById(R.id.switch_env).performClick();
            EnvironmentActivity env = startNext(app.page);
            ((EditText) env.findViewById(R.id.et_server_url)).setText(other.base());
            env.findViewById(R.id.btn_save_env).performClick();
            // Saving stores the typed URL as the server setting.
            assertEquals(other.base(), SpUtilHelper.getmSpUtil().getString(SpUtilHelper.KEY_SERVER_URL));

            // The form opened before the switch is used, and its code request is expected to reach
            // the new server.
            app.form.loginIdEdit.getEditText().setText(PHONE);
            app.form.btn_getvcode.performClick();
            waitFor(() -> other.lastCode(PHONE) != null);
            // The first server must have sent no code to PHONE.
            assertEquals(null, server.lastCode(PHONE));
        } finally {
            other.stop();
        }
    }

    @Test
    public void testLoginWithStaticAuthCode() throws Exception {
        app.openForm();
        app.page.findViewById(R.id.authcode_login).performClick();
        // Runs the main looper so the choice dialog is shown before its first item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(app.page).getNextStartedActivityForResult().intent;
        CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class, pick).setup().get();
        // The picker's list is the first child of its content view.
        ListView list = (ListView) ((ViewGroup) countries.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).performItemClick(0);
        // Delivers the chosen country back to the login page, and idling lets it finish logging in
        // and start MainActivity.
        shadowOf(app.page).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(startNext(app.page) instanceof MainActivity);
        // The logged-in user's openId must equal the first static auth code.
        assertEquals(AuthCodeFragment.STATIC_AUTH_CODES[0], LoginBusiness.getUserInfo().openId);
    }
}
