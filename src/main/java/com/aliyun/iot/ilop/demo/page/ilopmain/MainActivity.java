/*
 * Main screen with two bottom tabs, home and account, that also registers the QR scan plugin for
 * adding devices and asks for location and related permissions when coarse location is missing.
 * onCreate stores the installed versionCode in myversionCode. onResume then registers this
 * activity to receive app version data and, when the network is up, asks for the version list with
 * that code. OnAPPInformation picks a newer released version and shows an upgrade dialog that
 * cannot be cancelled; its upgrade button hands the package to the system DownloadManager.
 * onDestroy unregisters the plugin and clears the version listener.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.component.scan.ScanManager;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.aliyun.iot.ilop.demo.page.device.bind.BindAndUseActivity;
import com.aliyun.iot.ilop.demo.page.device.scan.AddDeviceScanPlugin;
import com.aliyun.iot.ilop.demo.utils.PermissionPageUtils;
import com.cyvitor.ewiotservice.bean.AppVersionInfo;
import com.cyvitor.ewiotservice.net.CheckNetwork;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.cyvitor.ewiotservice.net.UpRadaDataReport;
import com.cyvitor.ewiotservice.util.SpUtilHelper;
import com.yhbsz.hlj.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

/**
 * APP 主程序Activity
 */
public class MainActivity extends FragmentActivity implements UpRadaDataReport.APPDownloadInformation {
    private String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code shared by the location permission request and the storage permission request.
     */
    private static final int REQUEST_PERMISSION = 2;
    /**
     * The three arrays are parallel by index: position 0 is home (fragment, label, icon) and
     * position 1 is the account tab. createView reads labels and icons by the same position, so
     * the arrays must keep the same length and order.
     */
    private Class fragmentClass[] ={HomeTabFragment.class,MyAccountTabFragment.class};
    private String textViewArray[]={"首页","我的"};
    private Integer drawables[]={R.drawable.tab_home_btn,R.drawable.tab_my_btn};
    LinearLayout layou_Preview;
    /**
     * Holds the last upgrade dialog shown so a later version reply can dismiss it before showing a
     * new one, rather than stacking dialogs.
     */
    private  AlertDialog upgradeDialog;
    /**
     * Byte-unit divisors for formatSize; 1024*1024*1024 = 1073741824 still fits in an int.
     */
    private final int GB = 1024 * 1024 * 1024;//定义GB的计算常量
    private final int MB = 1024 * 1024;//定义MB的计算常量
    private final int KB = 1024;//定义KB的计算常量
    /**
     * Installed versionCode, set by getVersionName in onCreate and sent to the server in onResume;
     * it stays 0 if the package lookup throws first, and then every released version counts as
     * newer.
     */
    private int myversionCode;

