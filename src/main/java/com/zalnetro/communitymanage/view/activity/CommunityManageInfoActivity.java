/*
 * Shows a circle's details and, depending on the viewer's role, the controls to manage it, invite,
 * change one's nickname, leave or delete it. onCreate reads circleId, and initClicks styles the
 * header and creates the presenter. onResume requests the circle info every time, and
 * showCommunityInfo stores the result and calls refreshView, which sets the role, fills the texts
 * and switches controls by role. onBtnClick opens other screens or dialogs. Dialog confirmations
 * send requests whose outcome comes back through the success and failure callbacks: each shows a
 * toast, and the successes either reload the info or go to MainActivity.
 */
package com.zalnetro.communitymanage.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalnetro.MainActivity;
import com.zalnetro.R;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.community.MemberRole;
import com.zalnetro.community.model.CommunityEntity;
import com.zalnetro.community.view.activity.CommunityEditActivity;
import com.zalnetro.communitymanage.presenter.CommunityInfoContract;
import com.zalnetro.communitymanage.presenter.CommunityInfoPresenter;
import com.zalnetro.post.model.ShareInfoEntity;
import com.zalnetro.share.SharePopupManager;
import com.zalnetro.share.model.ShareInfo;
import com.zalnetro.user.AccountManager;
import com.zalnetro.user.view.LoginActivity;
import com.zalnetro.utils.ImageLoader;
import com.zalnetro.utils.OpenState;
import com.zalnetro.utils.StatusBarUtil;
import com.zalnetro.utils.StringUtils;
import com.zalnetro.utils.ToastUtils;
import com.zalnetro.views.ActionDialog;
import com.zalnetro.views.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

public class CommunityManageInfoActivity extends BaseActivity implements CommunityInfoContract.CommunityInfoView {


    @BindView(R.id.portrait)
    ImageView mPortrait;
    @BindView(R.id.community_name)
    TextView mCommunityName;
    @BindView(R.id.community_des)
    TextView mCommunityDes;
    @BindView(R.id.created_time)
    TextView mCreatedTime;
    @BindView(R.id.member_count)
    TextView mMemberCount;
    @BindView(R.id.nick)
    TextView mNick;
    @BindView(R.id.community_manage)
    RelativeLayout mCommunityManage;
    @BindView(R.id.member_manage)
    RelativeLayout mMemberManage;
    @BindView(R.id.delete)
    TextView mDelete;
    @BindView(R.id.scan_member)
    View mScanMember;
    @BindView(R.id.invite)
    View mInvite;
    @BindView(R.id.edit_community)
    View mEditCommunityInfo;

    private Unbinder unbinder;
    private CommunityInfoPresenter presenter;
    /**
     * Starts as NOT_MEMBER and is replaced only in refreshView, and only when the entity has a
     * circleUser. It decides which controls show and whether the delete row exits or deletes.
     */
    private MemberRole userRole = MemberRole.NOT_MEMBER;
    /**
     * Null until showCommunityInfo receives data. The invite, manage and edit handlers read it, so
     * they depend on that first load.
     */
    private CommunityEntity community;
    /**
     * Read from the circleId extra. It stays 0 when there are no extras, and every request in this
     * class uses it.
     */
    private int circleId;


