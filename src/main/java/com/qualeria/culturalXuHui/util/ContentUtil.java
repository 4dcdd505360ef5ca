package com.qualeria.culturalXuHui.util;

/**
 * The older name of LogUtil: its makeLog and makeToast are LogUtil's.
 */
public class ContentUtil extends LogUtil {
}
