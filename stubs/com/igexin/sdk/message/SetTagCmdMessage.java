package com.igexin.sdk.message;

/**
 * Stand-in for the GeTui push SDK's SetTagCmdMessage (not served by any registry): the result of
 * a set tag command.
 */
public class SetTagCmdMessage extends ResultCmdMessage {

    public SetTagCmdMessage(String sn, String code) {
        super(10009, sn, code);
    }
}
