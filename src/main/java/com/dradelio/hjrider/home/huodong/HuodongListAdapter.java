/*
 * Binds activity entries to rows of image, name and text, loading the images with Glide.
 * HuoDongActivity supplies the list through setdata. The position a row is bound with is the same
 * index the activity uses when that row is clicked.
 */
package com.dradelio.hjrider.home.huodong;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dradelio.hjrider.R;

import java.util.ArrayList;
import java.util.List;

public class HuodongListAdapter extends RecyclerView.Adapter<HuodongListAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 before setdata; setdata then keeps the caller's list
     * object itself.
     */
    private List<HuodongListBean.DataBean> list = new ArrayList<>();
    private int pos;

    public HuodongListAdapter(Context context) {
        this.context = context;
    }

    public void setdata(List<HuodongListBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_huodonglist, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (list.size() > 0) {
            // The context must be an Activity, as HuoDongActivity passes; the cast fails for any
            // other context.
            Activity activity = (Activity) context;
            // Glide loads only for a non-empty url, on API 17 or later where Activity.isDestroyed
            // exists, and while the activity is still alive.
            if (!StringUtils.isEmpty(list.get(position).getAct_img())
                    && Build.VERSION.SDK_INT >= 17
                    && !activity.isDestroyed()) {
                Glide.with(context)
                        .load(list.get(position).getAct_img())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.defaultc_icon)
                                .override(Target.SIZE_ORIGINAL))
                        .into(holder.huodong_img);
            } else {
                // A recycled holder may still have a load running for an earlier row; clearing it
                // stops that image from landing here after the placeholder is set.
                Glide.with(context.getApplicationContext()).clear(holder.huodong_img);
                holder.huodong_img.setImageResource(R.mipmap.defaultc_icon);
            }
            if (!StringUtils.isEmpty(list.get(position).getAct_name())) {
                holder.huodong_name.setText(list.get(position).getAct_name());
            } else {
                // Empty text is set explicitly so a recycled row does not keep the previous row's
                // name; the content below is handled the same way.
                holder.huodong_name.setText("");
            }
            if (!StringUtils.isEmpty(list.get(position).getAct_content())) {
                holder.huodong_content.setText(list.get(position).getAct_content());
            } else {
                holder.huodong_content.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes whenever rows shift.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView huodong_img;
        private TextView huodong_name, huodong_content;

        public ViewHolder(View itemView) {
            super(itemView);
            huodong_img = itemView.findViewById(R.id.huodong_img);
            huodong_name = itemView.findViewById(R.id.huodong_name);
            huodong_content = itemView.findViewById(R.id.huodong_content);

        }

    }

}
