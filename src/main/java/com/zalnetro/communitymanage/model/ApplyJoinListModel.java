/*
 * Holds a circle's join requests as a list of entries, each with the applicant's picture,
 * nickname, intro and the request's status. It does not extend BaseResponse, so it has no code
 * field of its own. The status is the only field with a setter, so code can update an entry in
 * place without reloading the list.
 */
package com.zalnetro.communitymanage.model;

import java.util.List;

/**
 * Response of circle/user/joinList: the circle's join requests. status is an AuditStatus code
 * (0 waiting, 1 agreed, 9 refused).
 */
public class ApplyJoinListModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int circleUserId;
        private int status;
        private String banEndTime;
        private String image;
        private String nickname;
        private String intro;

        public int getCircleUserId() {
            return circleUserId;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Changes only this local entry held in data, not anything on the server.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getBanEndTime() {
            return banEndTime;
        }

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIntro() {
            return intro;
        }
    }
}
