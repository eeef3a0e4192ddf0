/*
 * Response model for the upload endpoint: the base response's code and msg, plus a nested data
 * object with the file's url and material id.
 */
package com.zalnetro.utils.model;

import com.zalnetro.base.BaseResponse;

/**
 * Answer of the upload endpoint: where the stored file is served, and its material id.
 */
public class UploadFileResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public String url;
        public long materialId;
    }

    @Override
    public String toString() {
        // A null data prints url=null instead of throwing, and the material id is left out of the
        // text.
        return "UploadFileResponse{code=" + code + ", msg='" + msg + "', url=" + (data == null ? null : data.url) + "}";
    }
}
