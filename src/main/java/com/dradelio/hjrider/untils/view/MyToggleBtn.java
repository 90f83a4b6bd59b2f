/*
 * Draws a two-state switch as a filled pill with a white knob and a label, and lets the user flip
 * it by tapping, by dragging when enabled, or from code. currState holds the target state and
 * slideLeft the knob's left edge, which flushView clamps to 0..slideLeftMax before each redraw. A
 * tap or setCurrState posts the runnable on the shared handler. Each run steps the knob toward its
 * end and sets the label, colour and listener callback for currState. A drag moves slideLeft
 * directly and, on release, snaps to the nearer side through flushState without animation.
 */
package com.dradelio.hjrider.untils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyToggleBtn extends View implements View.OnClickListener
{
    /**
     * Target state: true shows showTextLeft with the knob at slideLeftMax, false shows
     * showTextRight with the knob at 0.
     */
    private boolean currState = false;
    /**
     * Dragging works only after setIsMove(true); otherwise ACTION_MOVE is ignored and the switch
     * changes only by tapping.
     */
    private boolean isMove = false;


    private float miniWidth;
    private float miniHeight;

    private Paint paint;
    private int color;

    private static final String showTextLeft = "开工";
    private static final String showTextRight = "休息";


    private int lastX;
    private int downX;
    private int slideLeft;
    private int slideLeftMax;
    /**
     * True while the runnable is still stepping the knob; taps and touches are dropped until it
     * finishes.
     */
    private boolean isScroll;
    /**
     * Set once the finger moves more than 15 px from ACTION_DOWN and kept until the next
     * ACTION_DOWN, so the click the framework delivers after a drag is ignored.
     */
    private boolean isSliding;
    private String showText;
    private IOnSwitchListener onSwitchListener;
    Handler handler = new Handler();
    /**
     * Each run moves the knob one step (+20 px toward on, −15 px toward off) and reposts itself
     * every 20 ms until the end is reached; with slideLeftMax 90, going on visits 20, 40, 60, 80,
     * 100 and flushView clamps 100 to 90. The listener is called on every step.
     */
    Runnable runnable = new Runnable()
    {

        @Override
        public void run()
        {
            if (currState)
            {
                if (slideLeft < slideLeftMax)
                {
                    isScroll = true;
                    slideLeft = slideLeft + 20;
                    handler.postDelayed(this, 20);
                } else
                {
                    isScroll = false;
                }
            } else
            {
                if (slideLeft > 0)
                {
                    isScroll = true;
                    slideLeft = slideLeft - 15;
                    handler.postDelayed(this, 20);
                } else
                {
                    isScroll = false;
                }
            }
            ((Activity) ctx).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (currState) {
                        showText = showTextLeft;
                        color = Color.parseColor("#5297FC");
                        if (onSwitchListener != null)
                        {
                            onSwitchListener.curState(currState);
                        }

                    } else {
                        color = Color.parseColor("#F8657A");
                        showText = showTextRight;
                        if (onSwitchListener != null)
                        {
                            onSwitchListener.curState(currState);
                        }

                    }
                    flushView();
                }
            });
        }
    };
    private Context ctx;

    public MyToggleBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Animates to the given state after 50 ms; the listener fires on each animation step.
     */
    public void setCurrState(boolean currState) {
        this.currState = currState;
        handler.postDelayed(runnable, 50);
    }

    public void setIsMove(boolean isMove) {
        this.isMove = isMove;
    }

    private void init(Context context)
    {
        ctx = context;
        color = Color.parseColor("#F8657A");
        showText = showTextRight;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(sp2px(context, 12));
        Paint.FontMetrics fm = paint.getFontMetrics();
        miniHeight = fm.bottom - fm.top + getPaddingTop() + getPaddingBottom() + sp2px(context, 10);
        float offSetWidth = paint.measureText(showTextRight);
        paint.measureText(showTextLeft);
        paint.measureText(showTextRight);
        // The knob is as tall as the view, so the width leaves room for the right label plus one
        // and a half knob diameters, padding and a margin.
        miniWidth = (float) (offSetWidth + miniHeight * 1.5 + getPaddingLeft() + getPaddingRight() + sp2px(context, 10));
        // Furthest left edge for a knob miniHeight wide; miniWidth 150 and miniHeight 60 give 90.
        slideLeftMax = (int) (miniWidth - miniHeight);

        paint.setColor(Color.WHITE);

        this.setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(color);
        paint.setStrokeWidth(1);

        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        // Two end circles of radius miniHeight/2 joined by a rectangle form the pill.
        canvas.drawCircle((float)(miniHeight * 0.5), (float)(miniHeight * 0.5), (float)(miniHeight * 0.5), paint);
        canvas.drawCircle((float)(miniWidth - miniHeight * 0.5), (float)(miniHeight * 0.5), (float)(miniHeight * 0.5), paint);
        canvas.drawRect((float)(miniHeight * 0.5), 0, (float)(miniWidth - miniHeight * 0.5), miniHeight, paint);

        float w = paint.measureText(showText);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float h = fm.bottom - fm.top;

        // Half the view height, shifted by half the ascent-to-descent span, gives a baseline that
        // centres the text vertically.
        float y = getMeasuredHeight() / 2 - fm.descent + (fm.descent - fm.ascent) / 2;
        paint.setColor(Color.WHITE);
        // When off, the label is right-aligned inside the right end cap; when on, it starts after
        // the left end cap, leaving the other side for the knob.
        float x = !currState ? (float) (getMeasuredWidth() - w - getPaddingRight() - 0.5 * miniHeight) : (float) (getPaddingLeft() + 0 + miniHeight * 0.5);

        canvas.drawText(showText, x, y, paint);
        paint.setColor(Color.WHITE);

        // Knob radius is 2 px less than the pill's, leaving a thin coloured ring.
        canvas.drawCircle((float)(slideLeft + miniHeight * 0.5), (float)(miniHeight * 0.5), (float)(miniHeight * 0.5 - 2), paint);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the size is always the one computed in init.
        setMeasuredDimension((int) miniWidth, (int) miniHeight);

    }

    @Override
    public void onClick(View v)
    {
        if (isSliding) return;
        if (isScroll)
        {
            return;
        }
        currState = !currState;
        handler.postDelayed(runnable, 50);

    }

    /**
     * Snaps straight to currState's end with no animation; used when a drag is released.
     */
    private void flushState()
    {
        if (currState)
        {
            showText = showTextLeft;
            color = Color.parseColor("#5297FC");
            slideLeft = slideLeftMax;
            if (onSwitchListener != null)
            {
                onSwitchListener.curState(currState);
            }
        } else
        {
            showText = showTextRight;
            color = Color.parseColor("#F8657A");
            slideLeft = 0;
            if (onSwitchListener != null)
            {
                onSwitchListener.curState(currState);
            }
        }
        flushView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Calling super keeps the framework's click handling, which is what delivers onClick for
        // taps.
        super.onTouchEvent(event);

        if (isScroll)
        {
            return true;
        }

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                System.out.println("MotionEvent.ACTION_DOWN");
                downX = lastX = (int) event.getX();
                isSliding = false;
                break;
            case MotionEvent.ACTION_UP:
                System.out.println("MotionEvent.ACTION_UP");
                if (isSliding)
                {
                    // Snaps to the nearer side; with slideLeftMax 90, a knob at 46 turns on and
                    // one at 45 turns off.
                    if (slideLeft > slideLeftMax / 2)
                    {
                        currState = true;
                    } else
                    {
                        currState = false;
                    }
                    flushState();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMove) return true;
                // Moves by the change since the previous event, not since ACTION_DOWN.
                final int distance = (int) (event.getX() - lastX);
                slideLeft += distance;
                flushView();
                lastX = (int) event.getX();
                if (Math.abs(event.getX() - downX) > 15)
                {
                    isSliding = true;
                }
                break;
        }
        return true;
    }

    /**
     * Clamping here keeps slideLeft in range after both animation overshoot and dragging past
     * either end.
     */
    private void flushView() {
        if (slideLeft < 0)
        {
            slideLeft = 0;
        }
        if (slideLeft > slideLeftMax)
        {
            slideLeft = slideLeftMax;
        }
        invalidate();
    }


    public interface IOnSwitchListener
    {
        void curState(boolean currState);
    }


    public float sp2px(Context context, float spValue)
    {
        final float fontScale = context.getResources().getDisplayMetrics().density;
        // Scales by display density plus 0.5; 10 at density 3 gives 30.5.
        return (float) (spValue * fontScale + 0.5);
    }

    public void setOnSwitchListener(IOnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }
}
