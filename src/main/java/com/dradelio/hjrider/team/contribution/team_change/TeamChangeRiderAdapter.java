/*
 * Adapter for the first item list. Each row shows an item's title and content and has a give
 * button. Tapping the button records the row in pos and opens a TeamChangeDialog. The value picked
 * in that dialog arrives in callBack, which sends a signed exchange request for the recorded row's
 * spId. On success the adapter shows a toast and tells the GiveResultImp, so the screen reloads.
 */
package com.dradelio.hjrider.team.contribution.team_change;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.contribution.GiveDaySelectImp;
import com.dradelio.hjrider.team.contribution.GiveResultImp;
import com.dradelio.hjrider.team.contribution.invite.InviteDataBean;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamChangeRiderAdapter extends RecyclerView.Adapter<TeamChangeRiderAdapter.ViewHolder> implements GiveDaySelectImp, NewsPagerProtocol.Callback {

    /**
     * Starts empty and is replaced wholesale by setdata, which keeps the caller's list reference
     * instead of copying it.
     */
    private List<InviteDataBean.DataBean.HtSpListBean> list=new ArrayList<>();
    private Context context;
    /**
     * Row index of the last tapped button, shared by all rows. change_sys reads it later, when the
     * dialog result arrives, to find the item to exchange.
     */
    private int pos;
    private GiveResultImp call;

    public TeamChangeRiderAdapter(Context context,GiveResultImp call) {
        this.context = context;
        this.call=call;
    }

    /**
     * The list must be non-null, because getItemCount and onBindViewHolder call size on it
     * directly.
     */
    public void setdata(List<InviteDataBean.DataBean.HtSpListBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_invite1, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if(list.size()>0){
            holder.content.setText(StringUtils.isEmpty(list.get(position).getSpContent())?"":list.get(position).getSpContent());
            holder.title.setText(StringUtils.isEmpty(list.get(position).getSpTitle())?"":list.get(position).getSpTitle());
            // The listener captures the position at bind time. It is set again on every bind, so a
            // recycled view always points at its current row.
            holder.giveBtn.setOnClickListener(v -> {
                pos=position;
                popSelectDay();
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just the positions, so they are not stable across data changes.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, content,giveBtn;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            content = (TextView) v.findViewById(R.id.content);
            giveBtn = (TextView) v.findViewById(R.id.giveBtn);
        }
    }

    @Override
    public void callBack(String day) {
        change_sys(day);
    }

    private void popSelectDay() {
        new XPopup.Builder(context).moveUpToKeyboard(false)
                .asCustom(new TeamChangeDialog(context, t -> callBack(t), pos==0?"天":"次")).show();
    }

    private void change_sys(String day) {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        // Same token and signature steps as the activity's requests, but the signed content also
        // includes the chosen value and the spId of row pos.
        String token1 = InputToJson.teamChange(token, day,list.get(pos).getSpId());
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, token1, ToJson.getDate());
        String newUrl = GetJson.teamChange(token, day,list.get(pos).getSpId(), sign);
        NewsPagerProtocol.loadData(context, "/appRiScShop/scHtGds.do", newUrl, token, this);
    }

    @Override
    public void onResponse(String response, int requestCode, String ApiName) {
        switch (ApiName) {
            case "/appRiScShop/scHtGds.do":
                try {
                    JSONObject jb=new JSONObject(response);
                    // A resultCode other than "01" shows the server message and returns without
                    // notifying the activity, so nothing is reloaded.
                    if(!(jb.optString("resultCode").equals("01"))){ToastUtils.showShort(jb.optString("message"));return ;}
                    ToastUtils.showShort("兑换成功");
                    // The activity's implementation reloads both the counts and the lists in
                    // response.
                    call.giveResulCallBack(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onError(Call call, Exception e, int requestCode, String ApiName) {

    }
}
