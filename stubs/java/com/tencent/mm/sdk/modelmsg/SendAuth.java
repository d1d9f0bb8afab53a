// Stand-in for the WeChat SDK's sign-in request and answer (com.tencent.mm.sdk): see WXAPIFactory.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
    }
}
