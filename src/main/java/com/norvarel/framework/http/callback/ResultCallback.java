/*
 * A base callback whose hook methods do nothing by default, for subclasses to override. Only the
 * onResult overloads and onResponse hold logic; they set hasData and route a result to onSuccess,
 * onFailed or onNoResult. Every method first offers its call to the static trampoline and returns
 * early when that result is handled and not pass-through. State lives in public fields on the
 * instance and is not reset between calls.
 */
package com.norvarel.framework.http.callback;

import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.AbsBaseResult;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.List;

import okhttp3.Response;

/**
 * 该类会被子类继承，实现其中自己感兴趣的部分方法。当遇到不想要的方法，请不要改变其访问权限.
 */

public class ResultCallback<T> {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Starts true and changes only through the onResult overloads; onResult(T) never sets it back
     * to true for a non-list value, so a reused callback can keep an earlier false.
     */
    public boolean hasData = true;
    public Response response;

    /**
     * Empty hooks like this one do work only when a subclass overrides them or the trampoline
     * handles the call.
     */
    public void onStart() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1131, this, new Object[0], Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
    }

    /**
     * 网络请求数据获取成功
     *
     * @param object 需要解析的数据
     */
    public void onSuccess(T object) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1128, this, new Object[]{object
            }, Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
    }

    /**
     * 网络请求数据获取失败
     *
     * @param apiStatus 错误内容
     */
    public void onFailed(APIStatus<T> apiStatus) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1129, this, new Object[]{apiStatus
            }, Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
    }

    public void onCompleted() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1132, this, new Object[0], Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
    }

    public void onDownload(ProgressUpdateEvent event) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1133, this, new Object[]{event
            }, Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
    }

    public void onProgress(ProgressUpdateEvent event) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1134, this, new Object[]{event
            }, Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
    }

    /**
     * 响应不是 AbsBaseResult 时回调
     */
    public void onNoResult() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1135, this, new Object[0], Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
    }

    public void onResult(T result) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1136, this, new Object[]{result
            }, Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
        // Examples: null gives false; an empty List gives false; a List with one item gives true;
        // a String leaves hasData as it was.
        if (result == null) {
            this.hasData = false;
        }

        if (result instanceof List) {
            List list = (List) result;
            this.hasData = list != null && list.size() != 0;
        }

        // onSuccess runs for every result, null and empty lists included, so subclasses check
        // hasData to tell them apart.
        this.onSuccess(result);
    }

    public void onResult(T result, boolean hasData) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1137, this, new Object[]{result,
                    new Boolean(hasData)
            }, Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
        this.hasData = hasData;
        this.onSuccess(result);
    }

    public void onResult(boolean hasData) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1138, this, new Object[]{new Boolean(hasData)
            }, Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
        this.hasData = hasData;
        // This form has no payload, so onSuccess receives null and the caller's flag decides
        // hasData.
        this.onSuccess(null);
    }

    public void onResponse(T t) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1130, this, new Object[]{t
            }, Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
        // A null result is reported as failure code -10000 with a fixed message, the same code
        // RetrofitClient.execute uses for an IOException.
        if (t == null) {
            this.onFailed(new APIStatus<T>(-10000, "网络错误"));
        } else {
            // Example: an AbsBaseResult whose success() is true goes to onSuccess, and one that
            // reports failure goes to onFailed carrying its code, its message and the result
            // itself. Any other non-null type calls onNoResult and never reaches onSuccess.
            if (t instanceof AbsBaseResult) {
                AbsBaseResult absBaseResult = (AbsBaseResult) t;
                if (absBaseResult.success()) {
                    this.onSuccess(t);
                } else {
                    onFailed(new APIStatus<>(absBaseResult.code(), absBaseResult.message(), t));
                }
            } else {
                this.onNoResult();
            }
        }

    }
}
