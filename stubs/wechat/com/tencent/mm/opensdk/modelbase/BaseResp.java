// Stand-in for the WeChat open SDK (BaseResp), written for this app.
package com.tencent.mm.opensdk.modelbase;

/** errCode 0 is success, -2 is cancelled by the user. */
public abstract class BaseResp {

    public int errCode;
    public String errStr;

    public abstract int getType();
}
