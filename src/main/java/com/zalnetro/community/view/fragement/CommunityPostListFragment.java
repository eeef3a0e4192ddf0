/*
 * Shows a community's posts in a paged RecyclerView, either every post or only featured ones, as
 * chosen by the fragment arguments. initViews reads those arguments, builds the PostAdapter and
 * the presenter, and registers on EventBus. onResume and loadPosts ask the presenter for page
 * currentPage, 20 posts at a time. The presenter answers through showCommunityPosts (which
 * advances the page), showPosts or showEmptyState, and the last two also stop the host
 * CommunityInfoActivity's loading indicator. The row menu opens an ActionDialog whose actions run
 * through the presenter and report back through the on... callbacks. Changing a post's featured
 * status posts a PostEvent so that the list of the other kind reloads.
 */
package com.zalnetro.community.view.fragement;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnetro.R;
import com.zalnetro.analytics.AnalyticsManager;
import com.zalnetro.base.BaseFragment;
import com.zalnetro.community.MemberRole;
import com.zalnetro.community.model.CommunityPostEntity;
import com.zalnetro.community.mvp.PostContract;
import com.zalnetro.community.mvp.PostPresenterImpl;
import com.zalnetro.community.view.activity.CommunityInfoActivity;
import com.zalnetro.event.PostEvent;
import com.zalnetro.post.view.activity.LongPostDetailActivity;
import com.zalnetro.post.view.activity.PostDetailActivity;
import com.zalnetro.decoration.GridSpacingItemDecoration;
import com.zalnetro.adapter.BaseHeaderFooterAdapter;
import com.zalnetro.adapter.BaseViewHolder;
import com.zalnetro.adapter.OnItemChildClickListener;
import com.zalnetro.adapter.OnItemClickListener;
import com.zalnetro.utils.DensityUtils;
import com.zalnetro.utils.GifUtil;
import com.zalnetro.utils.ImageLoader;
import com.zalnetro.utils.MediaType;
import com.zalnetro.utils.PostLength;
import com.zalnetro.utils.ScreenUtil;
import com.zalnetro.utils.StringUtils;
import com.zalnetro.utils.ToastUtils;
import com.zalnetro.views.ActionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view contract, so every presenter result arrives through the
 * overridden callbacks below, and each of them changes the list, the dialog or a toast.
 */
public class CommunityPostListFragment extends BaseFragment implements PostContract.PostView {

    @BindView(R.id.list_view)
    RecyclerView mListView;

    /**
     * True when the list holds only featured posts. It selects filter value 1 instead of 0 in
     * getPostList and decides which PostEvent types make this instance reload.
     */
    private boolean isGood;

    private int communityId;

    /**
     * Next page to request. It is reset to 0 on every refresh and set to the server's current page
     * plus one by showCommunityPosts, so the following load-more asks for the page after the last
     * one received.
     */
    private int currentPage = 0;

    private PostAdapter adapter;

    /**
     * Keeps the most recently opened menu dialog so onDestroyView can cancel it.
     */
    private ActionDialog dialog;

    private PostContract.PostActionPresenter presenter;

    private Unbinder unbinder;

    /**
     * The viewer's membership role, decoded from the int argument. It picks the menu dialog layout
     * and tells the adapter whether to show the menu icon.
     */
    private MemberRole role;

