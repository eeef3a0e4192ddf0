/*
 * Holds one page of notices plus the page counters a pager needs, since currPage and totalPage
 * tell whether another page exists. Each notice carries its text, a time string, a link, its read
 * status and event type, and the itemId and itemType pair that names its category. All fields are
 * read-only through getters.
 */
package com.zalnetro.message.model;

import java.util.List;

/**
 * Data of notice/sys/list and notice/user/list: one page of notices.
 */
public class MessageListEntity {

    private int currPage;
    /**
     * Comparing currPage with totalPage is the only signal here of whether more pages remain.
     */
    private int totalPage;
    private List<ListBean> list;

    public int getCurrPage() {
        return currPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * status is a ReadStatusUtils code and eventType a MessageType code.
     */
    public static class ListBean {
        /**
         * noticeId names one notice. itemId with itemType names its category, the same pair
         * UnreadCountEvent carries.
         */
        private int noticeId;
        private String content;
        private String timeago;
        private String link;
        private int status;
        private int eventType;
        private int itemId;
        private int itemType;

        public int getNoticeId() {
            return noticeId;
        }

        public String getContent() {
            return content;
        }

        public String getTimeago() {
            return timeago;
        }

        public String getLink() {
            return link;
        }

        public int getStatus() {
            return status;
        }

        public int getEventType() {
            return eventType;
        }

        public int getItemId() {
            return itemId;
        }

        public int getItemType() {
            return itemType;
        }
    }
}
