package com.aliyun.iot.ilop.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvitor.ewiotservice.mode.NetDataModel;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.cyvitor.ewiotservice.net.UpRadaDataReport;
import com.cyvitor.ewiotservice.util.SpUtilHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.AccountServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** For the account tests: the account server in-process, fresh app singletons, waiting, screen text. */
public class AccountsTestSupport {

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
        for (int i = 0; i < 500; i++) {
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
}
