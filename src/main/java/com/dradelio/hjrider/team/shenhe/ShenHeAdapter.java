/*
 * Binds the rows of the review list. Each row shows an avatar, the name and phone, a type badge,
 * and call, refuse and pass actions. Each action opens a DialogUtil confirmation with a request
 * code: 1001 to call, 2000 to refuse, 2001 to pass. onConfirm then dials, or records the row in
 * shenHePos and posts "/appRiItm/ckMember.do" with isOk "0" or "1". On a "01" result the response
 * callback removes that row. The required order is click (sets pos), dialog, confirm (copies pos
 * to shenHePos), request, response. The adapter also owns a lazily created loading popup that is
 * shown for each review request.
 */
package com.dradelio.hjrider.team.shenhe;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.CustomAttachPopupView;
import com.dradelio.hjrider.untils.CircularImage;
import com.dradelio.hjrider.untils.ImageLoader;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShenHeAdapter extends RecyclerView.Adapter<ShenHeAdapter.ViewHolder> implements NewsPagerProtocol.Callback, DialogUtil.DialogCallback {

    private Context context;
    /**
     * Starts empty so getItemCount is 0 before any data arrives. setdata replaces the list by
     * reference.
     */
    private List<ShenHeDataBean.DataBean.ListBean> list = new ArrayList<>();
    private BasePopupView loadingPopupView;
    /**
     * Row index set by the call, refuse and pass clicks. onConfirm and the success response both act
     * on list.get(pos), using the position captured at bind time.
     */
    private int pos;
    /**
     * Copied from pos only when a refuse or pass is confirmed. A call click that changes pos while
     * the request is in flight therefore does not change which row the reply removes.
     */
    private int shenHePos;
    /**
     * Set by controlDialog and dismissed by onClickListener.
     */
    private CustomAttachPopupView popup;

    public ShenHeAdapter(Context context) {
        this.context = context;
    }

    public void setdata(List<ShenHeDataBean.DataBean.ListBean> list) {
        // The caller's list object is kept as-is, so the removal in onResponse changes that same
        // list.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shenhelist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if(list.size() > 0){
            /**
             * 判断上下文是否被摧毁
             * */
            Activity activitySafe = (Activity) context;
            /*
             * 加载头像
             * */
            holder.user_img.setOnClickListener(null);
            // The avatar is loaded and made clickable only when userFlag is "1", an image url is
            // present and the activity is still alive.
            if (!StringUtils.isEmpty(list.get(position).getUserFlag()) && list.get(position).getUserFlag().equals("1")){
                if (!StringUtils.isEmpty(list.get(position).getTxImg())){
                    if(ActivityUtils.isActivityAlive(activitySafe)){
                        Glide.with(context).load(list.get(position).getTxImg()).apply(new RequestOptions().placeholder(R.mipmap.defaultf_icon)).into(holder.user_img);
                        holder.user_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (OnclicUtils.isFastClick()){
                                    return;
                                }

                                // Opens a full-screen viewer anchored on the tapped avatar, using
                                // the position captured at bind time.
                                new XPopup.Builder(context)
                                        .asImageViewer(holder.user_img, list.get(position).getTxImg(), new ImageLoader()).show();
                            }
                        });
                    }
                }
            }

            String name = "";
            String info = "";
            /*
             * 骑手姓名
             * */
            if (!StringUtils.isEmpty(list.get(position).getUserName())){
                // Two spaces separate name and phone. Name "A" with phone "100" gives "A  100".
                // With no phone the text is "A  ", and with no name it is "100".
                name = list.get(position).getUserName() + "  ";
            }
            /*
             * 手机号
             * */
            if (!StringUtils.isEmpty(list.get(position).getPhoneNum())){
                info = name + list.get(position).getPhoneNum();
            } else {
                info = name;
            }
            holder.userInfo.setText(info);

            /*
             * 设置用户类型
             * */
            if (!StringUtils.isEmpty(list.get(position).getUserFlag())){

                /*
                 * 设置骑手类型
                 * */
                if (!StringUtils.isEmpty(list.get(position).getIsWorkFull())){
                    /*
                     * 专职或兼职
                     * */
                    holder.userType.setText(list.get(position).getIsWorkFull());
                    // When isWorkFull is set, its text becomes the badge with a blue background.
                    // The rider_head drawable is then loaded into the avatar, and this new Glide
                    // request into the same view replaces any earlier image load.
                    holder.userType.setBackground(context.getResources().getDrawable(R.drawable.edittext_yuan_blue2));
                    Glide.with(context).load(R.mipmap.rider_head).apply(new RequestOptions().placeholder(R.mipmap.defaultf_icon)).into(holder.user_img);
                }else {
                    /*
                     * 商家
                     * */
                    if (list.get(position).getUserFlag().equals("1")){
                        holder.userType.setText("商家");
                        holder.userType.setBackground(context.getResources().getDrawable(R.drawable.edittext_yuan_red));
                    }
                }
            }
        }

        /*
         * 拨打电话
         * */
        holder.callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (OnclicUtils.isFastClick()){
                    return;
                }
                pos = position;
                callPhone(position);
            }
        });

        /*
         * 拒绝
         * */
        holder.refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (OnclicUtils.isFastClick()){
                    return;
                }
                pos = position;
                refuse(position);
            }
        });

        /*
         * 通过
         * */
        holder.tongguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (OnclicUtils.isFastClick()){
                    return;
                }
                pos = position;
                pass(position);
            }
        });
    }


    /*
     * 拨打电话
     * */
    private void callPhone(int i){
        // Shows the phone number in a dialog. Confirming it arrives in onConfirm as code 1001.
        DialogUtil.dialog1(context,"拨打电话",list.get(i).getPhoneNum(),"取消","拨打",1001, this);
    }

    /*
     * 审批通过
     * */
    private void pass(int i){
        // Code 2001 makes onConfirm send isOk "1".
        DialogUtil.dialog1(context,"提示","确认要通过" + list.get(i).getUserName() + "的申请","取消","确定",2001, this);
    }

    /*
     * 拒绝审批
     * */
    private void refuse(int i){
        // Code 2000 makes onConfirm send isOk "0".
        DialogUtil.dialog1(context,"提示","确认要拒绝" + list.get(i).getUserName() + "的申请","取消","确定",2000, this);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView userInfo,userType;
        private LinearLayout refuse, tongguo;
        private RoundButton callPhone;
        private CircularImage user_img;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            refuse = itemView.findViewById(R.id.refuse);
            userInfo = itemView.findViewById(R.id.userInfo);
            user_img = itemView.findViewById(R.id.user_img);
            tongguo = itemView.findViewById(R.id.tongguo);
            callPhone = itemView.findViewById(R.id.callPhone);
            userType = itemView.findViewById(R.id.userType);


        }
    }

    /*
     * isOk:"1":通过 "0"不通过
     * */

    private void ridersShenHe(String userId, String isOk) {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(context);
        } else {
            loadingPopupView.show();
        }
        // Same signing scheme as the activity: the body values, then a secret from the API key,
        // body and date, then the signed request.
        String json = InputToJson.riderShenHe(token, isOk, userId);
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String resJson = GetJson.riderShenHe(token, isOk, userId, secret);
        NewsPagerProtocol.loadData(context, "/appRiItm/ckMember.do", resJson, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
    }

    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        switch (url) {
            case "/appRiItm/ckMember.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string when the key is missing, so a reply
                    // without resultCode goes to the message toast.
                    if (jsonObject.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("操作成功");
                        // Removes the row recorded when the refuse or pass dialog was confirmed.
                        list.remove(shenHePos);
                        notifyDataSetChanged();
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
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever a row is removed.
        return position;
    }


    @Override
    public void onConfirm(int index) {

        switch (index){

            case 1001:
                PhoneUtils.dial(list.get(pos).getPhoneNum());
                break;

            case 2000:
                // Fixes the row to remove before the request goes out.
                shenHePos = pos;
                ridersShenHe(list.get(pos).getUserId(), "0");
                break;

            case 2001:
                shenHePos = pos;
                ridersShenHe(list.get(pos).getUserId(), "1");
                break;
        }
    }

    @Override
    public void onCancel(int index) {

    }

    /**
     * Passed into each attach popup, and closes whichever popup was opened last.
     */
    View.OnClickListener onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (OnclicUtils.isFastClick()){
                return;
            }
            if (popup != null){
                popup.dismiss();
            }
        }
    };

    /**
     * 显示附着弹窗
     * */
    private void controlDialog(View  view)
    {
        // Builds a new popup on each call and replaces the field. It is shown without a dimmed
        // background, anchored to the given view.
        popup = new CustomAttachPopupView(context,onClickListener);
        new XPopup.Builder(context)
                .hasShadowBg(false) // 去掉半透明背景
                .atView(view) // 依附于所点击的View
                .asCustom(popup)
                .show();
    }
}
