/*
 * Carries the circle list in data; CircleRequester checks its inherited httpStatus before passing
 * it on.
 */
package com.zalnetro.home.model;

import com.zalnetro.base.BaseResponse;

import java.util.List;

public class CircleResponse extends BaseResponse {
    public List<CircleBean> data;

    @Override
    public String toString() {
        return "CircleResponse{" +
                "data=" + data +
                '}';
    }
}
