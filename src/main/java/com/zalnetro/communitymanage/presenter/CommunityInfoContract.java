/*
 * Declares the community info screen's callbacks: display methods for loaded info and share info,
 * success/failure pairs for operation, status change and delete, and a text error.
 */
package com.zalnetro.communitymanage.presenter;

import com.zalnetro.community.model.CommunityEntity;
import com.zalnetro.post.model.ShareInfoEntity;

public class CommunityInfoContract {

    public interface CommunityInfoView{
        void showCommunityInfo(CommunityEntity communityEntity);
        void onCommunityOperationSuccess();
        void onCommunityOperationFailed();
        void onStatusChangeSuccess();
        void onStatusChangeFailed();
        void onDeleteSuccess();
        void onDeleteFailed();
        void showShareInfo(ShareInfoEntity shareInfoEntity);
        void showError(String error);
    }
}
