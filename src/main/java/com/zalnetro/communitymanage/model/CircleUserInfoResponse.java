/*
 * Response model whose data field holds a CircleUserBean inside the nested CircleUserInfoBean, and
 * both toString methods print that nested value in braces. The holder is a non-static inner class,
 * so each instance is tied to an enclosing response object.
 */
package com.zalnetro.communitymanage.model;

import com.zalnetro.base.BaseResponse;
import com.zalnetro.community.model.CommunityEntity.CircleUserBean;

import java.io.Serializable;

public class CircleUserInfoResponse extends BaseResponse {

    public CircleUserInfoBean data;

    @Override
    public String toString() {
        return "CircleUserInfoResponse{" +
                "circleUser=" + data +
                '}';
    }

    public class CircleUserInfoBean implements Serializable {
        public CircleUserBean circleUser;

        @Override
        public String toString() {
            return "CircleUserBean{" +
                    "circleUser=" + circleUser +
                    '}';
        }
    }

}
