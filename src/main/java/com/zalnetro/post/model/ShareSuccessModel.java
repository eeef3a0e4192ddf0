/*
 * Returns the updated share count inside data. getData is null when the envelope carries no data,
 * so check it before reading shareCount.
 */
package com.zalnetro.post.model;

import com.zalnetro.base.BaseResponse;

/**
 * Response of post/shareDone: the post's share count after the share.
 */
public class ShareSuccessModel extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int shareCount;

        public int getShareCount() {
            return shareCount;
        }
    }
}
