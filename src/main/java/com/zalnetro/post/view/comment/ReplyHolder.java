/*
 * Binds one reply under a comment into a row with avatar, display name, text and time. Whole-row
 * clicks are forwarded as the adapter position to an optional listener. Unlike the comment row, it
 * shows no counts or like state and offers a single click target.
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

public class ReplyHolder extends NodeViewHolder<CommentListEntity.Item.ListBean.RepliesBean> {

    private ImageView portrait;
    private TextView userName;
    private TextView message;
    private TextView time;

    public ReplyHolder(TreeController controller, View itemView) {
        super(controller, itemView);
        portrait = itemView.findViewById(R.id.portrait);
        userName = itemView.findViewById(R.id.user_name);
        message = itemView.findViewById(R.id.message);
        time = itemView.findViewById(R.id.time);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position comes from the adapter at click time and may be NO_POSITION if
                    // the row is not laid out. It is passed on unchecked.
                    listener.onItemClick(getAdapterPosition());
                }
            }
        });
    }

    @Override
    protected View getClickableView() {
        return itemView;
    }

    @Override
    public void bind(TreeNode<CommentListEntity.Item.ListBean.RepliesBean> treeNode) {
        ImageLoader.loadUrl(portrait, treeNode.data.getUserImage());

        // Same naming rule as the comment row: a non-empty target gives "Al 回复 Bo", otherwise only
        // the author's nickname. Each branch sets the text, so no earlier value is needed.
        if (StringUtils.isEmpty(treeNode.data.getToNickname()))
            userName.setText(treeNode.data.getUserNickname());
        else
            userName.setText(treeNode.data.getUserNickname() + " 回复 " + treeNode.data.getToNickname());
        message.setText(treeNode.data.getContent());
        time.setText(treeNode.data.getTimeago());
    }

    /**
     * Stays null until setListener, and a click with no listener does nothing.
     */
    private ReplyItemListener listener;

    public void setListener(ReplyItemListener listener) {
        this.listener = listener;
    }

    public interface ReplyItemListener {
        void onItemClick(int position);
    }
}
