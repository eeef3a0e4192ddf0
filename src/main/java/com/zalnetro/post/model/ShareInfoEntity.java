/*
 * Unwraps the share content two levels deep: data, then share, then the title, description, image
 * URL and target URL. Each level can be null when the response leaves it out, so callers must
 * check data and share before reading any field.
 */
package com.zalnetro.post.model;

import com.zalnetro.base.BaseResponse;

/**
 * Response of post/share and circle/share: what a share shows and where it links.
 */
public class ShareInfoEntity extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ShareBean share;

        public ShareBean getShare() {
            return share;
        }
    }

    public static class ShareBean {
        private String title;
        private String description;
        private String imgUrl;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
