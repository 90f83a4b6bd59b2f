/*
 * Shows an image the user can drag around the screen in its own window and tap to trigger
 * OnSpeakListener. It moves by writing x and y into the WindowManager.LayoutParams returned by
 * MyApplication and passing them to updateViewLayout. So the application context must be
 * MyApplication, and the view must already sit in a window. A touch counts as a tap when it lasts
 * under 500 ms and moves less than 20 px on each axis.
 */
package com.dradelio.hjrider.untils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dradelio.hjrider.MyApplication;
import com.dradelio.hjrider.R;

public class OnlineServiceButton extends ImageView
{
    private float mTouchStartX;
    private float mTouchStartY;
    private float x;
    private float y;
    private float mStartX;
    private float mStartY;
    private WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    private WindowManager.LayoutParams wmParams = ((MyApplication) getContext().getApplicationContext()).getMywmParams();
    private static volatile OnlineServiceButton singletonLazy;
    private long mUpTime;
    private long mDownTime;
    private float mLastX;
    private float mLastY;
    private Context context;
    private boolean isMove = false;
    private final int statusHeight;
    int sW = wm.getDefaultDisplay().getWidth();
    int sH = wm.getDefaultDisplay().getHeight();

    public OnlineServiceButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Sleeps one second on the calling thread before the first creation, then uses double-checked
     * locking on the volatile field; if interrupted during the sleep it returns the field
     * unchanged, possibly null.
     */
    public static OnlineServiceButton getInstance(Context context)
    {
        try
        {
            if (singletonLazy == null)
            {
                Thread.sleep(1000);
                synchronized (OnlineServiceButton.class)
                {
                    if (singletonLazy == null)
                    {
                        singletonLazy = new OnlineServiceButton(context);
                    }
                }
            }
        } catch (InterruptedException e)
        {
        }
        return singletonLazy;
    }

    public OnlineServiceButton(Context context)
    {
        this(context, null);
        this.context = context;
    }

    public OnlineServiceButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        statusHeight = getStatusHeight(context);
    }

    /**
     * Reads the status bar height by reflection on the platform's internal dimen class; on any
     * exception it prints the trace and returns −1.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        x = event.getRawX();
        // Raw y minus the status bar height is the coordinate updateViewPosition uses for the
        // window's y.
        y = event.getRawY() - statusHeight;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                setImageResource(R.mipmap.service_button);
                // Finger offset inside the view, subtracted while dragging so the grab point stays
                // under the finger.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                mDownTime = System.currentTimeMillis();
                isMove = false;
                break;

            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                isMove = true;
                break;

            case MotionEvent.ACTION_UP:
                setImageResource(R.mipmap.service_button);
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mUpTime = System.currentTimeMillis();
                // Down at (100, 200) and up at (110, 205) after 300 ms calls the listener; moving
                // 20 px or more on either axis, or holding 500 ms or longer, does not.
                if ((mUpTime - mDownTime) < 500 && Math.abs(mStartX - mLastX) < 20 && Math.abs(mStartY - mLastY) < 20)
                {
                    if (listener != null)
                    {
                        listener.onSpeakListener();
                    }
                }
                break;
        }
        // Consuming every event keeps the whole gesture coming here.
        return true;
    }

    private void updateViewPosition()
    {
        // Raw (300, 500) with a status bar of 50 and grab offset (20, 30) places the window at
        // (280, 420).
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY);
        Log.e("SDSDSD", "updateViewPosition: " + wmParams.y);
        wm.updateViewLayout(this, wmParams);
    }

    private OnSpeakListener listener;

    public void setOnSpeakListener(OnSpeakListener listener)
    {
        this.listener = listener;
    }

    public interface OnSpeakListener
    {
        void onSpeakListener();
    }
}
