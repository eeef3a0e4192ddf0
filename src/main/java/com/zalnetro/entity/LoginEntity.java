/*
 * Exposes login data as public fields: a token and the User it belongs to, both under data.
 */
package com.zalnetro.entity;

import com.zalnetro.base.BaseResponse;

/**
 * Response of login and refreshToken: code 0 carries the token and the user in data.
 */
public class LoginEntity extends BaseResponse {

    public Data data;

    public static class Data {
        public String token;
        public User user;
    }
}
