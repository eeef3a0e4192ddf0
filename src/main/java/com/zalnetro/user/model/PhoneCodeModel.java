/*
 * Holds the reply to an SMS code request; VerifyPresenter treats a ret of 0 as success and
 * otherwise shows desc to the user.
 */
package com.zalnetro.user.model;

/**
 * 获取短信验证码接口
 */

public class PhoneCodeModel {

    private int ret;
    private String desc;

    public static class User {

    }

    public String getDesc() {
        return desc;
    }

    public int getRet() {
        return ret;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
