/*
 * Binds the country picker screen's single list field to its sticky-header list view and clears it
 * on unbind.
 */
package com.zalnetro.user.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnetro.R;
import com.zalnetro.views.stickylisthead.StickyListHeadersListView;

public class RegisterCountrySelectedActivity_ViewBinding implements Unbinder {
    private RegisterCountrySelectedActivity target;

    public RegisterCountrySelectedActivity_ViewBinding(RegisterCountrySelectedActivity target,
                                                       View source) {
        this.target = target;

        // The lookup fails with the quoted field name if the layout lacks this id or the view is
        // of another type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.sticky_list_header_list_view, "field 'listView'", StickyListHeadersListView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws because target is already null.
        RegisterCountrySelectedActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listView = null;
    }
}
