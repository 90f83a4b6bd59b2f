package com.dradelio.hjrider.team.shenhe;

import android.content.Context;

import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.message.MessageListAdapter;

/**
 * Review reminders in the sliding panel of ShenHeActivity: the announcement rows in the panel's
 * own layout, which shows content and time (reminders have no title).
 */
public class ShenMessageAdapter extends MessageListAdapter {
    public ShenMessageAdapter(Context context) {
        super(context, R.layout.item_shen_message);
    }
}
