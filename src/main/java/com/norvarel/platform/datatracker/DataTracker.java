/*
 * Collects analytics events in one shared in-memory queue and sends them as JSON over HTTP on a
 * background thread. A DataTrackerRequest gathers an event's fields, build() adds the referer,
 * session id and time from TrackerConfig, and add() queues the event under the list's lock. post()
 * takes the whole queue as one batch and clears it, and send() makes the request; on failure the
 * batch goes back to the head of the queue and leaves with the next post. init() sets up the
 * TrackerConfig that build() reads.
 */
package com.norvarel.platform.datatracker;

import android.content.Context;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.datatracker.utils.TrackerUtils;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.app.HostMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The event queue: events are queued by track() and sent as one JSON array, with the TrackerUtils.getPostHead
 * headers, to the tracker server when the batch is full, on trackImmediate(), and when TrackerConfig posts (app
 * boot, app to background). A failed send keeps the events.
 */
public class DataTracker {
    private static final String SERVER_URL = "https://tracker.example/v1/track";
    private static final String TAG = "DataTracker";
    private static final int BATCH_SIZE = 10;
    /**
     * Created eagerly; track() and trackImmediate() always queue into this one instance.
     */
    private static final DataTracker instance = new DataTracker();

    /**
     * Shared between the caller's thread and the pool thread that runs send(), so every read and
     * write of it holds its lock.
     */
    private final List<Map<String, Object>> events = new ArrayList<>();
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HostMap()).build();

    public static void init(Context context) {
        TrackerConfig.init(context, ServiceManager.getService(IDataTrackerProvider.class));
    }

    public static DataTracker get() {
        return instance;
    }

    public static boolean isDebug() {
        return TrackerConfig.get().getProvider().isDebugMode();
    }

    public static DataTrackerRequest newEvent() {
        return new DataTrackerRequest();
    }

    /**
     * The lock covers only the add and the size read; post() runs after the lock is released and
     * then takes it itself. For example, with nine events queued, a tenth makes size 10 and
     * triggers a post, while an immediate event posts even when it is the only one.
     */
    private void add(Map<String, Object> event, boolean immediate) {
        int size;
        synchronized (events) {
            events.add(event);
            size = events.size();
        }
        if (immediate || size >= BATCH_SIZE) {
            post();
        }
    }

    /**
     * Sends the queued events in the background.
     */
    public void post() {
        final List<Map<String, Object>> batch;
        synchronized (events) {
            // Copying and clearing in one locked block puts each queued event into exactly one
            // batch, even when two threads post at once; an empty queue sends nothing.
            if (events.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(events);
            events.clear();
        }
        // The blocking network call runs on the thread pool, so post() returns at once and can be
        // called from the main thread.
        ThreadPool.getInstance().execute(() -> send(batch));
    }

    private void send(List<Map<String, Object>> batch) {
        Request.Builder request = new Request.Builder()
                .url(SERVER_URL)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSONUtils.toJson(batch)));
        // Every TrackerUtils header is set on the request, and header() replaces any earlier value
        // of the same name.
        for (Map.Entry<String, String> header : TrackerUtils.getPostHead(TrackerUtils.getGlobalVersionName(),
                TrackerUtils.getGlobalVersionCode()).entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // try-with-resources closes the response on every path, including the early return on
        // success.
        try (Response response = client.newCall(request.build()).execute()) {
            if (response.isSuccessful()) {
                return;
            }
            Logger.e(TAG, "post failed: " + response.code());
        } catch (IOException e) {
            Logger.e(TAG, "post failed: " + e);
        }
        // Reached on a non-2xx status or an IOException. addAll at index 0 puts the failed events
        // ahead of any queued in the meantime, keeping their order. They are not retried on their
        // own and leave with the next post.
        synchronized (events) {
            events.addAll(0, batch);
        }
    }

    /**
     * One event, built up and then queued by track() or sent at once by trackImmediate().
     */
    public static class DataTrackerRequest {
        private final Map<String, Object> event = new HashMap<>();

        /**
         * A key set twice keeps its last value, since put replaces the earlier one.
         */
        private DataTrackerRequest set(String key, Object value) {
            event.put(key, value);
            return this;
        }

        public DataTrackerRequest app(String app) {
            return set("app", app);
        }

        public DataTrackerRequest page(String page) {
            return set("page", page);
        }

        public DataTrackerRequest module(String module) {
            return set("module", module);
        }

        public DataTrackerRequest event(String event) {
            return set("event", event);
        }

        public DataTrackerRequest element(String element) {
            return set("element", element);
        }

        public DataTrackerRequest action(String action) {
            return set("action", action);
        }

        public DataTrackerRequest topic(String topic) {
            return set("topic", topic);
        }

        public DataTrackerRequest referer(String referer) {
            return set("referer", referer);
        }

        public DataTrackerRequest extendInfo(Map<String, ?> extendInfo) {
            return set("extend_info", extendInfo);
        }

        /**
         * The page comes into view: it becomes the next page's referer and its stay time starts.
         */
        public DataTrackerRequest onPageShow() {
            // Reads the page set earlier on this request, so page() must be called first;
            // otherwise null is handed to TrackerConfig.
            String page = (String) event.get("page");
            TrackerConfig.get().setReferer(page, null);
            TrackerConfig.get().addPageTimestamp(page);
            return set("event", "page_show");
        }

        /**
         * The page leaves view: the event carries the time spent on it.
         */
        public DataTrackerRequest onPageLeave() {
            long shown = TrackerConfig.get().getPageTimestamp((String) event.get("page"));
            // Example: if shown is 10000 and the clock reads 13500, stay_time is 3500. When
            // TrackerConfig gives 0 or less, only the page_leave event is set and no stay_time is
            // added.
            if (shown > 0) {
                set("stay_time", System.currentTimeMillis() - shown);
            }
            return set("event", "page_leave");
        }

        public void track() {
            instance.add(build(), false);
        }

        public void trackImmediate() {
            instance.add(build(), true);
        }

        /**
         * An explicit referer() keeps its value, and then no referer_id is added; otherwise both
         * come from TrackerConfig. session_id and time are always overwritten, so any values set
         * for them earlier are lost.
         */
        private Map<String, Object> build() {
            TrackerConfig config = TrackerConfig.get();
            if (!event.containsKey("referer")) {
                event.put("referer", config.getReferer());
                event.put("referer_id", config.getRefererId());
            }
            event.put("session_id", config.getSessionId());
            event.put("time", System.currentTimeMillis());
            return event;
        }
    }
}
