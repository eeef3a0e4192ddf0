/*
 * Shows circles as list rows with a picture, name, description and member count. setCircles swaps
 * in the caller's list and triggers a redraw. getCount, getItem and getView then read that list by
 * position, and getView reuses row views through a holder kept in the view's tag.
 */
package com.zalnetro.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnetro.R;
import com.zalnetro.home.model.CircleBean;
import com.zalnetro.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommunityListAdapter extends BaseAdapter {

    private Context context;
    private List<CircleBean> circles;

    /**
     * Starts with an empty list so the adapter reports zero rows until setCircles is called.
     */
    public CommunityListAdapter(Context context) {
        this.context = context;
        if (circles == null) {
            circles = new ArrayList<>();
        }
    }

    /**
     * Stores the caller's list reference and redraws. circles must not be null, because getCount() calls
     * size() on it.
     */
    public void setCircles(List<CircleBean> circles) {
        this.circles = circles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return circles.size();
    }

    @Override
    public Object getItem(int position) {
        return circles.get(position);
    }

    /**
     * The position doubles as the id, so an item's id changes when entries before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CommunityViewHolder holder;

        // A new row is inflated without attaching it to the parent, and its four views are looked
        // up once. The holder is stored in the tag so recycled rows skip the lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_community, viewGroup, false);

            holder = new CommunityViewHolder();

            holder.descView = view.findViewById(R.id.hot_community_desc);
            holder.memberView = view.findViewById(R.id.hot_community_member);
            holder.nameView = view.findViewById(R.id.hot_community_name);
            holder.picView = view.findViewById(R.id.hot_community_pic);

            view.setTag(holder);
        } else {
            holder = (CommunityViewHolder) view.getTag();
        }

        // A null entry leaves the row's views as they are. The member line is a fixed prefix plus
        // the count; for example, memberCount 12 gives the prefix followed by 12.
        if (circles.get(position) != null) {
            CircleBean bean = circles.get(position);
            ImageLoader.loadUrlRoundedDefault(holder.picView, bean.getImage());
            holder.descView.setText(bean.getDesc());
            holder.nameView.setText(bean.getName());
            holder.memberView.setText("成员: " + bean.getMemberCount());
        }

        return view;
    }

    private class CommunityViewHolder {
        ImageView picView;

        TextView nameView;

        TextView descView;

        TextView memberView;
    }
}
