package com.qualeria.culturalXuHui.entity;

import com.qualeria.culturalXuHui.base.BaseBean;

/**
 * Response of LiveDetailModel: the status and msg envelope that AppVersionBean has too.
 */
public class ResultBean extends BaseBean {
    private String status;
    private String msg;
}
