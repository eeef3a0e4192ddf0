/*
 * Maps the comment/list response: the envelope fields from BaseResponse, plus data, an Item that
 * holds the paging counts and the comments on this page. Each ListBean comment carries its author,
 * text, like state and a nested list of RepliesBean replies. The setters let a screen build a
 * comment or reply itself and add it to the shown list. Fields without setters come only from the
 * parsed response.
 */
package com.zalnetro.community.model;

import com.zalnetro.base.BaseResponse;

import java.util.List;

/**
 * Response of comment/list: one page of a post's comments, each with its replies. Pages count
 * from 1.
 */
public class CommentListEntity extends BaseResponse {

    /**
     * No code here sets it; it holds whatever the response parser put there, so it may be null.
     */
    private Item data;

    public Item getData() {
        return data;
    }

    /**
     * Paging numbers and the comment list arrive together from one response; this class keeps no
     * link between them.
     */
    public static class Item {
        private int currPage;
        private int totalPage;
        private int totalCount;
        /**
         * getList returns this stored list itself, not a copy, and it stays null until filled.
         */
        private List<ListBean> list;

        public int getCurrPage() {
            return currPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A comment on the post. The detail screens also build one from a reply they just sent.
         */
        public static class ListBean {
            /**
             * Also used to identify a comment, as the itemId of its replies.
             */
            private int commentId;
            private int itemId;
            private String content;
            private int userId;
            private String userImage;
            private String userNickname;
            /**
             * Has no setter, so a comment built locally returns null here.
             */
            private String toNickname;
            private String timeago;
            private int likeCount;
            /**
             * setLiked and setLikeCount are separate, so a caller that toggles a like must update
             * both itself. For example, liking a comment with 4 likes takes setLiked(true) and
             * setLikeCount(5).
             */
            private boolean liked;
            /**
             * There is no setter for replies, so a locally built comment returns null from
             * getReplies, and code reading it must handle null.
             */
            private List<RepliesBean> replies;

            public int getCommentId() {
                return commentId;
            }

            public String getContent() {
                return content;
            }

            public int getUserId() {
                return userId;
            }

            public String getUserImage() {
                return userImage;
            }

            public String getUserNickname() {
                return userNickname;
            }

            public String getToNickname() {
                return toNickname;
            }

            public String getTimeago() {
                return timeago;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public boolean isLiked() {
                return liked;
            }

            public List<RepliesBean> getReplies() {
                return replies;
            }

            public void setCommentId(int commentId) {
                this.commentId = commentId;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setUserImage(String userImage) {
                this.userImage = userImage;
            }

            public void setUserNickname(String userNickname) {
                this.userNickname = userNickname;
            }

            public void setTimeago(String timeago) {
                this.timeago = timeago;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            public void setLiked(boolean liked) {
                this.liked = liked;
            }

            /**
             * A reply under a comment; itemId is the comment's id.
             */
            public static class RepliesBean {
                /**
                 * Has a setter but no getter.
                 */
                private int commentId;
                private int itemId;
                private String content;
                private int userId;
                private String userImage;
                private String userNickname;
                private int toUserid;
                /**
                 * Set from outside through setToNickname and read through getToNickname.
                 */
                private String toNickname;
                /**
                 * A ready-made display string stored as given; nothing here parses it or works it
                 * out from a date.
                 */
                private String timeago;

                public int getItemId() {
                    return itemId;
                }

                public String getContent() {
                    return content;
                }

                public int getUserId() {
                    return userId;
                }

                public String getUserImage() {
                    return userImage;
                }

                public String getUserNickname() {
                    return userNickname;
                }

                public String getToNickname() {
                    return toNickname;
                }

                public String getTimeago() {
                    return timeago;
                }

                public void setCommentId(int commentId) {
                    this.commentId = commentId;
                }

                public void setItemId(int itemId) {
                    this.itemId = itemId;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public void setUserImage(String userImage) {
                    this.userImage = userImage;
                }

                public void setUserNickname(String userNickname) {
                    this.userNickname = userNickname;
                }

                public void setToUserid(int toUserid) {
                    this.toUserid = toUserid;
                }

                public void setToNickname(String toNickname) {
                    this.toNickname = toNickname;
                }

                public void setTimeago(String timeago) {
                    this.timeago = timeago;
                }
            }
        }
    }
}
