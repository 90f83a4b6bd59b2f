package com.dradelio.hjrider.team.shenhe;

import com.dradelio.hjrider.home.message.MessageListBean;

/**
 * Gson model of the tmMess.do reply: review reminders, paged as the announcements are
 * (content and createTime, no title).
 */
public class ShenMessageBean extends MessageListBean {
}
