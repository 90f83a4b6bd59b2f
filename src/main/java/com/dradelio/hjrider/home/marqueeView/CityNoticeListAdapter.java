/*
 * Binds city notices to rows showing the team name, the notice text and the team ID, with a copy
 * button for the ID and a call button for the leader's phone. The list is the activity's own
 * pageList, set through setdata. Calling goes through a confirm dialog whose callback is this
 * adapter, so the tapped row is remembered in pos between the tap and the confirm.
 */
package com.dradelio.hjrider.home.marqueeView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.ClipboardUtils;
import com.dradelio.hjrider.untils.view.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class CityNoticeListAdapter extends RecyclerView.Adapter<CityNoticeListAdapter.ViewHolder> implements DialogUtil.DialogCallback {
    private Context context;
    private List<MarqueeViewData.DataBean.TmListBean> list = new ArrayList<>();
    /**
     * Index of the row whose call button was tapped; onConfirm reads the phone from it because the
     * dialog callback receives only a request code.
     */
    private int pos;

    public CityNoticeListAdapter(Context context) {
        this.context = context;
    }

    public void setdata(List<MarqueeViewData.DataBean.TmListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_citynotice, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (list.size() > 0) {
            if (!StringUtils.isEmpty(list.get(position).getTmName())) {
                // The team name is shown inside 【】 brackets, for example 【Alpha】.
                holder.teamName.setText("【" + list.get(position).getTmName() + "】");
            } else {
                holder.teamName.setText("");
            }
            if (!StringUtils.isEmpty(list.get(position).getContent())) {
                holder.content.setText(list.get(position).getContent());
            } else {
                holder.content.setText("");
            }
            if (!StringUtils.isEmpty(list.get(position).getTmId())) {
                holder.teamId.setText(list.get(position).getTmId());
                holder.team_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the ID of the row bound at this position and confirms with a
                        // toast.
                        ClipboardUtils.copyText(list.get(position).getTmId());
                        ToastUtils.showShort("战队ID已复制");
                    }
                });
            } else {
                holder.teamId.setText("");
                // Rows without an ID drop the listener, so a recycled row does not copy an earlier
                // row's ID.
                holder.team_copy.setOnClickListener(null);
            }
            if (!StringUtils.isEmpty(list.get(position).getPhone())) {
                holder.call_leader.setVisibility(View.VISIBLE);
                holder.call_leader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pos = position;
                        callLeader();
                    }
                });
            } else {
                // The call button is hidden when the notice has no phone, so its old listener
                // cannot be tapped.
                holder.call_leader.setVisibility(View.GONE);
            }

        }
    }

    private void callLeader() {
        // The phone number is shown as the dialog message; 2001 is the code onConfirm checks
        // before dialing.
        DialogUtil.dialog1(context, "打电话", list.get(pos).getPhone(), "取消", "拨打", 2001, this);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onConfirm(int requestCode) {
        switch (requestCode) {
            case 2001:
                // Dials the number of the remembered row, read again from the list at confirm
                // time.
                PhoneUtils.dial(list.get(pos).getPhone());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(int requestCode) {
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView teamName, teamId, content;
        private RelativeLayout call_leader, team_copy;

        public ViewHolder(View itemView) {
            super(itemView);
            teamName = itemView.findViewById(R.id.teamName);
            teamId = itemView.findViewById(R.id.teamId);
            content = itemView.findViewById(R.id.content);
            call_leader = itemView.findViewById(R.id.call_leader);
            team_copy = itemView.findViewById(R.id.team_copy);

        }

    }

}
