package com.dradelio.hjrider.registerDelivery.buy_equipment;

import com.dradelio.hjrider.untils.net.ResultBean;

/**
 * Gson model of the vwGoods.do reply; the app reads only the envelope.
 */
public class EquipmentBean extends ResultBean<Object> {
}