    private void showExitDialog() {
        // Confirming sends exitCircle for circleId and closes the dialog right away, without
        // waiting for the result. onStatusChangeSuccess or onStatusChangeFailed reports the
        // outcome.
        final ConfirmDialog dialog = new ConfirmDialog(this, null, getString(R.string.do_you_exit_community), getString(R.string.confirm), getString(R.string.cancel), true);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void doConfirm() {
                Map<String, Object> map = new HashMap<>();
                map.put("circleId", circleId);
                presenter.performStatusChange(mapResponse(getDataManager().exitCircle(buildRequestBody(map))));
                dialog.cancel();
            }

            @Override
            public void doCancel() {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void showEditNickDialog() {
        final ActionDialog dialog = new ActionDialog(this, R.layout.dialog_edit_nick, Gravity.CENTER);
        dialog.bindItem(R.id.cancel, true);
        dialog.bindItem(R.id.confirm, true);
        EditText editText = (EditText) dialog.findView(R.id.nick);
        // The edit field is pre-filled with the nickname currently shown on screen.
        editText.setText(mNick.getText());
        dialog.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.confirm:
                        // The text is read when confirm is tapped and sent with circleId to
                        // setUserNickname. On success the info is reloaded, so mNick shows the new
                        // value.
                        String nickName = ((EditText) dialog.findView(R.id.nick)).getText().toString();
                        Map<String, Object> map = new HashMap<>();
                        map.put("circleId", circleId);
                        map.put("nickname", nickName);
                        presenter.performCommunityOperation(mapResponse(getDataManager().setUserNickname(buildRequestBody(map))));
                        break;
                }
            }
        });
        dialog.show();
    }

    private void openMemberList() {
        // The member screen gets the circle id under communityId and the role's numeric value
        // under role.
        Bundle bundle = new Bundle();
        bundle.putInt("communityId", circleId);
        bundle.putInt("role", userRole.getValue());
        openActivity(CommunityMemberActivity.class, bundle);
    }

    private void showDeleteDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, null, getString(R.string.delete_community_confirm), getString(R.string.confirm), getString(R.string.cancel), true);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void doConfirm() {
                Map<String, Object> map = new HashMap<>();
                map.put("circleId", circleId);
                // On success, onDeleteSuccess sends the user to MainActivity.
                presenter.performDelete(mapResponse(getDataManager().removeCircle(buildRequestBody(map))));
                dialog.cancel();
            }

            @Override
            public void doCancel() {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onCommunityOperationSuccess() {
        ToastUtils.show(this, "昵称修改成功");
        // Reloading the whole circle info after a rename refreshes mNick through showCommunityInfo
        // and refreshView.
        presenter.loadCommunityInfo(mapResponse(getDataManager().getCircleInfo(circleId)));
    }

    @Override
    public void showCommunityInfo(CommunityEntity data) {
        // A null result is ignored, so the previous community and view stay as they were.
        if (data != null) {
            Log.v("logger-http", "response： " + data.toString());
            this.community = data;
            refreshView();
        }
    }

    @Override
    public void showShareInfo(ShareInfoEntity shareInfo) {
        // Copies the title, description, image URL and link from the response into the popup
        // manager's ShareInfo. The popup itself was already shown when invite was tapped, before
        // this data arrived.
        ShareInfo share = new ShareInfo();
        share.title = shareInfo.getData().getShare().getTitle();
        share.content = shareInfo.getData().getShare().getDescription();
        share.thumbnailUrl = shareInfo.getData().getShare().getImgUrl();
        share.shareUrl = shareInfo.getData().getShare().getUrl();
        SharePopupManager.getInstance().setShareInfo(share);
    }

    @Override
    public void showError(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void onCommunityOperationFailed() {
        ToastUtils.show(this, "昵称修改失败");
    }

    @Override
    public void onStatusChangeSuccess() {
        ToastUtils.show(this, "成功退出圈子");
        openActivity(MainActivity.class);
    }

    @Override
    public void onStatusChangeFailed() {
        ToastUtils.show(this, "退出圈子失败");
    }

    @Override
    public void onDeleteSuccess() {
        ToastUtils.show(this, "删除圈子成功");
        openActivity(MainActivity.class);
    }

    @Override
    public void onDeleteFailed() {
        ToastUtils.show(this, "删除圈子失败");
    }

    public void refreshView() {
        // Role and nickname change only when the entity has a circleUser, otherwise userRole keeps
        // its previous value.
        if (community.getCircleUser() != null) {
            userRole = MemberRole.fromValue(community.getCircleUser().getRole());
            mNick.setText(community.getCircleUser().getNickname());
        }
        mCommunityName.setText(community.getCircle().getName());
        mCreatedTime.setText(community.getCircle().getCreateTime());
        // For example, a member count of 12 shows as 12个.
        mMemberCount.setText(community.getCircle().getMemberCount() + "个");
        // An empty description is skipped, so the view keeps whatever text it already had.
        if (StringUtils.isNotEmpty(community.getCircle().getDesc())) {
            mCommunityDes.setText(community.getCircle().getDesc());
        }
        ImageLoader.loadUrl(mPortrait, community.getCircle().getImage());

        // MASTER and MANAGER see the manage, member, edit and invite controls and a delete label.
        // NORMAL and NOT_MEMBER see none of these and get an exit label. Any other role leaves
        // visibility and label unchanged.
        if (userRole == MemberRole.MASTER || userRole == MemberRole.MANAGER) {
            mCommunityManage.setVisibility(View.VISIBLE);
            mMemberManage.setVisibility(View.VISIBLE);
            mEditCommunityInfo.setVisibility(View.VISIBLE);
            mInvite.setVisibility(View.VISIBLE);
            mScanMember.setVisibility(View.GONE);
            mDelete.setText(R.string.delete_community);
        } else if (userRole == MemberRole.NORMAL || userRole == MemberRole.NOT_MEMBER) {
            mCommunityManage.setVisibility(View.GONE);
            mMemberManage.setVisibility(View.GONE);
            mEditCommunityInfo.setVisibility(View.GONE);
            mInvite.setVisibility(View.GONE);

            // The member list link shows only when openList maps to OPEN. manage_power_member_type
            // in CommunityManageActivity draws the same code 1 as "on".
            if (OpenState.fromCode(community.getCircle().getOpenList()) == OpenState.OPEN){
                mScanMember.setVisibility(View.VISIBLE);
            }
            else {
                mScanMember.setVisibility(View.GONE);
            }

            mDelete.setText(R.string.exit_community);
        }
    }


    @Override
    protected void initClicks() {
        super.initClicks();
        setActionVisibility(View.INVISIBLE);
        setTitleVisibility(View.INVISIBLE);
        getTitleView().setBackgroundResource(android.R.color.transparent);
        StatusBarUtil.setStatusBarTransparent(this, true);
        getBackImageView().setImageResource(R.mipmap.back_white);
        getTitleView().setDividerDrawable(null);
        // The presenter is created here, so it exists before onResume sends the first info
        // request.
        presenter = new CommunityInfoPresenter(this);

    }

    @OnClick({R.id.portrait, R.id.community_name, R.id.community_des
            , R.id.invite, R.id.created_time, R.id.member_count
            , R.id.nick, R.id.community_manage, R.id.manager_circle_delete, R.id.manager_circle_nick, R.id.manager_circle_manage, R.id.manager_circle_member,
            R.id.scan_member, R.id.edit_community
    })
    public void onBtnClick(View view) {
        // Portrait, name, description, invite time, count, nick and community_manage are bound to
        // this method, but only the ids with a case below do anything.
        switch (view.getId()) {
            case R.id.invite:
                // A logged-in user sees the share popup at once while this circle's share info is
                // requested, and showShareInfo fills it in later. Anyone else is sent to login.
                if (AccountManager.getInstance().isLoggedIn()) {
                    SharePopupManager.getInstance().showSharePopup(this, getWindow().getDecorView());
                    Map<String, Object> param = new HashMap();
                    param.put("circleId", community.getCircle().getCircleId());
                    presenter.loadShareInfo(applyLifecycle(getDataManager().shareCircle(buildRequestBody(param))));
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.scan_member:
            // The normal member's scan link and the manager's member row open the same list.
            case R.id.manager_circle_member://普通成员
                openMemberList();
                break;
            case R.id.manager_circle_nick:
                showEditNickDialog();
                break;
            case R.id.manager_circle_manage:
                Bundle bundle = new Bundle();
                // The whole entity is passed as the serializable circle extra, which
                // CommunityManageActivity casts back.
                bundle.putSerializable("circle", community);
                openActivity(CommunityManageActivity.class, bundle);
                break;
            case R.id.manager_circle_delete:
                // NORMAL members get the exit dialog, and MANAGER or MASTER get the delete dialog.
                // NOT_MEMBER and any other role get no dialog.
                if (userRole == MemberRole.NORMAL) {//普通用户，退出圈子
                    showExitDialog();
                } else if (userRole == MemberRole.MANAGER || userRole == MemberRole.MASTER) {
                    showDeleteDialog();
                }
                break;
            case R.id.edit_community:
                CommunityEditActivity.start(this,community);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communiy_manage_info);
        unbinder = ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            circleId = bundle.getInt("circleId");
        }
        // initClicks must run before onResume, because onResume uses the presenter it creates.
        initClicks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Info is fetched on every resume, so changes saved in the edit or settings screens appear
        // when the user returns.
        presenter.loadCommunityInfo(mapResponse(getDataManager().getCircleInfo(circleId)));
    }
}
