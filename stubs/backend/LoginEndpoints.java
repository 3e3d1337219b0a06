/*
 * Part of the stand-in for the app's own server (see BackendServer): the sign-in service that the login module
 * (com.norvarel.open.biz.login.LoginManager) calls. A plain stand-in: an SMS code is printed on the console instead of
 * being sent, and only that code logs that phone in; a password login checks the password stored by find-password; a
 * WeChat authorisation code names the WeChat user it stands for; an SMS login carrying a known token binds the phone to
 * that user. A user whose state holds "frozen" is refused.
 */
package backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class LoginEndpoints implements BackendServer.Endpoints {
    static final int CODE_CAPTCHA_WRONG = 40101;
    static final int CODE_PWD_ERR = 40105;
    static final int CODE_NO_USER = 40121;
    static final int CODE_FROZEN = 40122;

    private final SecureRandom random = new SecureRandom();
    /** The SMS code last sent to each phone. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** The password of each account, as find-password set it. */
    private final Map<String, String> passwords = new HashMap<>();
    /** The user of each account that has signed in here. */
    private final Map<String, BackendServer.User> users = new HashMap<>();

    @Override
    public void register(BackendServer server) {
        server.post("/v1/login/sms_code", false, req -> {
            String telephone = required(req, "telephone");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(telephone, code);
            System.out.println("[backend] SMS code for " + telephone + ": " + code);
            server.sentSms.add("【海鲜视频】验证码" + code + "，5分钟内有效");
            return null;
        });
        server.post("/v1/login/captcha", false, req -> {
            String telephone = required(req, "telephone");
            checkSmsCode(telephone, req.param("captcha"));
            // With a known token the phone is bound to that user, who stays signed in.
            BackendServer.User user = req.user != null ? req.user : signIn(server, telephone);
            user.state.put("telephone", telephone);
            return userJson(user, 1);
        });
        server.post("/v1/login/fast", false, req -> {
            String telephone = required(req, "telephone");
            BackendServer.User user = signIn(server, telephone);
            user.state.put("telephone", telephone);
            return userJson(user, 1);
        });
        server.post("/v1/login/account", false, req -> {
            String account = required(req, "account");
            if (!users.containsKey(account)) {
                throw new BackendServer.ApiError(CODE_NO_USER, "该账号未注册，可用短信验证码免注册登录");
            }
            if (!required(req, "password").equals(passwords.get(account))) {
                throw new BackendServer.ApiError(CODE_PWD_ERR, "密码错误，请重新输入或找回密码");
            }
            return userJson(signIn(server, account), 2);
        });
        server.post("/v1/login/find_pwd", false, req -> {
            String telephone = required(req, "telephone");
            checkSmsCode(telephone, req.param("captcha"));
            String password = required(req, "password");
            passwords.put(telephone, password);
            return null;
        });
        server.post("/v1/login/wechat", false, req -> {
            String openId = "wx_" + required(req, "code");
            BackendServer.User user = signIn(server, "wechat:" + openId);
            user.nickname = "微信用户" + user.memberId;
            user.state.put("wx_nickname", user.nickname);
            user.state.put("bind_wx", 1);
            Map<String, Object> data = new HashMap<>();
            data.put("member_id", user.memberId);
            data.put("token", user.token);
            data.put("user", userJson(user, 3));
            data.put("wx_user", wechatUser(openId, user));
            return data;
        });
        // The maker's host app grants a code (qbase.auth.AuthHelper) that names its user, as a WeChat code does.
        server.post("/v1/login/auth", false, req -> userJson(signIn(server, "qtt:" + required(req, "code")), 4));
        server.post("/v1/login/logout", false, req -> {
            server.signOut(req.param("token"));
            return null;
        });
        server.post("/v1/member/info", true, req -> userJson(req.user, 0));
        server.post("/v1/member/bind_wechat", true, req -> {
            required(req, "code");
            req.user.state.put("wx_nickname", "微信用户");
            req.user.state.put("bind_wx", 1);
            return userJson(req.user, 0);
        });
    }

    private static String required(BackendServer.Request req, String name) {
        String value = req.param(name);
        if (value == null || value.isEmpty() || value.equals("null")) {
            throw new BackendServer.ApiError(-1, "缺少参数 " + name);
        }
        return value;
    }

    /** Only the code last sent to telephone passes, once. */
    private void checkSmsCode(String telephone, String captcha) {
        if (captcha == null || !captcha.equals(smsCodes.get(telephone))) {
            throw new BackendServer.ApiError(CODE_CAPTCHA_WRONG, "验证码错误，请重新输入");
        }
        smsCodes.remove(telephone);
    }

    /** Signs the account's user in (a new token), unless that user is frozen. */
    private BackendServer.User signIn(BackendServer server, String account) {
        BackendServer.User known = users.get(account);
        if (known != null && Boolean.TRUE.equals(known.state.get("frozen"))) {
            throw new BackendServer.ApiError(CODE_FROZEN, "账号已被冻结，请联系客服");
        }
        BackendServer.User user = server.signIn(account);
        users.put(account, user);
        return user;
    }

    /** The user as the app's UserModel reads it. */
    private static Map<String, Object> userJson(BackendServer.User user, int type) {
        Map<String, Object> data = new HashMap<>();
        data.put("member_id", user.memberId);
        data.put("token", user.token);
        data.put("nickname", user.nickname);
        data.put("avatar", "");
        Object telephone = user.state.get("telephone");
        data.put("telephone", telephone == null ? "" : telephone);
        Object wxNickname = user.state.get("wx_nickname");
        data.put("wx_nickname", wxNickname == null ? "" : wxNickname);
        data.put("bind_wx", user.state.containsKey("bind_wx") ? 1 : 0);
        data.put("bind_tel", telephone == null ? 0 : 1);
        data.put("type", type);
        return data;
    }

    private static Map<String, Object> wechatUser(String openId, BackendServer.User user) {
        Map<String, Object> data = new HashMap<>();
        data.put("openid", openId);
        data.put("unionid", "union_" + openId);
        data.put("nickname", user.state.get("wx_nickname"));
        data.put("headimgurl", "");
        data.put("sex", 0);
        return data;
    }
}
