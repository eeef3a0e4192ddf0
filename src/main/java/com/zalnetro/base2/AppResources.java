/*
 * Int IDs for string resources, grouped in Strings and passed to getString, as
 * BasePermissionActivity does for its dialog labels and rationale text.
 */
package com.zalnetro.base2;

public final class AppResources {

    /**
     * Each field is a static final int with a constant initializer, so the Java compiler inlines
     * its value into every class using it; a changed value reaches callers only once they are
     * recompiled.
     */
    public static final class Strings {

        public static final int abc_action_bar_home_description = 2131689472;
        public static final int abc_action_bar_up_description = 2131689473;
        public static final int abc_action_menu_overflow_description = 2131689474;
        public static final int abc_action_mode_done = 2131689475;
        public static final int abc_activity_chooser_view_see_all = 2131689476;
        public static final int abc_activitychooserview_choose_application = 2131689477;
        public static final int abc_search_hint = 2131689502;
        public static final int abc_searchview_description_clear = 2131689503;
        public static final int abc_searchview_description_query = 2131689504;
        public static final int abc_searchview_description_search = 2131689505;
        public static final int abc_searchview_description_submit = 2131689506;
        public static final int abc_searchview_description_voice = 2131689507;
        public static final int abc_shareactionprovider_share_with = 2131689508;
        public static final int abc_shareactionprovider_share_with_application = 2131689509;
        public static final int abc_toolbar_collapse_description = 2131689510;
        public static final int app_name = 2131689527;
        /**
         * label_ok and label_cancel label the rationale dialog's buttons in
         * BasePermissionActivity.
         */
        public static final int label_cancel = 2131689625;
        public static final int label_ok = 2131689626;
        public static final int permission_denied_camera = 2131689656;
        public static final int permission_denied_read_storage = 2131689657;
        public static final int permission_denied_storage = 2131689658;
        public static final int permission_rationale_camera = 2131689659;
        public static final int permission_rationale_read_storage = 2131689660;
        /**
         * Rationale text when requestStoragePermission asks for storage access;
         * permission_title_rationale below is that dialog's title.
         */
        public static final int permission_rationale_storage = 2131689661;
        public static final int permission_title_rationale = 2131689662;
        public static final int status_bar_notification_info_overflow = 2131689698;
    }
}
