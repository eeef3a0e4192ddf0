/*
 * Maps one page of a circle's posts: currPage and the list of ListBean posts. It does not extend
 * BaseResponse, so it carries no envelope fields. Each post holds its counts, like state, good
 * flag, author (UserBean), circle (CircleBean) and media lists. Apart from setIsGood, everything
 * here can only be read, so all other values come from the parsed response.
 */
package com.zalnetro.community.model;

import java.util.List;

/**
 * Data of post/list: one page of a circle's posts (all, or only the good ones).
 */
public class CommunityPostEntity {

    private int currPage;
    /**
     * getList returns this stored list itself, not a copy, and it stays null until filled.
     */
    private List<ListBean> list;

    public int getCurrPage() {
        return currPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * type is a PostLength ordinal and showType a MediaType ordinal.
     */
    public static class ListBean {
        private int postId;
        /**
         * Kept as a raw int; turning it into an enum value is left to the caller, and nothing here
         * checks its range.
         */
        private int type;
        private int showType;
        /**
         * An int rather than a boolean. setIsGood is the only setter, so marking a post good is
         * the only change a screen can make to this object.
         */
        private int isGood;
        private String title;
        private String content;
        private String timeago;
        private int shareCount;
        private int commentCount;
        private int likeCount;
        /**
         * liked and likeCount have no setters, so a like toggled on screen cannot be stored in
         * this object.
         */
        private boolean liked;
        private UserBean user;
        private CircleBean circle;
        /**
         * images and videos are separate lists, and either may be null or empty; nothing here
         * keeps them in line with showType.
         */
        private List<ImagesBean> images;
        private List<VideosBean> videos;

        public int getPostId() {
            return postId;
        }

        public int getType() {
            return type;
        }

        public int getShowType() {
            return showType;
        }

        public int getIsGood() {
            return isGood;
        }

        public void setIsGood(int isGood) {
            this.isGood = isGood;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTimeago() {
            return timeago;
        }

        public int getShareCount() {
            return shareCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public boolean isLiked() {
            return liked;
        }

        public UserBean getUser() {
            return user;
        }

        public CircleBean getCircle() {
            return circle;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        public static class UserBean {
            private int userId;
            /**
             * Carries both name and nickname; which one is shown is left to the caller.
             */
            private String name;
            private String nickname;
            private String image;

            public int getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }

            public String getNickname() {
                return nickname;
            }

            public String getImage() {
                return image;
            }
        }

        public static class CircleBean {
            /**
             * Identifies the circle the post belongs to.
             */
            private int circleId;
            private String name;

            public int getCircleId() {
                return circleId;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * width and height are the picture's size in pixels.
         */
        public static class ImagesBean {
            private String url;
            private int width;
            private int height;

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }

        public static class VideosBean {
            private String url;
        }
    }
}
