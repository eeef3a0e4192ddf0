/*
 * Settings screen for one circle's entry type, open list and post type. onCreate takes the
 * CommunityEntity passed as the circle extra and copies the three values into both initial and
 * selected fields. initClicks then paints the icons from the initial values without sending a
 * request. Each tap changes a selected value, redraws its icon, and saves all three selected
 * values through saveCircleSettings and the presenter.
 */
package com.zalnetro.communitymanage.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnetro.R;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.community.model.CommunityEntity;
import com.zalnetro.communitymanage.presenter.PostResultContract;
import com.zalnetro.communitymanage.presenter.PostResultPresenter;

import java.util.HashMap;
import java.util.Map;

public class CommunityManageActivity extends BaseActivity implements PostResultContract.PostResultView {

    @BindView(R.id.manage_power_request_type)
    ImageView manage_power_request_type;
    @BindView(R.id.manage_power_member_type)
    ImageView manage_power_member_type;
    @BindView(R.id.manage_power_post_all)
    ImageView manage_power_post_all;
    @BindView(R.id.manage_power_post_master)
    ImageView manage_power_post_master;
    @BindView(R.id.manage_power_post_manager)
    ImageView manage_power_post_manager;
    private Unbinder unbinder;
    private CommunityEntity circle;
    private PostResultPresenter presenter;
    /**
     * The initial fields are read only by refreshPowerViews, to paint the icons at start. The
     * selected fields start equal to them, then follow the user's taps, and only the selected
     * fields are sent to the server.
     */
    private int initialPostType ;
    private int initialOpenList;
    private int initialEntryType ;

    private int selectedPostType ;
    private int selectedOpenList;
    private int selectedEntryType ;

    /**
     * Draws the three post-type icons as one radio group: 0 selects all, 1 selects manager, and
     * any other value selects master. With updateServer true it saves the selected fields, not
     * code, so callers must update selectedPostType before calling.
     */
    public void updatePostTypeView(int code, boolean updateServer) {
        if (code == 0) {
            manage_power_post_all.setBackgroundResource(R.drawable.radio_select_icon);
            manage_power_post_manager.setBackgroundResource(R.drawable.radio_unselect_icon);
            manage_power_post_master.setBackgroundResource(R.drawable.radio_unselect_icon);
        } else if (code == 1) {
            manage_power_post_all.setBackgroundResource(R.drawable.radio_unselect_icon);
            manage_power_post_manager.setBackgroundResource(R.drawable.radio_select_icon);
            manage_power_post_master.setBackgroundResource(R.drawable.radio_unselect_icon);
        } else {
            manage_power_post_all.setBackgroundResource(R.drawable.radio_unselect_icon);
            manage_power_post_manager.setBackgroundResource(R.drawable.radio_unselect_icon);
            manage_power_post_master.setBackgroundResource(R.drawable.radio_select_icon);
        }
        if (updateServer) {
            saveCircleSettings(selectedEntryType, selectedPostType, selectedOpenList);
        }
    }

    public void updateMemberTypeView(int code, boolean updateServer) {

        // Code 1 (OpenState.OPEN) shows the "on" icon. Every other value shows "off".
        if (code == 1) {//open
            manage_power_member_type.setBackgroundResource(R.drawable.on);
        } else {
            manage_power_member_type.setBackgroundResource(R.drawable.off);
        }
        // All three selected values are sent, not just openList, so every toggle rewrites the
        // whole settings set.
        if (updateServer) {
            saveCircleSettings(selectedEntryType, selectedPostType, selectedOpenList);
        }

    }

    public void updateRequestTypeView(int code, boolean updateServer) {

        // Entry type is drawn the opposite way to open list: 0 shows on, and any other value shows
        // off. For example, a tap while selectedEntryType is 0 sets it to 1, and the icon turns
        // off.
        if (code == 0) {
            manage_power_request_type.setBackgroundResource(R.drawable.on);
        } else {
            manage_power_request_type.setBackgroundResource(R.drawable.off);
        }
        if (updateServer) {
            saveCircleSettings(selectedEntryType, selectedPostType, selectedOpenList);
        }
    }

    /**
     * Passes updateServer false, so opening the screen sends no request. Nothing is drawn when
     * circle is null.
     */
    public void refreshPowerViews() {
        if (circle != null) {
            updateRequestTypeView(initialEntryType, false);
            updateMemberTypeView(initialOpenList, false);
            updatePostTypeView(initialPostType, false);
        }
    }

    //save circle settings
    public void saveCircleSettings(int entryType, int postType, int openList) {
        // circle must be non-null here, since the circleId is read from it. The request result
        // goes to the presenter, whose callbacks in this activity are empty.
        Map<String, Object> map = new HashMap<>();
        map.put("circleId", circle.getCircle().getCircleId());
        map.put("entryType", entryType);
        map.put("postType", postType);
        map.put("openList", openList);
        presenter.performPostOperation(mapResponse(getDataManager().updateCircle(buildRequestBody(map))));
    }

    @Override
    protected void initClicks() {
        super.initClicks();
        setTitle("圈子管理");
        presenter = new PostResultPresenter(this);
        // The activity is the click listener for all five icons, and onClick dispatches by view
        // id.
        manage_power_post_manager.setOnClickListener(this);
        manage_power_post_master.setOnClickListener(this);
        manage_power_post_all.setOnClickListener(this);
        manage_power_member_type.setOnClickListener(this);
        manage_power_request_type.setOnClickListener(this);
        refreshPowerViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.manage_power_request_type:
                // Entry type and open list toggle between 0 and 1. Any non-zero value flips to 0,
                // so a value of 2 would become 0, not 1.
                if (selectedEntryType == 0) {
                    selectedEntryType = 1;
                } else {
                    selectedEntryType = 0;
                }
                updateRequestTypeView(selectedEntryType, true);
                break;
            case R.id.manage_power_member_type:
                if (selectedOpenList == 0) {
                    selectedOpenList = 1;
                } else {
                    selectedOpenList = 0;
                }
                updateMemberTypeView(selectedOpenList, true);
                break;
            case R.id.manage_power_post_all:
                // Post type is chosen, not toggled: all is 0, manager is 1 and master is 2,
                // matching the branches in updatePostTypeView.
                selectedPostType = 0;
                updatePostTypeView(selectedPostType, true);
                break;
            case R.id.manage_power_post_master:
                selectedPostType = 2;
                updatePostTypeView(selectedPostType, true);
                break;
            case R.id.manage_power_post_manager:
                selectedPostType = 1;
                updatePostTypeView(selectedPostType, true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communiy_manage);
        unbinder = ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra is cast to CommunityEntity, and its circle settings seed both the initial
            // and the selected copies.
            circle = (CommunityEntity) (extras.get("circle"));
            initialOpenList = circle.getCircle().getOpenList();
            initialEntryType = circle.getCircle().getEntryType();
            initialPostType = circle.getCircle().getPostType();

            selectedOpenList = circle.getCircle().getOpenList();
            selectedEntryType = circle.getCircle().getEntryType();
            selectedPostType = circle.getCircle().getPostType();

        } else {
            // Without extras the activity finishes, but initClicks still runs after this.
            // refreshPowerViews then skips drawing because circle is null.
            finish();
        }
        initClicks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Clears the ButterKnife view fields bound in onCreate.
            unbinder.unbind();
        }
    }

    @Override
    public void onPostOperationSuccess() {
    }

    @Override
    public void onPostOperationFailure() {
    }
}
