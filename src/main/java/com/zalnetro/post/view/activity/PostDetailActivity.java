/*
 * Shows one post's detail screen and drives every action on it. The post id comes from the
 * launching intent; the screen asks the presenter for the post and for the first comment page, and
 * the presenter answers through the PostView callbacks here. The post is rendered with its media
 * and a comment area shaped by the viewer's community membership, and comments are shown as a
 * two-level tree of top-level comments with their replies. Tap handlers record the reply target
 * (commentType, commentId, replyToUserId, selectedComment); the send key and the later reply
 * result both read it. onCreate must bind views before initClicks, and the tree builder must exist
 * before the adapter is set up.
 */
package com.zalnetro.post.view.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.j.a.a.tree.TreeBuilder;
import com.j.a.a.tree.TreeController;
import com.j.a.a.tree.TreeNode;
import com.j.a.a.tree.NodeViewHolder;
import com.j.a.a.tree.NodeViewHolderFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zalnetro.R;
import com.zalnetro.analytics.AnalyticsManager;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.community.model.CommentListEntity;
import com.zalnetro.community.view.activity.CommunityInfoActivity;
import com.zalnetro.community.view.dialog.ApplyJoinDialog;
import com.zalnetro.community.MemberRole;
import com.zalnetro.post.model.PostDetailEntity;
import com.zalnetro.post.model.PostLikeEntity;
import com.zalnetro.post.model.PostReplyEntity;
import com.zalnetro.post.model.ShareInfoEntity;
import com.zalnetro.post.presenter.PostContract;
import com.zalnetro.post.presenter.PostPresenter;
import com.zalnetro.post.view.comment.CommentHolder;
import com.zalnetro.post.view.comment.ReplyHolder;
import com.zalnetro.post.view.comment.ReplyMoreHolder;
import com.zalnetro.share.SharePopupManager;
import com.zalnetro.share.model.ShareInfo;
import com.zalnetro.user.AccountManager;
import com.zalnetro.user.view.LoginActivity;
import com.zalnetro.utils.AuditStatus;
import com.zalnetro.utils.ContentType;
import com.zalnetro.utils.ImageLoader;
import com.zalnetro.utils.MediaType;
import com.zalnetro.utils.KeyboardUtils;
import com.zalnetro.utils.ToastUtils;
import com.zalnetro.views.ActionDialog;
import com.zalnetro.views.pictureviewer.PictureView;
import com.zalnetro.views.pictureviewer.PictureViewActivity;
import com.zalnetro.views.videoview.MyVideoView;
import com.zalnetro.views.videoview.VideoMediaController;
import com.zalnetro.event.ShareCountEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 看贴子详情
 */
public class PostDetailActivity extends BaseActivity implements TextView.OnEditorActionListener, PostContract.PostView {

    private static int typeComment = 1;
    private static int typeReply = 2;
    private static int sortNew = 1;
    private static int sortHot = 2;
    private static int sortTop = 3;

