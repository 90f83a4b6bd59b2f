/*
 * Binds ranked team rows: each row shows the team name in brackets, the leader's initial and the
 * team ID, a copy button for the ID, a call button when a phone number exists, and a rank badge.
 * The list comes from setdata and is shared with the caller. Tapping call stores the row in pos
 * and opens a confirm dialog, and the dialog's onConfirm gets only a type code, so it dials the
 * stored row's number; pos must therefore be set before callPhoneDialog runs.
 */
package com.dradelio.hjrider.team.team_sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.ClipboardUtils;
import com.dradelio.hjrider.untils.view.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamSortListAdapter extends RecyclerView.Adapter<TeamSortListAdapter.ViewHolder> implements DialogUtil.DialogCallback {
    private List<TeamSortBean.DataBean.ListBean> list = new ArrayList<>();
    private Context context;
    /**
     * Row index chosen by the last call tap; kept as a field because onConfirm receives only the
     * dialog type, not a row.
     */
    private int pos;

    public TeamSortListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, so later changes to the caller's list appear after a notify.
     */
    public void setdata(List<TeamSortBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public TeamSortListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_sortteam, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final TeamSortListAdapter.ViewHolder holder, final int position) {
        if (list.size() > 0) {
            String teamInfoTxt = "";
            // Starts as three spaces so the ID text is still indented when there is no user name.
            String userinfoTxt = "   ";
            if (!StringUtils.isEmpty(list.get(position).getTmName())) {
                teamInfoTxt = "【"+list.get(position).getTmName()+"】";
            }
            if (!StringUtils.isEmpty(list.get(position).getUserName())){
                // Only the first character of the user name is shown, followed by the leader
                // label.
                userinfoTxt = "   "+list.get(position).getUserName().substring(0,1) + "站长   " ;
            }
            if (!StringUtils.isEmpty(list.get(position).getTmId())){
                userinfoTxt +=  "ID：" + list.get(position).getTmId();
                // Listeners are set or cleared on every bind because a recycled holder keeps the
                // listener from the row it last showed.
                holder.team_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardUtils.copyText(list.get(position).getTmId());
                        ToastUtils.showShort("战队ID已复制");
                    }
                });
            } else {
                holder.team_copy.setOnClickListener(null);
            }
            if (!StringUtils.isEmpty(list.get(position).getPhNum())){
                holder.call_leader.setVisibility(View.VISIBLE);
                holder.call_leader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at tap time rather than taken from the bind, and
                        // the tap is ignored when the holder is detached or the list has shrunk
                        // below it.
                        int current = holder.getAdapterPosition();
                        if (current == RecyclerView.NO_POSITION || current >= list.size()) {
                            return;
                        }
                        pos = current;
                        callPhoneDialog();
                    }
                });
            }else {
                holder.call_leader.setVisibility(View.GONE);
            }
            holder.teamInfo.setText(teamInfoTxt);
            holder.userinfo.setText(userinfoTxt);
            // Positions 0 to 2 get the first, second and third place images and hide the number;
            // from position 3 on the image is hidden and the number is position plus one, so
            // position 3 shows 4.
            switch (position){
                case 0:
                    Glide.with(context).load(R.mipmap.sort1_icon).into(holder.sort_icon);
                    holder.sort_icon.setVisibility(View.VISIBLE);
                    holder.sort.setVisibility(View.GONE);
                    break;
                case 1:
                    Glide.with(context).load(R.mipmap.sort2_icon).into(holder.sort_icon);
                    holder.sort_icon.setVisibility(View.VISIBLE);
                    holder.sort.setVisibility(View.GONE);
                    break;
                case 2:
                    Glide.with(context).load(R.mipmap.sort3_icon).into(holder.sort_icon);
                    holder.sort_icon.setVisibility(View.VISIBLE);
                    holder.sort.setVisibility(View.GONE);
                    break;
                default:
                    holder.sort_icon.setVisibility(View.GONE);
                    holder.sort.setVisibility(View.VISIBLE);
                    holder.sort.setText(""+(position+1));
                    break;
            }

        }

    }
    private void callPhoneDialog() {
        // 2003 is the type code that the dialog passes back to onConfirm and onCancel to pick the
        // action.
        DialogUtil.dialog1(context, "打电话", list.get(pos).getPhNum(),
                "取消", "拨打", 2003, this);

    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so it changes when rows move.
        return i;
    }

    @Override
    public void onCancel(int type) {

    }

    @Override
    public void onConfirm(int type) {
        switch (type) {
            case 2003:
                // Dials the number of the row saved in pos when its call button was tapped.
                PhoneUtils.dial(list.get(pos).getPhNum());
                break;
        }
    }

    /**
     * Looks up the row views once when the holder is created, so binding only sets text,
     * visibility and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView teamInfo, userinfo, sort;
        private RelativeLayout team_copy, call_leader;
        private ImageView sort_icon;

        public ViewHolder(final View convertView) {
            super(convertView);
            teamInfo = convertView.findViewById(R.id.teamInfo);
            userinfo = convertView.findViewById(R.id.userinfo);
            sort_icon = convertView.findViewById(R.id.sort_icon);
            sort = convertView.findViewById(R.id.sort);
            call_leader = convertView.findViewById(R.id.call_leader);
            team_copy = convertView.findViewById(R.id.team_copy);

        }
    }
}
