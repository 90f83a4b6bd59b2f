/*
 * Shows the rider exchange items, each with a title, a description and a button that opens
 * InviteDialog. The tap stores the row in pos before the dialog is built, because popSelectDay
 * reads pos to pick the unit. The amount entered in the dialog comes back through callBack, and
 * change_sys posts it with the item's spId. A "01" reply shows a success toast and calls
 * giveResulCallBack so the owner can reload.
 */
package com.dradelio.hjrider.team.contribution.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.contribution.GiveDaySelectImp;
import com.dradelio.hjrider.team.contribution.GiveResultImp;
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

/**
 * 骑手兑换  列表
 */
public class InvitRiderListAdapter extends RecyclerView.Adapter<InvitRiderListAdapter.ViewHolder> implements NewsPagerProtocol.Callback, GiveDaySelectImp {
    private Context context;
    private GiveResultImp call;
    /**
     * Row tapped last; it decides the dialog unit and which spId the exchange sends.
     */
    private int pos;

    private List<InviteDataBean.DataBean.HtSpListBean> list = new ArrayList<>();

    public InvitRiderListAdapter(Context context, GiveResultImp call) {
        this.context = context;
        this.call = call;
    }

    /**
     * Holds the given list object and rebinds every row.
     */
    public void setdata(List<InviteDataBean.DataBean.HtSpListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invite1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (list.size() > 0) {
            // Null or empty texts are shown as blank rather than passed on.
            holder.content.setText(StringUtils.isEmpty(list.get(position).getSpContent()) ? "" : list.get(position).getSpContent());
            holder.title.setText(!StringUtils.isEmpty(list.get(position).getSpTitle()) ? list.get(position).getSpTitle() : "");
            holder.giveBtn.setOnClickListener(v -> {
                // Must run before popSelectDay, which reads pos to choose between "天" and "次".
                pos = position;
                popSelectDay();
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void callBack(String num) {
        change_sys(num);
    }

    private void change_sys(String num) {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        // Uses the same teamChange builders as the team list, but with the chosen amount and the
        // "/appRiScShop/scHtGds.do" path.
        String data = InputToJson.teamChange(token, num, list.get(pos).getSpId());
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, data, ToJson.getDate());
        String json = GetJson.teamChange(token, num, list.get(pos).getSpId(), api_secret);
        NewsPagerProtocol.loadData(context, "/appRiScShop/scHtGds.do", json, token, InvitRiderListAdapter.this);
    }

    @Override
    public void onResponse(String json, int requestId, String url) {
        switch (url) {
            case "/appRiScShop/scHtGds.do":
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // On "01" the owner is told to reload; otherwise the server's message is
                    // shown.
                    if (jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("兑换成功");
                        call.giveResulCallBack(true);
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void popSelectDay() {
        new XPopup.Builder(context).moveUpToKeyboard(false)
                .asCustom(new InviteDialog(context, this, pos == 0 ? "天" : "次"))
                .show();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onError(Call call, Exception e, int requestId, String url) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, content, giveBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            giveBtn = itemView.findViewById(R.id.giveBtn);
        }
    }
}
