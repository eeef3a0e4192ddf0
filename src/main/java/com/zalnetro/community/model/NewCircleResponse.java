/*
 * Models the reply to a create-circle request, whose data holds the new circle's id as a string;
 * CommunityCreateActivity.onCircleCreated receives it and checks the inherited code.
 */
package com.zalnetro.community.model;

import com.zalnetro.base.BaseResponse;

import java.io.Serializable;

public class NewCircleResponse extends BaseResponse {

    public NewCircleBean data;

    public class NewCircleBean implements Serializable {
        public String id;

        @Override
        public String toString() {
            return "NewCircleBean{" +
                    "id='" + id + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "NewCircleResponse{" +
                "id='" + data + '\'' +
                '}';
    }

}
