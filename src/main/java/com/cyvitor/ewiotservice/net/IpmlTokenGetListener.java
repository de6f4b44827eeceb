/*
 * Single-method callback that supplies a token string when asked.
 */
package com.cyvitor.ewiotservice.net;

public interface IpmlTokenGetListener {
    String getToken();

}
