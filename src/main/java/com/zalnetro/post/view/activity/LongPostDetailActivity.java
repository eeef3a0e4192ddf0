/*
 * Shows a single long-form post. The post body is rendered as HTML in a WebView, and comments with
 * their nested replies sit in an expandable tree below it. Requests go through PostPresenter,
 * which answers through the PostView callbacks here; those callbacks fill the header, switch the
 * controls by membership state, update counters and grow the comment tree. The fields actionType,
 * targetCommentId, replyToUserId and selectedNode record what the comment box is aimed at. Clicks
 * on the comment button or on a comment or reply row set them, and they are read twice: when the
 * keyboard's send action fires and when the saved comment comes back. Taps on images in the
 * WebView reach ImageJsInterface through injected JavaScript and open the full-screen picture
 * viewer.
 */
package com.zalnetro.post.view.activity;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.j.a.a.tree.NodeViewHolder;
import com.j.a.a.tree.NodeViewHolderFactory;
import com.j.a.a.tree.TreeBuilder;
import com.j.a.a.tree.TreeController;
import com.j.a.a.tree.TreeNode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zalnetro.R;
import com.zalnetro.analytics.AnalyticsManager;
import com.zalnetro.event.ShareCountEvent;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.community.MemberRole;
import com.zalnetro.community.model.CommentListEntity;
import com.zalnetro.community.view.activity.CommunityInfoActivity;
import com.zalnetro.community.view.dialog.ApplyJoinDialog;
import com.zalnetro.post.model.PostDetailEntity;
import com.zalnetro.post.model.PostLikeEntity;
import com.zalnetro.post.model.PostReplyEntity;
import com.zalnetro.post.model.ShareInfoEntity;
import com.zalnetro.post.presenter.PostContract;
import com.zalnetro.post.presenter.PostPresenter;
import com.zalnetro.post.view.comment.CommentHolder;
import com.zalnetro.post.view.comment.ReplyHolder;
import com.zalnetro.share.SharePopupManager;
import com.zalnetro.share.model.ShareInfo;
import com.zalnetro.user.AccountManager;
import com.zalnetro.user.view.LoginActivity;
import com.zalnetro.utils.AuditStatus;
import com.zalnetro.utils.ContentType;
import com.zalnetro.utils.ImageLoader;
import com.zalnetro.utils.KeyboardUtils;
import com.zalnetro.utils.Logger;
import com.zalnetro.utils.ToastUtils;
import com.zalnetro.views.ActionDialog;
import com.zalnetro.views.pictureviewer.LargePictureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the presenter's PostView and as the editor-action listener of the comment box, so
 * sending a comment is triggered from onEditorAction.
 */
public class LongPostDetailActivity extends BaseActivity implements TextView.OnEditorActionListener, PostContract.PostView {
  @BindView(R.id.pic_scan) LargePictureView mPicScan;
  @BindView(R.id.webview) WebView mWebView;
  @BindView(R.id.portrait) ImageView mPortrait;
  @BindView(R.id.userName) TextView mUserName;
  @BindView(R.id.time) TextView mTime;
  @BindView(R.id.title) TextView mTitle;
  @BindView(R.id.is_good) View mIsGood;
  @BindView(R.id.forward_num) TextView mForwardNum;
  @BindView(R.id.comment_num) TextView mCommentNum;
  @BindView(R.id.like_num) TextView mLikeNum;
  @BindView(R.id.like_icon) ImageView mLikeIcon;
  @BindView(R.id.comment_count) TextView mCommentCount;
  @BindView(R.id.comment_list) RecyclerView mCommentList;
  @BindView(R.id.titleContent) TextView mTitleContent;
  @BindView(R.id.titleAction) TextView mTitleAction;
  @BindView(R.id.window) View mWindow;
  @BindView(R.id.pic_scan_layout) View mPicScanLayout;
  @BindView(R.id.loadMore) SmartRefreshLayout mLoadMore;
  @BindView(R.id.write_comment) View mWriteComment;
  @BindView(R.id.comment_edit) EditText mCommentEdit;
  @BindView(R.id.join_community) View mJoinCommunity;
  @BindView(R.id.notJoinTip) TextView mNotJoinTip;
  @BindView(R.id.pull) View mPull;
  @BindView(R.id.joinCommunity) TextView mJoinCommunityBtn;

  private Unbinder unbinder;
  /**
   * Read from the "postId" extra written by start(); 0 when the activity is launched without it.
   */
  private int postId;
  
  private CommentHolder commentHolder;
  private ReplyHolder replyHolder;
  /**
   * Copied from the post's circle in showPostDetail and used by the join request and the community
   * screen launches; 0 until the detail has arrived.
   */
  private int circleId;
  /**
   * Header comment counter. It is seeded from the post's comment count and incremented for every
   * successful comment or reply, unlike commentTotal, which showPostReply only bumps for top-level
   * comments.
   */
  private int commentNum;
  private TreeController adapter;
  private PostContract.PostResultCallback presenter;
  /**
   * Id sent as itemId when replying; set by tapping a comment row, its reply button or a reply
   * row.
   */
  private int targetCommentId;
  /**
   * Addressee of a reply; 0 means sendReplyComment omits the replyTo field.
   */
  private int replyToUserId;
  /**
   * Stays NOT_MEMBER when the detail carries no circle-user record, which hides the menu, comment
   * list and comment box.
   */
  private MemberRole userRole = MemberRole.NOT_MEMBER;
  //页面数据（帖子信息）
  private PostDetailEntity postDetail;

