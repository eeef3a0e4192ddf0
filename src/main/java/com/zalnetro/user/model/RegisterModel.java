/*
 * Holds a registration reply as a status code in ret and a message in desc, read and written only
 * through its accessors.
 */
package com.zalnetro.user.model;

/**
 * 注册模型
 */

public class RegisterModel {
    private int ret;
    private String desc;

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
