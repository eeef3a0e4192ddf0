/*
 * Maps each membership level to an integer code and back; fromValue turns any code outside -1 to
 * 2, such as 5, into NOT_MEMBER, so it never returns null.
 */
package com.zalnetro.community;

public enum MemberRole {
    NOT_MEMBER(-1), NORMAL(0), MANAGER(1), MASTER(2);

    private int value = 0;

    private MemberRole(int value) {
        this.value = value;
    }

    public static MemberRole fromValue(int value) {
        switch(value){
            case -1:
                return NOT_MEMBER;
            case 0:
                return NORMAL;
            case 1:
                return MANAGER;
            case 2:
                return MASTER;
            default:
                return NOT_MEMBER;
        }
    }

    public int getValue() {
        return value;
    }
}
