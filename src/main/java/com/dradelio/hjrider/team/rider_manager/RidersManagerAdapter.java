/*
 * Shows a team's riders as list rows, each with the rider's name, phone, remark, work state,
 * worked time and daily order count, and lets the user edit the remark, dial the rider or kick the
 * rider from the team. Each click stores its row index in pos and then opens a dialog. DialogUtil
 * confirmations return through onConfirm with the id given when the dialog opened, while the
 * remark dialog's own confirm button calls setRidersMark directly. Both server calls report to
 * this adapter as callback, and onResponse tells them apart by endpoint path, changing the list
 * only after a success code.
 */
package com.dradelio.hjrider.team.rider_manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.lxj.xpopup.XPopup;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.CustomAttachPopupView;
import com.dradelio.hjrider.untils.CircularImage;
import com.dradelio.hjrider.untils.EmojiUtil;
import com.dradelio.hjrider.untils.TimeUtils;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RidersManagerAdapter extends RecyclerView.Adapter<RidersManagerAdapter.ViewHolder> implements NewsPagerProtocol.Callback
        , DialogUtil.DialogCallback {
    /**
     * Replaced by reference in setdata rather than copied, so a successful kick removes the rider
     * from the caller's own list.
     */
    private List<RidersManagerDataBean.DataBean.RiListBean> list = new ArrayList<>();
    private String imgUrl;
    private Context context;
    private CustomAttachPopupView popup;
    /**
     * Index of the row clicked most recently; the dialogs and response handlers read the rider
     * from this field rather than taking a position argument.
     */
    private int pos;
    /**
     * Remark view of the row whose remark dialog is open, written when the server accepts the new
     * remark.
     */
    private TextView remarkView;
    /**
     * Current remark dialog, closed only after a successful response, so it stays open for another
     * try when the server rejects the remark.
     */
    private Dialog mdialog;
    /**
     * Trimmed remark most recently sent, applied to the row and its bean only when the server
     * reports success.
     */
    private String remarText = "";
    /**
     * Rider whose kick was confirmed, kept until the kick request answers.
     */
    private RidersManagerDataBean.DataBean.RiListBean removeRider;

    public RidersManagerAdapter(Context mcontext) {
        this.context = mcontext;
    }

    /**
     * Takes the caller's list and image base URL, then rebinds every row.
     */
    public void setdata(List<RidersManagerDataBean.DataBean.RiListBean> mdata, String url) {
        this.list = mdata;
        this.imgUrl = url;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ridersmanager, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (list.size() > 0) {
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnclicUtils.isFastClick()) {
                        return;
                    }
                    // The index and remark view are stored before the dialog opens because the
                    // confirm handler and the later response read them from these fields.
                    pos = position;
                    remarkView = holder.contentT;
                    dialog1(context, list.get(pos).getComment());
                }
            });
            holder.orderNum.setText("今日单量:" + list.get(position).getOrder_num() + "单");
            // is_work_time holds seconds as a string and is scaled to milliseconds for TimeUtils,
            // e.g. "3600" becomes 3600000.
            if (!StringUtils.isEmpty(list.get(position).getIs_work_time())) {
                holder.time.setText("时长:" + TimeUtils.
                        longTimeToDay(Long.parseLong(list.get(position).getIs_work_time()) * 1000));
            } else {
                holder.time.setText("");
            }
            String name = "";
            if (!StringUtils.isEmpty(list.get(position).getRider_name())) {
                // Names longer than four characters keep their first three plus an ellipsis, e.g.
                // "ABCDE" shows "ABC..."; a four-character name is kept whole. Two spaces separate
                // the name from the phone number.
                if (list.get(position).getRider_name().length() > 4) {
                    name = list.get(position).getRider_name().substring(0, 3) + "...  ";
                } else {
                    name = list.get(position).getRider_name() + "  ";
                }
            }
            String usernInfo = name;
            if (!StringUtils.isEmpty(list.get(position).getPhone_number())) {
                usernInfo += list.get(position).getPhone_number();
            }
            holder.userInfo.setText(usernInfo);

            // Set even when empty, so a rebound row does not keep the previous rider's remark.
            holder.contentT.setText(list.get(position).getComment());

            // Only an is_work of exactly "1" shows the working label on red; empty or any other
            // value shows the rest label on grey.
            if (!StringUtils.isEmpty(list.get(position).getIs_work()) && list.get(position).getIs_work().equals("1")) {
                holder.workType.setText("开工");
                holder.workType.setBackground(context.getDrawable(R.drawable.edittext_yuan_red));
            } else {
                holder.workType.setText("休息");
                holder.workType.setBackground(context.getDrawable(R.drawable.edittext_yuan_grey3));
            }

            if (!StringUtils.isEmpty(list.get(position).getIsWorkFull()))
                holder.riderType.setText(list.get(position).getIsWorkFull());
            else
                holder.riderType.setText("");
        }

        holder.callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                // pos must be set here because the dial branch of onConfirm reads the number from
                // list.get(pos).
                pos = position;
                callPhone(position);
            }
        });

        holder.control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                pos = position;
                ridersRemoveDialog(position);
            }
        });
    }

    /**
     * Id 1001 routes the confirmation to the dial branch of onConfirm.
     */
    private void callPhone(int position) {
        DialogUtil.dialog1(context, "拨打电话", list.get(position).getPhone_number(), "取消",
                "拨打", 1001, this);
    }

    /**
     * Id 1002 marks the kick confirmation; no request goes out until the user confirms.
     */
    private void ridersRemoveDialog(int position) {
        DialogUtil.dialog1(context, "踢出队员", "确认要踢出" + list.get(position).getRider_name(), "取消",
                "确定", 1002, this);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Ids are the positions themselves, so a row's id changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the row's views once, when the row is inflated, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout content;
        private CircularImage user_img;
        private TextView contentT, riderType, workType, userInfo, time, orderNum;
        private RoundButton callPhone, control;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            contentT = itemView.findViewById(R.id.contentT);
            userInfo = itemView.findViewById(R.id.userInfo);
            user_img = itemView.findViewById(R.id.user_img);
            riderType = itemView.findViewById(R.id.riderType);
            workType = itemView.findViewById(R.id.workType);
            time = itemView.findViewById(R.id.time);
            orderNum = itemView.findViewById(R.id.orderNum);
            callPhone = itemView.findViewById(R.id.callPhone);
            control = itemView.findViewById(R.id.control);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (OnclicUtils.isFastClick()) {
                return;
            }
            v.getId();
            if (popup != null) {
                popup.dismiss();
            }
        }
    };


    /**
     * InputToJson's JSON is signed with the API key and current date to produce the secret, and
     * GetJson builds the body that carries the token, rider id and secret. The path is also the
     * module that onResponse switches on.
     */
    private void ridersRemove(String riderId) {
        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");
        String json = InputToJson.ridersRemove(token, riderId);
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String inputjson = GetJson.ridersRemove(token, riderId, secret);
        NewsPagerProtocol.loadData(context, "/appRiItm/outMember.do", inputjson, token, this);
    }

    /**
     * Uses the same signing flow as ridersRemove, with the comment included in both the signed
     * JSON and the body; sending an empty comment clears the remark.
     */
    private void setRidersMark(String riderId, String comment) {
        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");
        String json = InputToJson.setRidersMark(token, riderId, comment);
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String inputjson = GetJson.setRidersMark(token, riderId, comment, secret);
        NewsPagerProtocol.loadData(context, "/appRiItm/comment.do", inputjson, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String module) {
        ToastUtils.showShort("操作失败,请重试");
    }

    @Override
    public void onResponse(String response, int id, String module) {
        switch (module) {
            case "/appRiItm/comment.do":
                try {
                    JSONObject object = new JSONObject(response);
                    // Only resultCode "01" counts as success. Both the view and the bean are
                    // updated, so the remark survives rebinding, and then the dialog closes. Any
                    // other code shows the server's message.
                    if (object.optString("resultCode").equals("01")) {
                        remarkView.setText(remarText);
                        list.get(pos).setComment(remarText);
                        mdialog.dismiss();
                    } else {
                        ToastUtils.showLong(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appRiItm/outMember.do":
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("踢出成功");
                        // removeRider is the rider whose kick was confirmed. A full refresh
                        // rebinds every row, so the positions captured by the click listeners
                        // shift to match the shorter list.
                        list.remove(removeRider);
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.showLong(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onConfirm(int id) {
        switch (id) {
            case 1001:
                //跳转到拨号界面，同时传递电话号码
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(pos).getPhone_number()));
                // NEW_TASK lets the dialer start from a context that may not be an Activity.
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(dialIntent);
                break;
            case 1002:
                // The bean itself is kept, not the index, so the success branch removes this rider
                // by reference even if pos has changed before the response arrives.
                removeRider = list.get(pos);
                ridersRemove(list.get(pos).getRider_id());
                break;
        }
    }

    @Override
    public void onCancel(int id) {

    }

    /**
     * Builds a new remark dialog each time it opens and prefills it with the current remark; a
     * null or empty remark leaves the field blank.
     */
    private void dialog1(Context context, String content) {
        mdialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remarklay2, null);
        mdialog.setContentView(view);
        EditText remark_edit = view.findViewById(R.id.remark_edit);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        if (!StringUtils.isEmpty(content)) {
            remark_edit.setText(content);
        }
        mdialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                mdialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                // An empty field sends an empty comment to clear the remark. Because this check
                // runs before the emoji test, clearing is never rejected.
                if (StringUtils.isEmpty(remark_edit.getText().toString())) {
                    remarText = "";
                    setRidersMark(list.get(pos).getRider_id(), "");
                    return;
                }

                // Text containing emoji is rejected locally and never sent. Accepted text is
                // trimmed for both remarText and the request, so the row shows exactly what the
                // server stored.
                if (EmojiUtil.isEmoji(remark_edit.getText().toString())) {
                    ToastUtils.showShort("您输入的备注内容含有特殊符号,请重新输入");
                    return;
                } else {
                    remarText = remark_edit.getText().toString().trim();
                    setRidersMark(list.get(pos).getRider_id(), remark_edit.getText().toString().trim());
                }

            }
        });
    }

    /**
     * Attaches a CustomAttachPopupView to the given view without a shadow background. Its clicks
     * go to onClickListener, which dismisses the popup.
     */
    private void controlDialog(View v) {
        popup = new CustomAttachPopupView(context, onClickListener);
        new XPopup.Builder(context)
                .hasShadowBg(false)
                .atView(v)
                .asCustom(popup)
                .show();
    }
}
