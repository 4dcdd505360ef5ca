package com.qualeria.culturalXuHui.entity;

/**
 * The location that NativeJavascriptInterface answers the page with, as JSON.
 */
public class GpsBean {
    private String latitude;
    private String longitude;
    private String errMsg;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
