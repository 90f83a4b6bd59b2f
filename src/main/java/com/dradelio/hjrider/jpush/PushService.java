/*
 * Subclasses JPush's JCommonService with an empty body, inheriting all of its behaviour unchanged.
 */
package com.dradelio.hjrider.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
