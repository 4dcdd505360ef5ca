/*
 * Holds the parsed reply of a version check: a status, a message and error fields, plus a nested
 * Data record with the update details. Every field is a plain string that is only set and read
 * through accessors. FirstPageActivity reads status, data, updateType, updateDescription and
 * updateLink from it to decide whether an update dialog is shown.
 */
package com.qualeria.culturalXuHui.entity;

import com.qualeria.culturalXuHui.base.BaseBean;

public class AppVersionBean extends BaseBean {

    /**
     * FirstPageActivity treats only the exact string "200" as success; any other value, or a null
     * data, skips both update dialogs and goes on to doNext.
     */
    private String status;
    private Data data;
    private String msg;
    private String errMsg;
    private String errCode;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    /**
     * Update details for one machine and version; FirstPageActivity uses updateType,
     * updateDescription and updateLink from it.
     */
    public static class Data {

        private String msg;
        private String machineCode;
        /**
         * Shown as the message body of both update dialogs.
         */
        private String updateDescription;
        private String venueId;
        private String versionNo;
        /**
         * Opened with ACTION_VIEW only when it is non-null and non-empty; otherwise pressing
         * upgrade starts nothing.
         */
        private String updateLink;
        private String shopProvince;
        private String machineType;
        /**
         * "2" leads to the update dialog whose only choices end the activity, "1" to the one that
         * can be skipped; any other value, null included, falls through to doNext.
         */
        private String updateType;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMachineCode() {
            return machineCode;
        }

        public void setMachineCode(String machineCode) {
            this.machineCode = machineCode;
        }

        public String getUpdateDescription() {
            return updateDescription;
        }

        public void setUpdateDescription(String updateDescription) {
            this.updateDescription = updateDescription;
        }

        public String getVenueId() {
            return venueId;
        }

        public void setVenueId(String venueId) {
            this.venueId = venueId;
        }

        public String getVersionNo() {
            return versionNo;
        }

        public void setVersionNo(String versionNo) {
            this.versionNo = versionNo;
        }

        public String getUpdateLink() {
            return updateLink;
        }

        public void setUpdateLink(String updateLink) {
            this.updateLink = updateLink;
        }

        public String getShopProvince() {
            return shopProvince;
        }

        public void setShopProvince(String shopProvince) {
            this.shopProvince = shopProvince;
        }

        public String getMachineType() {
            return machineType;
        }

        public void setMachineType(String machineType) {
            this.machineType = machineType;
        }

        public String getUpdateType() {
            return updateType;
        }

        public void setUpdateType(String updateType) {
            this.updateType = updateType;
        }
    }
}
