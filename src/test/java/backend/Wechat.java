package backend;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's WeChat (com.tencent.mm), as a user who agrees: its answer to a request that the app's WeChat SDK sent it,
 * as the intent that WeChat sends to the app's WXEntryActivity.
 */
public final class Wechat {
    public static final String PACKAGE = "com.tencent.mm";
    private static final int SDK_VERSION = 0x27000D00;
    private static int codes;

    private Wechat() {
    }

    /** Installs WeChat, signed with WeChat's certificate (the one the SDK checks it by). */
    public static void install(Context context) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = PACKAGE;
        wechat.signatures = new Signature[]{new Signature(ReflectionHelpers.<String>getStaticField(
                ReflectionHelpers.loadClass(Wechat.class.getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(context.getPackageManager()).installPackage(wechat);
    }

    /** An authorisation (SendAuth.Req) gets a new code and the request's state; any other request, a share, is sent. */
    public static Intent answer(Intent request) {
        Bundle extras = request.getExtras();
        BaseResp resp;
        if (extras.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = "wxcode" + ++codes;
            auth.state = new SendAuth.Req(extras).state;
            resp = auth;
        } else {
            resp = new SendMessageToWX.Resp();
        }
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = extras.getString("_wxapi_basereq_transaction");
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String app = request.getStringExtra(ConstantsAPI.APP_PACKAGE);
        String content = request.getStringExtra(ConstantsAPI.CONTENT).replace("weixin://sendreq", "weixin://sendresp");
        Intent intent = new Intent().setClassName(app, app + ".wxapi.WXEntryActivity");
        intent.putExtras(answer);
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        intent.putExtra(ConstantsAPI.CONTENT, content);
        intent.putExtra(ConstantsAPI.SDK_VERSION, SDK_VERSION);
        intent.putExtra(ConstantsAPI.APP_PACKAGE, PACKAGE);
        intent.putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, SDK_VERSION, PACKAGE));
        return intent;
    }
}
