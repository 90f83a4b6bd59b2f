/*
 * Shows the activity_login_psw2 layout, with no views wired and no behaviour of its own.
 */
package com.dradelio.hjrider.login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dradelio.hjrider.R;

public class LoginPsw2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_psw2);
    }
}
