package com.qualeria.culturalXuHui.entity;

import com.qualeria.culturalXuHui.base.BaseBean;

import java.io.Serializable;

/**
 * The logged-in user; MyApplication keeps its userinfo in the shared preferences.
 */
public class UserBean extends BaseBean {

    public static class userinfo implements Serializable {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }
}
