/*
 * Shows delivery orders that a rider can grab, as an expandable list. Each group row shows its
 * order count and price, with a button that grabs the whole group. Each child row shows one
 * order's addresses, distances, times and source, and has tap targets to grab it or to view its
 * route on a map. Confirming either dialog records the row's indices and sends a grab request; an
 * accepted reply schedules a result poll 3 s later, with one more 3 s wait while the result is
 * still open. A confirmed grab removes the row and posts EventBus string events, and the Context
 * passed in must be an Activity because several paths cast it.
 */
package com.dradelio.hjrider.home.order_scramble;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.map.ScMapDialog;
import com.dradelio.hjrider.untils.ImageLoader;
import com.dradelio.hjrider.untils.TimeUtils;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.bean.EventData;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/*
 * 抢单头部 Adapter
 * */
public class ExpandAdapter extends BaseExpandableListAdapter implements DialogUtil.DialogCallback, NewsPagerProtocol.Callback {
    /**
     * Backs every count and getter below and starts empty, so the list shows nothing until setdata
     * is called. setdata stores the caller's list itself, so the removals in onResponse change
     * that same list object.
     */
    private List<ScrambleOrderListBean.DataBean.OrdGrpListBean> groupList = new ArrayList<>();
    /**
     * Must be an Activity, because getChildView, mapDialog and the success dialog all cast it to
     * one.
     */
    private Context context;
    /**
     * Group and child index of the row whose dialog was last confirmed. The grab requests read
     * them, and onResponse removes the row at them after 3 s delays only if it still holds the
     * grabbed order or group.
     */
    private int pos;
    private int pos2;
    /**
     * Order number saved when a single grab starts. checkScrambleResult sends it, and onResponse
     * compares it with the row at pos and pos2 before removing that row.
     */
    private String scrambleOrderNo;
    /**
     * Group id saved when a whole-group grab starts. getOneStepScrambleResult sends it, and
     * onResponse compares it with the group at pos before removing that group.
     */
    private String scrambleGrpId;
    /**
     * Created by LoadingView.loadingScramble on the first grab and then kept; later grabs call
     * show on the same instance. The end states of the grab and poll responses dismiss it.
     */
    private BasePopupView loadingPopupView;
    /**
     * Counts extra waits on an undecided result. At 0, one more 3 s poll is scheduled and the
     * value becomes 1; the next undecided result then ends polling with a toast. Both click
     * handlers reset it to 0.
     */
    private int iswait = 0;
    /**
     * When true, result replies that passed the resultCode check are dropped before their succFlag
     * is acted on. Each grab start resets it to false.
     */
    private boolean isSucess = false;


    public ExpandAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws. A grab still polling keeps its saved order number
     * or group id, and the match check in onResponse skips the removal if the row at the saved
     * indices no longer holds it.
     */
    public void setdata(List<ScrambleOrderListBean.DataBean.OrdGrpListBean> groupList) {
        this.groupList = groupList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).getGrpList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getGrpList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Sum of the two positions. For example, group 1 child 2 gives 3, the same as group 0
        // child 3.
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so no visibility set
        // here carries over from an earlier row. headLay therefore keeps its layout default for
        // every group but the first.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scream_expand_title, parent, false);
        TextView numMoney = convertView.findViewById(R.id.num_money);
        View headLay = convertView.findViewById(R.id.headLay);
        TextView controlTipText = convertView.findViewById(R.id.control_tip_text);
        ImageView controlTipIcon = convertView.findViewById(R.id.control_tip_icon);
        RoundButton screamBtn = convertView.findViewById(R.id.scream_btn);

        String money = groupList.get(groupPosition).getPrice();
        int groupListSize = groupList.get(groupPosition).getGrpList().size();
        if (groupPosition == 0) {
            headLay.setVisibility(View.VISIBLE);
        }

        // Html.fromHtml renders the price part in blue. For example, 3 orders at price "12.5" show
        // 总单量(3)  价格(12.5元).
        numMoney.setText(Html.fromHtml("总单量(" + groupListSize + ")" + "  " + "价格(<font color=\"#428BF8\">" + money + "元</font>)"));

        // Records only the group index, leaving pos2 at its old value, then opens a confirm dialog
        // tagged 2003, which onConfirm routes to the whole-group grab.
        screamBtn.setOnClickListener(v -> {
            pos = groupPosition;
            iswait = 0;
            DialogUtil.dialog1(context, "温馨提示", "是否确认抢单？", "取消", "确定", 2003, ExpandAdapter.this);
        });

