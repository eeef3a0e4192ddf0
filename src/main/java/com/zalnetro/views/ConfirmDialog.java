/*
 * Builds a fixed-layout dialog at 85% of the screen width, fills title, message and button texts,
 * and hides any part whose text is null. Both buttons forward to one listener set later through
 * setListener. The message view is kept so its text can be replaced while the dialog is open.
 */
package com.zalnetro.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A message with a confirm and a cancel button. A null title or button text hides that part. The
 * buttons only call the listener; the caller closes the dialog.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmDialogListener {
        void doConfirm();

        void doCancel();
    }

    /**
     * Kept as a field so setProgressText can change the message after construction.
     */
    private TextView messageView;
    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context, String title, String message, String confirmText, String cancelText, boolean cancelable) {
        super(context, R.style.ViewsDialog);
        setContentView(R.layout.dialog_confirm_layout);
        // With cancelable false the back key does not close the dialog, so closing is left to the
        // caller through the listener.
        setCancelable(cancelable);
        // 85% of the screen width, e.g. 720 px gives 612 px.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView titleView = (TextView) findViewById(R.id.confirm_dialog_title);
        messageView = (TextView) findViewById(R.id.confirm_dialog_message);
        TextView confirmView = (TextView) findViewById(R.id.confirm_dialog_confirm);
        TextView cancelView = (TextView) findViewById(R.id.confirm_dialog_cancel);

        showText(titleView, title);
        // The message is never hidden; a null message just leaves the text empty.
        messageView.setText(message);
        showText(confirmView, confirmText);
        showText(cancelView, cancelText);
        // The whole button row goes only when both texts are null; with one null, only that button
        // is hidden.
        if (confirmText == null && cancelText == null) {
            findViewById(R.id.confirm_dialog_buttons).setVisibility(View.GONE);
        }

        // With no listener set, a tap does nothing and the dialog stays open.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.doConfirm();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.doCancel();
                }
            }
        });
    }

    private void showText(TextView view, String text) {
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the message, e.g. with the download progress.
     */
    public void setProgressText(String text) {
        messageView.setText(text);
    }
}
