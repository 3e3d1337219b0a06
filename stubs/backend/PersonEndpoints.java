/*
 * Part of the stand-in for the app's own server (see BackendServer): the "my" tab's calls of
 * com.norvarel.personal.PersonApi, computed from the signed-in user (profile, coins, today's reading).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PersonEndpoints implements BackendServer.Endpoints {
    /** The server's settings: the H5 pages the tab links to. */
    static String h5 = "https://h5.app.example/web/inapp/taskcenter/";
    static String[] entrances = {"邀请好友", "赚零花钱", "阅读挑战"};
    static String[] entranceKeys = {"invite_friend", "get_small_money", "challenge_task"};

    @Override
    public void register(BackendServer server) {
        server.get("/v2/user_center/index", true, req -> {
            BackendServer.User user = req.user;
            Map<String, Object> info = new HashMap<>();
            info.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(user.createdAt)));
            info.put("loginTime", String.valueOf(BackendServer.now() / 1000));
            info.put("mobile", user.account);
            info.put("telephone", user.account);
            info.put("nickname", user.nickname);
            info.put("avatar", "");
            info.put("nicknameAuditStatus", 0);
            info.put("avatarAuditStatus", 0);

            List<Map<String, Object>> tiles = new ArrayList<>();
            for (int i = 0; i < entrances.length; i++) {
                Map<String, Object> tile = new HashMap<>();
                tile.put("name", entrances[i]);
                tile.put("key", entranceKeys[i]);
                tile.put("url", h5 + "index.html?entry=" + i);
                tile.put("icon", "");
                tile.put("has_badge", false);
                tile.put("priority", i);
                tiles.add(tile);
            }
            long seconds = (Long) user.state.getOrDefault("read_seconds_" + BackendServer.today(), 0L);
            Map<String, Object> data = new HashMap<>();
            data.put("has_feedback_message", false);
            data.put("user_info", info);
            data.put("entrances", tiles);
            data.put("read_duration_today", String.valueOf(seconds / 60));
            data.put("invite_code", "SF" + user.memberId);
            data.put("invite_url", h5 + "invite.html?code=SF" + user.memberId);
            data.put("withdraw_url", h5 + "withdraw.html");
            return data;
        });
        server.get("/v1/coin/info", true, req -> {
            BackendServer.User user = req.user;
            Map<String, Object> data = new HashMap<>();
            data.put("coins", user.coins);
            data.put("coins_text", String.valueOf(user.coins));
            data.put("coins_url", TimerEndpoints.coinLogUrl);
            data.put("total_coins", user.totalCoins);
            data.put("coin_daily", user.coinsToday());
            data.put("coin_daily_url", TimerEndpoints.coinLogUrl);
            return data;
        });
    }
}
