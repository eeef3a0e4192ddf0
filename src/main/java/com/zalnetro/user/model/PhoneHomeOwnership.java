/*
 * Plain holder for one country's entry in a phone-number country table: an English name, a dialing
 * code and a Chinese name.
 */
package com.zalnetro.user.model;

/**
 * 国家手机号码所有权表
 */

public class PhoneHomeOwnership {
    /**
     * 构造函数
     */
    public PhoneHomeOwnership() {

    }

    /**
     * Arguments go in the order English name, code, Chinese name; the no-argument constructor
     * leaves all three null until the setters run.
     */
    public PhoneHomeOwnership(String countryName, String countryCode, String cnCountryName) {
        mCountryName = countryName;
        mCountryCode = countryCode;
        mCountryNameCN = cnCountryName;
    }

    /**
     * 国家名称
     */
    private String mCountryName;

    /**
     * 国家区号
     */
    private String mCountryCode;

    /**
     * 国家名称的中文
     */
    private String mCountryNameCN;

    public String getmCountryCode() {
        return mCountryCode;
    }

    public String getmCountryName() {
        return mCountryName;
    }

    public String getmCountryNameCN() {
        return mCountryNameCN;
    }

    public void setmCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public void setmCountryNameCN(String mCountryNameCN) {
        this.mCountryNameCN = mCountryNameCN;
    }
}
