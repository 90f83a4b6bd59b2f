/*
 * Serializable holder for one service's name and code, read and written through plain getters and
 * setters.
 */
package com.dradelio.hjrider.untils.bean;

import java.io.Serializable;

/**
 * Implements Serializable, so an instance can be written into an Intent extra or a Bundle; both
 * String fields are serialized with it.
 */
public class ServiceBean implements Serializable {
    private String ProvideServiceName;//服务名称
    private String ProvideServiceCode;//服务Code

    public String getProvideServiceName() {
        return ProvideServiceName;
    }

    public void setProvideServiceName(String provideServiceName) {
        ProvideServiceName = provideServiceName;
    }

    public String getProvideServiceCode() {
        return ProvideServiceCode;
    }

    public void setProvideServiceCode(String provideServiceCode) {
        ProvideServiceCode = provideServiceCode;
    }
}
