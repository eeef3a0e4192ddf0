package com.igexin.sdk.message;

/**
 * Stand-in for the GeTui push SDK's UnBindAliasCmdMessage (not served by any registry): the result of
 * an unbind alias command; code is the SDK's decimal result code ("0" on success).
 */
public class UnBindAliasCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011);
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