    /**
     * 跳转主页
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 检查定位权限
     * @param context
     * @return
     */
    public static boolean checkLocationCompetence(Context context) {
        // Below API 23 permissions are granted at install, so the package manager's record
        // answers; from 23 on the runtime grant is checked through checkSelfPermission.
        if (Build.VERSION.SDK_INT < 23) {
            PackageManager manager = context.getPackageManager();
            int result = manager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName());
            return result == PackageManager.PERMISSION_GRANTED;
        }

        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限
     * @param activity
     */
    private  void requestLocation(Activity activity){
        // A permission request needs a live activity, so nothing happens for a null or finishing
        // one.
        if(activity==null||activity.isFinishing()){
            return;
        }
        // On API 23 and up, one runtime dialog covers location, storage, Wi-Fi state and camera.
        // Older systems have no runtime grants, so the user is sent to a permission settings page
        // instead, and a failure to open it is only printed.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {//6.0才用动态权限
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_WIFI_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},REQUEST_PERMISSION);
        }else{
            PermissionPageUtils permissionPageUtils = new PermissionPageUtils(activity);
            try {
                permissionPageUtils.jumpPermissionPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 申请存储权限
     */
    private void requestWritePermission() {
        // Called from the upgrade button when storage access is missing; after granting, the user
        // has to tap upgrade again to start the download.
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
    }

    /**
     * 判断权限
     * @param permission
     * @return
     */
    private boolean checkPermission(Context context,String permission){
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 当前App版本
     * @return
     */
    private  String  getVersionName()
    {
        // Returns the installed versionName, or "" when the lookup fails, and also stores
        // versionCode in myversionCode.
        PackageManager manager = this.getPackageManager();
        String name ="";
        if (manager != null) {
            try {
                PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                if (info != null ){
                    name = info.versionName;
                }
                myversionCode=info.versionCode;
            } catch (Exception e){
                ALog.e(TAG, "request version name failed", e);
            }
        }
        return name ;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The net manager is initialised first because onResume later uses it for the version
        // query.
        IotNetConnectManager.getInstance().init(this);
        UserInfo info = LoginBusiness.getUserInfo();
        com.aliyun.alink.linksdk.tools.ALog.d(TAG, "user info:" + info
                +" "+info.country+" openId:"+info.openId+" userId:"+info.userId+
                " userNick:"+info.userNick +" userPhone:"+info.userPhone);
        // SpUtilHelper is given the application context, which outlives this activity.
        SpUtilHelper.init(this.getApplicationContext());

        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The requestWindowFeature call above has to come before this; a window rejects feature
        // requests once content is set.
        setContentView(R.layout.activity_main);

        MyFragmentTabLayout mytablayout= findViewById(R.id.tab_layout);
        // The adapter gets fragments, labels and icons as lists, and create() is called on the
        // returned layout once the adapter is set.
        mytablayout.init(getSupportFragmentManager()).setFragmentTabLayoutAdapter(new DefaultFragmentTabAdapter(Arrays.asList(fragmentClass),  Arrays.asList(textViewArray),Arrays.asList(drawables)) {
            @Override
            public View createView(final int position) {
                View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.tab_item, null);

                ImageView imageView = view.findViewById(R.id.img);
                imageView.setImageResource(drawables[position]);
                TextView tab_text = view.findViewById(R.id.tab_text);
                tab_text.setText(textViewArray[position]);
                return view;
            }

            @Override
            public void onClick(int position) {
                com.aliyun.alink.linksdk.tools.ALog.d(TAG, "onClick:" +position);
            }
        }).create();
        //注册二维码扫描插件
        ScanManager.getInstance().registerPlugin("AddDeviceScanPlugin", new AddDeviceScanPlugin(this));
        //请求程序必须权限
        if (!checkLocationCompetence(this)) {
            // Only a missing coarse-location grant triggers the request, so a user who granted
            // location but not camera or storage is not asked here.
            requestLocation(this);
        }

        // Called only so that myversionCode is set before onResume runs the version check; the
        // returned name is discarded.
        getVersionName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, before the request below, so the version reply is delivered
        // to OnAPPInformation here.
        UpRadaDataReport.getInstance().setmAPPDownloadInformation(this);
        if(CheckNetwork.isNetworkConnected(this.getApplicationContext())){
            // When offline no request is made; the next resume tries again.
            IotNetConnectManager.getInstance().getappversion(myversionCode);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //插件使用结束后，一定要注销插件
        ScanManager.getInstance().unRegisterPlugin("AddDeviceScanPlugin");
        // The listener is cleared only when it still refers to this instance, so another listener
        // registered in the meantime is kept.
        if (UpRadaDataReport.getInstance().getmAPPDownloadInformation() == this) {
            UpRadaDataReport.getInstance().setmAPPDownloadInformation(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. Its result carries productKey, deviceName and token, and
        // a missing productKey means no bind screen opens.
        if (requestCode == 1) {
            Log.d(TAG,"onActivityResult");
            if (data != null && data.getStringExtra("productKey") != null) {
                // deviceName and token are copied as they are and may be null if the result lacks
                // them.
                Bundle bundle = new Bundle();
                bundle.putString("productKey", data.getStringExtra("productKey"));
                bundle.putString("deviceName", data.getStringExtra("deviceName"));
                bundle.putString("token", data.getStringExtra("token"));

                Intent intent = new Intent(this, BindAndUseActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    private void  downloadUpgrade(AppVersionInfo.VersionBean bean)
    {
        DownloadManager mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // DownloadManager.Request accepts only http and https URIs, so the version URL must use
        // one of them.
        Uri uri = Uri.parse(bean.getUrl());
        DownloadManager.Request request=new DownloadManager.Request(uri);
        // Wrapping the name in File and taking getName keeps only the last path segment; a title
        // of "a/b" is saved as "b.apk" in the public Downloads folder.
        String apkFileName = new File(bean.getTitle() + ".apk").getName();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkFileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//通知栏显示下载信息，以便提示用户
        // The APK MIME type lets the package installer open the finished download from the
        // notification or the Downloads list.
        request.setMimeType("application/vnd.android.package-archive");
        //设置为可被媒体扫描器找到
        request.allowScanningByMediaScanner();
        //设置为可见和可管理
        request.setVisibleInDownloadsUi(true);
        // enqueue returns the download id at once, while the transfer runs in the system service.
        long refernece = mDownloadManager.enqueue(request);
        //把当前下载的ID保存起来
        SharedPreferences sPreferences = this.getSharedPreferences("downloadcomplete", 0);
        // Saved under the key "refernece" in the "downloadcomplete" preferences, and any reader
        // must use that exact spelling. commit writes synchronously, so the id is stored once this
        // returns.
        sPreferences.edit().putLong("refernece", refernece).commit();

    }

    @Override
    public void OnAPPInformation(AppVersionInfo.VersionInformation mAPPinformation) {
        // The loop keeps the last index whose version is newer than the installed one and has
        // status 0, so list order decides the offer. With installed 5 and entries [6 status 0, 8
        // status 0, 7 status 1], index 1 (code 8) wins.
        int upgradeIndex=-1;
        List<AppVersionInfo.VersionBean>beans=mAPPinformation.getData();
        if(beans!=null&&beans.size()>0) {
            for (int i = 0; i < beans.size(); i++) {
                if (myversionCode < beans.get(i).getVersioncode()  && beans.get(i).getStatus() == 0) {
                    upgradeIndex = i;
                }
            }
        }

        if(upgradeIndex!=-1){
            // Each resume can bring a new version reply, so the previous dialog is closed first.
            if(upgradeDialog!=null){
                upgradeDialog.dismiss();
            }
            showUpgradeDialog(beans.get(upgradeIndex));
        }
    }

    public  String  formatSize(long bytes) {
        // "###.0" prints one decimal place. For example, 1572864 bytes gives 0.0015 GB, below 1,
        // then 1.5 MB, so "1.5MB"; 512 bytes gives 0.5 KB, below 1, so "512B".
        DecimalFormat format = new DecimalFormat("###.0");
        double gb = (double) bytes / GB;
        if (gb >= 1) {
            return format.format(gb) + "GB";
        }
        double mb = (double) bytes / MB;
        if (mb >= 1) {
            return format.format(mb) + "MB";
        }
        double kb = (double) bytes / KB;
        if (kb >= 1) {
            return format.format(kb) + "KB";
        }
        return bytes + "B";
    }

    public void showUpgradeDialog(final AppVersionInfo.VersionBean bean) {
        AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        // The dialog ignores Back and outside touches, so only one of its two buttons closes it.
        builder.setCancelable(false);
        builder.setTitle(this.getString(R.string.new_version) + bean.getVersionname());
        builder.setIcon(R.mipmap.ic_launcher);
        // The message holds the size line, a release-notes heading, then each description line
        // indented by four spaces; a null or empty description leaves only the heading.
        String builderInfo=this.getString(R.string.Installation_package_size)+"  "+formatSize(bean.getSize())+"\n";
        builderInfo=builderInfo+this.getString(R.string.Release_Notes)+"\n";
        if(bean.getDescription()!=null&&bean.getDescription().length>0){
            for(int i=0;i<bean.getDescription().length;i++){
                builderInfo=builderInfo+"    "+bean.getDescription()[i]+"\n";
            }
        }
        builder.setMessage(builderInfo);
        builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With storage granted, a toast appears and the download is queued; otherwise only
                // the storage permission is requested and nothing is downloaded on this tap.
                if (checkPermission(MainActivity.this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(MainActivity.this.getApplicationContext(), MainActivity.this.getString(R.string.Downloading_in_background), Toast.LENGTH_LONG).show();
                    downloadUpgrade(bean);
                } else {
                    requestWritePermission();
                }
            }
        });
        // Cancel does nothing beyond closing the dialog; the offer may show again after a later
        // version reply.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // show() builds and displays the dialog in one step, and the reference is kept so
        // OnAPPInformation can dismiss it.
        upgradeDialog=builder.show();
    }


}
