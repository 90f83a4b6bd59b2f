/*
 * Shows the equipment product page: a looping banner of five bundled pictures, a back button, and
 * two buttons that open the same size picker pop-up. On creation it sets up the views and then
 * requests the goods details once. The reply comes back through the NewsPagerProtocol callbacks,
 * where only a result code other than "01" leads to a toast with the server message. Banner
 * autoplay follows onStart and onStop, so it only scrolls while the screen is visible.
 */
package com.dradelio.hjrider.registerDelivery.buy_equipment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.registerDelivery.buy_equipment.size_select.SizeListData;
import com.dradelio.hjrider.registerDelivery.buy_equipment.size_select.SizeSelectPop;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BuyEquipmentActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private Banner banner;
    private TextView goodsPrice, goodsTitle;
    private LoadingPopupView loadingPopupView;
    /**
     * Rebuilt on every size or buy tap and handed to the pop-up.
     */
    private List<SizeListData> sizeList = new ArrayList<>();
    private String smallGoodImg = "", smallGoodPrice = "", smallGoodTitle = "", goodsId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_equipment);

        StatusBarUtil.setImmersiveStatusBar(this, true);
        initView();
        getData();
    }

    private void initView() {
        banner = findViewById(R.id.banner);
        goodsPrice = findViewById(R.id.goodsPrice);
        goodsTitle = findViewById(R.id.goodsTitle);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.sizeBtn).setOnClickListener(this);
        findViewById(R.id.buyBtn).setOnClickListener(this);

        // initBaner never reads its list argument, so an empty list is enough here.
        initBaner(new ArrayList<String>());
    }

    /**
     * The banner is fed the resource ids of five bundled images rather than picList. PicLoader
     * passes each id to Glide as the load source, and slides change every 3000 ms.
     */
    private void initBaner(List<String> picList) {
        List<Integer> imagePathslist = new ArrayList<>();
        imagePathslist.add(R.mipmap.equip1);
        imagePathslist.add(R.mipmap.equip2);
        imagePathslist.add(R.mipmap.equip3);
        imagePathslist.add(R.mipmap.equip4);
        imagePathslist.add(R.mipmap.equip5);
        // number indicator, aligned right
        banner.setImages(imagePathslist)
                .setBannerStyle(2)
                .setIndicatorGravity(7)
                .setBannerAnimation(Transformer.Tablet)
                .setDelayTime(3000)
                .setImageLoader(new PicLoader())
                .start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sizeBtn:
            case R.id.buyBtn:
                smallGoodPrice = "206.00";
                // Clearing first keeps repeated taps from stacking entries: a second tap still
                // yields three sizes, not six.
                sizeList.clear();
                SizeListData sizeListData = new SizeListData();
                sizeListData.setSize("小");
                sizeListData.setSelect(false);
                SizeListData sizeListData2 = new SizeListData();
                sizeListData2.setSize("中");
                sizeListData2.setSelect(false);
                SizeListData sizeListData3 = new SizeListData();
                sizeListData3.setSize("大");
                sizeListData3.setSelect(false);
                sizeList.add(sizeListData);
                sizeList.add(sizeListData2);
                sizeList.add(sizeListData3);
                // The pop-up gets the first banner picture as its thumbnail, the fixed "206.00"
                // price and the three unselected sizes.
                new XPopup.Builder(this)
                        .moveUpToKeyboard(false)
                        .asCustom(new SizeSelectPop(BuyEquipmentActivity.this, goodsId, smallGoodTitle, smallGoodPrice,R.mipmap.equip1, sizeList))
                        .show();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopAutoPlay in onStop so the banner timer does not run while the activity
        // is hidden.
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * The request is signed in two passes. The first JSON is used only to derive a secret,
     * together with the API key and the current date. The second JSON carries the same token and
     * goods id plus that secret and is the body that is posted. The path string is also the key
     * that onResponse switches on.
     */
    private void getData() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String jsonString = InputToJson.getEquipmentInfo(token, "A100000001");
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsonString, ToJson.getDate());
        jsonString = GetJson.getEquipmentInfo(token, "A100000001", secret);
        NewsPagerProtocol.loadData(this, "/appGoods/vwGoods.do", jsonString, token, this);
    }

    /**
     * Only closes a loading pop-up if one exists; no message is shown on failure.
     */
    @Override
    public void onError(Call call, Exception e, int id, String url) {
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
    }

    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null)
            loadingPopupView.dismiss();

        switch (url) {
            case "/appGoods/vwGoods.do":
                EquipmentBean equipmentBean = new Gson().fromJson(response, EquipmentBean.class);
                // Any code other than "01" toasts the server's message; on "01" the parsed bean is
                // not used further here.
                if (!equipmentBean.getResultCode().equals("01")) {
                    ToastUtils.showShort(equipmentBean.getMessage());
                }

                break;
        }
    }
}
