/*
 * Exposes methods to web-page JavaScript through the hybrid bridge. Three shortcut calls read
 * fields from a JSON argument and pass them to ShortcutHelper, one call posts a Marker on
 * EventBus, and one requests a rewarded ad and later calls back into the page. Every bridge method
 * turns its argument into a string with toString and parses it as JSON, so a null argument throws
 * NullPointerException before parsing. The reward flow depends on callback order: the video-end
 * callback sets hasVideoComplete, and only after that does the close callback notify the page.
 */
package com.norvarel.seafood.common.utils;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.basic.CompletionHandler;
import com.norvarel.qu.open.web.bridge.basic.DWebView;
import com.norvarel.qukan.ad.listener.AdListener;
import com.norvarel.qukan.ad.request.AdSdkLifecycle;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.data.Marker;
import com.norvarel.seafood.common.utils.shortcut.SCModel;
import com.norvarel.seafood.common.utils.shortcut.ShortcutHelper;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WebApiHandler extends AbstractApiHandler {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Shared by every listener this handler creates; each openRewardAd call resets it, so the
     * listener of an earlier request would see the value set for the latest one.
     */
    private boolean hasVideoComplete = false;

    @JavascriptApi
    public void shortcut(Object obj, CompletionHandler completionHandler) {
        MethodBeat.i(975);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8674, this, new Object[]{obj, completionHandler}, void.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                MethodBeat.o(975);
                return;
            }
        }
        String data = obj.toString();

        SCModel scModel = new SCModel();

        // Every key is tested on one parse and read on another; if the string is not a JSON
        // object, the first parse throws and none of the four fields is set.
        try {
            if (new JSONObject(obj.toString()).has("short_cut_uri")) {
                scModel.uri = (new JSONObject(data).getString("short_cut_uri"));
            }

            if (new JSONObject(obj.toString()).has("short_cut_icon_url")) {
                scModel.iconUrl = (new JSONObject(data).getString("short_cut_icon_url"));
            }

            if (new JSONObject(obj.toString()).has("short_cut_icon_label")) {
                scModel.label = (new JSONObject(data).getString("short_cut_icon_label"));
            }

            if (new JSONObject(obj.toString()).has("short_cut_report_event")) {
                scModel.setShortCutReportEvent((new JSONObject(data).getString("short_cut_report_event")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a parse failure, with a model whose fields were never filled; no reply
        // is sent through completionHandler.
        ShortcutHelper.addShortcut(getHybridContext().getActivity(), scModel, true);
        MethodBeat.o(975);
    }

    @JavascriptApi
    public void shortcutClickNum(Object obj, CompletionHandler completionHandler) {
        MethodBeat.i(976);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8675, this, new Object[]{obj, completionHandler}, void.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                MethodBeat.o(976);
                return;
            }
        }
        String data = obj.toString();
        // Stays empty when the key is missing or the argument is not JSON, and in that case the
        // count for the empty label is incremented.
        String label = "";
        try {
            if (new JSONObject(obj.toString()).has("short_cut_icon_label")) {
                label = (new JSONObject(data).getString("short_cut_icon_label"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The incremented count is the only value sent back to the page; it is wrapped by getResp
        // and delivered through the completion handler.
        int count = ShortcutHelper.incrementShortcutCount(label);
        completionHandler.complete(getResp(count));
        MethodBeat.o(976);
    }

    @JavascriptApi
    public void showShortcutDialog(Object obj, CompletionHandler completionHandler) {
        MethodBeat.i(977);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8676, this, new Object[]{obj, completionHandler}, void.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                MethodBeat.o(977);
                return;
            }
        }
        String data = obj.toString();
        // As in shortcutClickNum, a missing key or bad JSON leaves the label empty, and the dialog
        // is still shown with it.
        String label = "";
        try {
            if (new JSONObject(obj.toString()).has("short_cut_icon_label")) {
                label = (new JSONObject(data).getString("short_cut_icon_label"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shows the dialog on the hybrid context's activity and sends no reply to the page.
        ShortcutHelper.showClickDialog(getHybridContext().getActivity(), label);
        MethodBeat.o(977);
    }

    @JavascriptApi
    public void joinChallenge(Object obj, CompletionHandler completionHandler) {
        MethodBeat.i(978);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8677, this, new Object[]{obj, completionHandler}, void.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                MethodBeat.o(978);
                return;
            }
        }
        // Ignores both arguments and posts a new Marker instance to the default EventBus for
        // whatever subscribes to that type.
        EventBus.getDefault().post(new Marker());
        MethodBeat.o(978);
    }

    @JavascriptApi
    public void openRewardAd(Object obj, CompletionHandler completionHandler) {
        MethodBeat.i(979);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8678, this, new Object[]{obj, completionHandler}, void.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                MethodBeat.o(979);
                return;
            }
        }
        // Reset before the request, so a completion left over from an earlier ad cannot trigger
        // the page callback for this one.
        hasVideoComplete = false;
        HybridContext hybridContext = getHybridContext();
        String data = obj.toString();
        String from = "";
        try {
            // A missing "from" key or an unparseable argument leaves it empty, and the empty
            // string is then both sent to the ad service and echoed back to the page.
            if (new JSONObject(obj.toString()).has("from")) {
                from = (new JSONObject(data).getString("from"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A final copy is needed because from is reassigned above and therefore cannot be captured
        // by the anonymous listener.
        final String fromValue = from;
        // AdManager reports the ad's show as onLoaded, its close as onShown, the video's end as
        // onClicked, the bar click as onSkipped and a video error as onClosed.
        ServiceManager.getService(AdSdkLifecycle.class).requestAd(hybridContext.getActivity(), from, new AdListener() {
            // The listener's own trampoline hook, separate from the outer class's field.
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onError(int code, String msg) {
                MethodBeat.i(980);
                if (sMethodTrampoline != null) {
                    final TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8679, this, new Object[]{code, msg}, void.class);
                    if (trampolineResult.handled && !trampolineResult.passThrough) {
                        MethodBeat.o(980);
                        return;
                    }
                }
                // onError does nothing beyond the trampoline check, so a failed ad request sends
                // no reply to the page.
                MethodBeat.o(980);
            }

            @Override
            public void onClosed() {
                MethodBeat.i(981);
                if (sMethodTrampoline != null) {
                    final TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8680, this, new Object[0], void.class);
                    if (trampolineResult.handled && !trampolineResult.passThrough) {
                        MethodBeat.o(981);
                        return;
                    }
                }
                // According to the mapping above, this is the video-error signal; it leaves
                // hasVideoComplete unchanged, so the page is not told of a completion.
                MethodBeat.o(981);
            }

            @Override
            public void onLoaded() {
                MethodBeat.i(982);
                if (sMethodTrampoline != null) {
                    final TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8681, this, new Object[0], void.class);
                    if (trampolineResult.handled && !trampolineResult.passThrough) {
                        MethodBeat.o(982);
                        return;
                    }
                }
                // onLoaded is the ad-shown signal and changes no state.
                MethodBeat.o(982);
            }

            @Override
            public void onShown() {
                MethodBeat.i(983);
                if (sMethodTrampoline != null) {
                    final TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8682, this, new Object[0], void.class);
                    if (trampolineResult.handled && !trampolineResult.passThrough) {
                        MethodBeat.o(983);
                        return;
                    }
                }
                // Reached when the ad closes. The page's callRewardAdComplete handler receives the
                // from value as its only argument, but only if the video-end callback ran first
                // and the web view is a DWebView.
                if (hasVideoComplete && hybridContext.getWebView() != null && hybridContext.getWebView() instanceof DWebView) {
                    ((DWebView) hybridContext.getWebView()).callHandler("callRewardAdComplete", new String[]{fromValue});
                }
                MethodBeat.o(983);
            }

            @Override
            public void onClicked() {
                MethodBeat.i(984);
                if (sMethodTrampoline != null) {
                    final TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8683, this, new Object[0], void.class);
                    if (trampolineResult.handled && !trampolineResult.passThrough) {
                        MethodBeat.o(984);
                        return;
                    }
                }
                // Marks the video as watched to the end, so the later close callback notifies the
                // page.
                hasVideoComplete = true;
                MethodBeat.o(984);
            }

            @Override
            public void onSkipped() {
                MethodBeat.i(985);
                if (sMethodTrampoline != null) {
                    final TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8684, this, new Object[0], void.class);
                    if (trampolineResult.handled && !trampolineResult.passThrough) {
                        MethodBeat.o(985);
                        return;
                    }
                }
                // onSkipped, the bar click, changes no state.
                MethodBeat.o(985);
            }
        });
        MethodBeat.o(979);
    }
}
