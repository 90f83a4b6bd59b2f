/*
 * Shows one row per rider with their finished order count, the days already given and a button to
 * give VIP days. A tap on an active button opens DaySelectDialog with this adapter as listener and
 * stores the row index in pos. The chosen day count comes back through callBack, and giveVip posts
 * it with that row's user id. onResponse handles the reply and, on result code "01", calls
 * giveResulCallBack so the owner can reload.
 */
package com.dradelio.hjrider.team.contribution;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.contribution.day_select.DaySelectDialog;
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
 * VIP贡献赠送  列表
 */
public class VipGiveListAdapter extends RecyclerView.Adapter<VipGiveListAdapter.ViewHolder> implements GiveDaySelectImp, NewsPagerProtocol.Callback {
    private Context context;
    /**
     * Told through giveResulCallBack(true) after a successful give; failed or rejected requests do
     * not reach it.
     */
    private GiveResultImp call;
    /**
     * Starts empty so getItemCount is 0 before setdata; setdata then holds the caller's list
     * object itself.
     */
    private List<VipGiveSeachBean.DataBean.VipGListBean> list = new ArrayList<>();
    /**
     * Row tapped last; giveVip reads it only when the day choice arrives, so it must still point
     * at that rider.
     */
    private int pos;

    public VipGiveListAdapter(Context context, GiveResultImp call) {
        this.context = context;
        this.call = call;
    }

    /**
     * Replaces the whole list and rebinds every row.
     */
    public void setdata(List<VipGiveSeachBean.DataBean.VipGListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_give, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (list.size() > 0) {
            holder.desc.setText("完成单量：" + list.get(position).getOkOrdNum() + "    " + "已赠予天数：" + list.get(position).getGiVipCnt());
            if (!StringUtils.isEmpty(list.get(position).getRiName())) {
                holder.user.setText(list.get(position).getRiName());
            } else {
                holder.user.setText("");
            }
            // The three button states key on the exact string "7" from getGiVipCnt: "7" gives the
            // kuang_11 frame, dark text and "已赠完", while any other value, such as "3", gives the
            // blue background, white text and "去赠予".
            holder.giveBtn.setBackground(context.getDrawable(list.get(position).getGiVipCnt().equals("7") ? R.drawable.kuang_11 : R.drawable.edittext_yuan_blue));
            holder.giveBtn.setTextColor(context.getResources().getColor(list.get(position).getGiVipCnt().equals("7") ? R.color.text_333333 : R.color.white));
            holder.giveBtn.setText(list.get(position).getGiVipCnt().equals("7") ? "已赠完" : "去赠予");
            holder.giveBtn.setOnClickListener(v -> {
                // A row at "7" ignores taps, so no dialog opens and pos keeps its old value.
                if (list.get(position).getGiVipCnt().equals("7")) return;
                // pos is set after the dialog opens but before any choice can come back, so
                // giveVip still sees this row.
                popSelectDay();
                pos = position;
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

    @Override
    public void callBack(String days) {
        giveVip(days);
    }

    private void popSelectDay() {
        // The dialog reports the choice through this::callBack.
        new XPopup.Builder(context).moveUpToKeyboard(false)
                .asCustom(new DaySelectDialog(context, this::callBack))
                .show();

    }

    private void giveVip(String days) {
        // Token saved in the "loginInfo" preferences.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String data = InputToJson.vipGive(token, days, list.get(pos).getUserId());
        // api_secret is derived from the API key, the data string and ToJson's current date; the
        // request body is built from the same token, days and user id plus this secret.
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, data, ToJson.getDate());
        String json = GetJson.vipGive(token, days, list.get(pos).getUserId(), api_secret);
        // The reply is delivered to this adapter's onResponse or onError, with this path as url.
        NewsPagerProtocol.loadData(context, "/appRiScore/vipGive.do", json, token, VipGiveListAdapter.this);
    }

    @Override
    public void onResponse(String json, int requestId, String url) {
        // Only the give path is handled; a reply for another url does nothing.
        switch (url) {
            case "/appRiScore/vipGive.do":
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // "01" counts as success; any other code shows the server's message, which is
                    // blank if the key is missing.
                    if (jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("赠予成功");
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

    /**
     * Looks up the row views once per inflated layout so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView head_img;
        private TextView user, desc, giveBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            head_img = itemView.findViewById(R.id.head_img);
            user = itemView.findViewById(R.id.user);
            desc = itemView.findViewById(R.id.desc);
            giveBtn = itemView.findViewById(R.id.giveBtn);
        }
    }
}
