package com.igexin.sdk.message;

/**
 * Stand-in for the GeTui push SDK's BindAliasCmdMessage (not served by any registry): the result of
 * a bind alias command.
 */
public class BindAliasCmdMessage extends ResultCmdMessage {

    public BindAliasCmdMessage(String sn, String code) {
        super(10010, sn, code);
    }
}
