/*
 * Message kinds with numeric codes: 0 for none, 1001 and 1002 for system notices and app updates,
 * and 3001 to 3006 for circle membership events. fromCode maps a code back to its constant.
 */
package com.zalnetro.utils;

public enum  MessageType {

    NO(0),

    SYSTEM_NOTICE(1001),    //系统通知

    APP_UPDATE(1002),       //APP更新

    CIRCLE_USER_APPLY(3001),     //申请加入圈

    CIRCLE_USER_AUDIT(3002),     //圈审核

    CIRCLE_USER_SET_ADMIN(3003),      //圈管理员设置

    CIRCLE_USER_REMOVE_ADMIN(3004),   //撤销圈管理员

    CIRCLE_USER_BAN(3005),      //封锁成员

    CIRCLE_USER_REMOVE(3006);   //移出成员

    int code;

    MessageType(int code) {
        this.code = code;
    }

    /**
     * Example: fromCode(3003) gives CIRCLE_USER_SET_ADMIN. Any unlisted code, such as 2001, gives
     * null, so callers must check for null.
     */
    public static  MessageType fromCode(int value) {
        switch (value) {

            case 0:
                return NO;

            case 1001:
                return SYSTEM_NOTICE;

            case 1002:
                return APP_UPDATE;

            case 3001:
                return CIRCLE_USER_APPLY;

            case 3002:
                return CIRCLE_USER_AUDIT;

            case 3003:
                return CIRCLE_USER_SET_ADMIN;

            case 3004:
                return CIRCLE_USER_REMOVE_ADMIN;

            case 3005:
                return CIRCLE_USER_BAN;

            case 3006:
                return CIRCLE_USER_REMOVE;
        }

        return null;
    }

}
