// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif), written for this app (called members only).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A plain ImageView: the served view needs a native library; Glide's asGif() animates here. */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
