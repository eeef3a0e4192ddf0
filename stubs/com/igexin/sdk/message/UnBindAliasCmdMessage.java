package com.igexin.sdk.message;

/**
 * Stand-in for the GeTui push SDK's UnBindAliasCmdMessage (not served by any registry): the result of
 * an unbind alias command.
 */
public class UnBindAliasCmdMessage extends ResultCmdMessage {

    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011, sn, code);
    }
}
