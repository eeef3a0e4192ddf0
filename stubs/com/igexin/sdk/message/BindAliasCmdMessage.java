package com.igexin.sdk.message;

/**
 * Stand-in for the GeTui push SDK's BindAliasCmdMessage (not served by any registry): the result of
 * a bind alias command; code is the SDK's decimal result code ("0" on success).
 */
public class BindAliasCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    public BindAliasCmdMessage(String sn, String code) {
        super(10010);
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
