package com.igexin.sdk.message;

/**
 * Part of the GeTui push SDK stand-in (not served by any registry): the result of a set tag, bind
 * alias or unbind alias command; code is the SDK's decimal result code ("0" on success).
 */
abstract class ResultCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    ResultCmdMessage(int action, String sn, String code) {
        super(action);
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
