/*
 * Part of the stand-in for the app's own server (see BackendServer): the read timer of
 * com.norvarel.timer.model.TimerApi. A user climbs a ladder of tasks ("read for time seconds, get amount
 * coins"); each report pays the current task (double in the first days after sign-up) and moves to the next.
 * The report that finishes the last task of the ladder completes the challenge: it pays challengeCoins on top and
 * answers an act_info of type "challenge". The ring's Lottie animations (static.timer.example/json/...) are the
 * data files timer/*.json: plain placeholder shapes.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class TimerEndpoints implements BackendServer.Endpoints {
    /** The server's settings: the task ladder (seconds, coins); the last task repeats. */
    static int[][] tasks = {{30, 10}, {60, 20}, {120, 30}};
    static String coinLogUrl = "https://h5.app.example/web/inapp/taskcenter/coin_log.html";
    static int challengeCoins = 50;
    static String challengeUrl = "https://h5.app.example/web/inapp/challenge/index.html";

    private static int taskIndex(BackendServer.User user) {
        return user == null ? 0 : (Integer) user.state.getOrDefault("timer_task", 0);
    }

    private static Map<String, Object> task(int index) {
        int[] task = tasks[Math.min(index, tasks.length - 1)];
        Map<String, Object> bean = new HashMap<>();
        bean.put("id", index + 1);
        bean.put("cur_task", index + 1);
        bean.put("next_task", index + 2);
        bean.put("Amount", task[1]);
        bean.put("time", task[0]);
        return bean;
    }

    private static Map<String, Object> actInfo(BackendServer.User user) {
        int[] task = tasks[Math.min(taskIndex(user), tasks.length - 1)];
        Map<String, Object> info = new HashMap<>();
        info.put("task_id", String.valueOf(taskIndex(user) + 1));
        info.put("task_act_type", "read_timer");
        info.put("task_tips", user == null ? "Sign in to get coins for watching"
                : "Watch " + task[0] + "s more for " + task[1] + " coins");
        info.put("task_coins", task[1]);
        info.put("task_jump_url", coinLogUrl);
        info.put("task_tips_alive_time", 5);
        return info;
    }

    private static Map<String, Object> challenge(int coins) {
        Map<String, Object> info = new HashMap<>();
        info.put("task_id", "challenge");
        info.put("task_act_type", "challenge");
        info.put("task_tips", "Challenge complete: " + tasks.length + " rounds");
        info.put("task_coins", coins);
        info.put("task_jump_url", challengeUrl);
        info.put("task_tips_alive_time", 5);
        return info;
    }

    private static Map<String, Object> ext() {
        Map<String, Object> ext = new HashMap<>();
        ext.put("coin_log_url", coinLogUrl);
        return ext;
    }

    @Override
    public void register(BackendServer server) {
        server.get("/v1/readtimer/info", false, req -> {
            Map<String, Object> data = new HashMap<>();
            data.put("content_id", req.param("content_id"));
            data.put("task", task(taskIndex(req.user)));
            data.put("act_info", actInfo(req.user));
            data.put("ext", ext());
            return data;
        });
        server.get("/v1/readtimer/status", false, req -> {
            if (req.user != null) {
                req.user.state.put("timer_status", req.param("status"));
                req.user.state.put("timer_content_id", req.param("content_id"));
            }
            Map<String, Object> data = new HashMap<>();
            data.put("act_info", actInfo(req.user));
            return data;
        });
        server.post("/v1/readtimer/report", true, req -> {
            if (req.param("content_id") == null) {
                throw new BackendServer.ApiError(-1, "content_id missing");
            }
            BackendServer.User user = req.user;
            int index = taskIndex(user);
            int[] task = tasks[Math.min(index, tasks.length - 1)];
            long days = AppEndpoints.registerDays(user);
            int amount = days <= AppEndpoints.DOUBLE_REWARD_DAYS ? task[1] * 2 : task[1];
            user.addCoins(amount);
            boolean challenge = index + 1 == tasks.length;
            if (challenge) {
                user.addCoins(challengeCoins);
            }
            user.state.merge("read_seconds_" + BackendServer.today(), (long) task[0], (a, b) -> (Long) a + (Long) b);
            user.state.put("timer_task", index + 1);
            Map<String, Object> data = new HashMap<>();
            data.put("amount", amount);
            data.put("time", task[0]);
            data.put("next_task", task(index + 1));
            data.put("act_info", challenge ? challenge(challengeCoins) : actInfo(user));
            data.put("ext", ext());
            return data;
        });
        for (String name : new String[]{"timer_ui_loading_one", "timer_ui_coin_one", "timer_ui_loading_one_auxiliary"}) {
            server.raw("GET", "/json/" + name + ".json", req -> new BackendServer.Raw(200, "application/json",
                    req.server.data("timer/" + name + ".json").getBytes(StandardCharsets.UTF_8)));
        }
    }
}
