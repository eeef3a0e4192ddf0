/*
 * Plain mutable data holders for one post's detail: the top-level object pairs a user record with
 * a post record, and the post nests its circle, its author, an image list and a video list. Every
 * field is read and written only through a getter and setter pair, with no checks, defaults or
 * conversion. Nulls, empty strings and any integer pass through unchanged. Nested types are
 * static, so each can be created and filled on its own and then attached to its parent through a
 * setter.
 */
package com.zalnetro.post.model;

import java.util.List;

/**
 * Both parts start null until their setters run, so a reader must null-check each before use.
 * Setting one part never touches the other.
 */
public class PostDetailEntity {
    /**
     * Separate from PostBean.UserBean below, and nothing here keeps the two records' userId values
     * in step.
     */
    private CircleUserBean circleUser;
    private PostBean post;

    public CircleUserBean getCircleUser() {
        return circleUser;
    }

    public PostBean getPost() {
        return post;
    }

    public void setCircleUser(CircleUserBean circleUser) {
        this.circleUser = circleUser;
    }

    public void setPost(PostBean post) {
        this.post = post;
    }

    /**
     * User record kept beside the post, with its own ids, image, names and int codes. Every setter
     * stores the value as given, and unset ints read as 0.
     */
    public static class CircleUserBean {
        /**
         * Typed as Object, so whatever value or null is stored comes back as is. Callers must
         * check the runtime type before treating it as anything specific.
         */
        private Object banEndTime;
        private int circleId;
        private int circleUserId;
        private String image;
        private String intro;
        /**
         * Also typed as Object, with the same need to check the runtime type before use.
         */
        private Object inviter;
        private String nickname;
        /**
         * role and status are raw ints that this class never interprets or range-checks. An unset
         * value reads as 0, which cannot be told apart from an explicit 0.
         */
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

        public String getIntro() {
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

        public void setIntro(String intro) {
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

    /**
     * The post itself: counters, text, int codes, a liked flag, and nested circle, author and
     * media lists. Counts are plain ints with no bounds, so a changed like or comment count must
     * be written back through its setter before later readers see it.
     */
    public static class PostBean {
        /**
         * Null until set. Reading getCircle().getName() on an unfilled post throws
         * NullPointerException.
         */
        private CircleBean circle;
        private int commentCount;
        private String content;
        /**
         * An int flag read through getIsGood, while liked below is a true boolean read through
         * isLiked. Any int is accepted here, not only 0 and 1.
         */
        private int isGood;
        private int likeCount;
        private boolean liked;
        private int postId;
        private int shareCount;
        private int showType;
        private int status;
        /**
         * Kept as ready-made text. No time is stored or computed, so it cannot be recomputed or
         * sorted on from this object.
         */
        private String timeago;
        private String title;
        private int type;
        private UserBean user;
        /**
         * Both media lists default to null, not empty, so callers must null-check before
         * iterating. The getters return the stored list itself, so changes made through a returned
         * list alter this post.
         */
        private List<ImagesBean> images;
        private List<VideosBean> videos;

        public CircleBean getCircle() {
            return circle;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public String getContent() {
            return content;
        }

        public int getIsGood() {
            return isGood;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public int getPostId() {
            return postId;
        }

        public int getShareCount() {
            return shareCount;
        }

        public int getShowType() {
            return showType;
        }

        public int getStatus() {
            return status;
        }

        public String getTimeago() {
            return timeago;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public UserBean getUser() {
            return user;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setCircle(CircleBean circle) {
            this.circle = circle;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIsGood(int isGood) {
            this.isGood = isGood;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        /**
         * Stores the flag without adjusting likeCount. Keeping the two consistent is left to
         * whoever calls both setters.
         */
        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public void setPostId(int postId) {
            this.postId = postId;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTimeago(String timeago) {
            this.timeago = timeago;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later changes to that list show
         * up here.
         */
        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        public void setVideos(List<VideosBean> videos) {
            this.videos = videos;
        }

        /**
         * Circle details nested inside the post. createTime and updateTime stay as strings and are
         * never parsed here. deleted, entryType, fee, master, opType, postType and status are raw
         * ints with no meaning or range enforced in this class.
         */
        public static class CircleBean {
            private int circleId;
            private String createTime;
            private int deleted;
            private String desc;
            private int entryType;
            private int fee;
            private String image;
            private int master;
            private String name;
            private int opType;
            private int postType;
            private int status;
            private String updateTime;

            public int getCircleId() {
                return circleId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getDeleted() {
                return deleted;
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

            public int getMaster() {
                return master;
            }

            public String getName() {
                return name;
            }

            public int getOpType() {
                return opType;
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

            public void setDeleted(int deleted) {
                this.deleted = deleted;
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

            public void setMaster(int master) {
                this.master = master;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOpType(int opType) {
                this.opType = opType;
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
        }

        /**
         * Author shown on the post. name and nickname are independent strings with no fallback
         * from one to the other, so either may be null or empty while the other is set.
         */
        public static class UserBean {
            private String image;
            private String name;
            private String nickname;
            private int userId;

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getNickname() {
                return nickname;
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

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }
        }

        /**
         * Media entry that holds only a url string, with no check that it is well formed or
         * non-empty.
         */
        public static class ImagesBean {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }


        /**
         * Same shape as ImagesBean but a distinct type, so an image list and a video list cannot
         * hold each other's entries.
         */
        public static class VideosBean {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
