package com.cyvitor.bbj;

import android.net.Uri;

/**
 * Callbacks from fragments to their host activity. FactoryModeActivity implements them all as
 * no-ops.
 */
public interface OnFragmentInteractionListener {

    void Callback(int RequsetCode, String response);

    /**
     *
     *<p> 监听用户点击的界面组件
     *
     * @param viewId 当前点击的组件ID
     */
    void onViewClick(int viewId);

    /**
     * Passes a siid and a password up to the host.
     */
    void SiidAndPW(String siid, String password);
    /**
     * <p>
     * 用于监听Tab页Fragment接收到的详细状态界面请求
     *
     * @param whichStatus 代表当前接收到的是什么类型状态数据请求
     */
    void onGotoDetailStatusFragment(int whichStatus);

    /**
     * <p>
     * 监听跳转到设备详细操作界面
     */
    void onGotoDeviceOperatorFragment();

    /**
     * @param uri 数据路径
     */
    void onFragmentInteraction(Uri uri);
}
