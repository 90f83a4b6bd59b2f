// Stand-in for the WeChat open SDK (BaseReq), written for this app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
