/*
 * Receives push client callbacks. A new client id triggers alias binding, and a data message is
 * tracked as a receive event on the thread pool. A notification click opens its uri, records a
 * click event and reports the open to the server. The click message is parsed directly as
 * PushMessageExtra, while a data message is first parsed as PushMessageModel and then its extra
 * string is parsed again. Each callback first consults sMethodTrampoline and returns early when it
 * reports handled without callOriginal.
 */
package com.norvarel.seafood.common.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.agile.exception.ApiException;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.router.Router;
import com.norvarel.open.qbase.push.PushReceiver;
import com.norvarel.open.qbase.push.PushMessageModel;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.norvarel.seafood.common.network2.ApiSubscriber;
import com.norvarel.seafood.common.network2.RetrofitClient;
import com.norvarel.seafood.common.network2.SeafoodApi;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.RxSchedulers;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class PushNotificationHandler implements PushReceiver {
    /**
     * Static hook shared by all instances; while it is null every method runs its own body.
     */
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public void onClientId(Context context, String clientId) {
        MethodBeat.i(756);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 8382, this, new Object[]{context, clientId}, void.class);
            if (result.handled && !result.callOriginal) {
                MethodBeat.o(756);
                return;
            }
        }
        Log.i(PushAliasBinder.TAG, "cid " + clientId);
        // The alias is bound again every time a client id is delivered, not only once.
        PushAliasBinder.bindAlias(context);
        MethodBeat.o(756);
    }

    @Override
    public void onNotificationClicked(Context context, boolean isDialog, String message) {
        MethodBeat.i(757);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 8383, this, new Object[]{context, new Boolean(isDialog), message}, void.class);
            if (result.handled && !result.callOriginal) {
                MethodBeat.o(757);
                return;
            }
        }
        // A null or empty message does nothing beyond the hook check and the MethodBeat pair.
        if (!TextUtils.isEmpty(message)) {
            try {
                // Unlike trackReceive, the click message is itself the extra JSON object with id
                // and uri keys, not a PushMessageModel wrapper.
                PushMessageExtra extra = JSONUtils.toObj(message, PushMessageExtra.class);
                // A missing or empty uri skips navigation but still tracks the click and reports
                // the open.
                if (!TextUtils.isEmpty(extra.uri)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extra.uri));
                    context.startActivity(intent);
                }
                // Null id or uri values go into the map as null, which HashMap accepts.
                HashMap<String, String> info = new HashMap<>();
                info.put("id",extra.id);
                info.put("uri",extra.uri);
                PageTracker.clickEventWithInfo("notification","click",info);
                // Sends the whole extra object to postPushOpen; the outcome is only logged and
                // does not affect the navigation already started.
                RetrofitClient.getInstance().getService(SeafoodApi.class)
                        .postPushOpen(extra)
                        .compose(RxSchedulers.getIoSchedulerTransformer())
                        .subscribe(new ApiSubscriber() {
                            // Separate hook for this subscriber; onNext has no check of its own
                            // and delegates to handleOpenResult, which does.
                            public static MethodTrampoline sMethodTrampoline;

                            @Override
                            public void onNext(Object o) {
                                MethodBeat.i(764);
                                handleOpenResult((BaseResponseBean) o);
                                MethodBeat.o(764);
                            }

                            @Override
                            public void onApiError(ApiException exception) {
                                // API errors are only logged at debug level; nothing is shown to
                                // the user.
                                MethodBeat.i(761);
                                MethodTrampoline trampoline = sMethodTrampoline;
                                if (trampoline != null) {
                                    TrampolineResult result = trampoline.invoke(1, 8386, this, new Object[]{exception}, void.class);
                                    if (result.handled && !result.callOriginal) {
                                        MethodBeat.o(761);
                                        return;
                                    }
                                }
                                Logger.debug("push", exception.getMessage());
                                MethodBeat.o(761);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // The disposable is not kept; apart from the hook this method does
                                // nothing.
                                MethodBeat.i(762);
                                MethodTrampoline trampoline = sMethodTrampoline;
                                if (trampoline != null) {
                                    TrampolineResult result = trampoline.invoke(1, 8387, this, new Object[]{disposable}, void.class);
                                    if (result.handled && !result.callOriginal) {
                                        MethodBeat.o(762);
                                        return;
                                    }
                                }
                                MethodBeat.o(762);
                            }

                            public void handleOpenResult(BaseResponseBean responseBean) {
                                MethodBeat.i(763);
                                MethodTrampoline trampoline = sMethodTrampoline;
                                if (trampoline != null) {
                                    TrampolineResult result = trampoline.invoke(1, 8388, this, new Object[]{responseBean}, void.class);
                                    if (result.handled && !result.callOriginal) {
                                        MethodBeat.o(763);
                                        return;
                                    }
                                }
                                // Code 0 counts as success; any other value, positive or negative,
                                // is logged as failure.
                                if (responseBean.code == 0) {
                                    Logger.log("push", "push open success");
                                } else {
                                    Logger.log("push", "push open failed");
                                }
                                MethodBeat.o(763);
                            }
                        });
            } catch (Exception e) {
                Router.build("seafood://app/activity/main").go(context);
                Logger.logException(e);
            }
        }
        MethodBeat.o(757);
    }

    @Override
    public void onDataReceived(Context context, String message) {
        MethodBeat.i(758);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 8384, this, new Object[]{context, message}, void.class);
            if (result.handled && !result.callOriginal) {
                MethodBeat.o(758);
                return;
            }
        }
        Log.i(PushAliasBinder.TAG, "message = " + message);
        if (!TextUtils.isEmpty(message)) {
            // Tracking is handed to ThreadPool via PushMessageTask rather than parsed in this
            // callback; empty payloads are dropped.
            ThreadPool.getInstance().execute(new PushMessageTask(message));
        }
        MethodBeat.o(758);
    }

    /**
     * Called from PushMessageTask.run. It parses the payload as PushMessageModel, then parses that
     * model's extra string as PushMessageExtra, and sends a notification/receive event with id and
     * uri immediately. A null model or an empty extra sends nothing. Any parse or tracking
     * exception is logged and swallowed so it does not propagate into the pool task.
     */
    static final void trackReceive(String message) {
        MethodBeat.i(759);
        try {
            PushMessageModel messageModel = JSONUtils.toObj(message, PushMessageModel.class);
            if (messageModel != null && !TextUtils.isEmpty(messageModel.getExtra())) {
                PushMessageExtra extra = JSONUtils.toObj(messageModel.getExtra(), PushMessageExtra.class);
                HashMap info = new HashMap<>();
                info.put("id", extra.id);
                info.put("uri", extra.uri);
                DataTracker.newEvent().page("notification").event("receive").extendInfo(info).trackImmediate();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        MethodBeat.o(759);
    }
}
