/*
 * Renders the row that offers to expand the remaining replies, showing a count taken from the
 * node's data. Clicks on it are reported by adapter position to an optional listener, which is
 * ignored while unset.
 */
package com.zalnetro.post.view.comment;

import android.view.View;
import android.widget.TextView;

import com.j.a.a.tree.NodeViewHolder;
import com.j.a.a.tree.TreeController;
import com.j.a.a.tree.TreeNode;
import com.zalnetro.R;

public class ReplyMoreHolder extends NodeViewHolder<Integer> {
    private TextView replyMoreText;

    public ReplyMoreHolder(TreeController controller, View itemView) {
        super(controller, itemView);
        replyMoreText = itemView.findViewById(R.id.reply_more);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onReplyMoreClick(getAdapterPosition());
            }
        });
    }

    @Override
    protected View getClickableView() {
        return itemView;
    }

    @Override
    public void bind(TreeNode tree) {
        // The raw node data is concatenated as is, so an Integer 5 reads as "展开查看其余5条评论". Null
        // data would print the text "null" in the middle.
        replyMoreText.setText("展开查看其余" + tree.data + "条评论");
    }

    private ReplyMoreListener listener;

    public void setListener(ReplyMoreListener listener) {
        this.listener = listener;
    }

    public interface ReplyMoreListener {
        void onReplyMoreClick(int position);
    }
}
