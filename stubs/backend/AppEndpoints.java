/*
 * Part of the stand-in for the app's own server (see BackendServer): the start-up calls of
 * com.norvarel.seafood.common.network2.SeafoodApi (cold start, timer config, global config; push open is
 * PushEndpoints') and of com.norvarel.seafood.api.SeafoodApi (new-user welfare, splash ad, refund).
 */
package backend;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class AppEndpoints implements BackendServer.Endpoints {
    static final long DAY = TimeUnit.DAYS.toMillis(1);
    /** Coins of the first cold start of a day. */
    static final int DAILY_COINS = 10;
    /** Days after sign-up on which the read timer pays double. */
    static final int DOUBLE_REWARD_DAYS = 5;
    /** A user away this long has his coins cleared; the next cold start offers them back (refund). */
    static final long INACTIVE_CLEAR = 7 * DAY;

    /** The server's settings. */
    static String privacyVersion = "1";
    static String h5UrlVersion = "1";
    static String dailyPopupUrl = "https://h5.app.example/web/inapp/taskcenter/index.html";
    static String welfareRmb = "0.30";
    static String welfareCoins = "+3000";
    static int splashOn = 1;
    static String splashUrl = "https://cdn.example/splash/splash_one.webp";
    static String splashJumpUrl = "https://h5.app.example/web/inapp/taskcenter/index.html";
    static int splashSeconds = 3;

    /** Register days of a user (1 on the day of sign-up), 0 for no user. */
    static long registerDays(BackendServer.User user) {
        return user == null ? 0 : (BackendServer.now() - user.createdAt) / DAY + 1;
    }

    @Override
    public void register(BackendServer server) {
        server.get("/v1/cold_start", true, req -> {
            BackendServer.User user = req.user;
            long now = BackendServer.now();
            Long lastActive = (Long) user.state.get("last_active");
            if (lastActive != null && now - lastActive >= INACTIVE_CLEAR && user.coins > 0) {
                user.state.put("refund_coins", user.coins);
                user.coins = 0;
            }
            user.state.put("last_active", now);

            boolean first = !Long.valueOf(BackendServer.today()).equals(user.state.get("daily_popup_day"));
            if (first) {
                user.state.put("daily_popup_day", BackendServer.today());
                user.addCoins(DAILY_COINS);
            }
            Map<String, Object> box = new HashMap<>();
            box.put("type", "daily");
            box.put("title", first ? "Daily reward" : "Welcome back");
            box.put("tips", first ? "+" + DAILY_COINS + " coins" : "Come back tomorrow for more coins");
            box.put("url", dailyPopupUrl);
            box.put("coins", first ? DAILY_COINS : 0);

            long refundCoins = (Long) user.state.getOrDefault("refund_coins", 0L);
            Map<String, Object> refund = new HashMap<>();
            refund.put("should_refund", refundCoins > 0);
            refund.put("coins", refundCoins);

            Map<String, Object> data = new HashMap<>();
            data.put("box", box);
            data.put("refund", refund);
            data.put("h5_url_version", h5UrlVersion);
            return data;
        });
        server.get("/v1/readtimer/start", false, req -> {
            long days = registerDays(req.user);
            boolean doubled = days >= 1 && days <= DOUBLE_REWARD_DAYS;
            Map<String, Object> reward = new HashMap<>();
            reward.put("register_days", days);
            reward.put("is_double", doubled ? 1 : 0);
            reward.put("tips", doubled ? "Day " + days + " of " + DOUBLE_REWARD_DAYS + ": reading coins doubled" : "");
            Map<String, Object> data = new HashMap<>();
            data.put("double_reward", reward);
            return data;
        });
        server.get("/v1/start/global_config", false, req -> {
            Map<String, Object> data = new HashMap<>();
            data.put("privacy_version", privacyVersion);
            return data;
        });
        server.get("/v1/userguide/newer_welfare", false, req -> {
            Map<String, Object> data = new HashMap<>();
            data.put("reward_counter", req.server.userCount());
            data.put("newer_task_coin", welfareCoins);
            data.put("reward_rmb", welfareRmb);
            return data;
        });
        server.get("/v1/home_adv", false, req -> {
            Map<String, Object> data = new HashMap<>();
            data.put("splash_ad_switch", splashOn);
            data.put("splash_ad_url", splashUrl);
            data.put("ad_width", 1080);
            data.put("ad_height", 1920);
            data.put("ad_jump_url", splashJumpUrl);
            data.put("ad_cutdown_time", splashSeconds);
            data.put("ad_type", 0);
            return data;
        });
        server.post("/v1/inactive_clear/refund", true, req -> {
            long refundCoins = (Long) req.user.state.getOrDefault("refund_coins", 0L);
            req.user.state.remove("refund_coins");
            req.user.coins += refundCoins;
            Map<String, Object> data = new HashMap<>();
            data.put("refund_coins", refundCoins);
            return data;
        });
    }
}
