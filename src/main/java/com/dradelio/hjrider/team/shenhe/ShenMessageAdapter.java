package com.dradelio.hjrider.team.shenhe;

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
 * Review reminders in the sliding panel of ShenHeActivity: content and time.
 */
public class ShenMessageAdapter extends RecyclerView.Adapter<ShenMessageAdapter.ViewHolder> {
    private Context context;
    private List<ShenMessageBean.DataBean.MessListBean> list = new ArrayList<>();

    public ShenMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list, as ShenHeActivity appends pages to it.
     */
    public void setdata(List<ShenMessageBean.DataBean.MessListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shen_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShenMessageBean.DataBean.MessListBean bean = list.get(position);
        holder.shenMsg_content.setText(StringUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
        holder.shenMsg_time.setText(StringUtils.isEmpty(bean.getCreateTime()) ? "" : TimeUtils.getStringTime(bean.getCreateTime()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView shenMsg_content, shenMsg_time;

        public ViewHolder(View itemView) {
            super(itemView);
            shenMsg_content = itemView.findViewById(R.id.shenMsg_content);
            shenMsg_time = itemView.findViewById(R.id.shenMsg_time);
        }
    }
}
