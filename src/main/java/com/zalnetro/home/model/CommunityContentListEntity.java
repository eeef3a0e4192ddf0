/*
 * Models one page of the community feed: a list of feed entries plus a cursor for the next page.
 * Each ListBean wraps one ItemBean, which holds the author, text, circle and media lists.
 * CommunityContentPresenter passes the whole entity to showContent, and passes the list to
 * showList only when it has at least one entry, so a null or empty list leads to the empty state.
 */
package com.zalnetro.home.model;

import java.util.List;

public class CommunityContentListEntity {

    /**
     * Stored as a String and returned unchanged. The presenter hands it to the view only as part
     * of the whole entity through showContent.
     */
    private String nextCursor;
    /**
     * list may be null when unset; the presenter treats null and empty alike and calls showEmpty.
     */
    private List<ListBean> list;

    /**
     * Returns the same list object, not a copy, so a view that edits it also changes the entity.
     */
    public List<ListBean> getList() {
        return list;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    /**
     * Stores the caller's reference, so later changes to that list show through getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    /**
     * One feed entry: its own id and timestamps, plus the ItemBean it points to. action and
     * timeago are plain values with no logic attached.
     */
    public static class ListBean {

        /**
         * feedId is held on the entry itself and is separate from ItemBean's itemId.
         */
        private int feedId;
        private ItemBean item;
        /**
         * action is an int kept as set; nothing in this class maps it to meanings.
         */
        private int action;
        /**
         * timeago is a ready-made String. It is not computed from createTime here, so the two can
         * disagree if only one is changed.
         */
        private String timeago;
        /**
         * Times are Strings, not parsed dates, so any ordering or formatting is up to the reader.
         */
        private String createTime;
        private String updateTime;

        public int getAction() {
            return action;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getFeedId() {
            return feedId;
        }

        /**
         * May return null; the presenter checks only the list, not the item inside each entry.
         */
        public ItemBean getItem() {
            return item;
        }

        public String getTimeago() {
            return timeago;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFeedId(int feedId) {
            this.feedId = feedId;
        }

        public void setItem(ItemBean item) {
            this.item = item;
        }

        public void setTimeago(String timeago) {
            this.timeago = timeago;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * The item behind a feed entry: itemId and itemType identify it, user and circle give its
         * author and circle, and images and videos carry its media.
         */
        public static class ItemBean {

            private int itemId;
            private int itemType;
            private UserBean user;
            private String title;
            private String content;
            /**
             * The simple name CircleBean here resolves to the member class declared below, which
             * shadows com.zalnetro.home.model.CircleBean from the same package.
             */
            private CircleBean circle;
            /**
             * postType and postShowType are separate ints; this class never derives one from the
             * other.
             */
            private int postType;
            private int postShowType;
            /**
             * images and videos may each be null or empty; no default list is created.
             */
            private List<ImagesBean> images;
            private List<VideosBean> videos;

            public CircleBean getCircle() {
                return circle;
            }

            public String getContent() {
                return content;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public int getItemId() {
                return itemId;
            }

            public int getItemType() {
                return itemType;
            }

            public int getPostShowType() {
                return postShowType;
            }

            public int getPostType() {
                return postType;
            }

            public String getTitle() {
                return title;
            }

            public UserBean getUser() {
                return user;
            }

            public List<VideosBean> getVideos() {
                return videos;
            }

            public void setCircle(CircleBean circle) {
                this.circle = circle;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public void setPostShowType(int postShowType) {
                this.postShowType = postShowType;
            }

            public void setPostType(int postType) {
                this.postType = postType;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public void setVideos(List<VideosBean> videos) {
                this.videos = videos;
            }

            /**
             * Author of the item. name and nickname are stored separately, and neither falls back
             * to the other.
             */
            public static class UserBean {

                private String name;
                private String nickname;
                private String image;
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
             * A separate class from com.zalnetro.home.model.CircleBean. Here master is an
             * int, and opType and deleted are added. Code that uses both must qualify one of the
             * names.
             */
            public static class CircleBean {

                private int circleId;
                private int fee;
                private int master;
                private int entryType;
                private String name;
                private String image;
                private String desc;
                private int postType;
                private String createTime;
                private String updateTime;
                private int opType;
                /**
                 * deleted is an int, not a boolean, so a check has to compare it with a value
                 * rather than test it directly.
                 */
                private int deleted;
                /**
                 * CommunityGridBinder is typed to the top-level bean, so this status cannot reach
                 * its audit label without copying the fields across.
                 */
                private int status;

                /**
                 * The id getter is named getCircleId here, while the top-level bean uses getId.
                 */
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
             * One image: the url plus width and height as set. Both sizes stay 0 when unset, so a
             * width-to-height ratio needs a guard against a zero height.
             */
            public static class ImagesBean {

                private String url;
                private int width;
                private int height;

                public int getHeight() {
                    return height;
                }

                public String getUrl() {
                    return url;
                }

                public int getWidth() {
                    return width;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setWidth(int width) {
                    this.width = width;
                }
            }

            /**
             * A video holds only its url; no size is kept.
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
}
