// Stand-in for RoundButton (ezy.ui.view), written for this app (called members only).
package ezy.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A centred, clickable TextView whose plain colour background gets fully rounded ends. */
public class RoundButton extends TextView {
    private GradientDrawable rounded;

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        if (getBackground() instanceof ColorDrawable) {
            rounded = new GradientDrawable();
            rounded.setColor(((ColorDrawable) getBackground()).getColor());
            setBackground(rounded);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (rounded != null) rounded.setCornerRadius(h / 2f);
    }
}