    /**
     * Anchor view that the share popup is shown against in the forward handler.
     */
    @BindView(R.id.window)
    View mWindow;
    @BindView(R.id.portrait)
    ImageView mPortrait;
    @BindView(R.id.is_good)
    View mIsGood;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.message)
    TextView mMessage;
    @BindView(R.id.image_area)
    View mImageArea;
    @BindView(R.id.forward_num)
    TextView mForwardNum;
    /**
     * Counter under the post body, fed from commentNum, which grows on both new comments and new
     * replies.
     */
    @BindView(R.id.comment_num)
    TextView mCommentNum;
    @BindView(R.id.like_num)
    TextView mLikeNum;
    @BindView(R.id.comment_list)
    RecyclerView mCommentList;
    @BindView(R.id.join_community)
    View mJoinCommunity;
    @BindView(R.id.write_comment)
    View mWriteComment;
    /**
     * Header of the comment list, fed from commentCount by refreshCommentCount.
     */
    @BindView(R.id.comment)
    TextView mCommentCount;
    /**
     * Menu button that opens the moderation or report dialog; it is only made visible for members
     * whose status is approved.
     */
    @BindView(R.id.pull)
    View mPull;
    @BindView(R.id.image)
    PictureView mPictureView;
    @BindView(R.id.content_area)
    View mContentArea;
    @BindView(R.id.play)
    ImageView mPlay;
    /**
     * Join button whose text and background switch between the "apply" state and the "waiting for
     * confirmation" state in showPostDetail.
     */
    @BindView(R.id.go_community)
    TextView mJoinCommunityBtn;
    @BindView(R.id.titleAction)
    TextView mTitleAction;
    @BindView(R.id.titleContent)
    TextView mTitleContent;
    @BindView(R.id.video_area)
    View mVideoArea;
    @BindView(R.id.videoview)
    MyVideoView mVideoView;
    @BindView(R.id.comment_edit)
    EditText mCommentEdit;
    @BindView(R.id.like_icon)
    ImageView mLikeIcon;
    @BindView(R.id.not_join_community_txt)
    TextView mNotJoinTip;
    /**
     * Paging container: pull-to-refresh is turned off in initClicks, and only load-more is used to
     * fetch further comment pages.
     */
    @BindView(R.id.refresh)
    SmartRefreshLayout mLoadMore;

    private static int defaultPostId = 0;
    private Unbinder unbinder;
    /**
     * Total comment count reported by the presenter, raised by one locally for each top-level
     * comment posted from this screen.
     */
    private int commentCount;
    private int pageStart = defaultPostId;

    /**
     * Removing the mark failed, so the post is still marked; isGood goes back to true so the next
     * dialog offers removal again.
     */
    @Override
    public void onRemoveGoodFailed() {
        ToastUtils.show(this, "取消精华帖失败");
        isGood = true;
    }

    @Override
    public void onBanPosterSucceeded() {
        ToastUtils.show(this, "设置禁言成功");
    }

    @Override
    public void onBanPosterFailed() {
        ToastUtils.show(this, "设置禁言失败");
    }

    /**
     * Only a toast is shown; the screen stays open on the deleted post.
     */
    @Override
    public void onDeletePostSucceeded() {
        ToastUtils.show(this, "删除帖子成功");
    }

    @Override
    public void onDeletePostFailed() {
        ToastUtils.show(this, "删除帖子失败");
    }

    /**
     * Shows the badge and sets isGood so the next moderation dialog offers "remove" instead of
     * "set".
     */
    @Override
    public void onSetGoodSucceeded() {
        ToastUtils.show(this, "设置精华帖成功");
        mIsGood.setVisibility(View.VISIBLE);
        isGood = true;
    }

    @Override
    public void onSetGoodFailed() {
        // Setting failed, so the flag returns to false and the dialog keeps offering "set".
        ToastUtils.show(this, "设置精华帖失败");
        isGood = false;
    }

    @Override
    public void onRemoveGoodSucceeded() {
        ToastUtils.show(this, "取消精华帖成功");
        mIsGood.setVisibility(View.GONE);
        isGood = false;
    }

    @Override
    public void onReportSucceeded() {
        ToastUtils.show(this, "举报成功");
    }

    @Override
    public void onReportFailed() {
        ToastUtils.show(this, "举报失败");
    }

    @Override
    public void onDetailFailed() {
        ToastUtils.show(this, "帖子详情失败");
    }

    /**
     * Replaced each time an image post is shown; the page-click listener reads this field at click
     * time, so the viewer gets the current list.
     */
    private List<String> imageUrls = new ArrayList<>();
    private int postId;
    /**
     * Starts as NOT_MEMBER and is only changed when the detail carries a circle-user record; it
     * decides the comment area layout and the dialog contents.
     */
    private MemberRole userRole = MemberRole.NOT_MEMBER;
    private PostDetailEntity postDetail;
    /**
     * Id that a reply is sent to: a top-level comment's own id, or, when a reply row was tapped,
     * that reply's itemId.
     */
    private int commentId;
    /**
     * Author to address a reply to; 0 means none, and then sendReplyComment leaves the replyTo key
     * out of the request.
     */
    private int replyToUserId;
    private String circleName;
    /**
     * Created in initClicks; every server request goes through it, and results come back through
     * the PostView methods of this class.
     */
    private PostContract.PostResultCallback presenter;
    /**
     * POST means the next send makes a top-level comment, and COMMENT means a reply under
     * selectedComment. showPostReply reads it again when the result arrives to decide where to
     * insert the new item.
     */
    private ContentType commentType = ContentType.POST;
    private ActionDialog dialog;
    private int circleId;
    /**
     * Mirrors whether the post is marked; showManagerDialog uses it to choose between the set and
     * remove options.
     */
    private boolean isGood;

    @Override
    public void showTotalCount(int total) {
        // Stores the server total and redraws the list header with it.
        this.commentCount = total;
        refreshCommentCount();
    }

    /**
     * Comment counter taken from the post detail, raised for every comment or reply posted here.
     */
    private int commentNum;
    private void refreshCommentNum() {
        mCommentNum.setText(String.valueOf(commentNum));
    }

    private void refreshCommentCount() {
        // Appends the count in parentheses to the label; for example, a total of 12 renders as
        // label(12).
        mCommentCount.setText(getTitleText(R.string.comment) + "(" + this.commentCount + ")");
    }

    /**
     * A top-level comment targets the post itself, so itemId is the post id too. The text is sent
     * as typed, and the result arrives in showPostReply. The analytics call reads postDetail, so
     * it needs the detail to have been loaded.
     */
    private void sendPostComment() {
        Map<String, Object> map = new HashMap<>();
        map.put("postId", postId);
        map.put("itemId", postId);
        map.put("itemType", commentType.getCode());
        map.put("content", mCommentEdit.getText().toString());
        presenter.onPostReply(mapResponse(getDataManager().saveComment(buildRequestBody(map))));
        AnalyticsManager.getInstance().trackEvent(this, "cmt_postp", "帖子正文", String.valueOf(postDetail.getPost().getPostId()), authorName(), postDetail.getPost().getCircle().getName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The reply goes to commentId. For example, tapping a reply by user 57 under comment 900 sends
     * itemId 900 and replyTo 57, while tapping the comment itself sends itemId 900 with no
     * replyTo.
     */
    private void sendReplyComment() {
        Map<String, Object> map = new HashMap<>();
        map.put("postId", postId);
        map.put("itemId", commentId);
        map.put("itemType", commentType.getCode());
        map.put("content", mCommentEdit.getText().toString());
        if (replyToUserId != 0) {
            map.put("replyTo", replyToUserId);
        }
        presenter.onPostReply(mapResponse(getDataManager().saveComment(buildRequestBody(map))));
        AnalyticsManager.getInstance().trackEvent(this, "cmt_postp", "帖子正文", String.valueOf(postDetail.getPost().getPostId()), authorName(), postDetail.getPost().getCircle().getName());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if ( commentType == ContentType.POST ) {
                sendPostComment();
            } else {
                sendReplyComment();
            }
            KeyboardUtils.hideKeyboard(this, mCommentEdit);
        }
        return false;
    }

    private static int typeNone = 0;
    /**
     * Mirrors the video view's full-screen state so that back can leave full screen instead of
     * closing the screen.
     */
    private boolean fullScreen;
    /**
     * Last comment page requested, starting at 1; showPageInfo overwrites it with the page the
     * server returned.
     */
    private int pageNo = 1;
    /**
     * Last page number reported by the server. Until showPageInfo runs it is 1, so load-more does
     * not fetch beyond the first page.
     */
    private int totalPages = 1;

    private void setupCommentAdapter() {
        // Builds the tree controller over commentItems. View type 0 inflates a top-level comment
        // row, 1 a reply row and 2 a "more" row, and any other type yields null. Each holder field
        // keeps only the most recently created holder of its kind. treeBuilder must already be
        // created.
        adapter = treeBuilder.setData(commentItems, new NodeViewHolderFactory() {
            @Override
            public NodeViewHolder onCreateViewHolder(final TreeController controller, ViewGroup parent, int type) {
                switch (type) {
                    case 0:
                        commentHolder = new CommentHolder(controller, LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_first_item_layout, parent, false));
                        commentHolder.setListener(new CommentHolder.CommentActionListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Type-0 nodes hold top-level comments, so the data is cast to
                                // ListBean; the reply targets this comment with no specific user.
                                commentId = ((CommentListEntity.Item.ListBean) controller.getNode(position).data).getCommentId();
                                replyToUserId = 0;
                                KeyboardUtils.showKeyboard(PostDetailActivity.this, mCommentEdit);
                                commentType = ContentType.COMMENT;
                                // Remembered so that showPostReply can insert the returned reply
                                // as this node's first child.
                                selectedComment = controller.getNode(position);
                            }

                            @Override
                            public void onLikeClick(int position) {
                                // The row position travels with the request, so showPostLike knows
                                // which row to update rather than the post.
                                Map<String, Object> map = new HashMap<>();
                                map.put("itemId", ((CommentListEntity.Item.ListBean) controller.getNode(position).data).getCommentId());
                                map.put("itemType", ContentType.COMMENT.getCode());
                                presenter.onPostLike(mapResponse(getDataManager().saveLike(buildRequestBody(map))), position);
                            }

                            @Override
                            public void onReplyClick(int position) {
                                // Same target setup as tapping the row itself: reply to this
                                // comment, no addressed user.
                                commentId = ((CommentListEntity.Item.ListBean) controller.getNode(position).data).getCommentId();
                                replyToUserId = 0;
                                KeyboardUtils.showKeyboard(PostDetailActivity.this, mCommentEdit);
                                commentType = ContentType.COMMENT;
                                selectedComment = controller.getNode(position);
                            }
                        });

                        return commentHolder;

                    case 1:
                        replyHolder = new ReplyHolder(controller, LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_second_item_layout, parent, false));
                        replyHolder.setListener(new ReplyHolder.ReplyItemListener() {
                            @Override
                            public void onItemClick(int position) {
                                // A reply's itemId is the comment it belongs to, so the new reply
                                // stays under that comment while being addressed to this reply's
                                // author.
                                commentId = ((CommentListEntity.Item.ListBean.RepliesBean) controller.getNode(position).data).getItemId();
                                replyToUserId = ((CommentListEntity.Item.ListBean.RepliesBean) controller.getNode(position).data).getUserId();
                                KeyboardUtils.showKeyboard(PostDetailActivity.this, mCommentEdit);
                                commentType = ContentType.COMMENT;
                                // The parent node is kept, so the new reply is inserted under the
                                // top-level comment rather than nested under the tapped reply.
                                selectedComment = controller.getNode(position).parent;
                            }

                        });
                        return replyHolder;

                    case 2:
                        replyMoreHolder = new ReplyMoreHolder(controller, LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_third_item_layout, parent, false));
                        replyMoreHolder.setListener(new ReplyMoreHolder.ReplyMoreListener() {
                            @Override
                            public void onReplyMoreClick(int position) {

                            }
                        });
                        return replyMoreHolder;
                }

                return null;
            }
        }).setToggleEnabled(true).build();

    }

    private ReplyMoreHolder replyMoreHolder;
    private ReplyHolder replyHolder;
    /**
     * Holder fields are overwritten on every holder creation.
     */
    private CommentHolder commentHolder;
    private TreeBuilder treeBuilder;
    /**
     * Tree controller acting as the comment list adapter; node positions passed to the holders
     * index into it.
     */
    private TreeController adapter;

    @Override
    public void showPostDetail(PostDetailEntity postDetailEntity) {
        // Every later handler reads postDetail, and the circle name and id feed the join tip and
        // the community navigation.
        this.postDetail = postDetailEntity;
        circleName = postDetailEntity.getPost().getCircle().getName();
        circleId = postDetailEntity.getPost().getCircle().getCircleId();
        // A post may arrive without an author, in which case the avatar and name are left
        // untouched.
        if (postDetailEntity.getPost().getUser() != null) {
            ImageLoader.loadUrl(mPortrait, postDetailEntity.getPost().getUser().getImage());
            mUserName.setText(postDetailEntity.getPost().getUser().getNickname());
        }
        // The server flag 1 means marked; any other value counts as not marked.
        if (postDetailEntity.getPost().getIsGood() == 1) {
            mIsGood.setVisibility(View.VISIBLE);
            isGood = true;
        } else {
            mIsGood.setVisibility(View.GONE);
            isGood = false;
        }
        mTime.setText(postDetailEntity.getPost().getTimeago());
        mMessage.setText(postDetailEntity.getPost().getContent());
        mForwardNum.setText(String.valueOf(postDetailEntity.getPost().getShareCount()));
        mCommentNum.setText(String.valueOf(postDetailEntity.getPost().getCommentCount()));
        // Keeps the counter in a field so that later comments and replies can increment it.
        commentNum = postDetailEntity.getPost().getCommentCount();
        mLikeNum.setText(String.valueOf(postDetailEntity.getPost().getLikeCount()));

        // 设置媒体区域
        mImageArea.setVisibility(View.GONE);
        // Both media areas are hidden first, so a post with another show type, or with an empty
        // media list, shows no media at all.
        mVideoArea.setVisibility(View.GONE);
        // The server's show type is compared with enum ordinals, so the declaration order of
        // MediaType must match the server's codes.
        if (postDetailEntity.getPost().getShowType() == MediaType.SINGLE_IMAGE.ordinal()
                || postDetailEntity.getPost().getShowType() == MediaType.MULTIPLE_IMAGES.ordinal()) {
            if (postDetailEntity.getPost().getImages() != null && postDetailEntity.getPost().getImages().size() > 0) {
                mImageArea.setVisibility(View.VISIBLE);
                mVideoArea.setVisibility(View.GONE);
                imageUrls = extractImageUrls(postDetailEntity.getPost().getImages());
                // The listener opens the full-screen viewer at the tapped page index; long press
                // does nothing.
                mPictureView.setImages(imageUrls).show();
                mPictureView.setOnPageActionListener(new PictureView.OnPageActionListener() {
                    @Override
                    public void onPageLongClick(View view, int position) {

                    }

                    @Override
                    public void onPageClick(int position) {
                        PictureViewActivity.start(PostDetailActivity.this, imageUrls, position);
                    }
                });
            }
        } else if (postDetailEntity.getPost().getShowType() == MediaType.VIDEO.ordinal()) {
            // Video needs at least one video entry; the first one is played, and the first image,
            // when present, serves as the cover.
            if (postDetailEntity.getPost().getVideos() != null && postDetailEntity.getPost().getVideos().size() > 0) {
                mImageArea.setVisibility(View.GONE);
                mVideoArea.setVisibility(View.VISIBLE);
                String videoUrl = "";
                if (postDetailEntity.getPost().getImages() != null && postDetailEntity.getPost().getImages().size() > 0) {
                    videoUrl = postDetailEntity.getPost().getImages().get(0).getUrl();
                }
                mVideoView.setCover(videoUrl);
                mVideoView.setMediaController(new VideoMediaController(PostDetailActivity.this));
                mVideoView.setVideoPath(postDetailEntity.getPost().getVideos().get(0).getUrl());
            }
        }

        if (postDetailEntity.getCircleUser() != null) {
            // With no circle-user record the role stays NOT_MEMBER, so the next check takes the
            // first branch and never reads the record's status.
            userRole = MemberRole.fromValue(postDetailEntity.getCircleUser().getRole());
        }
        if (userRole == MemberRole.NOT_MEMBER) {
            // Non-member: comments, menu and writing bar are hidden, the join tip names the
            // circle, and the button asks to join on a black background.
            mPull.setVisibility(View.INVISIBLE);
            mNotJoinTip.setVisibility(View.VISIBLE);
            mCommentList.setVisibility(View.GONE);
            mJoinCommunity.setVisibility(View.VISIBLE);
            mWriteComment.setVisibility(View.GONE);
            mNotJoinTip.setText(Html.fromHtml(getString(R.string.not_join_community_tip, circleName)));
            mTitleAction.setVisibility(View.INVISIBLE);
            mCommentCount.setVisibility(View.GONE);
            mJoinCommunityBtn.setBackgroundResource(R.drawable.shape_black_round_bg);
            mJoinCommunityBtn.setText(R.string.apply_join_in_community);
        } else if (postDetailEntity.getCircleUser().getStatus() == AuditStatus.AUDIT_PASS.getCode()) {
            // Member with approved status: the comment list, menu, header and writing bar are
            // shown, and the join bar is hidden.
            mPull.setVisibility(View.VISIBLE);
            mNotJoinTip.setVisibility(View.GONE);
            mCommentList.setVisibility(View.VISIBLE);
            mJoinCommunity.setVisibility(View.GONE);
            mWriteComment.setVisibility(View.VISIBLE);
            mTitleAction.setVisibility(View.VISIBLE);
            mCommentCount.setVisibility(View.VISIBLE);
        } else {
            // Member whose application is not approved: same layout as a non-member, but the gray
            // button shows the waiting text.
            mPull.setVisibility(View.INVISIBLE);
            mNotJoinTip.setVisibility(View.VISIBLE);
            mCommentList.setVisibility(View.GONE);
            mJoinCommunity.setVisibility(View.VISIBLE);
            mWriteComment.setVisibility(View.GONE);
            mNotJoinTip.setText(Html.fromHtml(getString(R.string.not_join_community_tip, circleName)));
            mTitleAction.setVisibility(View.INVISIBLE);
            mCommentCount.setVisibility(View.GONE);
            mJoinCommunityBtn.setBackgroundResource(R.drawable.shape_gray_round_bg);
            mJoinCommunityBtn.setText("申请已发出，等待确认");
        }

        // The icon reflects whether the current user already liked the post.
        if (postDetailEntity.getPost().isLiked()) {
            mLikeIcon.setImageResource(R.drawable.like_select_icon);
        } else {
            mLikeIcon.setImageResource(R.drawable.like_unselect_icon);
        }
    }

    private List<String> extractImageUrls(List<PostDetailEntity.PostBean.ImagesBean> list) {
        // Keeps the server order, so page indexes in the picture view match the viewer's list.
        List<String> result = new ArrayList<>();
        for (PostDetailEntity.PostBean.ImagesBean i : list) {
            result.add(i.getUrl());
        }
        return result;
    }

    private TreeNode selectedComment;

    /** The author's name for the share and analytics calls; null for a post without an author. */
    private String authorName() {
        return postDetail.getPost().getUser() == null ? null : postDetail.getPost().getUser().getName();
    }

    @Override
    public void showPostLike(PostLikeEntity postLikeEntity, int position) {
        // The position given with the request tells the target: -1 is the post, any other value
        // the comment row that was liked.
        if (position != -1) {
            boolean liked;
            // Only type-0 rows send a like with a position, so the node data is a top-level
            // comment. A true result means it is now liked, and the server's new count replaces
            // the local one. Only that row is redrawn.
            CommentListEntity.Item.ListBean listBean = (CommentListEntity.Item.ListBean)adapter.getNode(position).data;
            if ( postLikeEntity.isResult() ) {
                ToastUtils.show(this, "点赞成功");
                liked = true;
            } else {
                ToastUtils.show(this, "取消点赞");
                liked = false;
            }
            listBean.setLiked(liked);
            listBean.setLikeCount(postLikeEntity.getNewCount());
            adapter.refreshItem(position);
        } else {
            if (postLikeEntity.isResult()) {
                ToastUtils.show(this, "点赞成功");
                mLikeIcon.setImageResource(R.drawable.like_select_icon);
            } else {
                ToastUtils.show(this, "取消点赞");
                mLikeIcon.setImageResource(R.drawable.like_unselect_icon);
            }
            // The post counter takes the server's new count instead of adding or subtracting one
            // locally.
            mLikeNum.setText(String.valueOf(postLikeEntity.getNewCount()));
        }
    }

    @Override
    public void showPostReply(PostReplyEntity postReplyEntity) {
        // commentType is read when the result arrives, not when the request left, so a tap in
        // between changes where the item is placed.
        if (commentType == ContentType.POST) {
            CommentListEntity.Item.ListBean listBean = new CommentListEntity.Item.ListBean();
            listBean.setCommentId(postReplyEntity.getComment().getCommentId());
            listBean.setItemId(postReplyEntity.getComment().getItemId());
            listBean.setContent(postReplyEntity.getComment().getContent());
            listBean.setUserId(postReplyEntity.getComment().getUserId());
            listBean.setUserImage(postReplyEntity.getComment().getUserImage());
            listBean.setUserNickname(postReplyEntity.getComment().getUserNickname());
            listBean.setTimeago(postReplyEntity.getComment().getTimeago());
            // The new comment goes to the top of the root list, and the tree is refreshed from
            // index 0; the list header count rises by one.
            commentItems.add(0, new TreeNode(listBean));
            adapter.setDataAndRefresh(commentItems, 0);
            commentCount++;
            refreshCommentCount();
        } else {
            // Reply fields are copied from the response, including the addressed user, and the
            // reply becomes the first child of the comment selected when replying.
            CommentListEntity.Item.ListBean.RepliesBean repliesBean = new CommentListEntity.Item.ListBean.RepliesBean();
            repliesBean.setCommentId(postReplyEntity.getComment().getCommentId());
            repliesBean.setItemId(postReplyEntity.getComment().getItemId());
            repliesBean.setContent(postReplyEntity.getComment().getContent());
            repliesBean.setUserId(postReplyEntity.getComment().getUserId());
            repliesBean.setUserImage(postReplyEntity.getComment().getUserImage());
            repliesBean.setUserNickname(postReplyEntity.getComment().getUserNickname());
            repliesBean.setToUserid(postReplyEntity.getComment().getToUserid());
            repliesBean.setToNickname(postReplyEntity.getComment().getToNickname());
            repliesBean.setTimeago(postReplyEntity.getComment().getTimeago());
            ArrayList<TreeNode> childNodes = new ArrayList<>();
            childNodes.add(new TreeNode(repliesBean));
            adapter.insertChildren(selectedComment, 0, childNodes);
        }
        // Raised for comments and replies alike. For example, a post showing 5 reads 7 after one
        // comment and one reply, while the header total rises only by the comment.
        commentNum++;
        refreshCommentNum();
        // Clearing the field leaves commentType as it is, so the next send goes to the same
        // target.
        mCommentEdit.setText("");
    }

    @Override
    public void showShareInfo(ShareInfoEntity shareInfoEntity) {
        // The popup is already on screen from the forward handler; the share data it uses arrives
        // here afterwards and is handed to the shared popup manager.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = shareInfoEntity.getData().getShare().getTitle();
        shareInfo.content = shareInfoEntity.getData().getShare().getDescription();
        shareInfo.thumbnailUrl = shareInfoEntity.getData().getShare().getImgUrl();
        shareInfo.shareUrl = shareInfoEntity.getData().getShare().getUrl();
        SharePopupManager.getInstance().setShareInfo(shareInfo);
    }

    @Override
    public void showPageInfo(int pageNo, int lastPage) {
        // Load-more compares these two values to decide whether another page exists.
        this.pageNo = pageNo;
        this.totalPages = lastPage;
    }

    /**
     * Root nodes of the comment tree, shared with the adapter: pages are appended at the end, and
     * new comments are inserted at the front.
     */
    private ArrayList<TreeNode> commentItems = new ArrayList<>();

    @Override
    public void showCommentList(List<CommentListEntity.Item.ListBean> list) {
        // Stops the load-more spinner first. Each comment becomes a root node with its replies as
        // children, and each reply list is iterated, so it must be non-null. Page 2 lands after
        // page 1 because nodes are only appended, and then the whole tree is redrawn.
        mLoadMore.finishLoadMore();
        for(int i = 0; i < list.size(); i++) {
            TreeNode commentNode = new TreeNode(list.get(i), true);
            commentItems.add(commentNode);
            ArrayList<TreeNode> childrenItems = new ArrayList<>();
            for (CommentListEntity.Item.ListBean.RepliesBean replyBean : list.get(i).getReplies()) {
                childrenItems.add(new TreeNode(replyBean, true));
            }
            commentNode.addChildren(childrenItems);
        }
        adapter.setData(commentItems);
        adapter.refresh();
    }

    @Override
    public void showLikeFailed() {
        ToastUtils.show(this, "操作失败");
    }

    @Override
    public void showShareCount(int shareCount) {
        // Shows the share count as delivered, replacing the number set from the post detail.
        mForwardNum.setText(String.valueOf(shareCount));
    }

    @Override
    public void showJoinFailed() {
        ToastUtils.show(this, R.string.apply_join_in_community_fail);
    }

    @Override
    public void showCommentError(String message) {

    }

    @Override
    public void showReplyFailed() {
        ToastUtils.show(this, "评论失败");
    }

    @Override
    public void showJoinSuccess() {
        // Only the tip text changes; the button keeps its earlier text and background.
        mNotJoinTip.setText(R.string.apply_send_wait_for_confirm);
    }

    private void showManagerDialog(MemberRole role, final PostDetailEntity postDetail) {
        // Masters and managers get set/remove mark, ban and delete; normal members get report; all
        // of them get cancel. The dialog is built fresh on each call, and the parameter postDetail
        // hides the field of the same name.
        if (role == MemberRole.MASTER || role == MemberRole.MANAGER) {
            dialog = new ActionDialog(getSelf(), R.layout.dialog_manager_post_master_layout);
            View setGood = dialog.bindItem(R.id.set_good, true);
            View removeGood = dialog.bindItem(R.id.remove_good, true);
            dialog.bindItem(R.id.forbid_poster, true);
            dialog.bindItem(R.id.delete, true);
            // Exactly one of the two mark options is visible, based on isGood.
            if (isGood) {
                setGood.setVisibility(View.GONE);
                removeGood.setVisibility(View.VISIBLE);
            } else {
                setGood.setVisibility(View.VISIBLE);
                removeGood.setVisibility(View.GONE);
            }
        } else if (role == MemberRole.NORMAL) {
            dialog = new ActionDialog(getSelf(), R.layout.dialog_manager_post_memeber_layout);
            dialog.bindItem(R.id.report, true);
        }
        dialog.bindItem(R.id.cancel, true);
        dialog.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.report:
                        // The map declared in this case stays in scope for the later cases, which
                        // is why they only reassign it. The report uses item type 1 for a post.
                        Map<String, Object> map = new HashMap<>();
                        map.put("itemId", postDetail.getPost().getPostId());
                        map.put("itemType", 1);
                        presenter.onReport(checkResponse(getDataManager().saveReport(buildRequestBody(map))));
                        break;
                    case R.id.set_good:
                        map = new HashMap<>();
                        map.put("postId", postDetail.getPost().getPostId());
                        presenter.onSetGood(mapResponse(getDataManager().setPostGood(buildRequestBody(map))));
                        break;
                    case R.id.remove_good:
                        map = new HashMap<>();
                        map.put("postId", postDetail.getPost().getPostId());
                        presenter.onRemoveGood(mapResponse(getDataManager().removePostGood(buildRequestBody(map))));
                        break;
                    case R.id.forbid_poster:
                        map = new HashMap<>();
                        // The ban targets the post author within this circle; with no author, the
                        // userId value is null.
                        map.put("circleId", postDetail.getCircleUser().getCircleId());
                        map.put("userId", postDetail.getPost().getUser() == null ? null : postDetail.getPost().getUser().getUserId());
                        presenter.onBanPoster(mapResponse(getDataManager().banCircleUser(buildRequestBody(map))));
                        break;
                    case R.id.delete:
                        map = new HashMap<>();
                        map.put("postId", postDetail.getPost().getPostId());
                        presenter.onDeletePost(mapResponse(getDataManager().removePost(buildRequestBody(map))));
                        break;
                }
            }
        });

        dialog.show();
    }

    @Override
    public void showShareError(String errorMsg) {
        ToastUtils.show(this, errorMsg);
    }

    /**
     * 控制其他控件的状态
     * @param contentHidden true 全屏了，其他控件不显示。无，其他为普通模式
     */
    private void setContentHidden(boolean contentHidden) {
        // Full screen hides the title, the content and both bottom bars.
        if (contentHidden) {
            getTitleView().setVisibility(View.GONE);
            mContentArea.setVisibility(View.GONE);
            mJoinCommunity.setVisibility(View.GONE);
        } else {
            getTitleView().setVisibility(View.VISIBLE);
            mContentArea.setVisibility(View.VISIBLE);
            // Short-circuit: the circle-user record is only read for members. Approved members get
            // the writing bar back and return early, skipping the hide at the end.
            if (userRole == MemberRole.NOT_MEMBER || postDetail.getCircleUser().getStatus() != AuditStatus.AUDIT_PASS.getCode()) {
                mJoinCommunity.setVisibility(View.VISIBLE);
            } else {
                mJoinCommunity.setVisibility(View.GONE);
                mWriteComment.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached in full screen and for non-approved viewers; the writing bar is hidden in both
        // cases.
        mWriteComment.setVisibility(View.GONE);
    }

    private void setFullScreen () {
        // Full-screen flag plus forced landscape; the view is then sized to the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏

        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display   display   = windowManager.getDefaultDisplay();
        int screenHeight = 0;
        int screenWidth = 0;
        // From API 17 the real size includes the system bars; older versions fall back to the
        // usable size. For example, a 1080x1920 portrait reading becomes 1920 wide and 1080 high
        // after the swap below.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point p = new Point();
            display.getRealSize(p);
            screenHeight = p.y;
            screenWidth = p.x;
        } else {
            Point p = new Point();
            display.getSize(p);
            screenHeight = p.y;
            screenWidth = p.x;
        }

        // The rotation to landscape applies later: the long side is the width it will have.
        if (screenWidth < screenHeight) {
            int portraitWidth = screenWidth;
            screenWidth = screenHeight;
            screenHeight = portraitWidth;
        }
        Log.i("logger-http", "screenHeight = " + screenHeight + " ; screenWidth = " + screenWidth);

        // The video view takes the whole landscape screen with zero margins.
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams)mVideoView.getLayoutParams();
        videoParams.height = screenHeight;
        videoParams.width = screenWidth;
        videoParams.setMargins(0, 0, 0, 0);
        mVideoView.setLayoutParams(videoParams);
    }

    private void exitFullScreen() {
        // Returns to portrait and replaces the video layout params with fresh ones holding only
        // full width and the height saved before going full screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i("logger-http", "videoViewHeight = " + savedVideoHeight);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, savedVideoHeight);
        mVideoView.setLayoutParams(videoParams);
    }

    /**
     * Measured height of the video view, captured just before entering full screen so that
     * exitFullScreen can restore it.
     */
    private int savedVideoHeight;

    @Override
    protected void initClicks() {
        super.initClicks();
        // The postId extra is written by start; 0 is used when it is absent.
        this.postId = getIntent().getIntExtra("postId", 0);
        this.presenter = new PostPresenter(this);
        // Detail and the first page (page 1, 10 per page) are requested at once; their results
        // arrive separately through showPostDetail, showPageInfo and showCommentList.
        presenter.onPostDetail(mapResponse(getDataManager().getPostInfo(postId)));
        presenter.onCommentList(applyLifecycle(getDataManager().getCommentList(postId, pageNo, 10)));
        mTitleContent.setText(R.string.post_text);
        mTitleAction.setText(R.string.enter_community);
        // The title action goes through onBtnClick, which logs it and opens the community page.
        mTitleAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClick(view);
            }
        });

        // The tree builder has to exist before setupCommentAdapter, which calls
        // treeBuilder.setData.
        treeBuilder = TreeBuilder.create(mCommentList);
        mCommentEdit.setOnEditorActionListener(this);
        mLoadMore.setEnableRefresh(false);
        // A further page is fetched only while pageNo is below totalPages. For example, after
        // showPageInfo(1, 3), two pulls fetch pages 2 and 3, and a third stops the spinner and
        // shows the end toast.
        mLoadMore.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (pageNo < totalPages) {
                    pageNo++;
                    presenter.onCommentList(applyLifecycle(getDataManager().getCommentList(postId, pageNo, 10)));
                } else {
                    mLoadMore.finishLoadMore();
                    ToastUtils.show(PostDetailActivity.this, "已经到头了");
                }
            }
        });

        setupCommentAdapter();

        // The height is saved before resizing so that exit can restore it; the rest of the screen
        // is then hidden or shown to match.
        mVideoView.setListener(new MyVideoView.FullScreenListener() {
            @Override
            public void onFullScreenChanged(boolean fullScreen) {
                PostDetailActivity.this.fullScreen = fullScreen;
                if (fullScreen) {
                    savedVideoHeight = mVideoView.getMeasuredHeight();
                    setFullScreen();
                } else {
                    exitFullScreen();
                }
                setContentHidden(fullScreen);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In full screen, back leaves full screen instead of closing. setContentHidden gets
        // !fullScreen while the flag is still true, which shows the content, and then the flag is
        // flipped.
        if (fullScreen) {
            exitFullScreen();
            setContentHidden(!fullScreen);
            fullScreen = !fullScreen;
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.check_community, R.id.comment, R.id.comment_edit, R.id.forward, R.id.join_community,
            R.id.like, R.id.pull, R.id.titleAction})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.check_community:
                AnalyticsManager.getInstance().trackEvent(getSelf(), "view_topic_postp", "帖子正文", null, null, postDetail.getPost().getCircle().getName());
                break;

            case R.id.comment:
                // Logged-in users get the keyboard aimed at the post; others are sent to login.
                if (AccountManager.getInstance().isLoggedIn()) {
                    KeyboardUtils.showKeyboard(this, mCommentEdit);
                    commentType = ContentType.POST;
                } else {
                    openActivity(LoginActivity.class);
                }
                return;

            case R.id.comment_edit:
                // Tapping the editor resets the target to the post, so a reply target chosen from
                // a comment row is dropped by this tap.
                commentType = ContentType.POST;
                return;

            case R.id.forward:
                if (AccountManager.getInstance().isLoggedIn()) {
                    // The popup is shown before the share data request; showShareInfo fills it in
                    // when the answer comes back.
                    SharePopupManager.getInstance().setStatParams(String.valueOf(postId), authorName(), postDetail.getPost().getCircle().getName());
                    SharePopupManager.getInstance().showSharePopup(this, mWindow);
                    Map<String, Object> map = new HashMap<>();
                    map.put("postId", postId);
                    presenter.onShareInfo(applyLifecycle(getDataManager().sharePost(buildRequestBody(map))));
                    AnalyticsManager.getInstance().trackEvent(this, "share_postp", "帖子正文", String.valueOf(postDetail.getPost().getPostId()), authorName(), postDetail.getPost().getCircle().getName());
                } else {
                    openActivity(LoginActivity.class);
                }
                return;

            case R.id.join_community:
                if (AccountManager.getInstance().isLoggedIn()) {
                    ApplyJoinDialog applyDialog = new ApplyJoinDialog();
                    applyDialog.setListener(new ApplyJoinDialog.OnApplyListener() {
                        @Override
                        public void onApply(String reason) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("circleId", circleId);
                            map.put("intro", reason);
                            presenter.onJoinResult(mapResponse(getDataManager().applyJoinCircle(buildRequestBody(map))));
                        }
                    });
                    applyDialog.show(getSupportFragmentManager(), ApplyJoinDialog.class.getName());
                } else {
                    openActivity(LoginActivity.class);
                }
                // This event is logged whether or not the user is logged in.
                AnalyticsManager.getInstance().trackEvent(getSelf(), "apply_join_postp", "帖子正文", null, null, postDetail.getPost().getCircle().getName());
                return;

            case R.id.like:
                if (AccountManager.getInstance().isLoggedIn()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("itemId", postId);
                    map.put("itemType", ContentType.POST.getCode());
                    // Position -1 tells showPostLike that the post, not a comment row, was liked.
                    presenter.onPostLike(mapResponse(getDataManager().saveLike(buildRequestBody(map))), -1);
                } else {
                    openActivity(LoginActivity.class);
                }
                AnalyticsManager.getInstance().trackEvent(this, "zan_postp", "帖子正文", String.valueOf(postDetail.getPost().getPostId()), authorName(), postDetail.getPost().getCircle().getName());
                return;

            case R.id.pull:
                showManagerDialog(userRole, postDetail);
                AnalyticsManager.getInstance().trackEvent(this, "menu_postp", "帖子正文", String.valueOf(postDetail.getPost().getPostId()), authorName(), postDetail.getPost().getCircle().getName());
                return;

            case R.id.titleAction:
                AnalyticsManager.getInstance().trackEvent(getSelf(), "topic_in_postp", "帖子正文", String.valueOf(postDetail.getPost().getPostId()), authorName(), postDetail.getPost().getCircle().getName());
                break;

            default:
                return;
        }

        CommunityInfoActivity.launch(PostDetailActivity.this, circleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds, and binding must come before
        // initClicks, which uses the bound views. EventBus registration enables updateShareCount.
        setContentView(R.layout.activity_community_detail_layout);
        unbinder = ButterKnife.bind(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initClicks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding and unregistering undo the binding and the EventBus registration made in
        // onCreate.
        unbinder.unbind();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    public static void start(Context context, int postId) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        // The extra key must match the one initClicks reads.
        intent.putExtra("postId", postId);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateShareCount(ShareCountEvent shareCountEvent) {
        // Every open post screen gets the event; the one in front is the one that shared.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        // Tells the server the share finished, for this screen's post id.
        Map<String, Object> map = new HashMap<>();
        map.put("postId", postId);
        presenter.onShareSuccess(applyLifecycle(getDataManager().reportShareDone(buildRequestBody(map))));
    }
}
