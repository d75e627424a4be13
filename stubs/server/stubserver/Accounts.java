/*
 * Part of the backend replacement (StubServer): the account and user endpoints of ApiService2 —
 * e-mail and SMS codes, e-mail registration and login, phone login, token refresh, logout,
 * forgotten password, user info and its settings, and pen binding (v1, v2, v4) and unbinding.
 * Codes are "sent" into an outbox that tests read through StubServer.lastCodeSentTo; nothing is
 * mailed. The bind answer carries the product's feature flags and the firmware newer than the pen's.
 */
package stubserver;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;

class Accounts {

    static class Account {
        long userId;
        String email;
        String phone;
        String passwordHash;
        String nickName;
        String accessToken;
        String refreshToken;
        int settingSyncStatus;
        int settingWifiSyncStatus;
        int fileTransferStatus;
        final Map<String, Map<String, Object>> equipment = new LinkedHashMap<>();
        String activatedSn = "";
    }

    final Map<String, String> outbox = new HashMap<>();
    private final Map<Long, Account> byId = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    /** Pen SN -> userId of the account that bound it. */
    private final Map<String, Long> bindings = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final StubServer server;
    private long nextId = 10001;

    Accounts(StubServer s) {
        server = s;
        s.route("app/account/sendEmailCode", c -> sendCode(need(c.str("email"), "email")));
        s.route("app/account/sendPhoneCode", c -> sendCode(need(c.str("phone"), "phone")));
        s.route("app/account/emailRegister", c -> {
            String email = need(c.str("email"), "email");
            checkCode(email, c.str("code"));
            if (findEmail(email) != null) throw fail(1001, "E-mail already registered");
            Account a = create();
            a.email = email;
            a.passwordHash = hash(need(c.str("password"), "password"));
            return issue(a);
        });
        s.route("app/account/emailLogin", c -> {
            Account a = findEmail(need(c.str("email"), "email"));
            if (a == null || !a.passwordHash.equals(hash(String.valueOf(c.str("password")))))
                throw fail(1002, "Wrong e-mail or password");
            return issue(a);
        });
        s.route("app/account/phoneLogin", c -> {
            String phone = need(c.str("phone"), "phone");
            checkCode(phone, c.str("code"));
            Account a = null;
            for (Account x : byId.values()) if (phone.equals(x.phone)) a = x;
            if (a == null) {
                a = create();
                a.phone = phone;
            }
            return issue(a);
        });
        s.route("app/account/refreshToken", c -> {
            String rt = c.str("refreshToken");
            for (Account a : byId.values()) {
                if (rt != null && rt.equals(a.refreshToken)) return issue(a);
            }
            throw fail(401, "Refresh token invalid");
        });
        s.route("app/account/logout", c -> {
            Account a = c.user();
            tokens.remove(a.accessToken);
            a.accessToken = null;
            a.refreshToken = null;
            return "ok";
        });
        s.route("app/account/forgotPassword", c -> {
            String address = c.str("email") != null ? c.str("email") : need(c.str("phone"), "email");
            checkCode(address, c.str("code"));
            Account a = findEmail(address);
            if (a == null) for (Account x : byId.values()) if (address.equals(x.phone)) a = x;
            if (a == null) throw fail(1003, "Account not found");
            a.passwordHash = hash(need(c.str("password"), "password"));
            return "ok";
        });
        s.route("app/user/getUserInfo", c -> userInfo(c.user()));
        s.route("app/user/v2/getUserInfo", c -> userInfo(c.user()));
        s.route("app/user/updateUserInfo", c -> {
            Account a = c.user();
            if (c.str("settingSyncStatus") != null) {
                a.settingSyncStatus = (int) c.num("settingSyncStatus", 0);
                return map("state", a.settingSyncStatus, "isWifiState", false);
            }
            if (c.str("settingWifiSyncStatus") != null) {
                a.settingWifiSyncStatus = (int) c.num("settingWifiSyncStatus", 0);
                return map("state", a.settingWifiSyncStatus, "isWifiState", true);
            }
            if (c.str("fileTransferStatus") != null) a.fileTransferStatus = (int) c.num("fileTransferStatus", 0);
            if (c.str("nickName") != null) a.nickName = c.str("nickName");
            return "ok";
        });
        s.route("app/user/bindEquipment", c -> {
            bind(c);
            return "ok";
        });
        s.route("app/user/v2/bindEquipment", c -> server.services.otaConfig(bind(c)));
        s.route("app/user/v4/bindEquipment", c -> {
            Map<String, Object> eq = bind(c);
            return map("ota", server.services.otaConfig(eq), "projectInfo", server.services.projectInfo());
        });
        s.route("app/user/unbindEquipment", c -> {
            Account a = c.user();
            String sn = need(c.str("snNumber"), "snNumber");
            if (a.equipment.remove(sn) == null) throw fail(1005, "Device not bound to this account");
            bindings.remove(sn);
            if (sn.equals(a.activatedSn)) a.activatedSn = "";
            return "ok";
        });
    }

    Account byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    private String sendCode(String address) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        outbox.put(address, code);
        return "Code sent to " + address;
    }

    private void checkCode(String address, String code) {
        String sent = outbox.get(address);
        if (sent == null || !sent.equals(code)) throw fail(1004, "Verification code wrong or expired");
        outbox.remove(address);
    }

    private Account create() {
        Account a = new Account();
        a.userId = nextId++;
        byId.put(a.userId, a);
        return a;
    }

    private Account findEmail(String email) {
        for (Account a : byId.values()) if (email.equalsIgnoreCase(String.valueOf(a.email))) return a;
        return null;
    }

    private Map<String, Object> issue(Account a) {
        if (a.accessToken != null) tokens.remove(a.accessToken);
        a.accessToken = UUID.randomUUID().toString();
        a.refreshToken = UUID.randomUUID().toString();
        tokens.put(a.accessToken, a);
        return map("userId", a.userId, "accessToken", a.accessToken, "refreshToken", a.refreshToken);
    }

    private Map<String, Object> userInfo(Account a) {
        Map<String, Object> m = map("userId", a.userId, "email", a.email, "phone", a.phone == null ? "" : a.phone,
                "nickName", a.nickName != null ? a.nickName : a.email != null ? a.email.split("@")[0] : a.phone,
                "settingSyncStatus", a.settingSyncStatus, "settingWifiSyncStatus", a.settingWifiSyncStatus,
                "fileTransferStatus", a.fileTransferStatus, "userEquipmentList", new ArrayList<>(a.equipment.values()),
                "activatedSn", a.activatedSn, "snIsFree", false, "snFreeDay", 0, "h5Url", server.baseUrl());
        m.putAll(server.pay.memberInfo(a));
        return m;
    }

    private Map<String, Object> bind(StubServer.Call c) {
        Account a = c.user();
        String sn = need(c.str("snNumber"), "snNumber");
        Long owner = bindings.get(sn);
        if (owner != null && owner != a.userId) throw fail(22014, "Device is bound to another account");
        bindings.put(sn, a.userId);
        Map<String, Object> eq = map("id", a.equipment.size() + 1, "userId", a.userId, "mac", c.str("mac"),
                "deviceName", c.str("deviceName"), "deviceVersion", c.str("deviceVersion"), "snNumber", sn,
                "protocol", c.str("protocol"), "deviceType", c.str("deviceType"), "bindDate", LocalDate.now().toString());
        a.equipment.put(sn, eq);
        a.activatedSn = sn;
        return eq;
    }

    static String need(String value, String name) {
        if (value == null || value.trim().isEmpty()) throw fail(400, name + " is required");
        return value.trim();
    }

    private static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