        // Expanded groups show the collapse label in red with the up arrow; collapsed ones show
        // the expand label in dark text with the down arrow.
        controlTipText.setText(isExpanded ? "收起" : "展开");
        controlTipText.setTextColor(context.getResources().getColor(isExpanded ? R.color.red_FC3F5C : R.color.text_333333));
        Glide.with(context).load(isExpanded ? R.mipmap.up_icon : R.mipmap.down_icon).into(controlTipIcon);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // As in getGroupView, each child view is inflated fresh, so every branch below starts from
        // the layout's defaults.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scream_expand_detail, parent, false);
        GifImageView screamHot = convertView.findViewById(R.id.scream_hot);
        TextView contributNum = convertView.findViewById(R.id.contribut_num);
        LinearLayout scrambleLay = convertView.findViewById(R.id.scramblelist_scrambleLay);
        TextView scramblelistState = convertView.findViewById(R.id.scramblelist_state);
        TextView scramblelistAdrSong = convertView.findViewById(R.id.scramblelist_adrSong);
        TextView scramblelistAdrQu = convertView.findViewById(R.id.scramblelist_adrQu);
        ImageView scramblelistTitciImg = convertView.findViewById(R.id.scramblelist_tiketImg);
        TextView scramblelistDistance = convertView.findViewById(R.id.scramblelist_distance);
        TextView scramblelistOrderinfo = convertView.findViewById(R.id.scramblelist_orderinfo);
        TextView scramblelistOrderFl = convertView.findViewById(R.id.scramblelist_orderfl);
        TextView scramblelistSongTime = convertView.findViewById(R.id.scramblelist_songtime);
        TextView scramblelistMoney = convertView.findViewById(R.id.scramblelist_money);
        LinearLayout scramblelistTiketLay = convertView.findViewById(R.id.scramblelist_tiketLay);
        TextView scramblelistRemarks = convertView.findViewById(R.id.scramblelist_remarks);
        LinearLayout orderstateLay = convertView.findViewById(R.id.orderstate_lay);
        ImageView orderstateIcon = convertView.findViewById(R.id.orderstate_icon);
        TextView orderstateId = convertView.findViewById(R.id.orderstate_id);
        View bottomView = convertView.findViewById(R.id.bottom_view);
        TextView scramblelistScrambleBtn = convertView.findViewById(R.id.scramblelist_scrambleBtn);
        List<ScrambleOrderListBean.DataBean.OrdGrpListBean.GrpListBean> grpList = groupList.get(groupPosition).getGrpList();
        // Guards the reads below; with an empty grpList, the freshly inflated layout is returned
        // unfilled.
        if (grpList.size() > 0) {

            // Needed for isDestroyed, so Glide is not asked to load into an Activity that has
            // already been destroyed.
            Activity activity = (Activity) context;

            //订单小票
            if (!StringUtils.isEmpty(grpList.get(childPosition).getBillImg()) && Build.VERSION.SDK_INT >= 17 && !activity.isDestroyed()) {
                // The SDK check runs before isDestroyed because Activity.isDestroyed exists only
                // from API 17. On older devices the receipt section is hidden even when an image
                // URL is present.
                scramblelistTiketLay.setVisibility(View.VISIBLE);
                // Integer.MIN_VALUE is Glide's original-size marker, so the receipt is decoded at
                // its own dimensions. Tapping the thumbnail opens the same URL in an XPopup image
                // viewer.
                Glide.with(context)
                        .load(grpList.get(childPosition).getBillImg())
                        .apply(new RequestOptions().placeholder(R.mipmap.defaultf_icon).override(Integer.MIN_VALUE))
                        .into(scramblelistTitciImg);
                scramblelistTitciImg.setOnClickListener(v -> new XPopup.Builder(context)
                        .asImageViewer(scramblelistTitciImg, grpList.get(childPosition).getBillImg(), new ImageLoader())
                        .show());
            } else {
                scramblelistTiketLay.setVisibility(View.GONE);
            }

            // Strips the platform word from daySn and prefixes "#". setOrderType at the end of
            // this method rewrites the same text view, so its result replaces this one whenever it
            // finds a matching source word.
            if (!StringUtils.isEmpty(grpList.get(childPosition).getDaySn())) {
                orderstateLay.setVisibility(View.VISIBLE);
                if (grpList.get(childPosition).getDaySn().contains("饿了")) {
                    orderstateId.setText("#" + grpList.get(childPosition).getDaySn().replace("饿了", ""));
                } else if (grpList.get(childPosition).getDaySn().contains("美团")) {
                    orderstateId.setText("#" + grpList.get(childPosition).getDaySn().replace("美团", ""));
                } else if (grpList.get(childPosition).getDaySn().contains("抖音")) {
                    orderstateId.setText("#" + grpList.get(childPosition).getDaySn().replace("抖音", ""));
                }
            } else {
                orderstateLay.setVisibility(View.GONE);
            }

            // Address texts are set only when present; otherwise the layout's default text stays.
            if (!StringUtils.isEmpty(grpList.get(childPosition).getStartAddrName())) {

                scramblelistAdrQu.setText(grpList.get(childPosition).getStartAddrName());
            }

            if (!StringUtils.isEmpty(grpList.get(childPosition).getEndAddrName())) {
                scramblelistAdrSong.setText(grpList.get(childPosition).getEndAddrName());
            }

            if (!StringUtils.isEmpty(grpList.get(childPosition).getComments())) {
                scramblelistRemarks.setVisibility(View.VISIBLE);
                scramblelistRemarks.setText("备注:" + grpList.get(childPosition).getComments());
            } else {
                scramblelistRemarks.setVisibility(View.GONE);
            }

            // A value of "#" shows the unknown-distance text in red. Any other value is parsed as
            // a kilometre figure, and a value that BigDecimal cannot parse lands in the catch and
            // shows the same unknown text.
            if (!StringUtils.isEmpty(grpList.get(childPosition).getMyDistance())) {
                if (grpList.get(childPosition).getMyDistance().equals("#")) {
                    scramblelistDistance.setText("距您距离未知");
                    scramblelistDistance.setTextColor(context.getResources().getColor(R.color.distance_red));
                } else {
                    try {
                        // Values under 0.1 use the under-0.1 wording. The colour is green below 2,
                        // yellow from 2 up to below 4, and red at 4 or more. For example, "0.05"
                        // gives the under-0.1 text in green, "3.5" gives 距您3.5公里 in yellow, and
                        // "4" is red.
                        BigDecimal myDis = new BigDecimal(grpList.get(childPosition).getMyDistance());
                        BigDecimal point = new BigDecimal("0.1");
                        if (myDis.compareTo(point) == -1) {
                            scramblelistDistance.setText("距您小于0.1公里");
                        } else {
                            scramblelistDistance.setText("距您" + grpList.get(childPosition).getMyDistance() + "公里");
                        }
                        if (myDis.compareTo(new BigDecimal("2")) == -1) {
                            scramblelistDistance.setTextColor(context.getResources().getColor(R.color.distance_green));
                        } else if (myDis.compareTo(new BigDecimal("4")) == -1) {
                            scramblelistDistance.setTextColor(context.getResources().getColor(R.color.distance_yellow));
                        } else if (myDis.compareTo(new BigDecimal("4")) == 1) {
                            scramblelistDistance.setTextColor(context.getResources().getColor(R.color.distance_red));
                        } else if (myDis.compareTo(new BigDecimal("4")) == 0) {
                            scramblelistDistance.setTextColor(context.getResources().getColor(R.color.distance_red));
                        } else {
                            scramblelistDistance.setTextColor(context.getResources().getColor(R.color.text_333333));
                        }
                    } catch (Exception e) {
                        scramblelistDistance.setText("距您距离未知");
                        scramblelistDistance.setTextColor(context.getResources().getColor(R.color.distance_red));
                    }

                }

            }

            // The rider price is shown only when present, prefixed with the yen sign.
            if (!StringUtils.isEmpty(grpList.get(childPosition).getRiPirce())) {
                scramblelistMoney.setText("￥" + grpList.get(childPosition).getRiPirce());
            }

            // Trip distance uses the same 0.1 threshold but is parsed with Double.parseDouble. For
            // example, "2.3" shows 2.3公里 and "0.05" shows 小于0.1公里.
            if (!StringUtils.isEmpty(grpList.get(childPosition).getDistance())) {
                //distance
                scramblelistOrderinfo.setText("" +
                        (Double.parseDouble(grpList.get(childPosition).getDistance()) < 0.1 ?
                                "" + "小于0.1公里" :
                                "" + grpList.get(childPosition).getDistance() + "公里"));
            } else {
                scramblelistOrderinfo.setText("");
            }

            //预约即时单 预计送达时间
            if (!StringUtils.isEmpty(grpList.get(childPosition).getRecvTime())) {
                scramblelistOrderFl.setVisibility(View.VISIBLE);
                // "000000" marks an instant order, and its expected-delivery line is hidden. Any
                // other value marks a scheduled order, shown in red with the time formatted by
                // TimeUtils.getStringTimeMonthDay.
                if (grpList.get(childPosition).getRecvTime().equals("000000")) {
                    scramblelistSongTime.setVisibility(View.GONE);
                    scramblelistOrderFl.setText("/即时单");
                    scramblelistOrderFl.setTextColor(context.getResources().getColor(R.color.text_999999));
                } else {
                    scramblelistOrderFl.setText("/预约单");
                    scramblelistOrderFl.setTextColor(Color.parseColor("#FC1B40"));
                    scramblelistSongTime.setVisibility(View.VISIBLE);
                    scramblelistSongTime.setText("期望" + TimeUtils.getStringTimeMonthDay(grpList.get(childPosition).getRecvTime()) + "送达");
                }
            } else {
                scramblelistOrderFl.setVisibility(View.GONE);
                scramblelistSongTime.setVisibility(View.GONE);
            }

            // A non-empty overTime turns the row into a contribution row: the badge and the
            // animated hot GIF show, the grab button hides, and the bottom spacer becomes 65 dp
            // instead of 59 dp. The value "15" picks one badge drawable; any other value picks the
            // blue one.
            if (!StringUtils.isEmpty(grpList.get(childPosition).getOverTime())) {
                contributNum.setText("战队贡献+" + grpList.get(childPosition).getOverTime());
                contributNum.setVisibility(View.VISIBLE);
                contributNum.setBackground(context.getDrawable(grpList.get(childPosition).getOverTime().equals("15")
                        ? R.drawable.kaung_gra_2 : R.drawable.kaung_gra_blue2));
                screamHot.setVisibility(View.VISIBLE);
                scramblelistScrambleBtn.setVisibility(View.GONE);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
                lp.height = ConvertUtils.dp2px(65);
                bottomView.setLayoutParams(lp);

                Glide.with(context).load(R.drawable.scream_hot).into(screamHot);
            } else {
                contributNum.setVisibility(View.GONE);
                screamHot.setVisibility(View.GONE);
                scramblelistScrambleBtn.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
                lp.height = ConvertUtils.dp2px(59);
                bottomView.setLayoutParams(lp);

                scramblelistScrambleBtn.setText("抢单");
                scramblelistScrambleBtn.setBackground(context.getResources().getDrawable(R.drawable.edittext_yuan_blue2));
            }

            // Records both indices, resets the extra-wait counter and opens the confirm dialog
            // tagged 2, which onConfirm routes to the single-order grab. isFastClick drops rapid
            // repeat taps.
            scrambleLay.setOnClickListener(v -> {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                pos = groupPosition;
                pos2 = childPosition;
                iswait = 0;
                DialogUtil.dialog1(context, "温馨提示", "是否确认抢单？", "取消", "确定", 2, ExpandAdapter.this);
            });

            //查看取送地址地图
            convertView.setOnClickListener(v -> {
                if (OnclicUtils.isFastClick()) {
                    return;
                }
                // Coordinates are "lat,lng" strings split at the comma and passed to
                // LatLng(latitude, longitude). For example, "30.5,114.3" gives latitude 30.5 and
                // longitude 114.3.
                String[] startXy = grpList.get(childPosition).getStartAddrXy().split(",");
                String[] endXy = grpList.get(childPosition).getEndAddrXy().split(",");
                mapDialog(new LatLng(Double.parseDouble(startXy[0]), Double.parseDouble(startXy[1])),
                        new LatLng(Double.parseDouble(endXy[0]), Double.parseDouble(endXy[1])), context);
            });

            // Runs last so that its icon and id text override what the daySn block above set.
            setOrderType(childPosition, grpList, orderstateLay, orderstateIcon, orderstateId);
        }
        return convertView;
    }

    //订单来源图标及编号
    private void setOrderType(int childPosition, List<ScrambleOrderListBean.DataBean.OrdGrpListBean.GrpListBean> grpList,
                              LinearLayout orderstateLay, ImageView orderstateIcon, TextView orderstateId) {
        // Checks the source words in the order 饿了, 美团, 抖音, 接口 and stops at the first match. The
        // first three add "#" only when the stripped id lacks one, so "美团12" and "美团#12" both show
        // #12; 接口 shows the stripped text as is. With no match, the layout's icon stays and the id
        // text keeps what getChildView set.
        if (StringUtils.isEmpty(grpList.get(childPosition).getDaySn())) {
            orderstateLay.setVisibility(View.GONE);
            return;
        }
        orderstateLay.setVisibility(View.VISIBLE);
        if (grpList.get(childPosition).getDaySn().contains("饿了")) {
            Glide.with(context).load(R.mipmap.ele_icon).into(orderstateIcon);
            String daySn = grpList.get(childPosition).getDaySn().replace("饿了", "");
            if (daySn.contains("#")) {
                orderstateId.setText(daySn);
            } else {
                orderstateId.setText("#" + daySn);
            }
            return;
        }
        if (grpList.get(childPosition).getDaySn().contains("美团")) {
            Glide.with(context).load(R.mipmap.meituan).into(orderstateIcon);
            String daySn = grpList.get(childPosition).getDaySn().replace("美团", "");
            if (daySn.contains("#")) {
                orderstateId.setText(daySn);
            } else {
                orderstateId.setText("#" + daySn);
            }
            return;
        }
        if (grpList.get(childPosition).getDaySn().contains("抖音")) {
            Glide.with(context).load(R.mipmap.douyin).into(orderstateIcon);
            String daySn = grpList.get(childPosition).getDaySn().replace("抖音", "");
            if (daySn.contains("#")) {
                orderstateId.setText(daySn);
            } else {
                orderstateId.setText("#" + daySn);
            }
            return;
        }
        if (grpList.get(childPosition).getDaySn().contains("接口")) {
            Glide.with(context).load(R.mipmap.interface_icon).into(orderstateIcon);
            orderstateId.setText(grpList.get(childPosition).getDaySn().replace("接口", ""));
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; taps are handled by the click listeners set in getChildView
        // instead.
        return false;
    }

    //单个订单抢单
    private void startScramble() {
        // Reads the order at pos and pos2 set by the click handler and saves its number for the
        // result poll. The request body carries a value from ToJson.getApiSecret, computed from
        // the api key, the JSON form of the same token, order number and distance, and
        // ToJson.getDate. The reply arrives in onResponse, keyed by the request path.
        isSucess = false;
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loadingScramble(context);
        } else {
            loadingPopupView.show();
        }
        // The login token is read from the loginInfo preferences and is empty when none is stored.
        String token = SPUtils.getInstance("loginInfo").getString("token", "");
        String orderNo = groupList.get(pos).getGrpList().get(pos2).getOrderNo();
        scrambleOrderNo = orderNo;
        String distance = groupList.get(pos).getGrpList().get(pos2).getDistance();
        String json = InputToJson.startScrambleOrder(token, orderNo, distance);
        String body = GetJson.startScrambleOrder(token, orderNo, distance,
                ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate()));
        NewsPagerProtocol.loadData(context, "/appIOrder/riRushOd.do", body, token, this);
    }

    //整组一键抢单
    private void startOneStepScramble() {
        // Same steps as startScramble, but for the whole group at pos: it saves the group id and
        // posts to the group grab path, whose accepted reply schedules message 2009.
        isSucess = false;
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loadingScramble(context);
        } else {
            loadingPopupView.show();
        }
        String token = SPUtils.getInstance("loginInfo").getString("token", "");
        String grpId = groupList.get(pos).getGrpId();
        scrambleGrpId = grpId;
        String json = InputToJson.getOneStepScreamOrders(token, grpId);
        String body = GetJson.getOneStepScreamOrders(token, grpId,
                ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate()));
        NewsPagerProtocol.loadData(context, "/appIOrder/riRhMgOd.do", body, token, this);
    }

    //获取抢单结果
    private void getOneStepScrambleResult() {
        // Polls the group result using the saved group id rather than pos, and builds the body
        // with the same builders as the group grab request.
        String token = SPUtils.getInstance("loginInfo").getString("token", "");
        String grpId = scrambleGrpId;
        String json = InputToJson.getOneStepScreamOrders(token, grpId);
        String body = GetJson.getOneStepScreamOrders(token, grpId,
                ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate()));
        NewsPagerProtocol.loadData(context, "/appIOrder/riIsGrpOd.do", body, token, this);
    }

    //检查抢单结果
    private void checkScrambleResult() {
        // Polls the single-order result using the saved order number, and builds the body with the
        // getRiderGoShop builders for that order-number payload.
        String token = SPUtils.getInstance("loginInfo").getString("token", "");
        String orderNo = scrambleOrderNo;
        String json = InputToJson.getRiderGoShop(token, orderNo);
        String body = GetJson.getRiderGoShop(token, orderNo,
                ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate()));
        NewsPagerProtocol.loadData(context, "/appIOrder/riIsOd.do", body, token, this);
    }

    //等待抢单结果
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The delayed messages from onResponse land here: 2009 polls the group result and 2008
            // the single-order result. Because it was created without a Looper argument, the
            // Handler runs them on the thread that built the adapter.
            switch (msg.what) {
                case 2009://等待开抢
                    getOneStepScrambleResult();
                    break;
                case 2008://确认抢单结果
                    checkScrambleResult();
                    break;
            }
        }
    };

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // Any failed request, grab or poll, ends the flow: the loading popup closes, a retry toast
        // shows and no further poll is scheduled.
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        ToastUtils.showLong("数据异常，请重试");
    }

    @Override
    public void onResponse(String response, int id, String url) {
        // Dispatches on the request path; id is not read. Grab replies with resultCode 01 schedule
        // a poll 3 s later, and the poll replies then decide the outcome from data.succFlag.
        switch (url) {
            case "/appIOrder/riRushOd.do":
                try {
                    JSONObject object = new JSONObject(response);
                    // Only 01 means the grab was accepted; any other code closes the loading popup
                    // and shows the server's message.
                    if (object.optString("resultCode").equals("01")) {
                        handler.sendEmptyMessageDelayed(2008, 3000);
                    } else {
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                        }
                        ToastUtils.showLong(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIOrder/riIsOd.do":
                try {
                    JSONObject object = new JSONObject(response);
                    if (!object.optString("resultCode").equals("01")) {
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                        }
                        ToastUtils.showShort(object.optString("message"));
                        return;
                    }
                    // Read before the isSucess check. succFlag 1 means success, 2 means the order
                    // has expired, and any other value is undecided.
                    String succFlag = object.optJSONObject("data").optString("succFlag");
                    if (isSucess) {
                        return;
                    }
                    if (succFlag.equals("1")) {
                        // The row is removed only if both indices are still in range and the row
                        // still holds the grabbed order, since setdata or another removal may
                        // change the list during the 3 to 6 s wait. notifyDataSetChanged runs
                        // either way.
                        if (pos < groupList.size() && pos2 < groupList.get(pos).getGrpList().size()
                                && scrambleOrderNo.equals(groupList.get(pos).getGrpList().get(pos2).getOrderNo())) {
                            groupList.get(pos).getGrpList().remove(pos2);
                        }
                        notifyDataSetChanged();
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                        }
                        // Posts the string event refreshOrderTitle, then shows the success dialog.
                        EventBus.getDefault().post("refreshOrderTitle");
                        getSucessDialog();
                        return;
                    }
                    if (succFlag.equals("2")) {
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                        }
                        // An expired order posts refreshScreamOrder so the list can be reloaded,
                        // and leaves the local rows unchanged.
                        EventBus.getDefault().post("refreshScreamOrder");
                        ToastUtils.showLong("抢单失败，订单已失效");
                        return;
                    }
                    //结果未定时再等待一次
                    if (iswait == 0) {
                        iswait = 1;
                        handler.sendEmptyMessageDelayed(2008, 3000);
                        return;
                    }
                    // A second undecided result gives up. Timeline: accepted at 0 s, first poll at
                    // 3 s, second at 6 s, then refreshScreamOrder is posted and a network-error
                    // toast shows.
                    if (loadingPopupView != null) {
                        loadingPopupView.dismiss();
                    }
                    EventBus.getDefault().post("refreshScreamOrder");
                    ToastUtils.showLong("网络异常");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIOrder/riRhMgOd.do":
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("resultCode").equals("01")) {
                        handler.sendEmptyMessageDelayed(2009, 3000);
                    } else {
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                        }
                        ToastUtils.showLong(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIOrder/riIsGrpOd.do": {
                // This path parses the reply with Gson into OneStepScreamResultBean instead of
                // JSONObject; otherwise the flow mirrors the single-order case, with 2009 as the
                // poll message.
                OneStepScreamResultBean bean = GsonUtils.fromJson(response, OneStepScreamResultBean.class);
                if (!bean.getResultCode().equals("01")) {
                    if (loadingPopupView != null) {
                        loadingPopupView.dismiss();
                    }
                    ToastUtils.showShort(bean.getMessage());
                    return;
                }
                String succFlag = bean.getData().getSuccFlag();
                if (isSucess) {
                    return;
                }
                if (succFlag.equals("1")) {
                    // Removes the whole group only if pos is still in range and the group there
                    // still has the saved id.
                    if (pos < groupList.size() && scrambleGrpId.equals(groupList.get(pos).getGrpId())) {
                        groupList.remove(pos);
                    }
                    notifyDataSetChanged();
                    if (loadingPopupView != null) {
                        loadingPopupView.dismiss();
                    }
                    EventBus.getDefault().post("refreshOrderTitle");
                    // Shows the per-order outcomes from data.rtnList in OneStepScreamDialog.
                    popOneStepResultDialog(bean.getData().getRtnList());
                    return;
                }
                if (succFlag.equals("2")) {
                    if (loadingPopupView != null) {
                        loadingPopupView.dismiss();
                    }
                    EventBus.getDefault().post("refreshScreamOrder");
                    ToastUtils.showLong("抢单失败，订单已失效");
                    return;
                }
                //结果未定时再等待一次
                if (iswait == 0) {
                    iswait = 1;
                    // Same single extra wait as for one order: the group result is polled at 3 s
                    // and 6 s after acceptance.
                    handler.sendEmptyMessageDelayed(2009, 3000);
                    return;
                }
                if (loadingPopupView != null) {
                    loadingPopupView.dismiss();
                }
                EventBus.getDefault().post("refreshScreamOrder");
                ToastUtils.showLong("网络异常");
                break;
            }
        }
    }

    //dialog抢单
    @Override
    public void onConfirm(int tag) {
        // Tag 2 comes from the child grab area and 2003 from the group button; any other tag does
        // nothing.
        if (tag == 2) {
            startScramble();
        } else if (tag == 2003) {
            startOneStepScramble();
        }
    }

    /**
     * Leaves pos, pos2 and iswait as the click set them; the next click overwrites them.
     */
    @Override
    public void onCancel(int tag) {
    }

    private void mapDialog(LatLng start, LatLng end, Context context) {
        // Opens ScMapDialog with the pickup and drop-off points; moveUpToKeyboard(false) keeps
        // XPopup from moving the popup up for the keyboard.
        new XPopup.Builder(context).moveUpToKeyboard(false)
                .asCustom(new ScMapDialog((Activity) context, R.layout.activity_map, start, end)).show();
    }

    //抢单成功弹窗
    private void getSucessDialog() {
        // A plain Dialog using the custom_dialog style. Its button closes it, sets
        // HomeActivity.isGetData to false, posts an EventData of type refresh and finishes the
        // hosting Activity.
        Dialog mdialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_scream, null);
        mdialog.setContentView(view);
        TextView goOrderList = view.findViewById(R.id.go_orderList);
        mdialog.show();
        goOrderList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
                HomeActivity.isGetData = false;
                EventBus.getDefault().post(new EventData().setType("refresh"));
                ((Activity) context).finish();
            }
        });
    }

    //一键抢单结果弹窗
    private void popOneStepResultDialog(List<OneStepScreamResultBean.DataBean.RtnListBean> rtnList) {
        // PopupAnimation.values()[0] picks the first declared animation constant, and
        // autoOpenSoftInput(true) asks XPopup to raise the keyboard when the popup shows.
        OneStepScreamDialog dialog = new OneStepScreamDialog(context, rtnList);
        new XPopup.Builder(context).popupAnimation(PopupAnimation.values()[0]).autoOpenSoftInput(true).asCustom(dialog)
                .show();
    }

}
