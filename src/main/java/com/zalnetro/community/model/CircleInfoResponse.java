/*
 * Models the server reply for one circle: data wraps a single circle record from the home model,
 * and the toString methods nest response, data and circle into one printable string.
 */
package com.zalnetro.community.model;

import com.zalnetro.base.BaseResponse;
import com.zalnetro.home.model.CircleBean;

import java.io.Serializable;

public class CircleInfoResponse extends BaseResponse {

    public CircleInfo data;

    public class CircleInfo implements Serializable {
        public CircleBean circle;

        @Override
        public String toString() {
            return "CircleInfo{" +
                    "circle=" + circle +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CircleInfoResponse{" +
                "data=" + data +
                '}';
    }

}
