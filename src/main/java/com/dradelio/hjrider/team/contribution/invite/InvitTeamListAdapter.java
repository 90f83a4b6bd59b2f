/*
 * Shows the team exchange items with their remaining stock and a button whose look and behaviour
 * depend on showFlag. Tapping an open item stores the row in pos and shows a DialogUtil
 * confirmation with request code 1003. onConfirm then calls teamChange, which exchanges a quantity
 * of "1" of that item's spId. A "01" reply shows a success toast and calls giveResulCallBack so
 * the owner can reload the lists and counts.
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
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.contribution.GiveResultImp;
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
 * 骑手兑换  列表
 */
public class InvitTeamListAdapter extends RecyclerView.Adapter<InvitTeamListAdapter.ViewHolder> implements NewsPagerProtocol.Callback, DialogUtil.DialogCallback {
    private Context context;
    private GiveResultImp call;
    /**
     * Row of the last tap; it is set before the dialog opens and read when the user confirms.
     */
    private int pos;
    private List<InviteDataBean.DataBean.TmSpListBean> list = new ArrayList<>();

    public InvitTeamListAdapter(Context context, GiveResultImp call) {
        this.context = context;
        this.call = call;
    }

    public void setdata(List<InviteDataBean.DataBean.TmSpListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invite2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (list.size() > 0) {
            holder.content.setText(StringUtils.isEmpty(list.get(position).getSpContent()) ? "" : list.get(position).getSpContent());
            // The title carries the remaining stock: spTitle "A" with spNum "3" shows "A(剩余:3)".
            holder.title.setText(list.get(position).getSpTitle() + "(剩余:" + list.get(position).getSpNum() + ")");
            // Only the exact value "Y" marks an open item, with a blue button, white text and
            // "去兑换"; any other value gives the kuang_11 frame, grey text and "已兑换".
            holder.giveBtn.setBackground(context.getDrawable(list.get(position).getShowFlag().equals("Y") ? R.drawable.edittext_yuan_blue : R.drawable.kuang_11));
            holder.giveBtn.setTextColor(context.getResources().getColor(list.get(position).getShowFlag().equals("Y") ? R.color.white : R.color.text_999999));
            holder.giveBtn.setText(list.get(position).getShowFlag().equals("Y") ? "去兑换" : "已兑换");
            holder.giveBtn.setOnClickListener(v -> {
                // Closed items ignore taps, so no dialog opens and no request is sent.
                if (!list.get(position).getShowFlag().equals("Y")) return;
                pos = position;
                // DialogUtil keeps what other dialogs set in statics: set every text and colour shown.
                DialogUtil dialogUtil = new DialogUtil().setTitle("提示").setContent("您确定要兑换吗？").setLeftBtnText("取消").setRightBtnText("确定")
                        .setContentColor(context.getResources().getColor(R.color.text_666666));
                dialogUtil.setRightBtnColor(context.getResources().getColor(R.color.red_F91F57));
                // The adapter itself is the dialog callback, so the user's answer comes back to
                // onConfirm or onCancel.
                dialogUtil.dialog5(context, 1003, this).show();

            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void teamChange() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        // The quantity is fixed at "1"; the signed data and the body are built from the same
        // token, count and spId.
        String data = InputToJson.teamChange(token, "1", list.get(pos).getSpId());
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, data, ToJson.getDate());
        String json = GetJson.teamChange(token, "1", list.get(pos).getSpId(), api_secret);
        // onResponse tells this reply apart by this path.
        NewsPagerProtocol.loadData(context, "/appRiScShop/scTmGds.do", json, token, InvitTeamListAdapter.this);
    }

    @Override
    public void onResponse(String json, int requestId, String url) {
        switch (url) {
            case "/appRiScShop/scTmGds.do":
                try {
                    JSONObject jsonObject = new JSONObject(json);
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

    @Override
    public void onError(Call call, Exception e, int requestId, String url) {

    }

    @Override
    public void onConfirm(int position) {
        // The position argument is not used; the item comes from pos, set by the tap that opened
        // this dialog.
        teamChange();
    }

    @Override
    public void onCancel(int position) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, content, giveBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            // The button id here is giveBtn3 in item_invite2, not giveBtn as in the other lists.
            giveBtn = itemView.findViewById(R.id.giveBtn3);
        }
    }
}
