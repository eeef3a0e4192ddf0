/*
 * Holds a circle's member summary as the response data: one owner and two lists, managers and
 * members. The entries of both lists share the MembersBean shape. Every getter returns its field
 * as is, so a part the response leaves out comes back null, and callers must check the lists
 * before iterating.
 */
package com.zalnetro.communitymanage.model;

import com.zalnetro.base.BaseResponse;

import java.util.List;

/**
 * Response of circle/user/summary: the circle's owner, managers and members.
 */
public class AllUserListModel extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Unlike the entries of managers and members, the owner has no circleUserId field.
         */
        private MasterBean master;
        private List<MembersBean> managers;
        private List<MembersBean> members;

        public MasterBean getMaster() {
            return master;
        }

        public List<MembersBean> getManagers() {
            return managers;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        public static class MasterBean {
            private String image;
            private String userName;
            private String nickname;

            public String getImage() {
                return image;
            }

            public String getUserName() {
                return userName;
            }

            public String getNickname() {
                return nickname;
            }
        }

        public static class MembersBean {
            /**
             * Only list entries carry this id. As an int it reads 0 when the response leaves it
             * out, so 0 cannot be told apart from a missing id.
             */
            private int circleUserId;
            private String image;
            private String userName;
            private String nickname;

            public int getCircleUserId() {
                return circleUserId;
            }

            public String getImage() {
                return image;
            }

            public String getUserName() {
                return userName;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
