/*
 * Stand-in for the IoT cloud SDK's error record (com.aliyun.alink.linksdk.tmp.utils.ErrorInfo), which no
 * registry serves.
 */
package com.aliyun.alink.linksdk.tmp.utils;

public class ErrorInfo {
}
