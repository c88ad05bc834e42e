// Stand-in for the account part of the app's backend (see BackendServer): verification codes (made up, logged,
// kept per account and purpose: 1 register, 2 reset, 3 change), accounts with a digest of the password, sign-in by
// password, as a guest (one per client description) and by WeChat openid, sessions by token, profile edits of the
// session's user, log-out and deletion, file upload and feedback.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

public final class Accounts {
    public static final int MISSING = 1001;
    public static final int UNKNOWN_TYPE = 1002;
    public static final int EXISTS = 2001;
    public static final int NOT_FOUND = 2002;
    public static final int WRONG_PASSWORD = 2003;
    public static final int PASSWORDS_DIFFER = 2004;
    public static final int WRONG_OLD_PASSWORD = 2005;
    public static final int WRONG_CODE = 2010;
    public static final int NOT_SIGNED_IN = 4010;

    /** What a verification code is for, as the screens send it in type. */
    public static final String REGISTER = "1";
    public static final String RESET = "2";
    public static final String CHANGE = "3";

    /** A user as the app's UserInfo classes read it: userName is the phone number (none for an e-mail account). */
    static final class User {
        String uid;
        String uuid;
        String openId;
        String userName;
        String nickName;
        String email;
        String sex;
        String iconUrl;
        transient String digest;
        transient String clientInfo;
    }

    private final BackendServer server;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** What feedback was sent, with the sender's uid (empty when not signed in). */
    public final List<Map<String, String>> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int lastUid = 10000;
    private int uploads;

    Accounts(BackendServer server) {
        this.server = server;
    }

    void routes(Map<String, Function<BackendServer.Request, Object>> routes) {
        routes.put("user/sendCode", q -> sendCode(q.get("account"), q.get("type")));
        routes.put("user/sendEmailCode", q -> sendCode(q.get("email"), q.get("type")));
        routes.put("user/register", q -> register(q.get("account"), q.get("code"), q.get("password"), q.get("gender")));
        routes.put("user/login", this::login);
        routes.put("user/wechatLogin", q -> wechat(q.get("uuid"), q.get("nickname"), q.get("avatar"), q.base));
        routes.put("user/resetPassword", q -> reset(q.get("account"), q.get("code"), q.get("password"), q.get("confirmPassword")));
        routes.put("user/info", q -> info(q.get("uid")));
        routes.put("user/nickname", q -> edit(q, (u, v) -> set(v.isEmpty() ? null : v, s -> u.nickName = s), "nickname"));
        routes.put("user/gender", q -> edit(q, (u, v) -> set(v.matches("[123]") ? v : null, s -> u.sex = s), "gender"));
        routes.put("user/avatar", q -> edit(q, (u, v) -> set(v.isEmpty() ? null : v, s -> u.iconUrl = s), "avatar"));
        routes.put("user/email", q -> edit(q, (u, v) -> changeAccount(u, v, q.get("code"), true), "email"));
        routes.put("user/phone", q -> edit(q, (u, v) -> changeAccount(u, v, q.get("code"), false), "account"));
        routes.put("user/password", q -> edit(q, (u, v) -> password(u, v, q.get("newPassword")), "oldPassword"));
        routes.put("user/logout", q -> edit(q, (u, v) -> logout(q.token), ""));
        routes.put("user/delete", q -> edit(q, (u, v) -> delete(u), ""));
        routes.put("file/upload", this::upload);
        routes.put("feedback", this::feedback);
    }

    /** The verification code last sent to {@code account} for {@code purpose} and not yet used (null when none). */
    public synchronized String code(String account, String purpose) {
        return codes.get(account + " " + purpose);
    }

