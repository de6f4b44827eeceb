/*
 * Stand-in for the IoT cloud SDK's discovery listener (com.aliyun.alink.linksdk.tmp.listener.IDevListener),
 * which no registry serves.
 */
package com.aliyun.alink.linksdk.tmp.listener;

import com.aliyun.alink.linksdk.tmp.api.OutputParams;
import com.aliyun.alink.linksdk.tmp.utils.ErrorInfo;

public interface IDevListener {
    void onSuccess(Object userData, OutputParams outputParams);

    void onFail(Object userData, ErrorInfo errorInfo);
}
