/*
 * Empty serializable generic base type that beans can extend.
 */
package com.qualeria.culturalXuHui.base;

import java.io.Serializable;

public class BaseBean<T>  implements Serializable {
    public BaseBean() {
    }
}
