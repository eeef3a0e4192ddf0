/*
 * Binds one top-level comment from a tree list into a row showing avatar, display name, text,
 * time, reply count and like state. The constructor looks up the child views once and wires three
 * click targets: the whole row, the reply button and the like button. Each target forwards the
 * holder's adapter position to a listener set later through setListener. Clicks before a listener
 * is set are ignored. The listener receives only a position, so it must map that back to the
 * comment itself.
 */
package com.zalnetro.post.view.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.j.a.a.tree.NodeViewHolder;
import com.j.a.a.tree.TreeController;
import com.j.a.a.tree.TreeNode;
import com.zalnetro.R;
import com.zalnetro.community.model.CommentListEntity;
import com.zalnetro.utils.ImageLoader;
import com.zalnetro.utils.StringUtils;

public class CommentHolder extends NodeViewHolder<CommentListEntity.Item.ListBean> {
    private ImageView portrait;
    private TextView userName;
    private TextView message;
    private TextView time;
    private TextView replyNum;
    private TextView likeNum;
    private View replyButton;
    private View likeButton;
    private ImageView likeIcon;

    public CommentHolder(TreeController controller, View itemView) {
        super(controller, itemView);
        portrait = itemView.findViewById(R.id.portrait);
        userName = itemView.findViewById(R.id.user_name);
        message = itemView.findViewById(R.id.message);
        time = itemView.findViewById(R.id.time);
        replyNum = itemView.findViewById(R.id.reply_num);
        likeNum = itemView.findViewById(R.id.like_num);
        replyButton = itemView.findViewById(R.id.reply);
        likeButton = itemView.findViewById(R.id.like);
        likeIcon = itemView.findViewById(R.id.like_icon);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, not at bind time, so it follows moves in
                    // the adapter. RecyclerView can return NO_POSITION here, and it is passed to
                    // the listener unchecked.
                    listener.onItemClick(getAdapterPosition());
                }
            }
        });

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyClick(getAdapterPosition());
                }
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLikeClick(getAdapterPosition());
                }
            }
        });
    }

    @Override
    protected View getClickableView() {
        return itemView;
    }

    @Override
    public void bind(TreeNode<CommentListEntity.Item.ListBean> treeNode) {
        ImageLoader.loadUrl(portrait, treeNode.data.getUserImage());
        // Sets the plain nickname first. The branch below then overwrites it either with the same
        // nickname or with the nickname joined to the target's.
        userName.setText(treeNode.data.getUserNickname());
        // With userNickname "Al" and toNickname "Bo", the row shows "Al 回复 Bo". When
        // StringUtils.isEmpty reports the target empty, only the author's nickname remains.
        if (StringUtils.isEmpty(treeNode.data.getToNickname()))
            userName.setText(treeNode.data.getUserNickname());
        else
            userName.setText(treeNode.data.getUserNickname() + " 回复 " + treeNode.data.getToNickname());
        message.setText(treeNode.data.getContent());
        time.setText(treeNode.data.getTimeago());
        // Null and empty reply lists both show the comment label string instead of 0, while three
        // loaded replies show "3". The count is the size of the list held in the data, not a
        // separate total.
        if (treeNode.data.getReplies() == null || treeNode.data.getReplies().size() == 0)
            replyNum.setText(R.string.comment);
        else
            replyNum.setText(String.valueOf(treeNode.data.getReplies().size()));
        likeNum.setText(String.valueOf(treeNode.data.getLikeCount()));
        // The icon follows only the liked flag, and likeNum is set separately from likeCount. Both
        // must change in the data and the row must be rebound for them to agree.
        if (treeNode.data.isLiked()) {
            likeIcon.setImageResource(R.drawable.comment_like_select_icon);
        } else {
            likeIcon.setImageResource(R.drawable.comment_like_unselect_icon);
        }
    }


    /**
     * Null until setListener is called. All three click handlers check it before forwarding.
     */
    private CommentActionListener listener;

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public interface CommentActionListener {
        void onLikeClick(int position);

        void onReplyClick(int position);

        void onItemClick(int position);
    }
}
