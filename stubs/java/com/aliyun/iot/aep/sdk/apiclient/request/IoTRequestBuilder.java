/*
 * Stand-in for the IoT app SDK's request builder (com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder),
 * which no registry serves.
 */
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.Map;

public class IoTRequestBuilder {
    private final IoTRequest request = new IoTRequest();

    public IoTRequestBuilder setPath(String path) {
        request.path = path;
        return this;
    }

    public IoTRequestBuilder setScheme(Scheme scheme) {
        request.scheme = scheme;
        return this;
    }

    public IoTRequestBuilder setApiVersion(String apiVersion) {
        request.apiVersion = apiVersion;
        return this;
    }

    public IoTRequestBuilder setAuthType(String authType) {
        request.authType = authType;
        return this;
    }

    public IoTRequestBuilder setParams(Map<String, Object> params) {
        request.params = params;
        return this;
    }

    public IoTRequest build() {
        return request;
    }
}
