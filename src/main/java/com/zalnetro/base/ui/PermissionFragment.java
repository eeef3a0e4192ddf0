/*
 * Fragment counterpart of BasePermissionActivity's result handling: codes 60001 and 60002 are
 * caught by onRequestPermissionsResult and do not reach the superclass, while other codes do.
 * onStop dismisses alertDialog if it is showing.
 */
package com.zalnetro.base.ui;

import android.support.v7.app.AlertDialog;

public class PermissionFragment extends BaseLifecycleFragment {

    private AlertDialog alertDialog;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 60001:
                if (grantResults != null && grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                break;
            case 60002:
                if (grantResults != null && grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The isShowing check skips a dialog that is already closed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