    private synchronized Object sendCode(String account, String purpose) {
        if (account.isEmpty()) {
            return BackendServer.answer(MISSING, "account missing", null);
        }
        User user = find(account);
        if (user != null && (REGISTER.equals(purpose) || CHANGE.equals(purpose))) {
            return BackendServer.answer(EXISTS, "account already in use", null);
        }
        if (user == null && RESET.equals(purpose)) {
            return BackendServer.answer(NOT_FOUND, "no such account", null);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(account + " " + purpose, code);
        System.out.println("[backend] verification code " + code + " for " + account + " (purpose " + purpose + ")");
        return BackendServer.ok(null);
    }

    /** True when {@code code} is the one sent to the account for the purpose; it is used up then. */
    private boolean useCode(String account, String purpose, String code) {
        String key = account + " " + purpose;
        if (code.isEmpty() || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private synchronized Object register(String account, String code, String password, String gender) {
        if (account.isEmpty() || password.isEmpty()) {
            return BackendServer.answer(MISSING, "account or password missing", null);
        }
        if (find(account) != null) {
            return BackendServer.answer(EXISTS, "account already in use", null);
        }
        if (!useCode(account, REGISTER, code)) {
            return BackendServer.answer(WRONG_CODE, "wrong verification code", null);
        }
        User user = newUser(account.contains("@") ? account.substring(0, account.indexOf('@')) : account);
        user.userName = account.contains("@") ? null : account;
        user.email = account.contains("@") ? account : null;
        user.digest = digest(password);
        user.sex = gender.matches("[123]") ? gender : user.sex;
        return BackendServer.ok(null);
    }

    private synchronized Object login(BackendServer.Request q) {
        User user;
        if ("1".equals(q.get("type"))) {
            user = find(q.get("account"));
            if (user == null) {
                return BackendServer.answer(NOT_FOUND, "no such account", null);
            }
            if (!digest(q.get("password")).equals(user.digest)) {
                return BackendServer.answer(WRONG_PASSWORD, "wrong password", null);
            }
        } else if ("3".equals(q.get("type"))) {
            user = null;
            for (User known : users.values()) {
                if (known.clientInfo != null && known.clientInfo.equals(q.get("clientInfo"))) {
                    user = known;
                }
            }
            if (user == null) {
                user = newUser("guest");
                user.clientInfo = q.get("clientInfo");
            }
        } else {
            return BackendServer.answer(UNKNOWN_TYPE, "unknown sign-in type " + q.get("type"), null);
        }
        return session(user, q.base);
    }

    private synchronized Object wechat(String openId, String nickname, String avatar, String base) {
        if (openId.isEmpty()) {
            return BackendServer.answer(MISSING, "openid missing", null);
        }
        for (User known : users.values()) {
            if (openId.equals(known.openId)) {
                return session(known, base);
            }
        }
        User user = newUser(nickname.isEmpty() ? "wechat" : nickname);
        user.openId = openId;
        user.iconUrl = avatar.isEmpty() ? null : avatar;
        return session(user, base);
    }

    private synchronized Object reset(String account, String code, String password, String confirm) {
        if (password.isEmpty() || !password.equals(confirm)) {
            return BackendServer.answer(PASSWORDS_DIFFER, "the passwords differ", null);
        }
        User user = find(account);
        if (user == null) {
            return BackendServer.answer(NOT_FOUND, "no such account", null);
        }
        if (!useCode(account, RESET, code)) {
            return BackendServer.answer(WRONG_CODE, "wrong verification code", null);
        }
        user.digest = digest(password);
        return BackendServer.ok(null);
    }

    private synchronized Object info(String uid) {
        User user = users.get(uid);
        return user == null ? BackendServer.answer(NOT_FOUND, "no such user", null) : BackendServer.ok(userInfo(user));
    }

    /** Runs a change of the session's user with the request's field {@code field}. */
    private synchronized Object edit(BackendServer.Request q, BiFunction<User, String, Object> change, String field) {
        String uid = q.token == null ? null : sessions.get(q.token);
        User user = uid == null ? null : users.get(uid);
        if (user == null) {
            return BackendServer.answer(NOT_SIGNED_IN, "not signed in", null);
        }
        return change.apply(user, q.get(field));
    }

    private static Object set(String value, Consumer<String> setter) {
        if (value == null) {
            return BackendServer.answer(MISSING, "value missing or not allowed", null);
        }
        setter.accept(value);
        return BackendServer.ok(null);
    }

    private Object changeAccount(User user, String account, String code, boolean email) {
        if (account.isEmpty()) {
            return BackendServer.answer(MISSING, "account missing", null);
        }
        User holder = find(account);
        if (holder != null && holder != user) {
            return BackendServer.answer(EXISTS, "account already in use", null);
        }
        if (!useCode(account, CHANGE, code)) {
            return BackendServer.answer(WRONG_CODE, "wrong verification code", null);
        }
        if (!email) {
            user.userName = account;
        }
        if (email) {
            user.email = account;
        }
        return BackendServer.ok(null);
    }

    private Object password(User user, String old, String fresh) {
        if (!digest(old).equals(user.digest)) {
            return BackendServer.answer(WRONG_OLD_PASSWORD, "wrong old password", null);
        }
        if (fresh.isEmpty()) {
            return BackendServer.answer(MISSING, "new password missing", null);
        }
        user.digest = digest(fresh);
        return BackendServer.ok(null);
    }

    private Object logout(String token) {
        sessions.remove(token);
        return BackendServer.ok(null);
    }

    private Object delete(User user) {
        users.remove(user.uid);
        sessions.values().removeIf(user.uid::equals);
        return BackendServer.ok(null);
    }

    private synchronized Object upload(BackendServer.Request q) {
        BackendServer.Served file = q.parts.get("file");
        if (file == null || file.bytes.length == 0) {
            return BackendServer.answer(MISSING, "file missing", null);
        }
        String name = file.name.replaceAll("[^\\w.-]", "_");
        Map<String, String> data = new LinkedHashMap<>();
        data.put("path", server.keep(q.base, "upload/" + (++uploads) + "/" + name, file.bytes, file.type));
        return BackendServer.ok(data);
    }

    private synchronized Object feedback(BackendServer.Request q) {
        if (q.get("content").isEmpty() && q.get("images").isEmpty()) {
            return BackendServer.answer(MISSING, "feedback is empty", null);
        }
        Map<String, String> kept = new LinkedHashMap<>();
        for (String field : new String[] {"content", "type", "images", "contact"}) {
            kept.put(field, q.get(field));
        }
        String uid = q.token == null ? null : sessions.get(q.token);
        kept.put("uid", uid == null ? "" : uid);
        feedback.add(kept);
        return BackendServer.ok(null);
    }

    private User find(String account) {
        for (User user : users.values()) {
            if (account.equals(user.userName) || account.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    private User newUser(String nickName) {
        User user = new User();
        user.uid = String.valueOf(++lastUid);
        user.uuid = user.uid;
        user.nickName = nickName;
        user.sex = "1";
        users.put(user.uid, user);
        return user;
    }

    private Object session(User user, String base) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        sessions.put(token.toString(), user.uid);
        Map<String, Object> data = userInfo(user);
        data.put("token", token.toString());
        Map<String, String> shop = new LinkedHashMap<>();
        shop.put("shopUrl", server.catalog.shopUrl(base));
        data.put("shopInfo", shop);
        return BackendServer.ok(data);
    }

    private static Map<String, Object> userInfo(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userInfo", user);
        return data;
    }

    private static String digest(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
