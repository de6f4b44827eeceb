/*
 * Starts a stub account server before each test and stops it after, so each test has its own
 * running server. The test walks from the launcher to the login form through AccountsTestSupport
 * and checks the texts shown on that form.
 */
package com.aliyun.iot.ilop.demo.page.main;

import com.aliyun.iot.ilop.demo.AccountsTestSupport;
import com.aliyun.iot.ilop.demo.page.login3rd.UserALoginActivity;
import com.cyvitor.bbj.view.menu.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountServer;

import static com.aliyun.iot.ilop.demo.AccountsTestSupport.screenText;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.startServer;
import static org.junit.Assert.assertTrue;

/**
 * The app's start (README's start command): the manifest's launcher intent starts StartActivity, which
 * leads through UserALoginActivity to the login form; the form's visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsStartTest {
    /**
     * A new server is created in setUp and stopped in tearDown, so no server carries over from one
     * test to the next.
     */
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
    public void launcherShowsLoginForm() throws Exception {
        AccountsTestSupport app = new AccountsTestSupport();
        LoginActivity login = app.openForm();
        // openForm leaves the page it passed through in app.page, and this check confirms that the
        // route went through UserALoginActivity.
        assertTrue(app.page instanceof UserALoginActivity);

        String text = screenText(login);
        System.out.println("---- " + login.getClass().getName() + " ----\n" + text);
        // The screen text is also the assertion message, so a failure prints the whole form; all
        // three texts must be present.
        assertTrue(text, text.contains("[请输入手机号]") && text.contains("[请输入密码]") && text.contains("获取验证码"));
    }
}
