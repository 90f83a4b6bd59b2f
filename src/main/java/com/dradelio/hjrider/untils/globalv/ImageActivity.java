/*
 * Shows setup screenshots for one phone brand. onCreate sets the layout and runs initView.
 * initView configures the action bar (back icon, title, this activity as click listener), looks up
 * the image views and passes the intent's "brand" extra to loadImg. loadImg picks a fixed set of
 * drawable resources for that brand and loads each into an image view with Glide. Tapping the back
 * icon finishes the activity.
 */
package com.dradelio.hjrider.untils.globalv;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.view.OnclicUtils;

public class ImageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img1, img2, img3, img4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image);


        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("权限设置");
        setLeftTextOrImageListener(this);

    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);


        // The extra is null when the starting intent did not supply "brand"; loadImg handles that
        // case.
        String brand = getIntent().getStringExtra("brand");
        loadImg(brand);
    }

    private void loadImg(String brand) {

        Log.e("FDFDFDFFD", "loadImg: " + brand);


        // A null or empty brand returns here, so the image views keep whatever the layout gives
        // them.
        if (StringUtils.isEmpty(brand))
            return;

        // Matching is exact and case-sensitive: "Vivo" and "Huawei" fill three views, the other
        // four brands fill two, and any other value, such as "vivo", loads nothing.
        switch (brand) {
            case "Samsung":
                Glide.with(ImageActivity.this).load(R.mipmap.sanxing1).into(img1);
                Glide.with(ImageActivity.this).load(R.mipmap.sanxing2).into(img2);
                break;
            case "Vivo":
                Glide.with(ImageActivity.this).load(R.mipmap.vivo1).into(img1);
                Glide.with(ImageActivity.this).load(R.mipmap.vivo2).into(img2);
                Glide.with(ImageActivity.this).load(R.mipmap.vivo3).into(img3);
                break;
            case "Xiaomi":
                Glide.with(ImageActivity.this).load(R.mipmap.xiaomi1).into(img1);
                Glide.with(ImageActivity.this).load(R.mipmap.xiaomi2).into(img2);
                break;
            case "Oppo":
                Glide.with(ImageActivity.this).load(R.mipmap.oppo1).into(img1);
                Glide.with(ImageActivity.this).load(R.mipmap.oppo2).into(img2);
                break;
            case "Huawei":
                Glide.with(ImageActivity.this).load(R.mipmap.huawei1).into(img1);
                Glide.with(ImageActivity.this).load(R.mipmap.huawei2).into(img2);
                Glide.with(ImageActivity.this).load(R.mipmap.huawei3).into(img3);
                break;

            case "Meizu":
                Glide.with(ImageActivity.this).load(R.mipmap.meizu1).into(img1);
                Glide.with(ImageActivity.this).load(R.mipmap.meizu2).into(img2);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that OnclicUtils.isFastClick reports as too quick are dropped, so rapid repeated
        // taps on the back icon are ignored.
        if (OnclicUtils.isFastClick())
            return;
        switch (v.getId()) {
            // Only the action bar's left image is handled; clicks on any other view fall through
            // the switch with no effect.
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }
}
