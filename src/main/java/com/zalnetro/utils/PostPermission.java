/*
 * Turns a stored permission code into one of three constants. fromCode's switch must stay in step
 * with the values given to the constructors.
 */
package com.zalnetro.utils;

public enum  PostPermission {

    ALL(0),  //所有人

    MANAGER(1), //管理员

    MASTER(2);  //群主

    /**
     * Set once per constant by the constructor.
     */
    private int value;

    PostPermission(int value) {
        this.value = value;
    }

    /**
     * Codes outside 0 to 2 fall back to ALL instead of throwing, so a bad code is
     * indistinguishable from code 0.
     */
    public static PostPermission fromCode(int value) {
        switch (value) {
            case 0:
                return ALL;

            case 1:
                return MANAGER;

            case 2:
                return MASTER;
        }
        return ALL;
    }
}
