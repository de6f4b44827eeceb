package com.aliyun.iot.ilop.demo.page.main;

import android.app.Activity;
import android.content.Intent;

import com.aliyun.iot.ilop.demo.page.login3rd.UserALoginActivity;
import com.cyvitor.bbj.view.menu.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AccountServer;

import static com.aliyun.iot.ilop.demo.AccountsTestSupport.screenText;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.startNext;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start (README's start command): the launcher leads to the login form, whose texts it prints. */
@RunWith(RobolectricTestRunner.class)
public class AccountsStartTest {
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsLoginForm() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();
        UserALoginActivity page = startNext(start);
        Intent form = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), form.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, form).setup().get();

        String text = screenText(login);
        System.out.println("---- " + login.getClass().getName() + " ----\n" + text);
        assertTrue(text, text.contains("[请输入手机号]") && text.contains("[请输入密码]") && text.contains("获取验证码"));
    }
}
