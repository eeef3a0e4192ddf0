/*
 * Shows a dialog that asks for an introduction text and has confirm and cancel buttons. Confirm
 * passes the text to an optional listener, and both buttons close the dialog. initViews sets up
 * the two clicks and the text field, and releaseListeners removes the clicks.
 */
package com.zalnetro.community.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalnetro.R;
import com.zalnetro.base.BaseDialogFragment;

public class ApplyJoinDialog extends BaseDialogFragment {

    private EditText introductionView;

    private String introduction;

    public interface OnApplyListener {
        public void onApply(String introduction);
    }

    /**
     * Set through setListener; if none is set, confirm only closes the dialog.
     */
    private OnApplyListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.inflateView(R.layout.dialog_apply_join_community_layout, inflater, container, savedInstanceState);
    }

    public void setListener(OnApplyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        setClickListener(R.id.confirm);
        setClickListener(R.id.cancel);
        introductionView = (EditText) findView(R.id.introduction);
    }

    @Override
    public void releaseListeners() {
        super.releaseListeners();
        clearClickListener(R.id.confirm);
        clearClickListener(R.id.cancel);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirm:
                // Empty text is passed on as an empty string, because nothing is checked here.
                introduction = introductionView.getText().toString();
                if (listener != null) {
                    listener.onApply(introduction);
                }
                // fall through: the dialog is dismissed after applying
            case R.id.cancel:
                dismissDialog();
                break;
        }
    }

}
