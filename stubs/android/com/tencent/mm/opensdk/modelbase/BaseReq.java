// Stand-in for the WeChat OpenSDK request base (com.tencent.mm.opensdk.modelbase), a sign-in service not available here.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
