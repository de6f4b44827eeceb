package com.aliyun.iot.ilop.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.aliyun.iot.ilop.demo.page.login3rd.UserALoginActivity;
import com.cyvitor.bbj.view.menu.LoginActivity;
import com.cyvitor.ewiotservice.mode.NetDataModel;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.cyvitor.ewiotservice.net.UpRadaDataReport;
import com.cyvitor.ewiotservice.util.SpUtilHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.AccountServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** For the account tests: the account server in-process, fresh app singletons, waiting, screen text. */
public class AccountsTestSupport {
    public UserALoginActivity page;
    public LoginActivity form;
    public Intent formIntent;

    /** From the launcher intent to the login form, as the app starts. */
    @SuppressWarnings("unchecked")
    public LoginActivity openForm() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        page = startNext(Robolectric.buildActivity(launcher, launch).setup().get());
        formIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        form = Robolectric.buildActivity(LoginActivity.class, formIntent).setup().get();
        return form;
    }

    /** The form closes with its result; the login page signs in to the cloud and opens the main screen. */
    public MainActivity finishForm() throws Exception {
        waitFor(() -> form.isFinishing());
        shadowOf(page).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return startNext(page);
    }

    /** Logs in with typed phone and password on the form's login tab. */
    public MainActivity logIn(String phone, String pwd) throws Exception {
        openForm().tablay_login_register.getTabAt(0).select();
        form.loginIdEdit.getEditText().setText(phone);
        form.passwordEdit.getEditText().setText(pwd);
        form.btn_action.performClick();
        return finishForm();
    }

    /** Starts the stub server on a free loopback port and points the app's server setting at it. */
    public static AccountServer startServer() throws Exception {
        AccountServer server = AccountServer.start(0, "stubs/server/devices.txt", "stubs/server/radar.txt",
                "stubs/server/versions.txt");
        SpUtilHelper.mSpUtil = null;
        SpUtilHelper.init(RuntimeEnvironment.getApplication());
        SpUtilHelper.getmSpUtil().saveValue(SpUtilHelper.KEY_SERVER_URL, server.base());
        NetDataModel.netDataModel = new NetDataModel();
        IotNetConnectManager.iotNetConnectManager = new IotNetConnectManager();
        UpRadaDataReport.data = new UpRadaDataReport();
        return server;
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Creates, shows and resumes the Activity that `from` started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts the screen shows: each shown TextView's text, or an empty field's hint in []. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) sb.append(text.getText()).append('\n');
            else if (text instanceof EditText && text.getHint() != null) sb.append('[').append(text.getHint()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    /** A shown view with this text (a tab's label, a Mine row, a button). */
    public static TextView findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Calls an account route on the server as the app does and returns the reply. */
    public static String account(AccountServer server, String query) throws Exception {
        URL url = new URL(server.base() + "app/index.php?i=2&c=entry&m=ewei_shopv2&do=mobile&r=" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** An account made on the server before the app starts. */
    public static void register(AccountServer server, String phone, String pwd) throws Exception {
        account(server, "account.api.verifycode&mobile=" + phone + "&temp=sms_reg");
        account(server, "account.api.register&mobile=" + phone + "&verifycode=" + server.lastCode(phone) + "&pwd=" + pwd);
    }
}
