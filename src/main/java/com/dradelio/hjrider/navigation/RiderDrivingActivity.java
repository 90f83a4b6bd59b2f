/*
 * Activity that only inflates the rider driving layout in onCreate; it sets up no views, listeners
 * or network calls of its own.
 */
package com.dradelio.hjrider.navigation;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.impl.LoadingPopupView;
import com.dradelio.hjrider.R;

public class RiderDrivingActivity extends AppCompatActivity {
    private LoadingPopupView loadingPopupView;
    private FrameLayout mFl_retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rider_driving);
    }
}
