package com.cyvitor.ewiotservice.bean;

/** Reply type of the older JSON-body account API (HttpClient's common/* calls). */
public class IotNetBackValidCodeBean {
}
