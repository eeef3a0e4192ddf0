/*
 * Supplies rows for a list of circle members, showing each member's avatar as a circle image, plus
 * their user name and nickname. The caller sets the viewer's role and the member list. When the
 * role is MASTER or MANAGER, each row shows the power icon, and a tap passes that icon and the
 * tapped member to the registered listener.
 */
package com.zalnetro.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnetro.R;
import com.zalnetro.community.MemberRole;
import com.zalnetro.communitymanage.model.AllUserListModel;
import com.zalnetro.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MemberManageAdapter extends BaseAdapter {
    private Context context;
    private List<AllUserListModel.DataBean.MembersBean> members;
    private MemberClickListener clickListener;
    /**
     * Null until setRole is called; null or any role other than MASTER and MANAGER hides the power
     * icon and disables row taps.
     */
    private MemberRole role;

    public MemberManageAdapter(Context context) {
        this.context = context;
        // members is always null here, so the adapter starts with an empty list and reports 0 rows
        // until setMembers is called.
        if(members == null) {
            members = new ArrayList<>();
        }
    }

    public void setOnMemberClickListener(MemberClickListener listener) {
        clickListener = listener;
    }

    public void setRole(MemberRole role) {
        this.role = role;
    }

    /**
     * The list is stored by reference and must not be null, since getCount and getView use it
     * directly.
     */
    public void setMembers(List<AllUserListModel.DataBean.MembersBean> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MemberViewHolder viewHolder = null;
        // New rows are inflated and their child views looked up once; the holder is kept in the
        // view's tag so recycled rows skip the lookups.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_member_manage, parent, false);
            viewHolder = new MemberViewHolder(convertView);
            viewHolder.avatarImage = convertView.findViewById(R.id.member_manage_img);
            viewHolder.nameText = convertView.findViewById(R.id.member_manage_name);
            viewHolder.nickText = convertView.findViewById(R.id.member_manage_nick);
            viewHolder.powerImage = convertView.findViewById(R.id.member_manage_power_manage);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MemberViewHolder) convertView.getTag();
        }

        // Only the circle master and managers may manage members
        if(role == MemberRole.MASTER || role == MemberRole.MANAGER) {
            viewHolder.powerImage.setVisibility(View.VISIBLE);
            // A final copy is needed so the anonymous listener can capture the holder; position is
            // final for the same reason.
            final MemberViewHolder holder = viewHolder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null) {
                        clickListener.onMemberClick(holder.powerImage, members.get(position));
                    }
                }
            });
        } else {
            viewHolder.powerImage.setVisibility(View.GONE);
            // Clearing the listener matters because a recycled row may still hold one set while
            // the role allowed managing.
            viewHolder.itemView.setOnClickListener(null);
        }
        ImageLoader.loadCircleUrl(viewHolder.avatarImage, members.get(position).getImage());
        viewHolder.nameText.setText(members.get(position).getUserName());
        viewHolder.nickText.setText(members.get(position).getNickname());
        return convertView;
    }

    public interface MemberClickListener {
        void onMemberClick(View powerImage, AllUserListModel.DataBean.MembersBean member);
    }

    private class MemberViewHolder {
        View itemView;
        ImageView avatarImage;
        TextView nameText;
        TextView nickText;
        ImageView powerImage;

        public MemberViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
