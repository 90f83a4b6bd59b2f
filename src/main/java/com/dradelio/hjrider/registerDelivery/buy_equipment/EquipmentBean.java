package com.dradelio.hjrider.registerDelivery.buy_equipment;

/**
 * Gson model of the vwGoods.do reply.
 */
public class EquipmentBean {
    private String resultCode;
    private String message;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
