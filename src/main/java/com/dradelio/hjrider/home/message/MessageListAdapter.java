/*
 * RecyclerView adapter that shows announcements as rows of title, content and formatted time.
 * setdata keeps a reference to the caller's list rather than a copy, so items the caller appends
 * appear once the adapter is notified again. Rows are inflated from the layout chosen at
 * construction, and each holder looks up its three text views once.
 */
package com.dradelio.hjrider.home.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Announcement rows: title, content and time.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {
    private Context context;
    private final int layout;
    /**
     * Starts empty so getItemCount returns 0 before the first setdata.
     */
    private List<MessageListBean.DataBean.MessListBean> list = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this(context, R.layout.item_message);
    }

    /**
     * Rows from another layout with the same ids.
     */
    protected MessageListAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    /**
     * Keeps the caller's list, as MessageActivity appends pages to it.
     */
    public void setdata(List<MessageListBean.DataBean.MessListBean> list) {
        // notifyDataSetChanged redraws every row, since the adapter has no record of which items
        // changed.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageListBean.DataBean.MessListBean bean = list.get(position);
        // Every view is set on each bind so recycled rows keep nothing from an earlier row.
        holder.message_title.setText(StringUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
        holder.message_content.setText(StringUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
        // createTime goes through TimeUtils.getStringTime only when non-empty; a null or empty
        // value shows as blank text.
        holder.message_time.setText(StringUtils.isEmpty(bean.getCreateTime()) ? "" : TimeUtils.getStringTime(bean.getCreateTime()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inner, non-static class; it holds the three text views found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView message_title, message_content, message_time;

        public ViewHolder(View itemView) {
            super(itemView);
            message_title = itemView.findViewById(R.id.message_title);
            message_content = itemView.findViewById(R.id.message_content);
            message_time = itemView.findViewById(R.id.message_time);
        }
    }
}
