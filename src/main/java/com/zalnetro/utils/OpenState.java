/*
 * An open or closed state with values 1 and 0. fromCode maps 1 to OPEN and every other code,
 * unknown ones such as 2 included, to CLOSE.
 */
package com.zalnetro.utils;

public enum  OpenState {

    CLOSE(0),

    OPEN(1);

    int value;

    OpenState(int value) {
        this.value = value;
    }

    public static OpenState fromCode(int iCode) {

        switch (iCode) {

            case 0:
                return CLOSE;

            case 1:
                return OPEN;
        }
        return CLOSE;
    }
}
