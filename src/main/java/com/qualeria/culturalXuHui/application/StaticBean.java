/*
 * Holds the global flag telling whether a forced update is needed.
 */
package com.qualeria.culturalXuHui.application;

public class StaticBean {

    //是否需要强制更新
    public static boolean isNeedUpdata = false;
}
