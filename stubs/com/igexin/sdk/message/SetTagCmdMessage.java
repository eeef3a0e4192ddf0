package com.igexin.sdk.message;

/**
 * Stand-in for the GeTui push SDK's SetTagCmdMessage (not served by any registry): the result of
 * a set tag command; code is the SDK's decimal result code ("0" on success).
 */
public class SetTagCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    public SetTagCmdMessage(String sn, String code) {
        super(10009);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
