/*
 * Host-side bridge whose methods answer calls from web pages, each returning a value or replying
 * through an ActionCallback. Every method first checks the static sMethodTrampoline; when it is
 * set, the method hands its arguments to invoke with its own ID (4681 to 4708 in order) and uses
 * the outcome only if it reports a hit that was not skipped. Otherwise the default body runs. Some
 * defaults delegate to AppUtils, LocationUtils, FileUtils, ClipboardUtils, StepCounterManger or
 * InnoSecureUtils, while login, sharing and token methods do nothing by default. The class is
 * abstract, so it is used through a subclass.
 */
package com.norvarel.qu.open;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.sylelix.innosecure.InnoSecureUtils;
import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.framework.core.common.App;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.stepcounter.StepCounterManger;
import com.norvarel.qu.open.utlis.AppUtils;
import com.norvarel.qu.open.utlis.ClipboardUtils;
import com.norvarel.qu.open.utlis.FileUtils;
import com.norvarel.qu.open.utlis.LocationUtils;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import org.json.JSONObject;

public abstract class IH5LocaleBridge {

    /**
     * Reads system info from the context's activity via AppUtils unless a hit overrides it.
     */
    public ApiResponse.SystemInfo getSystemInfo(HybridContext context) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4681, this, new Object[]{context}, ApiResponse.SystemInfo.class);
            // Only hit true with skipped false returns the override; no hit, or a skipped hit,
            // falls back to the default.
            if (!trampolineResult.hit || trampolineResult.skipped) {
                return AppUtils.getSystemInfo(context.getActivity());
            } else {
                return (ApiResponse.SystemInfo)trampolineResult.result;
            }
        } else {
            return AppUtils.getSystemInfo(context.getActivity());
        }
    }

    /**
     * Unlike getSystemInfo, this default reads from getContext rather than getActivity.
     */
    public ApiResponse.AppInfo getAppInfo(HybridContext context) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4682, this, new Object[]{context}, ApiResponse.AppInfo.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
                return AppUtils.getAppInfo(context.getContext());
            } else {
                return (ApiResponse.AppInfo)trampolineResult.result;
            }
        } else {
            return AppUtils.getAppInfo(context.getContext());
        }
    }

    /**
     * Returns null on every path except an override hit, so callers must handle a null user.
     */
    public ApiResponse.UserInfo getUserInfo(HybridContext context) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4683, this, new Object[]{context}, ApiResponse.UserInfo.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
                return null;
            } else {
                return (ApiResponse.UserInfo)trampolineResult.result;
            }
        } else {
            return null;
        }
    }

    /**
     * The default bridge version string is returned whenever no override hit applies.
     */
    public String getNativeBridgeVersion(HybridContext context) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4684, this, new Object[]{context}, String.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
                return "0.0.0.4";
            } else {
                return (String)trampolineResult.result;
            }
        } else {
            return "0.0.0.4";
        }
    }

    /**
     * Both branches return, and with no trampoline the method falls off the end, so by default
     * tracking data is dropped.
     */
    public void track(HybridContext context, ApiRequest.TrackerData data) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4685, this, new Object[]{context,data}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
                return ;
            } else {
                return ;
            }
        }
    }

    /**
     * The callback is never invoked by the default path, so a caller waiting on it gets no reply
     * unless an override or subclass supplies one; the same holds for getWxInfo, login,
     * socialLogin, bindPhone, share and the three OAuth and token methods below.
     */
    public void getOauthToken(HybridContext context, ActionCallback<String> callback) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4686, this, new Object[]{context,callback}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
                return ;
            } else {
                return ;
            }
        }
    }

    public void getWxInfo(HybridContext context, ApiRequest.GetWxInfoItem getWxInfo, ActionCallback<ApiResponse.WxInfo> callback) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4687, this, new Object[]{context,getWxInfo,callback}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
                return ;
            } else {
                return ;
            }
        }
    }

    public void login(HybridContext context, ActionCallback<ApiResponse.LoginInfo> callback) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4688, this, new Object[]{context,callback}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
                return ;
            } else {
                return ;
            }
        }
    }

    public void socialLogin(HybridContext context,String type, ActionCallback<ApiResponse.LoginInfo> callback) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4689, this, new Object[]{context,type,callback}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
                return ;
            } else {
                return ;
            }
        }
    }

    //绑定手机号
    public void bindPhone(HybridContext context, ActionCallback<ApiResponse.BindPhoneInfo> callback) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4690, this, new Object[]{context,callback}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
                return ;
            } else {
                return ;
            }
        }
    }

    /**
     * The callback is registered in LocationUtils before the request starts, so the position
     * result has a receiver when it arrives; reversing the two calls could leave a fast result
     * without one.
     */
    public void getCurrentPosition(HybridContext context, ActionCallback<ApiResponse.PositionInfo> callback) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4691, this, new Object[]{context,callback}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
            } else {
                return ;
            }
        }
        LocationUtils.setBridgeCallBack(callback);
        LocationUtils.getCurrentPosition(context.getActivity());
    }

    public void share(HybridContext context, ApiRequest.ShareItem shareItem, ActionCallback<ApiResponse.ShareInfo> callback) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4692, this, new Object[]{context,shareItem,callback}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
                return ;
            } else {
                return ;
            }
        }
    }

    /**
     * Launches an activity for the requested options through AppUtils, using the plain context.
     */
    public void openWebView(HybridContext context, ApiRequest.WebViewOptions options) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4693, this, new Object[]{context,options}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
            } else {
                return ;
            }
        }
        AppUtils.openActivity(context.getContext(), options);
    }

    /**
     * getActivity is checked because a context without an activity has nothing to finish; in that
     * case the call does nothing.
     */
    public void closeWebView(HybridContext context) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4694, this, new Object[]{context}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
            } else {
                return ;
            }
        }

        if (context.getActivity() != null) {
            context.getActivity().finish();
        }
    }

    /**
     * Only acts when the hosting activity is a QWebViewActivity; any other host silently ignores
     * the request.
     */
    public void showNavigationBar(HybridContext context) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4695, this, new Object[]{context}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
            } else {
                return ;
            }
        }

        if (context.getActivity() instanceof QWebViewActivity) {
            ((QWebViewActivity) context.getActivity()).showToolBar();
        }
    }

    public void hideNavigationBar(HybridContext context) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4696, this, new Object[]{context}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
            } else {
                return ;
            }
        }

        if (context.getActivity() instanceof QWebViewActivity) {
            ((QWebViewActivity) context.getActivity()).hideToolBar();
        }
    }

    /**
     * The colours are boxed into Integer objects because invoke takes an Object array.
     */
    public void setNavigationBarColor(HybridContext context, int color, int textColor) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4697, this, new Object[]{context,new Integer(color),new Integer(textColor)}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
            } else {
                return ;
            }
        }

        if (context.getActivity() instanceof QWebViewActivity) {
            ((QWebViewActivity) context.getActivity()).setToolBarColor(color, textColor);
        }
    }

    /**
     * The exists field is inverted relative to its name: 0 means the package is installed and 1
     * means it is not, so a query for an installed app yields exists = 0. The check uses the
     * global QApp context, not the passed one.
     */
    public ApiResponse.AppExitInfo checkAppExist(HybridContext context, String packageName) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4698, this, new Object[]{context,packageName}, ApiResponse.AppExitInfo.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
            } else {
                return (ApiResponse.AppExitInfo)trampolineResult.result;
            }
        }

        ApiResponse.AppExitInfo appInfo = new ApiResponse.AppExitInfo();
        if (AppUtils.checkAppInstalled(QApp.get().getContext(), packageName)) {
            appInfo.exists = 0;
        } else {
            appInfo.exists = 1;
        }
        return appInfo;
    }

    /**
     * Persists the value under the key through FileUtils; getStorage reads it back.
     */
    public void setStorage(HybridContext context, String key, String data) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4699, this, new Object[]{context,key,data}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
            } else {
                return ;
            }
        }

        FileUtils.saveToLocalFile(key, data);
    }

    /**
     * The parameter named data is the storage key, passed to readFromLocalFile, and the stored
     * value goes into the response's data field.
     */
    public ApiResponse.StorageData getStorage(HybridContext context, String data) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4700, this, new Object[]{context,data}, ApiResponse.StorageData.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
            } else {
                return (ApiResponse.StorageData)trampolineResult.result;
            }
        }

        ApiResponse.StorageData storageData = new ApiResponse.StorageData();
        storageData.data = FileUtils.readFromLocalFile(data);
        return storageData;
    }

    public void setClipboardData(HybridContext context, String data) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4701, this, new Object[]{context,data}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
            } else {
                return ;
            }
        }

        // Writes the text to the system clipboard via ClipboardUtils using the plain context.
        ClipboardUtils.setClipboardData(context.getContext(), data);
    }

    public ApiResponse.ClipboardData getClipboardData(HybridContext context) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4702, this, new Object[]{context}, ApiResponse.ClipboardData.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
            } else {
                return (ApiResponse.ClipboardData)trampolineResult.result;
            }
        }

        // Wraps the current clipboard text in a response object; the value comes straight from
        // ClipboardUtils.
        ApiResponse.ClipboardData data = new ApiResponse.ClipboardData();
        data.data = ClipboardUtils.getClipboardData(context.getContext());
        return data;
    }

    public void getAppOAuth(HybridContext context, ActionCallback<ApiResponse.OAuthData> callback) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4703, this, new Object[]{context,callback}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
                return ;
            } else {
                return ;
            }
        }
    }

    public void getAppBuToken(HybridContext context, ActionCallback<ApiResponse.AppBuTokenData> callback) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4704, this, new Object[]{context,callback}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
                return ;
            } else {
                return ;
            }
        }
    }

    public void getQAppOAuth(HybridContext context, ApiRequest.QAppOAuthItem qAppOAuthItem,ActionCallback<ApiResponse.QAppOAuthData> callback) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4705, this, new Object[]{context,qAppOAuthItem,callback}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
                return ;
            } else {
                return ;
            }
        }
    }

    /**
     * Replies synchronously on the calling thread with today's count, the recorded count and
     * whether a step sensor exists.
     */
    public void getStepCount(HybridContext context, ActionCallback<ApiResponse.StepCounterData> callback) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4706, this, new Object[]{context,callback}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
            } else {
                return ;
            }
        }

        ApiResponse.StepCounterData stepCounterData = new ApiResponse.StepCounterData();
        stepCounterData.todayStepCount = StepCounterManger.get().getTodayStepCount();
        stepCounterData.recordStepCount = StepCounterManger.get().getRecordStepCount();
        // The sensor flag is sent as the string "1" when supported and "0" otherwise.
        stepCounterData.countSensor = StepCounterManger.get().isSupportStepCountSensor() ? "1" : "0";
        callback.action(stepCounterData);
    }


    /**
     * Serialises the JSON params to a string and passes it with the app context and this app's
     * package ID to InnoSecureUtils.secureSo, then Base64-encodes the returned bytes.
     */
    public void doQDataEncrypt(HybridContext context,JSONObject params, ActionCallback<ApiResponse.QEncryptData> callback) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4707, this, new Object[]{context,params,callback}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
            } else {
                return ;
            }
        }

        byte[] encryptBytes = InnoSecureUtils.secureSo(App.get(),params.toString() , AppUtils.getAppInfo(context.getContext()).packageId);
        // A null result from secureSo leaves this empty string, so the callback is still called,
        // with an empty encrypt field.
        String encryptData = "";
        if (encryptBytes != null) {
            // NO_WRAP keeps the encoded text on one line, with no inserted line breaks.
            encryptData = Base64.encodeToString(encryptBytes, Base64.NO_WRAP);
        }

        ApiResponse.QEncryptData encryptData1 = new ApiResponse.QEncryptData();
        encryptData1.encrypt = encryptData;
        callback.action(encryptData1);
    }

    /**
     * Opens the page's scheme URL with an ACTION_VIEW intent and always replies once through the
     * callback.
     */
    public void openNativePage(HybridContext context,ApiRequest.OpenNativePageItem openNativePageItem,ActionCallback<ApiResponse.OpenNativePageInfo> callback) {

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4708, this, new Object[]{context,openNativePageItem,callback}, void.class);
            if (!trampolineResult.hit || trampolineResult.skipped) {
            } else {
                return ;
            }
        }

        ApiResponse.OpenNativePageInfo openNativePageInfo = new ApiResponse.OpenNativePageInfo();
        try {
            Uri uri = Uri.parse(openNativePageItem.schemeUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openNativePageInfo.errorInfo = new ApiResponse.ErrorInfo();
            openNativePageInfo.errorInfo.errorCode = -1;
            openNativePageInfo.errorInfo.errorMsg = e.getMessage();
        }
        callback.action(openNativePageInfo);
    }

    /**
     * Shared by all instances and null unless assigned elsewhere; while null, every method runs
     * its default body.
     */
    public static MethodTrampoline sMethodTrampoline;

}
