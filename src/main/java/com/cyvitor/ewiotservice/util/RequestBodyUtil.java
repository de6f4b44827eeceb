/*
 * Collects key/value pairs into one JSONObject and wraps its text as an OkHttp JSON request body.
 * Call reset first: until then jsonObject is null, so getRequestBody throws and each put fails
 * inside its own catch. Every put prints and swallows its exceptions rather than reporting them to
 * the caller.
 */
package com.cyvitor.ewiotservice.util;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestBodyUtil {
    public MediaType mediaTypeJson = MediaType.parse("application/json; charset=utf-8");
    public JSONObject jsonObject;

    public void reset() {
        jsonObject = new JSONObject();
    }

    public RequestBody getRequestBody() {
        LogUtil.d("getRequestBody:" + jsonObject.toString());
        return RequestBody.create(mediaTypeJson, jsonObject.toString());
    }

    public void put(String key, String value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry becomes one object, e.g. {a=1} with keyName k and valName v gives
     * [{"k":"a","v":"1"}]; a null map adds nothing, and entry order follows HashMap iteration.
     */
    public void put(String key, HashMap<String,String> hm,String keyName,String valName) {
        if(hm==null)
            return;
        try {
            JSONArray jsonArray = new JSONArray();
            for(String mkey:hm.keySet())
            {
                JSONObject cjson = new JSONObject();
                cjson.put(keyName,mkey);
                cjson.put(valName,hm.get(mkey));
                jsonArray.put(cjson);
            }
            jsonObject.put(key, jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void put(String key, String[] strs) {
        try {

            JSONArray jsonArray = new JSONArray();
            // A null array still stores an empty JSON array under the key.
            if(strs!= null) {
               for(int i=0;i<strs.length;i++)
               {
                   jsonArray.put(strs[i]);
               }
            }
            jsonObject.put(key, jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Integer[] values) {
        try {
            JSONArray jsonArray = new JSONArray();
            for(int i=0;i<values.length;i++)
            {
                // Numbers are stored as strings, so {1, 2} becomes ["1","2"].
                jsonArray.put(""+values[i]);
            }
            jsonObject.put(key, jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void put(String key, int value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
