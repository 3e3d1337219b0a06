package com.norvarel.seafood.common.utils.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvarel.framework.router.Router;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.utils.WebLauncher;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;
import java.util.Map;

public class DeepLinkRouter {

    // 跳转定义
    public static String destinationKey = "_destination";

    private static final String TAG = "a";

    public static MethodTrampoline sMethodTrampoline;

    /**
     * The map is declared before the static block, so it exists when registration runs. Keys must
     * be lowercase, because handleDeepLink lowercases the host before the lookup.
     */
    private static Map<String, ShortcutRequest> pageSpecs = new HashMap<>();

    static {
        MethodBeat.i(998);
        // app内页面注册
        registerPage("home", ShortcutRequest.create("seafood://app/activity/main", false, new HomeHandler()));
        //视频tab
        registerPage("video", ShortcutRequest.create("seafood://app/activity/main", "video", false, new HomeHandler()));
        // 二级页面注册 WebUrlHandler
        for (String pageName : DeepLinkPages.webPageNames) {
            // Each web page name goes to the main activity route with WebUrlHandler as its
            // callback.
            registerPage(pageName, ShortcutRequest.create("seafood://app/activity/main", false, new WebUrlHandler()));
        }
        MethodBeat.o(998);
    }


    public static void handleDeepLink(@NonNull Context context, String deepLink) {
        MethodBeat.i(994);
        // When an installed trampoline returns a result with b set and d clear, each method here
        // returns at once, and boolean methods return c. Every exit path, including the throw in
        // registerPage, calls MethodBeat.o with its entry id.
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8692, null,
                    new Object[]{context, deepLink}, void.class);
            if (trampolineResult.b && !trampolineResult.d) {
                MethodBeat.o(994);
                return;
            }
        }
        if (TextUtils.isEmpty(deepLink)) {
            com.norvarel.platform.log.Logger.d(TAG, "deep link is empty");
            MethodBeat.o(994);
            return;
        }
        Uri uri = Uri.parse(deepLink);
        // Only hierarchical links with the exact lowercase scheme seafood pass. An opaque form
        // such as seafood:home is dropped without a log.
        if (uri == null || !uri.isHierarchical() || !"seafood".equals(uri.getScheme())) {
            MethodBeat.o(994);
            return;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            com.norvarel.platform.log.Logger.d(TAG, "deep link host is empty");
            MethodBeat.o(994);
            return;
        }
        // Host case is ignored, so a link whose host is Video still selects the video entry.
        String target = host.toLowerCase();
        ShortcutRequest pageSpec = pageSpecs.get(target);
        if (pageSpec == null) {
            com.norvarel.platform.log.Logger.d(TAG, "deep link pageSpec is null");
            MethodBeat.o(994);
            return;
        }
        // An entry without a callback is only logged, and nothing is opened.
        ShortcutCallback interceptor = pageSpec.getCallback();
        if (interceptor != null) {
            interceptor.handle(context, target, uri, pageSpec);
        } else {
            com.norvarel.platform.log.Logger.d(TAG, "deep link interceptor is null");
        }
        MethodBeat.o(994);
    }

    private static void registerPage(String target, ShortcutRequest pageSpec) {
        MethodBeat.i(995);
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult trampolineResult = sMethodTrampoline.invoke(10, 8693, null,
                    new Object[]{target, pageSpec}, void.class);
            if (trampolineResult.b && !trampolineResult.d) {
                MethodBeat.o(995);
                return;
            }
        }
        // Duplicates are rejected only in debug builds, where isPageRegistered can return true.
        // Because registration runs in the static block, that exception fails class
        // initialization. In other builds a repeated target replaces the earlier entry.
        if (isPageRegistered(target)) {
            MethodBeat.o(995);
            throw new IllegalArgumentException(String.format("%s %s", target, "already exist"));
        }
        if (pageSpecs == null) {
            pageSpecs = new HashMap<>(32);
        }
        pageSpecs.put(target, pageSpec);
        MethodBeat.o(995);
    }

    private static boolean isPageRegistered(String target) {
        MethodBeat.i(996);
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult trampolineResult = sMethodTrampoline.invoke(10, 8694, null,
                    new Object[]{target}, boolean.class);
            if (trampolineResult.b && !trampolineResult.d) {
                boolean result = (boolean) trampolineResult.c;
                MethodBeat.o(996);
                return result;
            }
        }
        // Always false in a non-debug build, whatever the map holds.
        boolean registered = com.norvarel.framework.core.common.App.isDebug()
                && pageSpecs != null
                && pageSpecs.containsKey(target);
        MethodBeat.o(996);
        return registered;
    }

    public static boolean hasPendingDestination() {
        MethodBeat.i(997);
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8696, null,
                    new Object[0], boolean.class);
            if (trampolineResult.b && !trampolineResult.d) {
                boolean result = (boolean) trampolineResult.c;
                MethodBeat.o(997);
                return result;
            }
        }
        String destination = PreferenceUtils.getString(destinationKey, "");

        // The saved link is started as ACTION_VIEW from the top activity and then cleared. With no
        // top activity it stays saved for a later call.
        if (!TextUtils.isEmpty(destination) && com.norvarel.agile.lifecycle.ActivityStack.getInstance().getTopActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(destination));
            com.norvarel.agile.lifecycle.ActivityStack.getInstance().getTopActivity().startActivity(intent);
            PreferenceUtils.putString(destinationKey, "");
        }

        MethodBeat.o(997);
        // Reports whether a destination was stored, not whether it was launched.
        return !TextUtils.isEmpty(destination);
    }


    /**
     * Builds the main-route Bundle from the link's query: the login flag, the source, the tab and,
     * for the home target, the content id.
     */
    private static class HomeHandler implements ShortcutCallback {
        public static MethodTrampoline sMethodTrampoline;

        @Override
        public void handle(@NonNull final Context context, @NonNull String target,
                           @NonNull final Uri uri, final @NonNull ShortcutRequest pageSpec) {
            MethodBeat.i(999);
            if (sMethodTrampoline != null) {
                com.norvarel.qukan.patch.TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8697, this,
                        new Object[]{context, target, uri, pageSpec}, void.class);
                if (trampolineResult.b && !trampolineResult.d) {
                    MethodBeat.o(999);
                    return;
                }
            }
            com.norvarel.platform.log.Logger.d(TAG, "HomeStrategy work on " + target);
            // _login is true when need_login equals 1 or when the entry is persistable.
            boolean isSchemeLoginFirst = !"1".equals(uri.getQueryParameter("need_login")) ? false : true;
            boolean needLogin = isSchemeLoginFirst || pageSpec.isPersistable();
            Bundle bundle = new Bundle();
            bundle.putBoolean("_login", needLogin);

            String from = uri.getQueryParameter("from");
            if (!TextUtils.isEmpty(from)) {
                bundle.putString("field_news_from", from);
            }

            // The entry label sets the tab first, and for the home target a tab query parameter
            // then overrides it. For example, host home with query tab=video&id=42&from=push
            // yields field_target_tab video, field_content_id 42 and field_news_from push.
            if (pageSpec.getLabel() != null) {
                bundle.putString("field_target_tab", pageSpec.getLabel());
            }

            if (TextUtils.equals("home", target)) {
                String tab = uri.getQueryParameter("tab");
                if (!TextUtils.isEmpty(tab)) {
                    bundle.putString("field_target_tab", tab);
                }
                String contentId = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(contentId)) {
                    bundle.putString("field_content_id", contentId);
                }
            }
            Router.build(pageSpec.getName()).with(bundle).go(context);
            MethodBeat.o(999);
        }
    }

    /**
     * Opens the web URL carried in the link's url query parameter, decoding it first.
     */
    private static class WebUrlHandler implements ShortcutCallback {
        public static MethodTrampoline sMethodTrampoline;

        @Override
        public void handle(@NonNull final Context context, @NonNull final String target,
                           @NonNull final Uri uri, @NonNull final ShortcutRequest pageSpec) {
            MethodBeat.i(1000);
            if (sMethodTrampoline != null) {
                com.norvarel.qukan.patch.TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8698, this,
                        new Object[]{context, target, uri, pageSpec}, void.class);
                if (trampolineResult.b && !trampolineResult.d) {
                    MethodBeat.o(1000);
                    return;
                }
            }
            try {
                String url = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(url)) {
                    url = com.norvarel.framework.core.utils.UriUtils.decodeUrl(url);
                }
                // Only a decoded URL that begins with http, in any case, goes on, which also
                // covers https. Anything else returns quietly.
                if (TextUtils.isEmpty(url) || (!url.toLowerCase().startsWith("http") && !url.toLowerCase().startsWith("https"))) {
                    MethodBeat.o(1000);
                    return;
                }
                try {
                    // The link's from parameter is copied onto the web URL, so the page receives
                    // the same source.
                    if (!TextUtils.isEmpty(uri.getQueryParameter("from"))) {
                        url = Uri.parse(url).buildUpon().appendQueryParameter("from", uri.getQueryParameter("from")).build().toString();
                    }
                    if (com.norvarel.agile.lifecycle.ActivityStack.getInstance().getTopActivity() != null) {
                        WebLauncher.openUrl(com.norvarel.agile.lifecycle.ActivityStack.getInstance().getTopActivity(), url);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("field_target_url", url);
                        Router.build(pageSpec.getName()).with(bundle).go(context);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                // Errors are printed and swallowed, so a malformed link never reaches the caller,
                // and MethodBeat.o still runs afterwards.
                ex.printStackTrace();
            }
            MethodBeat.o(1000);
        }
    }

}
