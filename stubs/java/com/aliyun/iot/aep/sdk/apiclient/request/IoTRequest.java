/*
 * Stand-in for the IoT app SDK's API request (com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest),
 * which no registry serves.
 */
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.Map;

public class IoTRequest {
    String path;
    Scheme scheme;
    String apiVersion;
    String authType;
    Map<String, Object> params;

    public String getPath() {
        return path;
    }
}
