/*
 * Audit states with codes 0, 1 and 9, read through getCode; no lookup maps a code back to a state.
 */
package com.zalnetro.utils;

public enum  AuditStatus {

    NOT_AUDIT(0),

    AUDIT_PASS(1),

    AUDIT_NOT_PASS(9);

    int code;

    AuditStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }


}
