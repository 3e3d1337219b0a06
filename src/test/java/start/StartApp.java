package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.norvarel.framework.router.Router;
import com.norvarel.open.qbase.session.UserSession;
import com.norvarel.qu.open.web.bridge.basic.DWebView;
import com.norvarel.qukan.app.HostMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import backend.Sms;
import backend.TestBackend;
import backend.Wechat;

/**
 * The start command (the host's part, not the app's; see README): Robolectric creates the Application that the
 * manifest names (through TestSeafoodApplication, which starts the backend replacement and points the app's
 * settings at it), launches the launcher activity or the one given, performs the given actions, and plays what a
 * phone gives: it keeps the back stack of the activities that the app opens, runs the services it starts, delivers
 * the SMS that the backend sends, gives the media player each feed video's length, and prints the toasts,
 * notifications, WebView pages and intents that leave the app. At the end it prints the texts on screen and writes a
 * PNG of it.
 * System properties: start.activity (class name), start.extras (k=v,k=v; strings), start.data (a URI),
 * start.route (a seafood:// route, opened through the app's Router), start.actions (see README), start.png (the
 * PNG's path), start.sim (the SIM's number), start.wechat (true: the phone has WeChat).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartApp.PageScripts.class)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendServer server = TestBackend.get();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<Notification> notified = new HashSet<>();
    private final Map<WebView, String> pages = new HashMap<>();
    /** The SMS that the backend has sent, oldest first; the first `delivered` of them have reached the app. */
    private final List<String> inbox = new ArrayList<>();
    private int delivered;
    private final Set<String> pinned = new HashSet<>();
    private int toasts;
    private int startIds;

    @Test
    public void run() throws Exception {
        // Frames come when the clock reaches them (idled in 50 ms steps), so an endless animation runs at a frame
        // rate instead of moving the clock on by itself inside one idle step; each frame draws the screen, so view
        // animations run and end as on a device (the pull-to-refresh spinner's tells the refresh).
        ShadowChoreographer.setPaused(true);
        ShadowView.setUseRealDrawTraversals(true);
        ShadowView.setUseRealViewAnimations(true);
        playableFeed();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(System.getProperty("start.sim"));
        if (Boolean.getBoolean("start.wechat")) {
            Wechat.install(app);
        }
        String route = System.getProperty("start.route", "");
        Intent intent;
        if (!route.isEmpty()) {
            Router.build(route).go(app);
            intent = shadowOf(app).getNextStartedActivity();
        } else if (!System.getProperty("start.activity", "").isEmpty()) {
            intent = new Intent().setClassName(app, System.getProperty("start.activity"));
        } else {
            intent = launcher();
        }
        for (String extra : System.getProperty("start.extras", "").split(",(?=[\\w.]+=)")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        if (!System.getProperty("start.data", "").isEmpty()) {
            intent.setData(Uri.parse(System.getProperty("start.data")));
        }
        open(intent);
        waitFor(1500);
        for (String action : System.getProperty("start.actions", "").split(";")) {
            action = action.trim();
            if (stack.isEmpty() && !action.startsWith("restart")) {
                break;
            }
            String arg = action.substring(action.indexOf(':') + 1);
            if (action.startsWith("click:")) {
                find(arg).performClick();
            } else if (action.startsWith("tap:")) {
                tap(arg);
            } else if (action.startsWith("type:")) {
                ((EditText) find(arg.split("=", 2)[0])).setText(arg.split("=", 2)[1].replace("{sms}", smsCode()));
            } else if (action.startsWith("swipe:")) {
                swipe(find(arg.split("=")[0]), arg.endsWith("=up"));
            } else if (action.equals("back")) {
                if (!dialogs().isEmpty()) {
                    dialogs().get(0).onBackPressed();
                } else {
                    current().onBackPressed();
                }
            } else if (action.equals("print")) {
                print();
            } else if (action.equals("expire")) {
                server.signOut(UserSession.getToken());
            } else if (action.startsWith("push:")) {
                PushManager.getInstance().deliverTransmitMessage(app, arg);
            } else if (action.equals("notification")) {
                List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
                posted.get(posted.size() - 1).contentIntent.send();
            } else if (action.startsWith("restart")) {
                restart(action.contains(":") ? Long.parseLong(arg) : 0);
            } else if (action.startsWith("js:")) {
                String[] call = arg.split(" ", 2);
                ((DWebView.JavascriptBridge) shadowOf(webView()).getJavascriptInterface(DWebView.BRIDGE_NAME))
                        .call(call[0], "{\"data\":" + (call.length > 1 ? call[1] : "{}") + ",\"callback\":\"" + call[0] + "Callback\"}");
            } else if (action.startsWith("download:")) {
                WebView page = webView();
                shadowOf(page).getDownloadListener().onDownloadStart(arg, page.getSettings().getUserAgentString(), "", "", -1);
            } else if (action.startsWith("shortcut:")) {
                for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
                    if (arg.contentEquals(shortcut.getShortLabel())) {
                        open(shortcut.getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            } else if (action.equals("wechat")) {
                System.setProperty("start.wechat", "true");
                Wechat.install(app);
            } else if (action.startsWith("wait:")) {
                waitFor(Long.parseLong(arg));
                continue;
            } else if (!action.isEmpty()) {
                throw new IllegalArgumentException("unknown action " + action);
            }
            waitFor(500);
        }
        if (stack.isEmpty()) {
            System.out.println("== (no activity)");
            return;
        }
        print();
        screenshot(System.getProperty("start.png", "target/start.png"));
    }

    /** Tells the media player what each feed video holds (its length, from feed.json), as a device's decoder would find. */
    private void playableFeed() throws Exception {
        for (JsonElement item : new Gson().fromJson(server.data("feed.json"), JsonArray.class)) {
            JsonObject meta = item.getAsJsonObject().getAsJsonObject("meta_data");
            if (meta != null) {
                JsonObject video = meta.getAsJsonObject("video");
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HostMap.map(video.get("url").getAsString())),
                        new ShadowMediaPlayer.MediaInfo(video.get("duration").getAsInt() * 1000, 100));
            }
        }
    }

    private Intent launcher() {
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, launchers.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private Activity current() {
        return stack.peek().get();
    }

    /**
     * Opens an activity of the app as Android does: the one below is paused, then stopped; a singleTask activity, or
     * one asked for with FLAG_ACTIVITY_CLEAR_TOP, that stands in the stack gets the intent with the ones above it
     * finished (a singleTop one when on top). An intent that names no activity goes to the app's activity that
     * resolves it; an intent that leaves the app is printed.
     */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        ResolveInfo resolved = intent.getComponent() == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
        if (resolved != null && resolved.activityInfo.packageName.equals(app.getPackageName())) {
            intent.setClassName(app, resolved.activityInfo.name);
        }
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            System.out.println("intent: " + intent.getAction() + " " + Objects.toString(intent.getData() != null ? intent.getData() : intent.getComponent(), ""));
            answerFromWechat(intent);
            return;
        }
        String name = intent.getComponent().getClassName();
        int mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        ActivityController<? extends Activity> below = stack.peek();
        for (ActivityController<? extends Activity> standing : stack) {
            if (standing.get().getClass().getName().equals(name) && (mode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TOP && standing == below)) {
                while (stack.peek() != standing) {
                    stack.pop().close();
                }
                (standing == below ? standing.pause() : standing).newIntent(intent);
                (standing == below ? standing : standing.restart()).resume();
                System.out.println("== " + name + " (new intent)");
                return;
            }
        }
        if (below != null) {
            below.pause();
        }
        stack.push(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup());
        System.out.println("== " + name);
        if (below != null) {
            below.stop();
        }
    }

    /** Finishes the app's activities and opens the launcher again; the backend's and the device's clocks move on days. */
    private void restart(long days) throws Exception {
        while (!stack.isEmpty()) {
            stack.pop().close();
        }
        BackendServer.clockOffset += Duration.ofDays(days).toMillis();
        ShadowSystemClock.advanceBy(Duration.ofDays(days));
        open(launcher());
    }

    /**
     * Lets the app's main thread (in bounded steps, so endless animations run at a bounded frame rate) and its
     * background work run, and plays the phone's part in between.
     */
    private void waitFor(long ms) throws Exception {
        for (long waited = 0; waited < ms; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            follow();
        }
    }

    private void follow() throws Exception {
        for (String sms; (sms = server.sentSms.poll()) != null; inbox.add(sms)) {
            System.out.println("sms: " + sms);
        }
        if (delivered < inbox.size() && shadowOf(app).hasReceiverForIntent(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION))) {
            Sms.receive(app, inbox.get(delivered++));
        }
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            startService(started);
        }
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            open(started);
        }
        for (ActivityController<? extends Activity> activity : stack.toArray(new ActivityController<?>[0])) {
            if (activity.get().isFinishing()) {
                boolean top = activity == stack.peek();
                stack.remove(activity);
                activity.close();
                if (top && !stack.isEmpty()) {
                    stack.peek().restart().resume();
                    System.out.println("== " + current().getClass().getName());
                }
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            System.out.println("toast: " + (toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast()));
        }
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (notified.add(notification)) {
                System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        if (!stack.isEmpty()) {
            webPages(current().getWindow().getDecorView());
        }
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (pinned.add(shortcut.getId())) {
                System.out.println("shortcut: " + shortcut.getShortLabel() + " " + shortcut.getIntent().toUri(0));
            }
        }
    }

    /** The code in the newest SMS, as a user reads it off the message (none before the first). */
    private String smsCode() {
        Matcher code = Pattern.compile("\\d{4,}").matcher(inbox.isEmpty() ? "" : inbox.get(inbox.size() - 1));
        return code.find() ? code.group() : "";
    }

    /** With --wechat (or after the action wechat), the phone's WeChat answers a request that the app's WeChat SDK sends it, as a user who agrees. */
    private void answerFromWechat(Intent intent) throws Exception {
        if (Boolean.getBoolean("start.wechat") && intent.getComponent() != null && intent.getComponent().getPackageName().equals(Wechat.PACKAGE)) {
            open(Wechat.answer(intent));
        }
    }

    /** Runs a started service of the app as Android does: created once, each start a command, until it stops itself. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            return;
        }
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            services.put(name, service);
        }
        service.withIntent(intent).startCommand(0, ++startIds);
        if (shadowOf(service.get()).isStoppedBySelf()) {
            services.remove(name).destroy();
        }
    }

    private void webPages(View view) {
        if (view instanceof WebView && view.isShown()) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            if (url != null && !url.equals(pages.put((WebView) view, url))) {
                System.out.println("web: " + url);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * A WebView runs no page script here: each script that the app evaluates in a page (the bridge's answers, its
     * calls of the page's handlers) is printed.
     */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            System.out.println("js: " + script);
            super.evaluateJavascript(script, callback);
        }
    }

    /** The showing dialogs of the current activity, the topmost first. */
    private List<Dialog> dialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner == current() && !dialogs.contains(dialog)) {
                dialogs.add(0, dialog);
            }
        }
        return dialogs;
    }

    /** The windows on screen, the topmost first: the current activity's dialogs, then the activity. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        for (Dialog dialog : dialogs()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        windows.add(current().getWindow().getDecorView());
        return windows;
    }

    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View window : windows()) {
            // the one on screen, not a pager's page beside the shown one
            View view = first(window, v -> v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new Rect()));
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " on screen");
    }

    /** The shown WebView of the current activity: the page whose script the run plays. */
    private WebView webView() {
        return (WebView) first(current().getWindow().getDecorView(), v -> v instanceof WebView && v.isShown());
    }

    /** The first view in or under view that matches, in the tree's order. */
    private static View first(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view that holds the shown text, on the topmost window that has one. */
    private void tap(String text) {
        for (View window : windows()) {
            View view = first(window, v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText()));
            if (view != null) {
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no view with text " + text + " on screen");
    }

    /** A finger's drag across the view's middle, up or down, by MotionEvents in the window's coordinates. */
    private void swipe(View view, boolean up) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float from = at[1] + view.getHeight() * (up ? 0.8f : 0.2f);
        float to = at[1] + view.getHeight() * (up ? 0.2f : 0.8f);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, from + (to - from) * i / 10, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private void print() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            System.out.print(i < windows.size() - 1 ? "-- dialog\n" : "");
            printTexts(windows.get(i));
        }
    }

    private void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
            System.out.println(id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The texts a view holds, in order. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts.length() > 0 ? " " : "").append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString().trim();
    }

    private void screenshot(String path) throws Exception {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View window = dialogs.get(i).getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + new java.io.File(path).getAbsolutePath());
    }
}
