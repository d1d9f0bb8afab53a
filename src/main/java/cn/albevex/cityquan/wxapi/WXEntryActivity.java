/*
 * Activity that receives responses from the WeChat SDK. onCreate passes its intent to the shared
 * API, which dispatches to onResp, and then finishes the activity at once. A successful
 * authorization response records the auth time and hands the code to WeChatShare. Every other
 * response shows the cancel toast if the user cancelled, and the failure toast otherwise.
 */
package cn.albevex.cityquan.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.storage.TokenStore;
import cn.albevex.cityquan.util.ToastUtils;
import cn.albevex.cityquan.util.WeChatShare;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShare.api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            TokenStore.getInstance(this).saveAuthTime();
            WeChatShare.handleAuthCode(((SendAuth.Resp) resp).code);
        } else {
            ToastUtils.showToast(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? R.string.auth_cancel : R.string.auth_fail);
        }
    }
}