    /**
     * Stores the arguments in a Bundle so they survive fragment recreation. The keys must match
     * those read in initViews.
     */
    public static android.support.v4.app.Fragment newInstance(boolean isGood, int role, int communityId) {
        Bundle args = new Bundle();
        args.putBoolean("isGood", isGood);
        args.putInt("role", role);
        args.putInt("communityId", communityId);
        android.support.v4.app.Fragment fragment = new CommunityPostListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Masters and managers get set or remove featured, forbid poster and delete; normal members
     * get report. Only one of set and remove is visible, chosen by bean.getIsGood() == 1. The bean
     * and its adapter position are handed to the presenter so the success callbacks can update
     * that exact row.
     */
    private void showManagerDialog(MemberRole role, CommunityPostEntity.ListBean bean, int pos) {
        if (role == MemberRole.MASTER || role == MemberRole.MANAGER) {
            dialog = new ActionDialog(getContext(), R.layout.dialog_manager_post_master_layout);
            View setGood = dialog.bindItem(R.id.set_good, true);
            View removeGood = dialog.bindItem(R.id.remove_good, true);
            dialog.bindItem(R.id.forbid_poster, true);
            dialog.bindItem(R.id.delete, true);
            if (bean.getIsGood() == 1) {
                setGood.setVisibility(View.GONE);
                removeGood.setVisibility(View.VISIBLE);
            } else {
                setGood.setVisibility(View.VISIBLE);
                removeGood.setVisibility(View.GONE);
            }
        } else if (role == MemberRole.NORMAL) {
            dialog = new ActionDialog(getContext(), R.layout.dialog_manager_post_memeber_layout);
            dialog.bindItem(R.id.report, true);
        }
        // The cancel item is bound after the role branch, so both dialog layouts share it.
        dialog.bindItem(R.id.cancel, true);
        dialog.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.set_good:
                        Map<String, Object> setGoodParams = new HashMap<>();
                        setGoodParams.put("postId", bean.getPostId());
                        // Each action builds a parameter map, turns it into a request body and
                        // hands the resulting stream to the presenter. Set and remove featured
                        // also pass bean and pos, which come back in onGoodPostSet and
                        // onGoodPostRemoved.
                        presenter.setGoodPost(mapResponse(getDataManager().setPostGood(buildRequestBody(setGoodParams))), bean, pos);
                        break;
                    case R.id.remove_good:
                        Map<String, Object> removeGoodParams = new HashMap<>();
                        removeGoodParams.put("postId", bean.getPostId());
                        presenter.removeGoodPost(mapResponse(getDataManager().removePostGood(buildRequestBody(removeGoodParams))), bean, pos);
                        break;
                    case R.id.forbid_poster:
                        Map<String, Object> forbidParams = new HashMap<>();
                        // Forbidding needs the post's circle id and its author's id. The author id
                        // is sent as null when the post carries no user.
                        forbidParams.put("circleId", bean.getCircle().getCircleId());
                        forbidParams.put("userId", bean.getUser() == null ? null : bean.getUser().getUserId());
                        presenter.forbidPoster(mapResponse(getDataManager().banCircleUser(buildRequestBody(forbidParams))));
                        break;
                    case R.id.delete:
                        Map<String, Object> deleteParams = new HashMap<>();
                        deleteParams.put("postId", bean.getPostId());
                        // A successful delete ends in onPostDeleted, which reloads the first page
                        // instead of removing the row locally.
                        presenter.deletePost(mapResponse(getDataManager().removePost(buildRequestBody(deleteParams))));
                        break;
                    case R.id.report:
                        Map<String, Object> reportParams = new HashMap<>();
                        reportParams.put("itemId", bean.getPostId());
                        reportParams.put("itemType", 1);
                        // Reporting goes through checkResponse rather than mapResponse, and its
                        // result arrives in onPostReported or onReportPostFailed.
                        presenter.reportPost(checkResponse(getDataManager().saveReport(buildRequestBody(reportParams))));
                        break;
                }

            }
        });
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateView(R.layout.fragment_community_post_list_layout, inflater, container, savedInstanceState);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    protected void initViews() {
        // Arguments are read on every view creation. The adapter is created only once per fragment
        // instance, so its data is reused when the view is rebuilt, while the presenter is
        // recreated each time.
        isGood = getArguments().getBoolean("isGood");
        communityId = getArguments().getInt("communityId");
        role = MemberRole.fromValue(getArguments().getInt("role"));
        if (adapter == null) adapter = new PostAdapter();
        adapter.setRole(role);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.setAdapter(adapter);
        presenter = new PostPresenterImpl(this);
        // Registration here pairs with unregister in onDestroyView, so each view lifetime is
        // subscribed exactly once. EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPosterForbidden() {
        ToastUtils.show(getContext(), "禁言成功");
    }

    @Override
    public void onForbidPosterFailed() {
        ToastUtils.show(getContext(), "禁言失败");
    }

    @Override
    public void onPostDeleted() {
        // Reloading page 0 both drops the deleted post and restarts paging from the beginning.
        loadPosts(true);
    }

    @Override
    public void onDeletePostFailed() {
        ToastUtils.show(getContext(), "删除帖子失败");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes every time the fragment resumes, including on return from a post detail
        // screen, so counts and featured flags stay current.
        loadPosts(true);
    }

    /**
     * A refresh resets the page to 0 before the request is made. Featured lists ask with filter 1
     * and others with filter 0, always 20 per page. Without a presenter (initViews not yet run) it
     * only stops the host's loading indicator, and that cast requires the host to be
     * CommunityInfoActivity.
     */
    public void loadPosts(boolean refresh) {
        if (refresh) currentPage = 0;
        if (presenter != null) {
            presenter.loadPosts(mapResponse(isGood ? getDataManager().getPostList(communityId, 1, currentPage, 20) : getDataManager().getPostList(communityId, 0, currentPage, 20)), refresh);
        } else
            ((CommunityInfoActivity) getActivity()).stopLoading(refresh);
    }

    @Override
    public void onPostReported() {
        ToastUtils.show(getContext(), "举报成功");
    }

    @Override
    public void onReportPostFailed() {
        ToastUtils.show(getContext(), "举报失败");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings, closes any open menu dialog and stops event delivery, so no
        // callback reaches a destroyed view.
        if (unbinder != null) unbinder.unbind();
        if (dialog != null) dialog.cancel();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void showCommunityPosts(CommunityPostEntity entity) {
        // Only the paging state changes here; the posts themselves arrive in showPosts. For
        // example, a response reporting page 2 makes the next load-more request page 3.
        currentPage = entity.getCurrPage() + 1;
    }

    @Override
    public void showPosts(List<CommunityPostEntity.ListBean> list, boolean refresh) {
        ((CommunityInfoActivity) getActivity()).stopLoading(refresh);
        // A refresh replaces the adapter data and swaps the empty state back to the list, while a
        // load-more appends. The click listeners are reassigned on every call.
        if (refresh) {
            adapter.updateData(true, list);
            setEmptyVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else adapter.updateData(false, list);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseHeaderFooterAdapter adapter, BaseViewHolder holder, View view, int position) {
                CommunityPostEntity.ListBean bean = (CommunityPostEntity.ListBean) adapter.getItem(position);
                // Posts whose type equals the LONG ordinal open LongPostDetailActivity, and all
                // others open PostDetailActivity. The same rule is repeated for child clicks, the
                // single image and the image grid.
                if(bean.getType() == PostLength.LONG.ordinal()) {
                    LongPostDetailActivity.start(getContext(), bean.getPostId());
                } else {
                    PostDetailActivity.start(getContext(), bean.getPostId());
                }
                // Logs the click with the post id, the author's name (or null when there is no
                // user) and the circle name.
                AnalyticsManager.getInstance().trackEvent(getContext(), "post_click_topicdp", "圈子介绍页", String.valueOf(bean.getPostId()), bean.getUser() == null ? null : bean.getUser().getName(), bean.getCircle().getName());
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseHeaderFooterAdapter adapter, BaseViewHolder holder, View view, int position) {
                CommunityPostEntity.ListBean bean = (CommunityPostEntity.ListBean) adapter.getItem(position);
                AnalyticsManager am;
                switch (view.getId()) {
                    // Forward and like share one branch: both open the post detail rather than
                    // acting in place.
                    case R.id.forward:
                    case R.id.like:
                        if(bean.getType() == PostLength.LONG.ordinal()) {
                            LongPostDetailActivity.start(getContext(), bean.getPostId());
                        } else {
                            PostDetailActivity.start(getContext(), bean.getPostId());
                        }
                        am = AnalyticsManager.getInstance();
                        am.trackEvent(getContext(), "post_click_topicdp", "圈子介绍页", String.valueOf(bean.getPostId()), bean.getUser() == null ? null : bean.getUser().getName(), bean.getCircle().getName());
                        break;
                    case R.id.menu:
                        // The adapter position is passed on so that later featured changes can
                        // notify the right row.
                        showManagerDialog(role, bean, position);
                        am = AnalyticsManager.getInstance();
                        am.trackEvent(getContext(), "menu_topicdp", "圈子介绍页", String.valueOf(bean.getPostId()), bean.getUser() == null ? null : bean.getUser().getName(), bean.getCircle().getName());
                        break;
                }
            }
        });
    }

    @Override
    public void showEmptyState(boolean refresh) {
        ((CommunityInfoActivity) getActivity()).stopLoading(refresh);
        // The empty message replaces the list only on refresh, so a load-more that finds nothing
        // keeps the posts already shown.
        if (refresh) {
            setEmptyVisibility(View.VISIBLE);
            setEmptyMessage("没有帖子哦～");
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRemoveGoodPostFailed() {
        ToastUtils.show(getContext(), "取消设置精华帖失败");
    }

    @Override
    public void onSetGoodPostFailed() {
        ToastUtils.show(getContext(), "设置精华帖失败");
    }

    @Override
    public void onGoodPostRemoved(CommunityPostEntity.ListBean bean, int pos) {
        // In a featured list the row is removed and a type-0 event reloads the all-posts list. In
        // an all-posts list the flag is cleared, the row is redrawn and a type-1 event reloads the
        // featured list.
        if (isGood) {
            adapter.getData().remove(pos);
            adapter.notifyItemRemoved(pos);
            EventBus.getDefault().post(new PostEvent(0));
        } else {
            bean.setIsGood(0);
            adapter.notifyItemChanged(pos);
            EventBus.getDefault().post(new PostEvent(1));
        }
    }

    @Override
    public void onGoodPostSet(CommunityPostEntity.ListBean bean, int pos) {
        // In a featured list this only notifies an insertion at pos. In an all-posts list it sets
        // the flag, redraws the row and posts a type-1 event so the featured list reloads.
        if (isGood) {
            adapter.notifyItemInserted(pos);
        } else {
            bean.setIsGood(1);
            adapter.notifyItemChanged(pos);
            EventBus.getDefault().post(new PostEvent(1));
        }
    }

    /**
     * Delivered on the main thread. Type 1 reloads only featured lists, and any other type reloads
     * only all-posts lists. The sender receives its own event too but ignores it, because it is
     * always of the other kind. For example, removing a feature in the featured list posts type 0,
     * so that list returns early and the all-posts list reloads page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePostList(PostEvent event) {
        if (event.type == 1) {
            if (!isGood) return;
            if (presenter == null) return;
            // Resets the page and requests page 0 as a refresh, the same as loadPosts(true) except
            // that a missing presenter just returns.
            currentPage = 0;
            presenter.loadPosts(mapResponse(getDataManager().getPostList(communityId, 1, currentPage, 20)), true);
        } else {
            if (isGood) return;
            if (presenter == null) return;
            currentPage = 0;
            presenter.loadPosts(mapResponse(getDataManager().getPostList(communityId, 0, currentPage, 20)), true);
        }
    }

    /**
     * Binds one post row. Its role comes from the fragment and only controls the menu icon.
     */
    static class PostAdapter extends BaseHeaderFooterAdapter<CommunityPostEntity.ListBean> {


        private MemberRole role;

        public void setRole(MemberRole role) {
            this.role = role;
        }

        @Override
        public void convert(BaseViewHolder holder, CommunityPostEntity.ListBean bean, int pos) {
            // Without a user, the avatar and name are cleared so a recycled row never shows the
            // previous post's author.
            if (bean.getUser() != null) {
                ImageLoader.loadCircleUrl((ImageView) holder.getView(R.id.head_portrait), bean.getUser().getImage());
                ((TextView) holder.getView(R.id.user_name)).setText(bean.getUser().getNickname());
            } else {
                ImageLoader.loadCircleUrl((ImageView) holder.getView(R.id.head_portrait), null);
                ((TextView) holder.getView(R.id.user_name)).setText(null);
            }

            ((TextView) holder.getView(R.id.time)).setText(bean.getTimeago());

            ImageView mIsGood = holder.getView(R.id.is_good);
            // The featured badge appears only when isGood is exactly 1.
            if (bean.getIsGood() == 1) {
                mIsGood.setVisibility(View.VISIBLE);
            } else {
                mIsGood.setVisibility(View.GONE);
            }

            ImageView mMenu = holder.getView(R.id.menu);
            // Registered as a child click so the fragment's onItemChildClick receives R.id.menu.
            // The icon is hidden from non-members.
            holder.bindChildClick(mMenu);
            if (role == MemberRole.NOT_MEMBER) {
                mMenu.setVisibility(ViewGroup.GONE);
            } else {
                mMenu.setVisibility(ViewGroup.VISIBLE);
            }

            TextView mContent = holder.getView(R.id.content);
            TextView subContent = holder.getView(R.id.sub_content);
            // Non-empty content wins: it is rendered as HTML in sub_content and the title view is
            // hidden. Otherwise the title is shown if present. With neither, both views are
            // hidden.
            if (StringUtils.isEmpty(bean.getContent())) {
                subContent.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(bean.getTitle())) {
                    mContent.setVisibility(View.VISIBLE);
                    mContent.setText(bean.getTitle());
                } else {
                    mContent.setVisibility(View.GONE);
                }
            } else {
                subContent.setVisibility(View.VISIBLE);
                subContent.setText(Html.fromHtml(bean.getContent()));
                mContent.setVisibility(View.GONE);
            }

            // Forward and like are child clicks handled by the fragment's listener.
            holder.bindChildClick(holder.getView(R.id.forward));
            holder.bindChildClick(holder.getView(R.id.like));
            ((TextView) holder.getView(R.id.forward_num)).setText(String.valueOf(bean.getShareCount()));
            ((TextView) holder.getView(R.id.comment_num)).setText(String.valueOf(bean.getCommentCount()));
            ((TextView) holder.getView(R.id.like_num)).setText(String.valueOf(bean.getLikeCount()));
            ((ImageView) holder.getView(R.id.like_icon)).setImageResource(bean.isLiked() ? R.drawable.like_select_icon : R.drawable.like_unselect_icon);
            ImageView portraitImage = holder.getView(R.id.portrait_image);
            ImageView mFlag = holder.getView(R.id.flag);

            collectImageUrls(bean.getImages());
            // Every media view is hidden first, and only the branch below that matches the post
            // shows one again, so recycled rows do not keep the previous post's media.
            portraitImage.setVisibility(View.GONE);
            mFlag.setVisibility(View.GONE);
            portraitImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bean.getType() == PostLength.LONG.ordinal()) {
                        LongPostDetailActivity.start(getContext(), bean.getPostId());
                    } else {
                        PostDetailActivity.start(getContext(), bean.getPostId());
                    }
                    AnalyticsManager.getInstance().trackEvent(getContext(), "post_click_topicdp", "圈子介绍页", String.valueOf(bean.getPostId()), bean.getUser() == null ? null : bean.getUser().getName(), bean.getCircle().getName());
                }
            });

            RecyclerView imageArea = holder.getView(R.id.image_area);
            holder.bindChildClick(imageArea);
            imageArea.setVisibility(View.GONE);
            // Multi-image posts are laid out as a vertical grid of three columns.
            imageArea.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
            // The decoration is kept in the view's tag so it is added only once per recycled view
            GridSpacingItemDecoration dec = (GridSpacingItemDecoration) imageArea.getTag();
            if (dec == null) {
                dec = new GridSpacingItemDecoration(getContext(), R.dimen.dp_0, R.dimen.dp_10, 3);
                imageArea.setTag(dec);
                imageArea.addItemDecoration(dec);
            }
            View videoArea = holder.getView(R.id.video_area);
            videoArea.setVisibility(View.GONE);
            // Image posts with exactly one image use the sized single image view, and those with
            // more use the grid. Video posts with at least one video show the video area. Any
            // other show type leaves all media hidden.
            if (bean.getShowType() == MediaType.MULTIPLE_IMAGES.ordinal() || bean.getShowType() == MediaType.SINGLE_IMAGE.ordinal()) {
                if (bean.getImages() != null && bean.getImages().size() > 0) {
                    if (bean.getImages().size() == 1) {
                        imageArea.setVisibility(View.GONE);
                        portraitImage.setVisibility(View.VISIBLE);
                        int h, w;
                        ViewGroup.LayoutParams p = portraitImage.getLayoutParams();
                        // Landscape or square images take 3/5 of the screen width and portrait
                        // ones half of it. Height keeps the aspect ratio, and a width of 0 gives a
                        // square. For example, on a 1080-pixel-wide screen, 800x600 gives w =
                        // 1080/5*3 = 648 and h = 648*600/800 = 486; 600x900 gives w = 540 and h =
                        // 810.
                        if (bean.getImages().get(0).getWidth() >= bean.getImages().get(0).getHeight()) {
                            w = (ScreenUtil.getScreenWidth(getContext()) / 5 * 3);
                        } else {
                            w = (ScreenUtil.getScreenWidth(getContext()) / 2);
                        }
                        h = bean.getImages().get(0).getWidth() == 0 ? w : w * bean.getImages().get(0).getHeight() / bean.getImages().get(0).getWidth();
                        p.width = w;
                        p.height = h;
                        portraitImage.setLayoutParams(p);
                        // GIFs load through loadPlainUrl and show the gif flag; other images use
                        // loadUrl with the flag hidden.
                        if (GifUtil.isGif(bean.getImages().get(0).getUrl())) {
                            ImageLoader.loadPlainUrl(portraitImage, bean.getImages().get(0).getUrl());
                            mFlag.setVisibility(View.VISIBLE);
                            mFlag.setImageResource(R.drawable.gif_icon);
                        } else {
                            ImageLoader.loadUrl(portraitImage, bean.getImages().get(0).getUrl());
                            mFlag.setVisibility(View.GONE);
                        }


                    } else {
                        imageArea.setVisibility(View.VISIBLE);
                        // A fresh ImageAdapter is built on each bind. A tap on any thumbnail opens
                        // the whole post.
                        ImageAdapter imageAdapter = new ImageAdapter();
                        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseHeaderFooterAdapter adapter, BaseViewHolder holder, View view, int position) {
                                if(bean.getType() == PostLength.LONG.ordinal()) {
                                    LongPostDetailActivity.start(getContext(), bean.getPostId());
                                } else {
                                    PostDetailActivity.start(getContext(), bean.getPostId());
                                }
                                AnalyticsManager.getInstance().trackEvent(getContext(), "post_click_topicdp", "圈子介绍页", String.valueOf(bean.getPostId()), bean.getUser() == null ? null : bean.getUser().getName(), bean.getCircle().getName());
                            }
                        });
                        imageAdapter.updateData(true, bean.getImages());
                        imageArea.setAdapter(imageAdapter);
                    }
                }
            } else if (bean.getShowType() == MediaType.VIDEO.ordinal()) {
                if (bean.getVideos() != null && bean.getVideos().size() > 0) {
                    videoArea.setVisibility(View.VISIBLE);
                    // The cover is the first image's URL, or an empty string when there are no
                    // images, drawn with corners rounded by 4dp converted to pixels.
                    ImageLoader.loadUrlRounded((ImageView) holder.getView(R.id.video), (bean.getImages() != null && bean.getImages().size() > 0) ? (bean.getImages().get(0).getUrl()) : "", DensityUtils.dp2px(getContext(), 4));
                }
            }
        }

        /**
         * Returns null for a null list, otherwise the image URLs in their original order.
         */
        private List<String> collectImageUrls(List<CommunityPostEntity.ListBean.ImagesBean> images) {
            if (images == null) return null;
            List<String> result = new ArrayList<>();
            for (CommunityPostEntity.ListBean.ImagesBean image : images) {
                result.add(image.getUrl());
            }
            return result;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.adapter_community_post_list_item_layout;
        }
    }

    /**
     * Binds one grid thumbnail. GIFs show the gif marker and load without rounding; other images
     * get 4dp rounded corners, and the marker is INVISIBLE so it still keeps its layout space.
     */
    static class ImageAdapter extends BaseHeaderFooterAdapter<CommunityPostEntity.ListBean.ImagesBean> {

        @Override
        public void convert(BaseViewHolder holder, CommunityPostEntity.ListBean.ImagesBean data, int pos) {
            ImageView mImage = holder.getView(R.id.image);
            ImageView gif = holder.getView(R.id.gif);
            if (GifUtil.isGif(data.getUrl())) {
                gif.setVisibility(View.VISIBLE);
                ImageLoader.loadPlainUrl(mImage, data.getUrl());
            } else {
                gif.setVisibility(View.INVISIBLE);
                ImageLoader.loadUrlRounded(mImage, data.getUrl(), DensityUtils.dp2px(getContext(), 4));
            }
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.adapter_home_tab_image_item_layout;
        }
    }
}
