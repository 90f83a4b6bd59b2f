/*
 * Loads banner pictures with Glide, showing a default icon while loading and keeping the source's
 * original size.
 */
package com.dradelio.hjrider.registerDelivery.buy_equipment;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.dradelio.hjrider.R;
import com.youth.banner.loader.ImageLoader;

public class PicLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Off the main thread the call does nothing, so the image view keeps whatever it already
        // showed.
        if (Util.isOnMainThread()) {
            Glide.with(context).load(path).apply(new RequestOptions().placeholder(R.mipmap.defaultf_icon).override(Target.SIZE_ORIGINAL)).into(imageView);
        }
    }
}
