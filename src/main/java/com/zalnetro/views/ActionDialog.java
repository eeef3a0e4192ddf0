/*
 * Wraps an inflated layout in a themed dialog whose window is placed and sized by the given
 * gravity. bindItem wires chosen children to one shared click handler. That handler forwards each
 * click to the item listener and then, per view id, may dismiss the dialog. findView only looks a
 * child up without wiring it.
 */
package com.zalnetro.views;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A menu dialog around a caller's layout: at the bottom of the screen unless another gravity is
 * given. Clicks on the children registered with bindItem go to the one listener, and close the
 * dialog when they were registered with dismissOnClick.
 */
public class ActionDialog extends Dialog {

    private View contentView;
    private View.OnClickListener listener;
    /**
     * Keyed by view id; an id never bound reads as false, so its clicks never close the dialog.
     */
    private SparseBooleanArray dismissOnClick = new SparseBooleanArray();

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            if (listener != null) {
                listener.onClick(v);
            }
            if (dismissOnClick.get(v.getId())) {
                dismiss();
            }
        }
    };

    public ActionDialog(Context context, int layoutRes) {
        this(context, layoutRes, Gravity.BOTTOM);
    }

    public ActionDialog(Context context, int layoutRes, int gravity) {
        super(context, R.style.ViewsDialog);
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(gravity);
        // Bottom dialogs span the full width; any other gravity takes 85% of the screen width,
        // e.g. 1080 px wide gives 918 px.
        if (gravity == Gravity.BOTTOM) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Routes the child's clicks to the listener; with dismissOnClick the dialog closes after it.
     */
    public View bindItem(int viewId, boolean dismissOnClick) {
        // viewId must exist in the inflated layout, or the next line is called on null.
        View view = contentView.findViewById(viewId);
        view.setOnClickListener(itemClickListener);
        // Binding the same id again replaces its flag.
        this.dismissOnClick.put(viewId, dismissOnClick);
        return view;
    }

    public View findView(int viewId) {
        return contentView.findViewById(viewId);
    }

    /**
     * May be set before or after bindItem, since the shared handler reads this field at click
     * time.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
