/*
 * Fills RegisterActivity's twelve ButterKnife fields from a root view and clears them on unbind.
 * Each id is looked up in source and, except for the country field, cast to the field's type,
 * using the quoted field name in the error when a view is absent. unbind releases the target first
 * and then nulls every field, so the activity must not read these views afterwards.
 */
package com.zalnetro.user.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnetro.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'mUserPhone'", EditText.class);
        target.mUserPassword = Utils.findRequiredViewAsType(source, R.id.user_password, "field 'mUserPassword'", EditText.class);
        target.mUserNickName = Utils.findRequiredViewAsType(source, R.id.user_nick_name, "field 'mUserNickName'", EditText.class);
        target.mPicValidateInput = Utils.findRequiredViewAsType(source, R.id.pic_validate_input, "field 'mPicValidateInput'", EditText.class);
        target.mValidateImage = Utils.findRequiredViewAsType(source, R.id.validate_image, "field 'mValidateImage'", ImageView.class);
        target.mNumberValidateInput = Utils.findRequiredViewAsType(source, R.id.number_validate_input, "field 'mNumberValidateInput'", EditText.class);
        target.mRefreshValidateImage = Utils.findRequiredViewAsType(source, R.id.btn_refresh_validate_img, "field 'mRefreshValidateImage'", ImageView.class);
        target.mSendNumValidateCode = Utils.findRequiredViewAsType(source, R.id.send_num_validate_code, "field 'mSendNumValidateCode'", TextView.class);
        target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'mUserAgreement'", TextView.class);
        target.mCommit = Utils.findRequiredViewAsType(source, R.id.commit_btn, "field 'mCommit'", TextView.class);
        // The country row is a plain View; RegisterActivity only sets a click listener on it.
        target.mUserPhoneCountryField = Utils.findRequiredView(source, R.id.user_phone_country_field, "field 'mUserPhoneCountryField'");
        // This label receives the picked country's name and code in onActivityResult.
        target.mUserPhoneCountry = Utils.findRequiredViewAsType(source, R.id.user_phone_country, "field 'mUserPhoneCountry'", TextView.class);
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind finds target null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // These twelve assignments mirror the constructor; a field added there must be cleared
        // here too.
        target.mUserPhone = null;
        target.mUserPassword = null;
        target.mUserNickName = null;
        target.mPicValidateInput = null;
        target.mValidateImage = null;
        target.mNumberValidateInput = null;
        target.mRefreshValidateImage = null;
        target.mSendNumValidateCode = null;
        target.mUserAgreement = null;
        target.mCommit = null;
        target.mUserPhoneCountryField = null;
        target.mUserPhoneCountry = null;
    }
}
