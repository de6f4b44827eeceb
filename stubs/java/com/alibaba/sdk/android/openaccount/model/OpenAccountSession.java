/* Stand-in for the OpenAccount SDK's session type (no registry serves the SDK). */
package com.alibaba.sdk.android.openaccount.model;

public class OpenAccountSession {
}
