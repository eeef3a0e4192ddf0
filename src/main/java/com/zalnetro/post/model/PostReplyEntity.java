/*
 * Holds the stored comment returned after saving: its id, the item id, the content, the author's
 * id, picture and nickname, a second user's id and nickname, and a time string. Comments and
 * replies use the same CommentBean shape and differ only in their values.
 */
package com.zalnetro.post.model;

/**
 * Data of comment/save: the comment or reply as stored. For a reply, itemId is the comment it
 * answers.
 */
public class PostReplyEntity {

    private CommentBean comment;

    public CommentBean getComment() {
        return comment;
    }

    public static class CommentBean {
        private int commentId;
        private int itemId;
        private String content;
        private int userId;
        private String userImage;
        private String userNickname;
        /**
         * As an int this reads 0 when the response leaves it out, so a 0 here cannot be told apart
         * from a missing value. Check toNickname as well before treating the entry as aimed at a
         * user.
         */
        private int toUserid;
        private String toNickname;
        private String timeago;

        public int getCommentId() {
            return commentId;
        }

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

        public int getToUserid() {
            return toUserid;
        }

        public String getToNickname() {
            return toNickname;
        }

        public String getTimeago() {
            return timeago;
        }
    }
}
