/*
 * Adapter for the team item list. Each row shows the title with its remaining count, the content,
 * and an exchange button whose look and text depend on showFlag. Only rows flagged "Y" react to a
 * tap. Such a tap records the row and opens a confirm dialog with request code 1003. Confirming
 * sends a signed exchange request for that row's spId with a fixed quantity of "1". On success the
 * adapter shows a toast and notifies the GiveResultImp so the screen reloads.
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
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.contribution.GiveResultImp;
import com.dradelio.hjrider.team.contribution.invite.InviteDataBean;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the DialogCallback for its own confirm dialog and as the network callback for the
 * exchange request.
 */
public class TeamChangeTeamAdapter extends RecyclerView.Adapter<TeamChangeTeamAdapter.ViewHolder> implements NewsPagerProtocol.Callback, DialogUtil.DialogCallback {

    private List<InviteDataBean.DataBean.TmSpListBean> list=new ArrayList<>();
    private Context context;
    /**
     * Index of the row whose button opened the confirm dialog. teamChange reads it after the user
     * confirms.
     */
    private int pos;
    private GiveResultImp call;

    public TeamChangeTeamAdapter(Context context,GiveResultImp call) {
        this.context = context;
        this.call=call;
    }

    /**
     * The list must be non-null. It is stored without copying, and its size is read directly by
     * getItemCount and onBindViewHolder.
     */
    public void setdata(List<InviteDataBean.DataBean.TmSpListBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_invite2, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if(list.size()>0){
            holder.content.setText(StringUtils.isEmpty(list.get(position).getSpContent())?"":list.get(position).getSpContent());
            // The title and remaining count are joined into one string: a title of "A" with spNum
            // 3 shows "A(剩余:3)".
            holder.title.setText(list.get(position).getSpTitle()+"(剩余:"+list.get(position).getSpNum()+")");
            // showFlag must be non-null, since equals is called on it. "Y" gives the active
            // background, text and white colour, and any other value gives the grey exchanged
            // look.
            holder.giveBtn.setBackground(context.getDrawable(list.get(position).getShowFlag().equals("Y")?R.drawable.edittext_yuan_blue:R.drawable.kuang_11));
            holder.giveBtn.setText(list.get(position).getShowFlag().equals("Y")?"去兑换":"已兑换");
            holder.giveBtn.setTextColor(context.getResources().getColor(list.get(position).getShowFlag().equals("Y")?R.color.white:R.color.text_999999));
            holder.giveBtn.setOnClickListener(v -> {
                // The flag is checked again at tap time against the current list entry, so rows
                // that are not "Y" ignore taps entirely.
                if(!list.get(position).getShowFlag().equals("Y"))return;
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
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, content,giveBtn;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            content = (TextView) v.findViewById(R.id.content);
            // The button uses its own view id inside item_invite2, which differs from the rider
            // list's button id.
            giveBtn = (TextView) v.findViewById(R.id.giveBtn3);
        }
    }

    @Override
    public void onCancel(int requestCode) {

    }

    @Override
    public void onConfirm(int requestCode) {
        // The request code is not checked, so any confirm delivered to this adapter starts an
        // exchange for row pos.
        teamChange();
    }

    private void popSelectDay() {
        // DialogUtil keeps what other dialogs set in statics: set every text and colour shown.
        new DialogUtil().setTitle("提示").setContent("您确定要兑换吗？").setLeftBtnText("取消").setRightBtnText("确定")
                .setContentColor(context.getResources().getColor(R.color.text_666666))
                .setRightBtnColor(context.getResources().getColor(R.color.red_F91F57))
                .dialog5(context,1003,this).show();
    }

    private void teamChange() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        // The quantity is always "1" here, unlike the rider list, which sends the value chosen in
        // its dialog.
        String token1 = InputToJson.teamChange(token, "1",list.get(pos).getSpId());
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, token1, ToJson.getDate());
        String newUrl = GetJson.teamChange(token, "1",list.get(pos).getSpId(), sign);
        NewsPagerProtocol.loadData(context, "/appRiScShop/scTmGds.do", newUrl, token, this);
    }

    @Override
    public void onResponse(String response, int requestCode, String ApiName) {
        switch (ApiName) {
            case "/appRiScShop/scTmGds.do":
                try {
                    JSONObject jb=new JSONObject(response);
                    // A resultCode other than "01" shows the server message and returns, so
                    // neither the success toast nor the reload happens.
                    if(!(jb.optString("resultCode").equals("01"))){ToastUtils.showShort(jb.optString("message"));return ;}
                    ToastUtils.showShort("兑换成功");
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
