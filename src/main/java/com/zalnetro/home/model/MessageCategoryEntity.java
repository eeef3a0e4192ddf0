/*
 * Models the message overview: one system summary in sys and a list of user entries in user.
 * MessagePresenter turns sys into a ListBean flagged as a system message, puts it first, and
 * appends the user entries flagged false, so the view handles a single row type. LatestRecordBeanX
 * adds eventType and image to the fields of LatestRecordBean.
 */
package com.zalnetro.home.model;

import java.util.List;

public class MessageCategoryEntity {

    /**
     * Either part may be null; MessagePresenter shows the empty state only when both are.
     */
    private SysBean sys;
    private UserBean user;

    public SysBean getSys() {
        return sys;
    }

    public UserBean getUser() {
        return user;
    }

    public void setSys(SysBean sys) {
        this.sys = sys;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * System summary: an unread count, the latest notice and a title.
     */
    public static class SysBean {

        /**
         * unreadCount is 0 when unset and is copied as is to the system row.
         */
        private int unreadCount;
        /**
         * latestRecord may be null; the system row then gets no latest record instead of an empty
         * one.
         */
        private LatestRecordBean latestRecord;
        private String title;
        /**
         * image is typed Object rather than String. MessagePresenter does not copy it, so the
         * system row's image stays null.
         */
        private Object image;

        public Object getImage() {
            return image;
        }

        public LatestRecordBean getLatestRecord() {
            return latestRecord;
        }

        public String getTitle() {
            return title;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public void setImage(Object image) {
            this.image = image;
        }

        public void setLatestRecord(LatestRecordBean latestRecord) {
            this.latestRecord = latestRecord;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }

        /**
         * Same fields as LatestRecordBeanX except eventType and image.
         */
        public static class LatestRecordBean {

            private int noticeId;
            private String title;
            private String content;
            /**
             * link is kept as a String and is not copied to the system row.
             */
            private String link;
            private int status;
            /**
             * Times are plain Strings and are not parsed or compared in this class.
             */
            private String updateTime;
            private String createTime;
            private int itemId;
            private int itemType;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getItemId() {
                return itemId;
            }

            public int getItemType() {
                return itemType;
            }

            public String getLink() {
                return link;
            }

            public int getNoticeId() {
                return noticeId;
            }

            public int getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setNoticeId(int noticeId) {
                this.noticeId = noticeId;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }

    /**
     * The user part holds only a list of entries. MessagePresenter iterates that list without a
     * null check, so list must be present whenever user is.
     */
    public static class UserBean {

        private List<ListBean> list;

        /**
         * Returns the list object itself; MessagePresenter changes the flag on these items and
         * adds the same objects to its own list.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One row of the merged message list; the same class serves both the user entries and the
         * entry built from sys.
         */
        public static class ListBean {

            /**
             * isSysMessage starts false on a new object, and MessagePresenter sets it on every row
             * it passes on, whatever the response held.
             */
            public boolean isSysMessage() {
                return isSysMessage;
            }

            public void setSysMessage(boolean sysMessage) {
                isSysMessage = sysMessage;
            }

            private boolean isSysMessage;  // 如果是系统消息的话设置成true

            /**
             * itemId and itemType stay 0 on the entry built from sys, because only the title,
             * unread count, latest record and flag are set there.
             */
            private int itemId;
            private int itemType;
            private String title;
            /**
             * image is a String here, unlike the Object image in SysBean.
             */
            private String image;
            /**
             * Readers must null-check this, since the row built from sys has none when sys had no
             * latest record.
             */
            private LatestRecordBeanX latestRecord;
            private int unreadCount;

            public String getImage() {
                return image;
            }

            public int getItemId() {
                return itemId;
            }

            public int getItemType() {
                return itemType;
            }

            public LatestRecordBeanX getLatestRecord() {
                return latestRecord;
            }

            public String getTitle() {
                return title;
            }

            public int getUnreadCount() {
                return unreadCount;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public void setLatestRecord(LatestRecordBeanX latestRecord) {
                this.latestRecord = latestRecord;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUnreadCount(int unreadCount) {
                this.unreadCount = unreadCount;
            }

            /**
             * Latest record for a row; it adds eventType and image to the fields of
             * SysBean.LatestRecordBean.
             */
            public static class LatestRecordBeanX {

                private int noticeId;
                private String title;
                private String content;
                private String link;
                private int status;
                private String updateTime;
                private String createTime;
                /**
                 * eventType exists only in this class, so it is always 0 on the system row, where
                 * only content is set.
                 */
                private int eventType;
                private int itemId;
                private int itemType;
                /**
                 * image is likewise left null on the system row.
                 */
                private String image;

                public String getContent() {
                    return content;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public int getEventType() {
                    return eventType;
                }

                public String getImage() {
                    return image;
                }

                public int getItemId() {
                    return itemId;
                }

                public int getItemType() {
                    return itemType;
                }

                public String getLink() {
                    return link;
                }

                public int getNoticeId() {
                    return noticeId;
                }

                public int getStatus() {
                    return status;
                }

                public String getTitle() {
                    return title;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setEventType(int eventType) {
                    this.eventType = eventType;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setItemId(int itemId) {
                    this.itemId = itemId;
                }

                public void setItemType(int itemType) {
                    this.itemType = itemType;
                }

                public void setLink(String link) {
                    this.link = link;
                }

                public void setNoticeId(int noticeId) {
                    this.noticeId = noticeId;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }
            }
        }
    }
}
