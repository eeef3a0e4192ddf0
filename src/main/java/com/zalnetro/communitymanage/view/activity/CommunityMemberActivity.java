/*
 * Shows a community's members in two lists, managers and ordinary members, plus the owner and the
 * count of pending join requests. onCreate reads communityId and role from the intent extras,
 * binds the views and creates the presenter and both adapters. onResume then asks the presenter to
 * load the member list, and for a MASTER or MANAGER also the join-request count. The presenter
 * answers through the MemberListView callbacks. Tapping a member opens a dialog to promote, demote
 * or kick them, and each successful change reloads the whole list.
 */
package com.zalnetro.communitymanage.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalnetro.R;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.community.MemberRole;
import com.zalnetro.community.adapter.MemberManageAdapter;
import com.zalnetro.communitymanage.model.AllUserListModel;
import com.zalnetro.communitymanage.presenter.MemberListContract;
import com.zalnetro.communitymanage.presenter.MemberListPresenter;
import com.zalnetro.utils.ImageLoader;
import com.zalnetro.utils.ToastUtils;
import com.zalnetro.views.ActionDialog;
import com.zalnetro.views.NoScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityMemberActivity
        extends BaseActivity
        implements MemberListContract.MemberListView {

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * Package-private so the binding class in the same package can assign these fields.
     */
    @BindView(R.id.rl_manage_member_request)
    RelativeLayout rl_manage_member_request;
    @BindView(R.id.manage_member_request_num)
    TextView member_request_num;
    @BindView(R.id.tv_manage_member_manager_num)
    TextView tv_manage_member_manager_num;
    @BindView(R.id.tv_manage_member_normal_num)
    TextView tv_manage_member_normal_num;
    @BindView(R.id.lv_manage_member_manager)
    NoScrollListView lv_manage_member_manager;
    @BindView(R.id.lv_manage_member_normal)
    NoScrollListView lv_manage_member_normal;
    @BindView(R.id.manage_member)
    View manage_member;
    @BindView(R.id.normal_member)
    View normal_member;
    @BindView(R.id.member_manage_img)
    ImageView member_manage_img;
    @BindView(R.id.member_manage_name)
    TextView member_manage_name;
    @BindView(R.id.member_manage_nick)
    TextView member_manage_nick;


    /**
     * Created in initClicks; onResume relies on it, so initClicks must run first.
     */
    private MemberListPresenter presenter;

    /**
     * Stays 0 if the extras have no "communityId" key.
     */
    private int communityId;

    /**
     * Decides the title and whether the join-request row shows, and is handed to both adapters on
     * every list refresh.
     */
    private MemberRole role;

    private MemberManageAdapter managerAdapter, normalAdapter;

    /**
     * Kept so onDestroy can dismiss it; each showMemberDialog call replaces it with a new dialog.
     */
    private ActionDialog dialog;

    // managerState: 0 for a normal member, otherwise the member is a manager
    private void showMemberDialog(final int circleUserId, final int managerState) {
        dialog = new ActionDialog(getSelf(), R.layout.dialog_manage_member_layout);
        TextView tv_manage = (TextView) dialog.bindItem(R.id.cancel_manager, true);

        // showMembers passes 0 and showManagers passes 1, so the same item is labelled to promote
        // an ordinary member or demote a manager.
        if (managerState == 0) {
            tv_manage.setText("设置管理员");
        } else {
            tv_manage.setText(R.string.cancel_manager);
        }

        dialog.bindItem(R.id.kick_out, true);
        dialog.bindItem(R.id.cancel, true);

        dialog.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.cancel_manager) {
                    // Promote, demote and kick all send the same two keys: the community id and
                    // the tapped member's circleUserId.
                    Map<String, Object> map = new HashMap<>();

                    map.put("circleId", communityId);
                    map.put("circleUserId", circleUserId);
                    if (managerState == 0) {
                        // On success the presenter reports back through onPromoteSuccess or
                        // onDemoteSuccess, and both reload the whole list.
                        presenter.promoteMember(mapResponse(getDataManager().setCircleAdmin(buildRequestBody(map))));
                    } else {
                        presenter.demoteMember(mapResponse(getDataManager().removeCircleAdmin(buildRequestBody(map))));
                    }

                } else if (id == R.id.kick_out) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("circleId", communityId);
                    map.put("circleUserId", circleUserId);
                    // The cancel item has no branch here, so tapping it sends no request.
                    presenter.removeMember(mapResponse(getDataManager().removeCircleUser(buildRequestBody(map))));
                }
            }
        });

        dialog.show();
    }

    @Override
    public void showNoManagers() {
        // Hides the whole managers section; showManagers makes it visible again if managers come
        // back on a later reload.
        manage_member.setVisibility(View.GONE);
    }

    @Override
    public void onRemoveSuccess() {
        ToastUtils.show(this, "成功踢出该成员");
        // Reloads the full summary so both lists and their counts reflect the removal.
        presenter.loadMemberList(applyLifecycle(getDataManager().getCircleUserSummary(communityId)));
    }

    @Override
    public void onRemoveFailed() {
        ToastUtils.show(this, "踢出该成员失败");
    }

    @Override
    public void showApplyCount(int count) {
        // String.valueOf is needed because TextView.setText(int) would treat the count as a string
        // resource id.
        member_request_num.setText(String.valueOf(count));
    }

    @Override
    public void showMaster(AllUserListModel.DataBean.MasterBean master) {
        // A null master leaves whatever owner details were shown before.
        if (master != null) {
            ImageLoader.loadUrl(member_manage_img, master.getImage());
            member_manage_name.setText(master.getUserName());
            member_manage_nick.setText(master.getNickname());
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void showManagers(List<AllUserListModel.DataBean.MembersBean> data) {
        manage_member.setVisibility(View.VISIBLE);
        managerAdapter.setMembers(data);
        managerAdapter.setRole(role);
        // The listener is replaced on each refresh; a tap on a manager opens the dialog with
        // managerState 1.
        managerAdapter.setOnMemberClickListener(new MemberManageAdapter.MemberClickListener() {
            @Override
            public void onMemberClick(View v, AllUserListModel.DataBean.MembersBean member) {
                showMemberDialog(member.getCircleUserId(), 1);
            }
        });
        lv_manage_member_manager.setAdapter(managerAdapter);
        // For example, 3 managers pass data.size() = 3 into the manager_member_count format
        // string.
        tv_manage_member_manager_num.setText(getString(R.string.manager_member_count, data.size()));
    }

    @Override
    public void showNoMembers() {
        normal_member.setVisibility(View.GONE);
    }

    @Override
    public void showMembers(List<AllUserListModel.DataBean.MembersBean> data) {
        normal_member.setVisibility(View.VISIBLE);
        normalAdapter.setMembers(data);
        normalAdapter.setRole(role);
        normalAdapter.setOnMemberClickListener(new MemberManageAdapter.MemberClickListener() {
            @Override
            public void onMemberClick(View v, AllUserListModel.DataBean.MembersBean member) {
                // Members in this list open the dialog with managerState 0, the promote case.
                showMemberDialog(member.getCircleUserId(), 0);
            }
        });
        lv_manage_member_normal.setAdapter(normalAdapter);
        tv_manage_member_normal_num.setText(getString(R.string.normal_member_count, data.size()));
    }

    @Override
    public void onDemoteSuccess() {
        ToastUtils.show(this, "成功取消管理员权限");
        presenter.loadMemberList(applyLifecycle(getDataManager().getCircleUserSummary(communityId)));
    }

    @Override
    public void onDemoteFailed() {
        ToastUtils.show(this, "取消管理员权限失败");
    }

    @Override
    public void onPromoteSuccess() {
        ToastUtils.show(this, "成功设置管理员权限");
        presenter.loadMemberList(applyLifecycle(getDataManager().getCircleUserSummary(communityId)));
    }

    @Override
    public void onPromoteFailed() {
        ToastUtils.show(this, "设置管理员权限失败");
    }

    @Override
    public void showMemberListEmpty() {
        ToastUtils.show(this, "成员列表为空");
    }

    @Override
    protected void initClicks() {
        super.initClicks();
        presenter = new MemberListPresenter(this);
        managerAdapter = new MemberManageAdapter(this);
        normalAdapter = new MemberManageAdapter(this);
    }

    /**
     * Only the join-request row is wired to this handler, so the id check has a single case.
     */
    @OnClick(R.id.rl_manage_member_request)
    public void onBtnClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_manage_member_request) {
            // Opens the join-request list for this community; the count is refreshed by onResume
            // on return.
            ApplyJoinUserListActivity.start(this, communityId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communiy_member);
        // Binding must follow setContentView, since the lookups search the inflated layout.
        unbinder = ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            communityId = bundle.getInt("communityId");
            role = MemberRole.fromValue(bundle.getInt("role"));
        } else {
            // finish() does not return from onCreate, so initClicks below still runs.
            finish();
        }

        initClicks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Dismissing the dialog here keeps its window from outliving the activity.
        if (dialog != null) dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A role other than these three leaves the title unchanged, leaves the request row as the
        // layout has it, and skips the count request.
        if (role == MemberRole.NORMAL) {
            setTitle(R.string.member_list);
            rl_manage_member_request.setVisibility(View.GONE);
        } else if (role == MemberRole.MASTER || role == MemberRole.MANAGER) {
            setTitle(R.string.member_manage);
            rl_manage_member_request.setVisibility(View.VISIBLE);
            presenter.loadApplyCount(applyLifecycle(getDataManager().getCircleJoinList(communityId)));
        }
        // Reloading on every resume keeps the lists current after returning from the join-request
        // screen.
        presenter.loadMemberList(applyLifecycle(getDataManager().getCircleUserSummary(communityId)));
    }
}
