/*
 * Binds each merchant row (avatar, name, completed-order count, address and remark) and handles
 * three row actions: dialing the merchant, removing the merchant from the team and editing its
 * remark. A click records the row in pos and opens a dialog. The call and remove confirmations
 * come back through onConfirm with request codes 1001 and 1002, while the remark dialog calls
 * setRidersMark directly. Both server calls are signed like the list request and answered in
 * onResponse. onResponse reads the state saved at click time (pos, removeBean, remarkView,
 * remarText, mdialog) to update the row. The list is the activity's pageList, supplied through
 * setdata.
 */
package com.dradelio.hjrider.team.busi_manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.XPopup;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.CustomAttachPopupView;
import com.dradelio.hjrider.untils.CircularImage;
import com.dradelio.hjrider.untils.EmojiUtil;
import com.dradelio.hjrider.untils.ImageLoader;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;

import ezy.ui.view.RoundButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BusiManagerAdapter extends RecyclerView.Adapter<BusiManagerAdapter.ViewHolder> implements NewsPagerProtocol.Callback, DialogUtil.DialogCallback {
    private Context context;
    private List<BusiManagerDataBean.DataBean.BuListBean> list = new ArrayList<>();
    private String imgUrl;
    /**
     * Position of the row last clicked. onConfirm and the remark callbacks read it after the
     * dialog or request completes.
     */
    private int pos;
    /**
     * Remark TextView of the row whose remark dialog is open. It is updated when the save
     * succeeds.
     */
    private TextView remarkView;
    /**
     * Merchant chosen for removal. It is saved when removal is confirmed, so onResponse removes
     * that object even if positions shift.
     */
    private BusiManagerDataBean.DataBean.BuListBean removeBean;
    /**
     * Trimmed remark being saved. It is shown in the row only after the server accepts it.
     */
    private String remarText = "";
    private CustomAttachPopupView popup;
    /**
     * The remark dialog currently open. It is dismissed on a successful save.
     */
    private Dialog mdialog;

    public BusiManagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself, so later removals here also change the caller's list.
     */
    public void setdata(List<BusiManagerDataBean.DataBean.BuListBean> list, String url) {
        this.list = list;
        this.imgUrl = url;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_busimanager, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (list.size() > 0) {
            // position is captured when the row is bound. After a removal, notifyDataSetChanged
            // rebinds the rows, which keeps the captured value in step.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pos = position;
                    remarkView = holder.contentT;
                    dialog1(context, list.get(position).getComment());
                }
            });
            // context must be an Activity. The cast lets the code skip Glide once the activity is
            // destroyed, and isDestroyed exists only from API 17.
            Activity activity = (Activity) context;
            if (!StringUtils.isEmpty(list.get(position).getTx_url()) && Build.VERSION.SDK_INT >= 17 && !activity.isDestroyed()) {
                // The full image address is the server's imgUrl prefix joined with the row's
                // tx_url. SIZE_ORIGINAL loads the image unscaled.
                Glide.with(context).load(imgUrl + list.get(position).getTx_url()).apply(new RequestOptions().placeholder(R.mipmap.defaultf_icon).override(Target.SIZE_ORIGINAL)).into(holder.user_img);
                holder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(context).asImageViewer(holder.user_img, imgUrl + list.get(position).getTx_url(), new ImageLoader()).show();
                    }
                });
            } else {
                if (Build.VERSION.SDK_INT >= 17 && !activity.isDestroyed()) {
                    // Clearing cancels any load still pending for a recycled view, so an earlier
                    // merchant's avatar cannot land on this row.
                    Glide.with(context).clear(holder.user_img);
                }
                holder.user_img.setImageResource(R.mipmap.defaultf_icon);
                // Removes the image viewer left by an earlier binding, since this row has no image
                // to show.
                holder.user_img.setOnClickListener(null);
            }

            //订单量
            holder.orderNum.setText("完成单量:" + list.get(position).getDay_od_num() + "单");

            String name = "";
            if (!StringUtils.isEmpty(list.get(position).getBu_name())) {
                // The guard also covers null, which concatenation would otherwise show as the text
                // "null". A non-empty name gets two spaces appended.
                name = list.get(position).getBu_name() + "  ";
            }
            holder.userInfo.setText(name);
            // Set even when empty, so a rebound row does not keep the previous merchant's remark.
            holder.contentT.setText(list.get(position).getComment());
            if (!StringUtils.isEmpty(list.get(position).getSendAddr())) {
                holder.adr.setText(list.get(position).getSendAddr());
            } else {
                // Blanked explicitly so that a recycled row does not keep the last address.
                holder.adr.setText("");
            }
        }
        // These two listeners are set for every bound row, outside the size check.
        holder.callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                callPhone(position);
            }
        });
        holder.control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                ridersRemoveDialog(position);
            }
        });
    }

    private void callPhone(int position) {
        // Request code 1001 sends the confirm button to the dialer branch of onConfirm.
        DialogUtil.dialog1(context, "拨打电话", list.get(position).getPhone_number(), "取消", "拨打", 1001, this);
    }

    /**
     * 剔除商家
     *
     * @param position
     */
    private void ridersRemoveDialog(int position) {
        // Request code 1002 sends the confirm button to the removal branch of onConfirm.
        DialogUtil.dialog1(context, "踢出队员", "确认要踢出" + list.get(position).getBu_name(), "取消", "确定", 1002, this);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 踢出队员
     */
    private void ridersRemove(String buss_id) {
        SPUtils info = SPUtils.getInstance("loginInfo");
        String token = info.getString("token");
        // Signed the same way as the list request: the secret comes from the unsigned JSON and the
        // date, and then goes into the body that is sent.
        String json = InputToJson.ridersRemove(token, buss_id);
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String json2 = GetJson.ridersRemove(token, buss_id, secret);
        NewsPagerProtocol.loadData(context, "/appRiItm/outMember.do", json2, token, this);
    }

    private void setRidersMark(String buss_id, String comment) {
        SPUtils infos = SPUtils.getInstance("loginInfo");
        String token = infos.getString("token");
        String json = InputToJson.setRidersMark(token, buss_id, comment);
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String json2 = GetJson.setRidersMark(token, buss_id, comment, secret);
        NewsPagerProtocol.loadData(context, "/appRiItm/comment.do", json2, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String Url) {
        // Shows one message for both requests. An open remark dialog stays open, so the user can
        // confirm again.
        ToastUtils.showShort("操作失败,请重试");
    }

    @Override
    public void onResponse(String response, int id, String Url) {
        switch (Url) {
            case "/appRiItm/outMember.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("踢出成功");
                        // Removes the merchant confirmed for removal from the list, which is the same
                        // object as the activity's pageList.
                        list.remove(removeBean);
                        // Rebinds all rows so that the positions captured in their listeners match
                        // the shortened list.
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.showLong(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appRiItm/comment.do":    //备注
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("resultCode").equals("01")) {
                        // The row text, the bean and the dialog change only on success. On a
                        // failure code the dialog remains for another try.
                        remarkView.setText(remarText);
                        list.get(pos).setComment(remarText);
                        mdialog.dismiss();
                    } else {
                        ToastUtils.showLong(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onConfirm(int queding) {
        switch (queding) {
            case 1001://打电话
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. NEW_TASK lets the start work even when context is not an Activity.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(pos).getPhone_number()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 1002:
                // The bean is saved now because pos can change before the removal response
                // arrives.
                removeBean = list.get(pos);
                ridersRemove(removeBean.getBuss_id());
                break;
        }
    }

    @Override
    public void onCancel(int quxiao) {

    }

    private void dialog1(Context context, String s) {
        mdialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remarklay, null);
        mdialog.setContentView(view);
        EditText remark_edit = view.findViewById(R.id.remark_edit);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        // Pre-fills the current remark. An empty or null remark leaves the field blank.
        if (!StringUtils.isEmpty(s)) {
            remark_edit.setText(s);
        }
        mdialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field clears the remark on the server by sending an empty comment.
                if (StringUtils.isEmpty(remark_edit.getText().toString())) {
                    remarText = "";
                    setRidersMark(list.get(pos).getBuss_id(), "");
                } else {
                    // Whitespace-only text passes the empty check but trims to "", so "   " also
                    // clears the remark.
                    if (!EmojiUtil.isEmoji(remark_edit.getText().toString())) {
                        remarText = remark_edit.getText().toString().trim();
                        setRidersMark(list.get(pos).getBuss_id(), remark_edit.getText().toString().trim());

                    } else {
                        ToastUtils.showShort("您输入的备注内容含有特殊符号,请重新输入");
                        // Leaves the dialog open so that the text can be corrected.
                        return;
                    }
                }
            }
        });
    }

    //功能列表
    private void controlDialog(View ds) {
        // Anchors the popup to the given view with no dimmed background. Its items report to
        // onClickListener.
        popup = new CustomAttachPopupView(context, onClickListener);
        new XPopup.Builder(context)
                .hasShadowBg(false)
                .atView(ds)
                .asCustom(popup)
                .show();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
            // Any item click closes the popup.
            if (popup != null) {
                popup.dismiss();
            }
        }
    };

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView userInfo, orderNum, adr, contentT; //文字
        private CircularImage user_img; //头像
        private RoundButton control, callPhone;
        private LinearLayout content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            contentT = itemView.findViewById(R.id.contentT);
            //备注

            userInfo = itemView.findViewById(R.id.userInfo);
            user_img = itemView.findViewById(R.id.user_img);
            adr = itemView.findViewById(R.id.adr);
            orderNum = itemView.findViewById(R.id.orderNum);
            callPhone = itemView.findViewById(R.id.callPhone);
            control = itemView.findViewById(R.id.control);

        }
    }
}
