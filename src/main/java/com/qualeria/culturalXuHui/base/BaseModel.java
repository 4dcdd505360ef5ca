/*
 * Base class for data models. It holds a NetWorkManager built when the model is created, plus
 * small helpers for reading JSON and filling request maps. getString turns missing, null or
 * unreadable keys into an empty string. getInteger turns numeric text into a whole number padded
 * to two digits.
 */
package com.qualeria.culturalXuHui.base;

import android.util.Log;

import com.qualeria.culturalXuHui.network.NetWorkManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel {
    public String TAG;
    public NetWorkManager networkManager=NetWorkManager.builder();

    /**
     * 从JSONObject中得到字符数据
     *
     * @param json
     * @param key
     */
    protected String getString(JSONObject json, String key) {
        // A null argument gives null, whereas a missing key or a JSON null gives an empty string.
        if(json==null||key==null){
            return null;
        }
        String val = "";

        try {
            if (json.has(key) && !json.isNull(key)) {
                val = json.getString(key);
            }
        } catch (JSONException e) {
            Log.d("解析json错误","key:"+key);
            e.printStackTrace();
        }

        return val;
    }




/**
     * 获取整数
     *
     * @param val
     * @return
     */
    public String getInteger(String val) {
        String str = "";
        if (val != null&&!val.equals("") && !val.equals("null")) {
            // Example: "7.9" parses to 7.9, is cut to 7 and padded to "07", while "123" stays
            // "123"; null, "" or "null" give "0", and any other non-numeric text throws
            // NumberFormatException.
            double d =Double.parseDouble(val);
            str += (int) d;
            if (str.length()==1) {
                str="0"+str;
            }
        } else {
            str = "0";
        }
        return str;
    }

    public void putMap(Map<String, String> map, String key, String value) {
        // Null values are skipped, so no null is ever put into the map.
        if (value != null) {
            map.put(key, value);
        }
    }

    /***
     * 断开网路请求
     */
    public void connectionStop(){
        if (networkManager!=null){
            // The stop is a static call on NetWorkManager, not tied to this model's own instance.
            NetWorkManager.connectionStop();
        }
    }
}
