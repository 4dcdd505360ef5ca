/*
 * String keys for preferences and saved values, a request code, and base URLs for image, site and
 * gateway hosts, all read straight from these static fields by other classes; MyApplication, for
 * example, uses the UserInfo keys to store and test the login state.
 */
package com.qualeria.culturalXuHui.application;

public class GlobalConsts {
    public static final String WinWidth = "windowWidth";
    public static final String WinHeight = "windowHeight";
    public static final String FileName_adverImg = "fileName_adverImg";

    public static final String Lat = "lat";
    public static final String Lon = "lon";

    /**
     * MyApplication writes the userid and userBean entries in putPref and removes them in
     * clearPref, and it reads UserInfo_IsFirstOpen once at startup.
     */
    public static final String UserInfo_userid = "userid";
    public static final String UserInfo_userBean = "userBean";
    public static final String UserInfo_IsFirstOpen ="UserInfo_IsFirstOpen";

    public static final String MD5_VALUE = "";
    //------------------------------请求网络参数------------------------
    public static final int request_CheckVersion = 0;

    public static final String IMG_IP = "http://img1.culture-portal.example/";

    public static final String CHINA_IP = "http://chinam.culture-portal.example";
    public static final String CHINA_OLD_IP = "http://china.culture-portal.example";


    // 服务器路径（非用户）
    private static final String DEBUG_GATEWAY_IP = "https://testgateway.culture-portal.example";
    public static final String RELEASE_GATEWAY_IP = "https://gateway.culture-portal.example";

    public static final String SH_IP = "http://m.culture-portal.example";
    public static final String HomeUrl = "http://m.district-portal.example/index.html";
}