  /**
   * POST makes the next send a top-level comment on the post; COMMENT makes it a reply to
   * targetCommentId.
   */
  private ContentType actionType = ContentType.POST;
  /**
   * Single list shared with the tree adapter: showCommentList appends pages to it and
   * showPostReply inserts new top-level comments at its head.
   */
  private ArrayList<TreeNode> commentNodes = new ArrayList<>();
  /**
   * totalPages starts equal to page, so load-more only toasts until showPageInfo reports more
   * pages; for example, after showPageInfo(1, 3) two more pulls request pages 2 and 3, and a third
   * pull stops the spinner.
   */
  private int page = 1, totalPages = page, commentTotal;
  private String circleName;
  private ActionDialog menuDialog;
  private boolean isGood;
  private TreeBuilder treeHelper;
  /**
   * Top-level comment node under which a newly saved reply is inserted; for a tapped reply row it
   * is that row's parent.
   */
  private TreeNode selectedNode;

  /**
   * Called from onCreate after ButterKnife has bound the views. It starts the network requests,
   * then prepares the WebView, the comment tree and load-more paging.
   */
  @Override protected void initClicks() {
    super.initClicks();
    postId = getIntent().getIntExtra("postId", 0);
    presenter = new PostPresenter(this);
    // Detail and first comment page are requested here; their results arrive later through
    // showPostDetail and showCommentList, which need the WebView and adapter prepared below.
    presenter.onPostDetail(mapResponse(getDataManager().getPostInfo(postId)));
    // First page is requested with page argument 0 and a page size of 10; later pages use the page
    // counter.
    presenter.onCommentList(applyLifecycle(getDataManager().getCommentList(postId, 0, 10)));
    mTitleContent.setText(R.string.post_text);
    mTitleAction.setText(R.string.enter_community);
    // Sends title-action clicks into the same switch in onBtnClick, which opens the community
    // screen.
    mTitleAction.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBtnClick(v);
      }
    });
    // treeHelper must exist before initCommentList builds the adapter from it.
    treeHelper = TreeBuilder.create(mCommentList);
    mCommentEdit.setOnEditorActionListener(this);
    initWebView();
    initCommentList();
    // Pull-to-refresh is off; the layout is used only for pull-up loading of further comment
    // pages.
    mLoadMore.setEnableRefresh(false);
    mLoadMore.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: page 2 of totalPages 3 requests page 3; once page reaches totalPages the
        // spinner is stopped and the end-of-list toast is shown.
        if (page < totalPages) {
          page++;
          presenter.onCommentList(applyLifecycle(getDataManager().getCommentList(postId, page, 10)));
        } else {
          mLoadMore.finishLoadMore();
          ToastUtils.show(LongPostDetailActivity.this, "已经到头了");
        }
      }
    });
  }

  /** The author's name for the share and analytics calls; null for a post without an author. */
  private String authorName() {
    // Assumes showPostDetail has already stored postDetail; every analytics and share call that
    // uses it carries the same precondition.
    return postDetail.getPost().getUser() == null ? null : postDetail.getPost().getUser().getName();
  }

  private void updateCommentCountText() {
    // Appends the top-level total in parentheses, so a total of 5 shows the comment label followed
    // by "(5)".
    mCommentCount.setText(getTitleText(R.string.comment) + "(" + commentTotal + ")");
  }

  /**
   * Wide viewport plus overview mode fit the post to the screen width. No-cache loading fetches
   * resources on every load. JavaScript is enabled because the image click script and the
   * imagelistener bridge depend on it.
   */
  private void initWebView() {
    WebSettings webSettings = mWebView.getSettings();
    webSettings.setUseWideViewPort(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式
    webSettings.setBlockNetworkImage(false);
    webSettings.setDisplayZoomControls(false);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setJavaScriptEnabled(true);
    // Remote WebView debugging exists from KitKat on and is turned on only when the app is built
    // debuggable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      WebView.setWebContentsDebuggingEnabled(true);
    }

    // Mixed-content mode exists from Lollipop; allowing it lets http images load inside the post
    // even when other content is https.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
  }

  /**
   * Installed in showPostDetail for each loaded post, so every finished page load gets the image
   * click script.
   */
  public class PostWebViewClient extends WebViewClient {
    @Override public void onPageFinished(WebView view, String url) {
      view.getSettings().setJavaScriptEnabled(true);
      super.onPageFinished(view, url);
      // Injection runs after the page has finished so the img elements already exist; images added
      // to the page later get no click handler.
      injectImageListener(view);
    }

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
      view.getSettings().setJavaScriptEnabled(true);
      super.onPageStarted(view, url, favicon);
    }

    // 给页面中的图片加上点击事件，点击后回调 imagelistener.openImage
    private void injectImageListener(WebView webView) {
      // Each img gets an onclick that passes its own src to window.imagelistener, the name under
      // which showPostDetail registers ImageJsInterface.
      webView.loadUrl("javascript:(function(){"
          + "var objs = document.getElementsByTagName(\"img\"); "
          + "for(var i=0;i<objs.length;i++) "
          + "{ "
          + "objs[i].onclick=function()  " + "{   "
          + "window.imagelistener.openImage(this.src);  "
          + "} " + "}" + "})()");
    }
  }

  /**
   * Top-level comment: itemId is the post id itself and itemType comes from actionType. The
   * analytics event records the post id, author name and circle name.
   */
  private void sendPostComment() {
    Map<String, Object> map = new HashMap<>();
    map.put("postId", postId);
    map.put("itemId", postId);
    map.put("itemType", actionType.getCode());
    map.put("content", mCommentEdit.getText().toString());
    presenter.onPostReply(
        mapResponse(getDataManager().saveComment(buildRequestBody(map))));
    AnalyticsManager.getInstance()
        .trackEvent(this, "cmt_postp", "帖子正文", String.valueOf(
            postDetail.getPost().getPostId()),
            authorName(),
            postDetail.getPost()
                .getCircle()
                .getName());
  }

  /**
   * Reply: itemId is the comment being answered. replyTo is added only for a nonzero addressee,
   * and tapping a comment body clears the addressee to 0.
   */
  private void sendReplyComment() {
    Map<String, Object> map = new HashMap<>();
    map.put("postId", postId);
    map.put("itemId", targetCommentId);
    map.put("itemType", actionType.getCode());
    map.put("content", mCommentEdit.getText().toString());
    if (replyToUserId != 0) {
      map.put("replyTo", replyToUserId);
    }
    presenter.onPostReply(mapResponse(getDataManager().saveComment(buildRequestBody(map))));
    AnalyticsManager.getInstance()
        .trackEvent(this, "cmt_postp", "帖子正文", String.valueOf(
            postDetail.getPost().getPostId()),
            authorName(),
            postDetail.getPost()
                .getCircle()
                .getName());
  }

  /**
   * The extra key must match the one initClicks reads.
   */
  public static void start(Context context, int postId) {
    Intent intent = new Intent(context, LongPostDetailActivity.class);
    intent.putExtra("postId", postId);
    context.startActivity(intent);
  }

  /**
   * When the picture viewer is open, back only closes it; a second back leaves the screen.
   */
  @Override public void onBackPressed() {
    if (mPicScanLayout.getVisibility() == View.VISIBLE) {
      mPicScanLayout.setVisibility(View.GONE);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * The role picks the menu layout: masters and managers get set/remove good, ban poster and
   * delete; normal members get report. Both layouts get cancel, and each chosen action is sent
   * through the presenter with the post's ids.
   */
  private void showPostMenu(final MemberRole role, final PostDetailEntity detail) {
    if (role == MemberRole.MASTER || role == MemberRole.MANAGER) {
      menuDialog = new ActionDialog(getSelf(), R.layout.dialog_manager_post_master_layout);
      View good = menuDialog.bindItem(R.id.set_good, true);
      View removeGoodView = menuDialog.bindItem(R.id.remove_good, true);
      menuDialog.bindItem(R.id.forbid_poster, true);
      menuDialog.bindItem(R.id.delete, true);

      // Only one of the two good entries is shown, chosen from isGood, which the detail and the
      // good callbacks keep current.
      if (isGood) {
        good.setVisibility(View.GONE);
        removeGoodView.setVisibility(View.VISIBLE);
      } else {
        good.setVisibility(View.VISIBLE);
        removeGoodView.setVisibility(View.GONE);
      }
    } else if (role == MemberRole.NORMAL) {
      menuDialog = new ActionDialog(getSelf(), R.layout.dialog_manager_post_memeber_layout);
      menuDialog.bindItem(R.id.report, true);
    }
    menuDialog.bindItem(R.id.cancel, true);
    menuDialog.setOnItemClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        switch (v.getId()) {
          case R.id.forbid_poster:
            Map<String, Object> banParams = new HashMap<>();
            banParams.put("circleId", detail.getCircleUser().getCircleId());
            // A post without an author sends a null userId.
            banParams.put("userId", detail.getPost().getUser() == null ? null : detail.getPost().getUser().getUserId());
            presenter.onBanPoster(mapResponse(
                getDataManager().banCircleUser(buildRequestBody(banParams))));
            break;
          case R.id.delete:
            // 删除帖子
            Map<String, Object> deleteParams = new HashMap<>();
            deleteParams.put("postId", detail.getPost().getPostId());
            presenter.onDeletePost(mapResponse(
                getDataManager().removePost(buildRequestBody(deleteParams))));
            break;
          case R.id.set_good:
            Map<String, Object> setGoodParams = new HashMap<>();
            setGoodParams.put("postId", detail.getPost().getPostId());
            presenter.onSetGood(mapResponse(
                getDataManager().setPostGood(buildRequestBody(setGoodParams))));
            break;
          case R.id.remove_good:
            Map<String, Object> removeGoodParams = new HashMap<>();
            removeGoodParams.put("postId", detail.getPost().getPostId());
            presenter.onRemoveGood(mapResponse(
                getDataManager().removePostGood(buildRequestBody(removeGoodParams))));
            break;
          case R.id.report:
            Map<String, Object> reportParams = new HashMap<>();
            reportParams.put("itemId", detail.getPost().getPostId());
            reportParams.put("itemType", 1);
            presenter.onReport(checkResponse(
                getDataManager().saveReport(buildRequestBody(reportParams))));
            break;
        }
      }
    });
    menuDialog.show();
  }

  /**
   * Returns "" for null content. A fragment is wrapped in a full UTF-8 document whose viewport
   * meta and styles remove body margins and stretch images to full width with auto height. Content
   * containing "<!DOCTYPE html>" or "<!doctype html>", in exactly those spellings, is returned
   * unchanged.
   */
  private String wrapHtmlContent(String content) {
    if (content == null) {
      return "";
    }
    if (!content.contains("<!DOCTYPE html>") && !content.contains("<!doctype html>")) {
      content = "<!DOCTYPE html>\n"
          + "<html lang=\"zh\">\n"
          + "<head>\n"
          + "    <meta charset=\"UTF-8\">\n"
          + "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\n"
          + "    <meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n"
          + "    <style>"
          + "       body, p { margin: 0; padding: 0;}\n"
          + "       img { width: 100%; height: auto; }\n"
          + "       body { width: 100%; overflow-x: hide; }\n"
          + "    </style>"
          + "</head>\n<body style=\"font-size: 16px;\">\n" + content + "</body>"
          + "\n"
          + "</html>";
    }
    return content;
  }

  /**
   * Collects the src of every img tag in document order. Group 1 is the optional quote and group 2
   * is the URL, ending in one of the listed extensions or at a word boundary. Returns null rather
   * than an empty array when nothing matches.
   */
  private String[] extractImageUrls(String html) {
    List<String> imageSrcList = new ArrayList<String>();
    Pattern p = Pattern.compile(
        "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png"
            + "|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>",
        Pattern.CASE_INSENSITIVE);
    Matcher m = p.matcher(html);
    String quote = null;
    String src = null;
    // An unquoted value can run on into later attributes, so it is cut at the first whitespace:
    // for <img src=a.png alt=x>, group 2 is "a.png alt=x" and "a.png" is kept. Quoted values are
    // kept whole.
    while (m.find()) {
      quote = m.group(1);
      src = (quote == null || quote.trim().length() == 0) ? m.group(2)
          .split("\\s+")[0] : m.group(2);
      imageSrcList.add(src);
    }
    if (imageSrcList.size() == 0) {
      Log.e("imageSrcList", "资讯中未匹配到图片链接");
      return null;
    } else {
      return imageSrcList.toArray(new String[imageSrcList.size()]);
    }
  }

  /**
   * View type 0 is a top-level comment row and 1 a reply row. Toggling is enabled so comment nodes
   * can expand and collapse their replies.
   */
  private void initCommentList() {
    adapter = treeHelper.setData(commentNodes, new NodeViewHolderFactory() {
      @Override
      public NodeViewHolder onCreateViewHolder(final TreeController controller, ViewGroup parent, int viewType) {
        switch (viewType) {
          case 0:
            commentHolder = new CommentHolder(controller, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_comment_first_item_layout, parent, false));
            commentHolder.setListener(new CommentHolder.CommentActionListener() {

              // Tapping a comment body targets that comment with no addressee, and the new reply
              // goes under this node.
              @Override public void onItemClick(int position) {
                targetCommentId =
                    ((CommentListEntity.Item.ListBean) controller.getNode(position).data).getCommentId();
                replyToUserId = 0;
                KeyboardUtils.showKeyboard(LongPostDetailActivity.this, mCommentEdit);
                actionType = ContentType.COMMENT;
                selectedNode = controller.getNode(position);
              }

              // The row position travels with the request so showPostLike can update that row; the
              // post's own like uses -1 instead.
              @Override public void onLikeClick(int position) {
                Map<String, Object> map = new HashMap<>();
                map.put("itemId",
                    ((CommentListEntity.Item.ListBean) controller.getNode(position).data).getCommentId());
                map.put("itemType", ContentType.COMMENT.getCode());
                presenter.onPostLike(mapResponse(
                    getDataManager().saveLike(buildRequestBody(map))), position);
              }

              // The reply button targets the same comment but addresses its author.
              @Override public void onReplyClick(int position) {
                targetCommentId =
                    ((CommentListEntity.Item.ListBean) controller.getNode(position).data).getCommentId();
                replyToUserId =
                    ((CommentListEntity.Item.ListBean) controller.getNode(position).data).getUserId();
                KeyboardUtils.showKeyboard(LongPostDetailActivity.this, mCommentEdit);
                actionType = ContentType.COMMENT;
                selectedNode = controller.getNode(position);
              }
            });
            return commentHolder;
          case 1:
            replyHolder =
                new ReplyHolder(controller, LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_comment_second_item_layout, parent, false));
            replyHolder.setListener(new ReplyHolder.ReplyItemListener() {
              // For a reply row, the reply's itemId is used as the target and its author as
              // addressee. selectedNode is the parent comment, so the new reply lands beside this
              // one and not beneath it.
              @Override public void onItemClick(int position) {
                targetCommentId =
                    ((CommentListEntity.Item.ListBean.RepliesBean) controller.getNode(position).data).getItemId();
                replyToUserId = ((CommentListEntity.Item.ListBean.RepliesBean) controller.getNode(position).data).getUserId();
                KeyboardUtils.showKeyboard(LongPostDetailActivity.this, mCommentEdit);
                actionType = ContentType.COMMENT;
                selectedNode = controller.getNode(position).parent;
              }
            });
            return replyHolder;
          // Any other view type gets no holder.
          default:
            return null;
        }
      }
    }).setToggleEnabled(true).build();
  }

  private void updateCommentNum() {
    mCommentNum.setText(String.valueOf(commentNum));
  }

  /**
   * Stores postDetail, which authorName, the post menu and all analytics calls read, then fills
   * the header, the membership-dependent controls, the like icon and the WebView.
   */
  @Override public void showPostDetail(PostDetailEntity data) {
    postDetail = data;
    circleName = data.getPost().getCircle().getName();
    circleId = data.getPost().getCircle().getCircleId();
    mTitle.setText(data.getPost().getTitle());
    if (data.getPost().getUser() != null) {
      ImageLoader.loadUrl(mPortrait, data.getPost().getUser().getImage());
      mUserName.setText(data.getPost().getUser()
          .getName());
    }
    // An isGood value of 1 marks a good post; any other value hides the badge.
    if (data.getPost().getIsGood() == 1) {
      mIsGood.setVisibility(View.VISIBLE);
      isGood = true;
    } else {
      mIsGood.setVisibility(View.GONE);
      isGood = false;
    }
    mTime.setText(data.getPost().getTimeago());
    mForwardNum.setText(String.valueOf(data.getPost().getShareCount()));
    mCommentNum.setText(String.valueOf(data.getPost().getCommentCount()));
    commentNum = data.getPost().getCommentCount();
    mLikeNum.setText(String.valueOf(data.getPost().getLikeCount()));
    // The role changes only when a circle-user record is present; otherwise the current value is
    // kept.
    if (data.getCircleUser() != null) {
      userRole = MemberRole.fromValue(data.getCircleUser().getRole());
    }

    // Three states: not a member shows the join prompt with a black apply button; a member whose
    // status is AUDIT_PASS gets the menu, comment list and comment box; any other status is
    // treated as a pending application with a grey button and waiting text.
    if (userRole == MemberRole.NOT_MEMBER) {
      mPull.setVisibility(View.INVISIBLE);
      mNotJoinTip.setVisibility(View.VISIBLE);
      mCommentList.setVisibility(View.GONE);
      mJoinCommunity.setVisibility(View.VISIBLE);
      mWriteComment.setVisibility(View.GONE);
      mNotJoinTip.setText(Html.fromHtml(getString(R.string.not_join_community_tip,
          circleName)));
      mTitleAction.setVisibility(View.INVISIBLE);
      mCommentCount.setVisibility(View.GONE);
      mJoinCommunityBtn.setBackgroundResource(R.drawable.shape_black_round_bg);
      mJoinCommunityBtn.setText(R.string.apply_join_in_community);
    } else if (data.getCircleUser().getStatus() == AuditStatus.AUDIT_PASS.getCode()) {
      mPull.setVisibility(View.VISIBLE);
      mNotJoinTip.setVisibility(View.GONE);
      mCommentList.setVisibility(View.VISIBLE);
      mJoinCommunity.setVisibility(View.GONE);
      mWriteComment.setVisibility(View.VISIBLE);
      mTitleAction.setVisibility(View.VISIBLE);
      mCommentCount.setVisibility(View.VISIBLE);
    } else {
      mPull.setVisibility(View.INVISIBLE);
      mNotJoinTip.setVisibility(View.VISIBLE);
      mCommentList.setVisibility(View.GONE);
      mJoinCommunity.setVisibility(View.VISIBLE);
      mWriteComment.setVisibility(View.GONE);
      mNotJoinTip.setText(Html.fromHtml(getString(R.string.not_join_community_tip,
          circleName)));
      mTitleAction.setVisibility(View.INVISIBLE);
      mCommentCount.setVisibility(View.GONE);
      mJoinCommunityBtn.setBackgroundResource(R.drawable.shape_gray_round_bg);
      mJoinCommunityBtn.setText("申请已发出，等待确认");
    }

    if (data.getPost().isLiked()) {
      mLikeIcon.setImageResource(R.drawable.like_select_icon);
    } else {
      mLikeIcon.setImageResource(R.drawable.like_unselect_icon);
    }

    // The same wrapped HTML is both loaded and scanned, so the image list matches what the page
    // shows.
    String postHtml = wrapHtmlContent(data.getPost().getContent());
    mWebView.loadDataWithBaseURL(null, postHtml, "text/html", "UTF-8", null);
    String[] contentImageUrls = extractImageUrls(postHtml);
    // Registered under "imagelistener", the name the injected script calls. A new interface and
    // client are attached every time a detail is shown.
    mWebView.addJavascriptInterface(new ImageJsInterface(this, contentImageUrls),
        "imagelistener");
    mWebView.setWebViewClient(new PostWebViewClient());
  }

  /**
   * Receives image taps from the page's JavaScript; openImage shows only the tapped URL in the
   * picture viewer.
   */
  public class ImageJsInterface {
    private Activity activity;
    private String[] imageUrls;

    public ImageJsInterface(Activity activity, String[] imageUrls) {
      this.activity = activity;
      this.imageUrls = imageUrls;
    }

    /**
     * JavaScript bridge calls arrive off the main thread, which is why the views are touched only
     * inside runOnUiThread.
     */
    @JavascriptInterface
    public void openImage(final String url) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          mPicScanLayout.setVisibility(View.VISIBLE);
          List<String> list = new ArrayList<>();
          list.add(url);
          mPicScan.setImages(list).show();
        }
      });
    }
  }

  /**
   * Builds a row from the saved comment. For POST it becomes the first top-level node, the tree is
   * refreshed from position 0 and commentTotal grows. Otherwise it becomes the first child of
   * selectedNode. Both paths bump commentNum and clear the input, and both depend on actionType
   * and selectedNode still holding the values from when the comment was sent.
   */
  @Override public void showPostReply(PostReplyEntity data) {
    if (actionType == ContentType.POST) {
      CommentListEntity.Item.ListBean listBean = new CommentListEntity.Item.ListBean();
      listBean.setCommentId(data.getComment().getCommentId());
      listBean.setItemId(data.getComment().getItemId());
      listBean.setContent(data.getComment().getContent());
      listBean.setUserId(data.getComment().getUserId());
      listBean.setUserImage(data.getComment().getUserImage());
      listBean.setUserNickname(data.getComment().getUserNickname());
      listBean.setTimeago(data.getComment().getTimeago());

      commentNodes.add(0,  new TreeNode(listBean));
      adapter.setDataAndRefresh(commentNodes, 0);
      commentTotal++;
      updateCommentCountText();
    } else {
      CommentListEntity.Item.ListBean.RepliesBean reply = new CommentListEntity.Item.ListBean.RepliesBean();
      reply.setCommentId(data.getComment().getCommentId());
      reply.setItemId(data.getComment().getItemId());
      reply.setContent(data.getComment().getContent());
      reply.setUserId(data.getComment().getUserId());
      reply.setUserImage(data.getComment().getUserImage());
      reply.setUserNickname(data.getComment().getUserNickname());
      reply.setToUserid(data.getComment().getToUserid());
      reply.setToNickname(data.getComment().getToNickname());
      reply.setTimeago(data.getComment().getTimeago());

      ArrayList<TreeNode> replyNodes = new ArrayList<>();
      replyNodes.add(new TreeNode(reply));
      adapter.insertChildren(selectedNode, 0, replyNodes);
    }
    commentNum++;
    updateCommentNum();
    mCommentEdit.setText("");
  }

  @Override public void showTotalCount(int count) {
    commentTotal = count;
    updateCommentCountText();
  }

  /**
   * The server's page numbers overwrite the local counter used by load-more.
   */
  @Override public void showPageInfo(int page, int totalPage) {
    this.page = page;
    this.totalPages = totalPage;
  }

  /**
   * The share content is stored in the SharePopupManager singleton for the popup already opened by
   * the forward click.
   */
  @Override public void showShareInfo(ShareInfoEntity data) {
    ShareInfo shareInfo = new ShareInfo();
    shareInfo.title = data.getData().getShare().getTitle();
    shareInfo.content = data.getData().getShare().getDescription();
    shareInfo.thumbnailUrl = data.getData().getShare().getImgUrl();
    shareInfo.shareUrl = data.getData().getShare().getUrl();
    SharePopupManager.getInstance().setShareInfo(shareInfo);
  }

  /**
   * Stops the load-more spinner, then appends each comment of this page as a node with its replies
   * as children. The adapter is handed the whole accumulated list and fully refreshed.
   */
  @Override public void showCommentList(List<CommentListEntity.Item.ListBean> comments) {
    mLoadMore.finishLoadMore();
    // 转化为treeNode
    for (int i = 0; i < comments.size(); i++) {
      TreeNode commentNode = new TreeNode(comments.get(i), true);
      commentNodes.add(commentNode);
      ArrayList<TreeNode> replyNodes = new ArrayList<>();
      for (CommentListEntity.Item.ListBean.RepliesBean replyBean : comments.get(i).getReplies()) {
        replyNodes.add(new TreeNode(replyBean, true));
      }
      commentNode.addChildren(replyNodes);
    }

    adapter.setData(commentNodes);
    adapter.refresh();
  }

  /**
   * The position from the like request decides the target: -1 is the post header, anything else is
   * a comment row whose data is updated in place.
   */
  @Override public void showPostLike(PostLikeEntity data, int position) {
    if (position != -1) { // a comment row's like; -1 is the post's
      CommentListEntity.Item.ListBean listBean =
          (CommentListEntity.Item.ListBean) adapter.getNode(position).data;
      // isResult true means the item is now liked and false means the like was withdrawn; the new
      // count always comes from the server.
      if (data.isResult()) {
        ToastUtils.show(this, "点赞成功");
        listBean.setLiked(true);
      } else {
        ToastUtils.show(this, "取消点赞");
        listBean.setLiked(false);
      }
      listBean.setLikeCount(data.getNewCount());
      adapter.refreshItem(position);
    } else {
      if (data.isResult()) {
        ToastUtils.show(this, "点赞成功");
        mLikeIcon.setImageResource(R.drawable.like_select_icon);
      } else {
        ToastUtils.show(this, "取消点赞");
        mLikeIcon.setImageResource(R.drawable.like_unselect_icon);
      }
      mLikeNum.setText(String.valueOf(data.getNewCount()));
    }
  }

  @Override public void showLikeFailed() {
    ToastUtils.show(this, "操作失败");
  }

  @Override public void showCommentError(String info) {
  }

  @Override public void showReplyFailed() {
  }

  /**
   * Only the tip text changes; the button keeps the state set by showPostDetail.
   */
  @Override public void showJoinSuccess() {
    // 申请已经发出，等待确认
    mNotJoinTip.setText(R.string.apply_send_wait_for_confirm);
  }

  @Override public void showJoinFailed() {
    ToastUtils.show(this, R.string.apply_join_in_community_fail);
  }

  @Override public void showShareCount(int data) {
    mForwardNum.setText(String.valueOf(data));
  }

  @Override public void showShareError(String errorInfo) {
    ToastUtils.show(this, errorInfo);
  }

  /**
   * Keeping isGood current makes the next menu offer remove instead of set.
   */
  @Override public void onSetGoodSucceeded() {
    // 设置精华帖成功
    ToastUtils.show(this, "设置精华帖成功");
    mIsGood.setVisibility(View.VISIBLE);
    isGood = true;
  }

  /**
   * After a failed set, isGood stays false, so the menu keeps offering set.
   */
  @Override public void onSetGoodFailed() {
    // 设置精华帖失败
    ToastUtils.show(this, "设置精华帖失败");
    isGood = false;
  }

  @Override public void onDeletePostSucceeded() {
    // 删除帖子成功
    ToastUtils.show(this, "删除帖子成功");
  }

  @Override public void onRemoveGoodSucceeded() {
    // 取消精华帖
    ToastUtils.show(this, "取消精华帖成功");
    mIsGood.setVisibility(View.GONE);
    isGood = false;
  }

  @Override public void onBanPosterSucceeded() {
    // 设置禁言成功
    ToastUtils.show(this, "设置禁言成功");
  }

  @Override public void onDetailFailed() {
    // 获取帖子详情失败
    ToastUtils.show(this, "帖子详情获取失败");
  }

  @Override public void onReportSucceeded() {
    ToastUtils.show(this, "举报成功");
  }

  @Override public void onReportFailed() {
    ToastUtils.show(this, "举报失败");
  }

  /**
   * After a failed remove, isGood stays true, so the menu keeps offering remove.
   */
  @Override public void onRemoveGoodFailed() {
    // 取消精华帖失败
    ToastUtils.show(this, "取消精华帖失败");
    isGood = true;
  }

  @Override public void onBanPosterFailed() {
    // 设置禁言失败
    ToastUtils.show(this, "设置禁言失败");
  }

  @Override public void onDeletePostFailed() {
    // 删除帖子失败
    ToastUtils.show(this, "删除帖子失败");
  }

  /**
   * Central click switch for the bound views. Most branches fire an analytics event that reads
   * postDetail, so they assume the detail has loaded; actions that need an account send logged-out
   * users to the login screen.
   */
  @OnClick({R.id.titleAction, R.id.pull, R.id.join_community, R.id.pic_scan, R.id.check_community, R.id.forward,
      R.id.comment, R.id.like})
  public void onBtnClick(View view) {
    switch (view.getId()) {
      // The join request goes out only from the dialog's apply callback, carrying circleId and the
      // typed intro; the analytics event fires whether or not the user is logged in.
      case R.id.join_community: // 加入/申请加入社区
        if (AccountManager.getInstance().isLoggedIn()) {
          ApplyJoinDialog applyJoinDialog = new ApplyJoinDialog();
          applyJoinDialog.setListener(
              new ApplyJoinDialog.OnApplyListener() {
                @Override public void onApply(String content) {
                  // 发起请求加入圈子
                  Map<String, Object> map = new HashMap<>();
                  map.put("circleId", circleId);
                  map.put("intro", content);
                  presenter.onJoinResult(mapResponse(
                      getDataManager().applyJoinCircle(buildRequestBody(map))));
                }
              });
          applyJoinDialog.show(getSupportFragmentManager(),
              ApplyJoinDialog.class.getName());
        } else {
          LoginActivity.start(this);
        }

        AnalyticsManager.getInstance().
            trackEvent(getSelf(), "apply_join_postp", "帖子正文", null,
                null, postDetail.getPost()
                    .getCircle()
                    .getName());
        return;
      case R.id.check_community: // 进入社区
        AnalyticsManager.getInstance()
            .trackEvent(getSelf(), "view_topic_postp", "帖子正文", null,
                null, postDetail.getPost()
                    .getCircle()
                    .getName());
        CommunityInfoActivity.launch(LongPostDetailActivity.this, circleId);
        return;
      // Opens the same community screen as check_community but records a different event that
      // includes the post id and author.
      case R.id.titleAction:
        AnalyticsManager.getInstance()
            .trackEvent(getSelf(), "topic_in_postp", "帖子正文",
                String.valueOf(postDetail.getPost().getPostId()),
                authorName(),
                postDetail.getPost()
                    .getCircle()
                    .getName());
        CommunityInfoActivity.launch(LongPostDetailActivity.this, circleId);
        return;
      // Resets the target to the post, so the next send creates a top-level comment even after a
      // reply row was tapped earlier.
      case R.id.comment: // 评论
        if (AccountManager.getInstance().isLoggedIn()) {
          KeyboardUtils.showKeyboard(this, mCommentEdit);
          actionType = ContentType.POST;
        } else {
          LoginActivity.start(this);
        }
        return;
      case R.id.comment_edit: // 评论输入栏
        actionType = ContentType.POST;
        return;
      case R.id.pull: // 三个点
        showPostMenu(userRole, postDetail);
        AnalyticsManager.getInstance()
            .trackEvent(this, "menu_postp", "帖子正文", String.valueOf(
                postDetail.getPost().getPostId()),
                authorName(),
                postDetail.getPost()
                    .getCircle()
                    .getName());
        return;
      // Likes the post with position -1, which showPostLike treats as the header.
      case R.id.like: // 点赞
        if (AccountManager.getInstance().isLoggedIn()) {
          Map<String, Object> map = new HashMap<>();
          map.put("itemId", postId);
          map.put("itemType", ContentType.POST.getCode());
          presenter.onPostLike(mapResponse(getDataManager().saveLike(
              buildRequestBody(map))), -1);
        } else {
          LoginActivity.start(this);
        }
        AnalyticsManager.getInstance()
            .trackEvent(this, "zan_postp", "帖子正文", String.valueOf(
                postDetail.getPost()
                    .getPostId()),
                authorName(),
                postDetail.getPost()
                    .getCircle()
                    .getName());
        return;
      // Shows the share popup at once and requests share content in parallel; the content reaches
      // the popup later through showShareInfo.
      case R.id.forward: // 转发
        if (AccountManager.getInstance().isLoggedIn()) {
          SharePopupManager.getInstance().setStatParams(String.valueOf(postId),
              authorName(),
              postDetail.getPost().getCircle().getName());
          SharePopupManager.getInstance().showSharePopup(LongPostDetailActivity.this, mWindow);

          Map<String, Object> map = new HashMap<>();
          map.put("postId", postId);

          presenter.onShareInfo(applyLifecycle(getDataManager().sharePost(buildRequestBody(map))));
          AnalyticsManager.getInstance()
              .trackEvent(this, "share_postp", "帖子正文", String.valueOf(
                  postDetail.getPost()
                      .getPostId()),
                  authorName(),
                  postDetail.getPost()
                      .getCircle()
                      .getName());
        } else {
          openActivity(LoginActivity.class);
        }
        return;
      case R.id.pic_scan_layout:
        mPicScanLayout.setVisibility(View.GONE);
        return;
      default:
        return;
    }
  }

  /**
   * Order matters: the layout must be set before ButterKnife binds it, and the bound views must
   * exist before initClicks uses them. EventBus registration enables updateShareCount.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    Logger.log("LongPostDetailActivity");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_long_post_detail_layout);
    unbinder = ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    initClicks();
  }

  /**
   * Undoes the binding and the EventBus registration made in onCreate.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Only the send action does anything: actionType picks a top-level comment or a reply, then the
   * keyboard is hidden. Returning false leaves the event unconsumed.
   */
  @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    switch (actionId) {
      case EditorInfo.IME_ACTION_SEND: // 点击键盘上的发送
        if (actionType == ContentType.POST) {
          sendPostComment();
        } else {
          sendReplyComment();
        }
        KeyboardUtils.hideKeyboard(this, mCommentEdit);
        break;
      default:
        break;
    }
    return false;
  }

  /**
   * Runs on the main thread after a share completes. It reports the share to the server, and the
   * new count comes back through showShareCount.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateShareCount(ShareCountEvent event) {
    // every open post screen gets the event; the one in front is the one that shared
    if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
    Map<String, Object> map = new HashMap<>();
    map.put("postId", postId);

    presenter.onShareSuccess(applyLifecycle(getDataManager().reportShareDone(buildRequestBody(map))));
  }
}
