/*
 * Bottom popup that shows a product's image and price above a five-column grid of size options.
 * The user picks a size here before continuing to ConfirmEquipmentActivity. It registers on the
 * default EventBus in onCreate and unregisters in dismiss. In between, "size" events posted by
 * SizeSelectAdapter update the "selected" text, the suggested size, height and weight lines, and
 * selectS. The buy button reads selectS: when it is empty it shows a toast; otherwise it starts
 * the confirm screen with the size in the "size" extra and closes. Tapping the product image opens
 * it in a full-screen viewer.
 */
package com.dradelio.hjrider.registerDelivery.buy_equipment.size_select;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.registerDelivery.buy_equipment.ConfirmEquipmentActivity;
import com.dradelio.hjrider.untils.ImageLoader;
import com.dradelio.hjrider.untils.bean.EventData;
import com.shehuan.niv.NiceImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ----------------------------------
 * 尺码选择弹窗界面
 * ----------------------------------
 */
public class SizeSelectPop extends BottomPopupView implements View.OnClickListener {
    private RecyclerView size_list;
    private NiceImageView goods_img;
    /**
     * The chosen size label; empty means nothing is chosen. Only onGetMessageEvent writes it, and
     * the buy button reads it.
     */
    private String selectS = "";
    private TextView selct_size,suggest_size,suggest_height,suggest_weight,buyBtn;
    private List<SizeListData> dataList=new ArrayList<>();
    /**
     * Passed as is both to Glide and to the image viewer, so it may be any source those accept.
     */
    private Object url="";
    private String price="",goodsTitle="",goodsId="";
    private ImageView suggest_img;

    private LinearLayout suggest_textlay;
    private Context context;
    public SizeSelectPop(@NonNull Context context,String goodsId,String title,String price,Object url,List<SizeListData> dataList) {
        super(context);
        this.context=context;
        this.url=url;
        this.price=price;
        this.goodsTitle=title;
        this.goodsId=goodsId;
        // This list is handed to the adapter, which writes selection flags into these same
        // objects.
        this.dataList=dataList;
    }

    @Override
    protected int getImplLayoutId(){
        return R.layout.size_select_popup;
    }


    @Override
    protected int getMaxHeight() {
        // Caps the popup at three quarters of the window height; a 2000 px window gives at most
        // 1500 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .75f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Registered before the adapter exists, so the first tap's event is already received here.
        EventBus.getDefault().register(this);

        size_list=(RecyclerView)findViewById(R.id.size_list);
        goods_img=(NiceImageView)findViewById(R.id.goods_img);
        selct_size=(TextView)findViewById(R.id.selct_size);
        suggest_size=(TextView)findViewById(R.id.suggest_size);
        suggest_height=(TextView)findViewById(R.id.suggest_height);
        suggest_weight=(TextView)findViewById(R.id.suggest_weight);
        suggest_img=(ImageView)findViewById(R.id.suggest_img);
        suggest_textlay=(LinearLayout)findViewById(R.id.suggest_textlay);
        TextView price_text=(TextView)findViewById(R.id.goods_price);
        price_text.setText(price);
        findViewById(R.id.dismissBtn).setOnClickListener(this);
        findViewById(R.id.buyBtn).setOnClickListener(this);


        size_list.setLayoutManager(new GridLayoutManager(context, 5));
        SizeSelectAdapter adapter = new SizeSelectAdapter(context);

        size_list.setAdapter(adapter);
        // Data is set after the adapter is attached; setdata triggers the first bind.
        adapter.setdata(dataList);

        //商品图片
        Glide.with(context).load(url).into(goods_img);
        goods_img.setOnClickListener(this);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because every branch changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(EventData event) {

        switch(event.getType()){

            case "size":

                // Only these four messages change anything; any other label leaves the text,
                // suggestions and selectS untouched. For example "中" shows "已选择  中", suggests 中号,
                // height 170-179 cm and weight 151-180 jin.
                switch (event.getMessage()) {
                    case "小":
                        suggest_textlay.setVisibility(View.VISIBLE);
                        suggest_img.setVisibility(View.GONE);
                        selct_size.setText("已选择  " + event.getMessage());
                        selectS = event.getMessage();
                        suggest_size.setText("小号");
                        suggest_height.setText("身高(CM):140-169");
                        suggest_weight.setText("体重(斤):150以下");
                        break;
                    case "中":
                        suggest_textlay.setVisibility(View.VISIBLE);
                        suggest_img.setVisibility(View.GONE);
                        selct_size.setText("已选择  " + event.getMessage());
                        selectS = event.getMessage();
                        suggest_size.setText("中号");
                        suggest_height.setText("身高(CM):170-179");
                        suggest_weight.setText("体重(斤):151-180");
                        break;
                    case "大":
                        selct_size.setText("已选择  " + event.getMessage());
                        selectS = event.getMessage();
                        suggest_textlay.setVisibility(View.VISIBLE);
                        suggest_img.setVisibility(View.GONE);
                        suggest_size.setText("大号");
                        suggest_height.setText("身高(CM):180以上");
                        suggest_weight.setText("体重(斤):181-220");
                        break;
                    // The adapter sends this when a tap clears the selection. selectS is reset so
                    // the buy button refuses, and the suggestion lines are swapped back for the
                    // image.
                    case "未选择":
                        selct_size.setText("请选择");
                        selectS="";
                        suggest_textlay.setVisibility(View.GONE);
                        suggest_img.setVisibility(View.VISIBLE);
                        break;
                }

                break;
        }


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.dismissBtn:
                dismiss();

                break;
            case R.id.buyBtn:

                // StringUtils.isEmpty treats both null and "" as empty, so no size means a toast
                // and no navigation.
                if(StringUtils.isEmpty(selectS)){
                    ToastUtils.showShort("请先选择尺码!");
                }else{
                    Intent intent =new Intent(context, ConfirmEquipmentActivity.class);
                    intent.putExtra("size",selectS);
                    ActivityUtils.startActivity(intent);

                    // Dismissing right after starting the next screen also unregisters this popup
                    // from the EventBus.
                    dismiss();

                }
                break;
            //查看大图
            case R.id.goods_img:
                // The viewer opens from goods_img and loads the same url through ImageLoader.
                new XPopup.Builder(context)
                        .asImageViewer(goods_img, url, new ImageLoader())
                        .show();
                break;
        }
    }
}
