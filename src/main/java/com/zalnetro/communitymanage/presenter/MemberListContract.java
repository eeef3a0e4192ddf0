/*
 * Declares the member list screen's callbacks: display and empty-state methods per role group,
 * success/failure pairs for promote, demote and remove, and the pending join-request count and
 * text errors.
 */
package com.zalnetro.communitymanage.presenter;

import com.zalnetro.communitymanage.model.AllUserListModel;

import java.util.List;

public class MemberListContract {

    public interface MemberListView{
        void showMaster(AllUserListModel.DataBean.MasterBean masterBean);
        void showNoManagers();
        void showManagers(List<AllUserListModel.DataBean.MembersBean> membersBeanList);
        void showNoMembers();
        void showMembers(List<AllUserListModel.DataBean.MembersBean> membersBeanList);
        void onPromoteSuccess();
        void onPromoteFailed();
        void onDemoteSuccess();
        void onDemoteFailed();
        void onRemoveSuccess();
        void onRemoveFailed();
        void showApplyCount(int count);
        void showError(String error);
        void showMemberListEmpty();
    }

}
