/*
 * Drives the Mine tab of MainActivity end to end against the in-process stub account server.
 * Before every test a new server is started, PHONE is registered with secret1, and the launcher
 * login leaves main resumed. The server is stopped afterwards. Rows are reached through mineRow
 * and opened pages are built with startNext. Results are read from toasts, stored preferences,
 * started intents and direct account calls to the server.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.AccountsTestSupport;
import com.aliyun.iot.ilop.demo.page.main.StartActivity;
import com.cyvitor.bbj.view.menu.AboutActivity;
import com.cyvitor.bbj.view.menu.PersonalInformationActivity;
import com.cyvitor.ewiotservice.util.SpUtilHelper;
import com.yhbsz.hlj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountServer;

import static com.aliyun.iot.ilop.demo.AccountsTestSupport.account;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.findText;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.register;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.screenText;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.startNext;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.startServer;
import static com.aliyun.iot.ilop.demo.AccountsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's account jobs, after logging in from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AccountsMainTest {
    private static final String PHONE = "13900139000";
    private AccountServer server;
    private final AccountsTestSupport app = new AccountsTestSupport();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // startServer also resets the app's preference and network singletons and stores the
        // server URL, so it has to run before registering and logging in.
        server = startServer();
        register(server, PHONE, "secret1");
        main = app.logIn(PHONE, "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks the parent of the "我的" label to select the Mine tab, waits until a shown view with
     * exactly this text appears, and returns it.
     */
    private View mineRow(String label) throws Exception {
        ((View) findText(main.getWindow().getDecorView(), "我的").getParent()).performClick();
        waitFor(() -> findText(main.getWindow().getDecorView(), label) != null);
        return findText(main.getWindow().getDecorView(), label);
    }

    @Test
    public void changePassword() throws Exception {
        mineRow("修改密码").performClick();
        ChangePasswordActivity change = startNext(main);
        change.ed_old_pwd.setText("secret1");
        change.ed_pwd.setText("secret2");
        change.ed_confirm_pwd.setText("secret2");
        change.btn_getvcode.performClick();
        waitFor(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        // a refused change leaves the old password in force
        change.tv_vcode.setText("000000".equals(server.lastCode(PHONE)) ? "111111" : "000000");
        change.button_modify.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // a new code is asked for; the old password is still the one in force
        change.btn_getvcode.performClick();
        waitFor(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));

        // lastCode is read after the second request, so the code just sent is the one entered.
        change.tv_vcode.setText(server.lastCode(PHONE));
        change.button_modify.performClick();
        waitFor(() -> change.isFinishing());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // Asks the server directly rather than through the app: status 1 in the login reply shows
        // that secret2 is now in force.
        assertTrue(account(server, "account.api.login&mobile=" + PHONE + "&pwd=secret2").contains("\"status\":1"));
    }

    @Test
    public void changeProfileThenLogoutToStart() throws Exception {
        mineRow("修改资料").performClick();
        ModifyUserInfoActivity modify = startNext(main);
        ((TextView) modify.findViewById(R.id.editTextTextPersonName)).setText("张三");
        ((TextView) modify.findViewById(R.id.editTextTextNickName)).setText("小张");
        ((TextView) modify.findViewById(R.id.editTextTextPhone)).setText("13700137000");
        ((RadioGroup) modify.findViewById(R.id.rg_sex)).check(R.id.rb_sex_female);
        modify.findViewById(R.id.btn_modify).performClick();

        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The female radio button is expected to be saved as sex 2; the 0 passed is the default
        // for a missing value.
        assertEquals(2, SpUtilHelper.getmSpUtil().getIntValue(SpUtilHelper.KEY_USER_SEX, 0));
        assertTrue(modify.isFinishing());
        Intent start = shadowOf(modify).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        // Masking the flags checks that the start screen is launched with FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Polled because the profile reaches the server asynchronously; logging in with the
        // unchanged password must then return the new nickname.
        waitFor(() -> account(server, "account.api.login&mobile=" + PHONE + "&pwd=secret1").contains("小张"));
    }

    @Test
    public void mineTabShowsUserAndOpensAccountPages() throws Exception {
        mineRow("个人信息").performClick();
        PersonalInformationActivity info = startNext(main);
        // Nothing was filled in after registration, so the info page is expected to show "未知".
        assertTrue(screenText(info).contains("未知"));
        String mine = screenText(main);
        // Passing mine as the message prints the whole screen text if the phone is missing.
        assertTrue(mine, mine.contains(PHONE));
        mineRow("修改资料").performClick();
        // mineRow re-selects the Mine tab before each tap, so the same MainActivity serves every
        // row in turn.
        assertTrue(startNext(main) instanceof ModifyUserInfoActivity);
        mineRow("修改密码").performClick();
        assertTrue(startNext(main) instanceof ChangePasswordActivity);
        mineRow("关于").performClick();
        AboutActivity about = startNext(main);
        assertTrue(screenText(about).contains("当前版本:1.0"));

        mineRow("退出登录").performClick();
        // Logout finishes MainActivity later, so the finish is awaited before the started intent
        // is read.
        waitFor(() -> main.isFinishing());
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void newerVersionOfferedAndDownloadQueued() throws Exception {
        // Nothing is tapped first: after login the app checks versions against the stub by itself,
        // and the reply offers 1.1.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本:1.1", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("新增设备列表"));

        // Granted before confirming, as the test expects the download to be queued at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在后台下载", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is read from the "downloadcomplete" preferences under the key
        // "refernece" exactly as spelled; -1 is the default when nothing was stored.
        long id = main.getSharedPreferences("downloadcomplete", 0).getLong("refernece", -1);
        // The queued request must fetch apk/hlj-1.1.apk from the configured server base.
        assertEquals(server.base() + "apk/hlj-1.1.apk", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
    }
}
