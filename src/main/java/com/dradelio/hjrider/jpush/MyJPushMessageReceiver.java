/*
 * Subclasses the JPush message receiver without overriding anything, so every callback keeps the
 * library's behaviour.
 */
package com.dradelio.hjrider.jpush;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {


}
