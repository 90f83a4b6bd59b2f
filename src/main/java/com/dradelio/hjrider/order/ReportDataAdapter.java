/*
 * Binds the report reasons to rows of item_report, each showing the reason description and a
 * selected or unselected image. The selection is a single index, pos, starting at 0; setPos and
 * setdata each redraw every row. The activity keeps its own reason fields in step with pos.
 */
package com.dradelio.hjrider.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.person.PersonDataBean;

import java.util.ArrayList;
import java.util.List;

public class ReportDataAdapter extends RecyclerView.Adapter<ReportDataAdapter.ViewHolder> {

    private List<PersonDataBean.DataBean.ErrReportListBean> list = new ArrayList<>();
    private Context context;

    public ReportDataAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list reference it is given; getItemCount calls size() on it, so null must not be
     * passed.
     */
    public void setdata(List<PersonDataBean.DataBean.ErrReportListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Not reset by setdata, so a new list keeps the old selected index.
     */
    private int pos = 0;

    public void setPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (list.size() > 0) {
            // An empty description is shown as blank text.
            if (!StringUtils.isEmpty(list.get(position).getRpDesc())) {
                holder.reportList_name.setText(list.get(position).getRpDesc());
            } else {
                holder.reportList_name.setText("");
            }
            // Both branches set an image so a recycled row never keeps another row's mark: select1
            // for the row at pos, select2 for all others.
            if (pos == position) {
                Glide.with(context).load(R.mipmap.select1).into(holder.reportList_img);
            } else {
                Glide.with(context).load(R.mipmap.select2).into(holder.reportList_img);
            }
        }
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
        private ImageView reportList_img;
        private TextView reportList_name;

        public ViewHolder(View itemView) {
            super(itemView);
            reportList_img = (ImageView) itemView.findViewById(R.id.reportList_img);
            reportList_name = (TextView) itemView.findViewById(R.id.reportList_name);
        }
    }
}
