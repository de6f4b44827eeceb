/*
 * Stand-in for the IoT app SDK's URL scheme enum (com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme),
 * which no registry serves.
 */
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Scheme {
    HTTP, HTTPS
}
