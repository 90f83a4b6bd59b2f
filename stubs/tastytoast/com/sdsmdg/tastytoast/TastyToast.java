// Stand-in for TastyToast (com.sdsmdg.tastytoast), written for this app (called members only).
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

/** A plain platform Toast (not yet shown); the type is accepted and not drawn. */
public class TastyToast {
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    public static Toast makeText(Context context, String msg, int length, int type) {
        return Toast.makeText(context, msg, length == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
