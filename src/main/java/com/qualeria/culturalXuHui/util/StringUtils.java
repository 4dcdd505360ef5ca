/*
 * Treats null and the zero-length string as empty; a string of only spaces counts as not empty.
 */
package com.qualeria.culturalXuHui.util;

public class StringUtils {

    public static boolean isNotEmpty(String str) {
        return str != null && !"".equals(str);
    }
}
