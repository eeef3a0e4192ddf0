/*
 * Holds the server's app-update response as a plain bean tree. An envelope with a status code,
 * message, timestamp and HTTP status wraps a data object with version and config sections.
 * AppUpdateManager reads only code and the version section. Nothing here checks values, and each
 * field keeps its Java default until a setter fills it.
 */
package com.zalnetro.update;

import java.io.Serializable;

public class AppUpdateModel implements Serializable {

    /**
     * 0 marks a successful request; AppUpdateManager acts on the response only in that case.
     */
    private int code;
    private String msg;
    /**
     * Once code is 0, AppUpdateManager reads data and its version without null checks, so a
     * successful response needs both.
     */
    private DataBean data;
    private long timestamp;
    private int httpStatus;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    /**
     * Payload of a successful response. Only version is read by the update flow; config and
     * allSwitchType are carried along.
     */
    public static class DataBean {

        private VersionBean version;
        private ConfigBean config;
        private int allSwitchType;

        public VersionBean getVersion() {
            return version;
        }

        public void setVersion(VersionBean version) {
            this.version = version;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public void setConfig(ConfigBean config) {
            this.config = config;
        }

        public int getAllSwitchType() {
            return allSwitchType;
        }

        public void setAllSwitchType(int allSwitchType) {
            this.allSwitchType = allSwitchType;
        }

        public static class VersionBean {

            private String latestClientVersion;
            /**
             * Compared with the installed version code; the update prompt appears only when this
             * value is strictly greater.
             */
            private long versionCode;
            /**
             * Its last path segment becomes the saved APK's file name.
             */
            private String downloadUrl;
            /**
             * 1 turns the update prompt on; any other value suppresses it, whatever versionCode
             * says.
             */
            private int isUpdate;
            /**
             * Shown as the body text of the update dialog.
             */
            private String content;
            private String title;
            /**
             * 1 forces the update, with no cancel button and a dialog that cannot be cancelled;
             * any other value lets the user postpone.
             */
            private int updateType;

            public String getLatestClientVersion() {
                return latestClientVersion;
            }

            public void setLatestClientVersion(String latestClientVersion) {
                this.latestClientVersion = latestClientVersion;
            }

            public long getVersionCode() {
                return versionCode;
            }

            public void setVersionCode(long versionCode) {
                this.versionCode = versionCode;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            public int getIsUpdate() {
                return isUpdate;
            }

            public void setIsUpdate(int isUpdate) {
                this.isUpdate = isUpdate;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getUpdateType() {
                return updateType;
            }

            public void setUpdateType(int updateType) {
                this.updateType = updateType;
            }
        }

        /**
         * Display settings delivered in the same response; the update flow does not read them.
         */
        public static class ConfigBean {

            private double imageWidthRate;
            private boolean isAppPreview;

            public double getImageWidthRate() {
                return imageWidthRate;
            }

            public void setImageWidthRate(double imageWidthRate) {
                this.imageWidthRate = imageWidthRate;
            }

            public boolean isIsAppPreview() {
                return isAppPreview;
            }

            public void setIsAppPreview(boolean isAppPreview) {
                this.isAppPreview = isAppPreview;
            }
        }
    }
}
