/*
 * Contract for creating an item view from a layout and binding one bean to it.
 */
package com.dradelio.hjrider.untils;

import android.content.Context;
import android.view.View;

public interface ViewHolder<T> {
    View createView(Context context, int layoutId);

    void onBind(Context context, T bean, int size, int position);
}
