/*
 * Activity base for runtime permission requests. requestPermission resolves the rationale text
 * resource and calls requestPermissionWithRationale, which either asks at once or first shows a
 * rationale dialog whose OK button asks. The dialog is kept in alertDialog so onStop can dismiss
 * it. Request codes 60001 to 60003 are caught by this class's result switch; other codes go to the
 * superclass.
 */
package com.zalnetro.base.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.zalnetro.base2.AppResources;

public class BasePermissionActivity extends BaseActivity {

    private AlertDialog alertDialog;

    protected void requestPermission(String permission, int textId, final int requestCode) {
        requestPermissionWithRationale(permission, getString(textId), requestCode);
    }

    protected void requestPermissionWithRationale(final String permission, String rationaleText, final int requestCode) {
        // True after the user has denied once without choosing not to be asked again; then the
        // rationale dialog comes first, otherwise the system prompt appears directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            // The cancel button gets a null listener, so cancelling only closes the dialog and no
            // request is made.
            showAlertDialog(getString(AppResources.Strings.permission_title_rationale), rationaleText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BasePermissionActivity.this,
                                    new String[]{permission},
                                    requestCode);
                        }
                    }, getString(AppResources.Strings.label_ok), null, getString(AppResources.Strings.label_cancel));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    protected void showAlertDialog(String title, String msg,
                                   DialogInterface.OnClickListener okListener, String okText,
                                   DialogInterface.OnClickListener cancelListener, String cancelText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(okText, okListener);
        builder.setNegativeButton(cancelText, cancelListener);
        // Keeps only the latest dialog; a second call replaces the reference, and onStop dismisses
        // just that one.
        alertDialog = builder.show();
    }

    protected boolean isPermissionGranted(final String permission) {
        boolean isGranted = true;
        if (TextUtils.isEmpty(permission)) {
            isGranted = false;
        } else {
            // Below API 16 every non-empty permission counts as granted; an empty or null name is
            // always false.
            if (Build.VERSION.SDK_INT >= 16) {
                isGranted = (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
            } else {
                isGranted = true;
            }
        }
        return isGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 60001 to 60003 stop here without reaching super, so a subclass that needs those
        // results must override this method.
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
            case 60003:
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
    protected void onStop() {
        super.onStop();
        // A dialog still showing is closed when the activity stops being visible.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public boolean hasStoragePermission() {
        return isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Uses code 60002, one of those caught by onRequestPermissionsResult.
     */
    public void requestStoragePermission() {
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                AppResources.Strings.permission_rationale_storage, 60002);
    }
}
