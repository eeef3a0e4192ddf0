package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * Stand-in for the GeTui push SDK's GTCmdMessage (not served by any registry): the result of a command,
 * told apart by its action code (10006 feedback, 10009 set tag, 10010 bind alias, 10011 unbind alias).
 */
public class GTCmdMessage implements Serializable {

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{action=" + action + "}";
    }
}
