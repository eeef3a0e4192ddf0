/*
 * Carries one circle together with one CircleUserBean record as plain Serializable beans that have
 * only getters and setters. Every nested type also implements Serializable, and the whole object
 * graph needs this. CommunityEditActivity.start puts a CommunityEntity into an Intent extra, and
 * its initClicks reads it back with getSerializableExtra. A nested field of a type that is not
 * Serializable would make that step fail. The edit screen then reads the circle's id, name, image
 * and description from the entity.
 */
package com.zalnetro.community.model;

import java.io.Serializable;

public class CommunityEntity implements Serializable {

    /**
     * May be null here, but CommunityEditActivity calls getCircle() without a check, so any entity
     * passed to that screen must have it set.
     */
    private CircleBean circle;
    private CircleUserBean circleUser;

    public CircleBean getCircle() {
        return circle;
    }

    public CircleUserBean getCircleUser() {
        return circleUser;
    }

    public void setCircle(CircleBean circle) {
        this.circle = circle;
    }

    public void setCircleUser(CircleUserBean circleUser) {
        this.circleUser = circleUser;
    }

    /**
     * This is a separate class from com.zalnetro.home.model.CircleBean, which
     * CircleInfoResponse uses under the same simple name.
     */
    public static class CircleBean implements Serializable {

        /**
         * Sent as the circleId parameter of the edit screen's update request.
         */
        private int circleId;
        /**
         * createTime and updateTime are kept as the strings given, with no parsing or format
         * check.
         */
        private String createTime;
        /**
         * The edit screen calls getDesc().length() without a null check, so desc must be non-null
         * for that screen to open; an empty string works and shows (0/200).
         */
        private String desc;
        private int entryType;
        private int fee;
        /**
         * Passed to ImageLoader.loadCircleUrl as the edit screen's starting cover until a new
         * upload replaces it.
         */
        private String image;
        /**
         * Part of what gets serialized with the circle, so MasterBean has to stay Serializable as
         * well.
         */
        private MasterBean master;
        private int memberCount;
        private String name;
        private int openList;
        private int postType;
        private int status;
        private String updateTime;

        public int getCircleId() {
            return circleId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDesc() {
            return desc;
        }

        public int getEntryType() {
            return entryType;
        }

        public int getFee() {
            return fee;
        }

        public String getImage() {
            return image;
        }

        public MasterBean getMaster() {
            return master;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public String getName() {
            return name;
        }

        public int getOpenList() {
            return openList;
        }

        public int getPostType() {
            return postType;
        }

        public int getStatus() {
            return status;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setCircleId(int circleId) {
            this.circleId = circleId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEntryType(int entryType) {
            this.entryType = entryType;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMaster(MasterBean master) {
            this.master = master;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpenList(int openList) {
            this.openList = openList;
        }

        public void setPostType(int postType) {
            this.postType = postType;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Holds a user id, name and image for the circle's master field; it implements
         * Serializable so that a CircleBean holding one can still be written into the edit
         * screen's Intent.
         */
        public static class MasterBean implements Serializable {

            private String image;
            private String name;
            private int userId;

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public int getUserId() {
                return userId;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }
        }
    }

    /**
     * Links a user to a circle through circleId and userId, and holds that link's own
     * circleUserId, with role and status as plain ints.
     */
    public static class CircleUserBean implements Serializable {

        /**
         * banEndTime, intro and inviter are typed Object, so any value or null fits and a reader
         * must check the runtime type before use. Each such value must also be Serializable for
         * the entity to be written into an Intent.
         */
        private Object banEndTime;
        private int circleId;
        private int circleUserId;
        private String image;
        private Object intro;
        private Object inviter;
        private String nickname;
        private int role;
        private int status;
        private int userId;
        private String userName;

        public Object getBanEndTime() {
            return banEndTime;
        }

        public int getCircleId() {
            return circleId;
        }

        public int getCircleUserId() {
            return circleUserId;
        }

        public String getImage() {
            return image;
        }

        public Object getIntro() {
            return intro;
        }

        public Object getInviter() {
            return inviter;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRole() {
            return role;
        }

        public int getStatus() {
            return status;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setBanEndTime(Object banEndTime) {
            this.banEndTime = banEndTime;
        }

        public void setCircleId(int circleId) {
            this.circleId = circleId;
        }

        public void setCircleUserId(int circleUserId) {
            this.circleUserId = circleUserId;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIntro(Object intro) {
            this.intro = intro;
        }

        public void setInviter(Object inviter) {
            this.inviter = inviter;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
