package com.norvarel.qukan.pop;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.norvarel.qukan.dialog.BaseDialog;
import com.norvarel.qukan.pop.target.PopTarget;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Queues pop-up dialogs per page (its PopTarget key, else its class). Dialogs queued together show
 * one after the other, the highest priority first; the next shows when one is dismissed.
 */
public class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    private final Map<String, PopHost> hosts = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public static void showDialog(Activity activity, BaseDialog dialog) {
        INSTANCE.enqueue(activity, dialog);
    }

    private void enqueue(Activity activity, BaseDialog dialog) {
        String key = activity instanceof PopTarget ? ((PopTarget) activity).getTargetViewKey() : activity.getClass().getName();
        PopHost host = hosts.get(key);
        // A page built anew drops the dialogs of its former instance.
        if (host == null || host.activity != activity) {
            host = new PopHost(activity);
            hosts.put(key, host);
        }
        host.queue.add(dialog);
        // Shown on the next turn of the main loop, so that dialogs queued together go by priority.
        final PopHost posted = host;
        handler.post(() -> {
            posted.showNext();
            if (posted.showing == null && isGone(posted.activity) && hosts.get(key) == posted) {
                hosts.remove(key);
            }
        });
    }

    private static boolean isGone(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Takes a dialog out of the queue; a showing one still needs its dismiss.
     */
    public void removeDialog(BaseDialog dialog) {
        for (PopHost host : hosts.values()) {
            host.queue.remove(dialog);
        }
    }

    /**
     * Called by BaseDialog on dismiss: its page shows the next dialog.
     */
    public void onDismissed(BaseDialog dialog) {
        Iterator<PopHost> it = hosts.values().iterator();
        while (it.hasNext()) {
            PopHost host = it.next();
            host.queue.remove(dialog);
            if (host.showing == dialog) {
                host.showing = null;
                host.showNext();
            }
            if (host.showing == null && (host.queue.isEmpty() || isGone(host.activity))) {
                it.remove();
            }
        }
    }
}
