/*
 * Part of the backend replacement (StubServer): the pay API (com.velratia.pay.network.ApiService)
 * and the minutes it meters — goods lists, skus, internal and Google orders and their list, pay
 * orders, check order, verify payment, member and minutes info, user state, subscription renew and
 * cancel. Billing itself (Google Play, Alipay, WeChat) is not rebuilt: every order stays unpaid
 * ("NOTPAY", status 10) and a payment is never verified, unless a test marks the order paid with
 * StubServer.markOrderPaid from test code. Each account starts as PRIMARY with a free monthly
 * allowance of minutes, shown as its membership once a pen is bound ("unlock free VIP"); a
 * transcription commit is refused when the minutes run out.
 */
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.Accounts.need;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;

class Pay {

    /** Goods types as the app reads them: 100 the transcription package, 300 the enjoy package (GoodsType). */
    static final int PACKAGE = 100, MEMBER = 200, ENJOY = 300;
    static final int UNPAID = 10, PAID = 12;
    static final int FREE_MINUTES = 120;

    /** A catalogue entry: goodsType MEMBER (memberType, minutes a month), PACKAGE (minutes) or ENJOY (days). */
    static class Goods {
        final long id;
        final String code, name, memberType;
        final int type, minutes, validDays;
        final double price;

        Goods(long id, String code, String name, int type, String memberType, int minutes, int validDays, double price) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.type = type;
            this.memberType = memberType;
            this.minutes = minutes;
            this.validDays = validDays;
            this.price = price;
        }

        String productType() {
            return type == MEMBER ? "member" : type == PACKAGE ? "package" : "enjoy";
        }
    }

    static class Entitlement {
        String memberType = "PRIMARY";
        int planTotal = FREE_MINUTES, planRemaining = FREE_MINUTES, packageTotal, packageRemaining;
        LocalDate memberExpire, enjoyExpire, packageExpire;
        boolean autoRenew;
    }

    private final List<Goods> goods = List.of(
            new Goods(1, "member_intermediate_month", "Intermediate monthly", MEMBER, "INTERMEDIATE", 600, 30, 9.99),
            new Goods(2, "member_advanced_month", "Advanced monthly", MEMBER, "ADVANCED", -1, 30, 19.99),
            new Goods(3, "minutes_60", "60 minutes", PACKAGE, null, 60, 365, 2.99),
            new Goods(4, "minutes_300", "300 minutes", PACKAGE, null, 300, 365, 9.99),
            new Goods(5, "enjoy_30", "Enjoy package 30 days", ENJOY, null, 0, 30, 4.99));
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<Long, Entitlement> rights = new HashMap<>();
    private final StubServer server;
    private long nextOrder = 1;

    Pay(StubServer s) {
        server = s;
        s.route("app/goods/v1/goods/list", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Goods g : goods) if (g.type == c.qNum("goodType", g.type)) list.add(appGoods(g, c.q("goodsChannel")));
            return list;
        });
        s.route("app/goods/membersShipGoods/list", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Goods g : goods)
                if (g.type == MEMBER) list.add(map("goodsId", g.id, "goodsName", g.name, "membershipType", g.memberType.equals("ADVANCED") ? 3 : 2,
                        "billingCycle", 1, "subscribeMonths", 1, "validDays", g.validDays, "price", g.price, "originalPrice", g.price,
                        "isAutoRenew", 1, "isUnlimitedTrans", g.minutes < 0 ? 1 : 0, "giftTransMinutes", 0));
            return list;
        });
        s.route("app/goods/transcriptionGoods/list", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Goods g : goods)
                if (g.type == PACKAGE) list.add(map("id", g.id, "goodsId", g.id, "goodsCode", g.code, "goodsName", g.name, "goodsType", g.type,
                        "goodsTypeDesc", "package", "price", g.price, "originalPrice", g.price, "remark", "", "transcriptionMinutes", g.minutes));
            return list;
        });
        s.route("app/skus", c -> {
            String type = c.str("productType");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Goods g : goods)
                if (type == null || type.equals(g.productType())) list.add(map("productId", g.id, "name", g.name, "planCode", g.code,
                        "description", g.name, "productType", g.productType(), "currency", "USD", "price", g.price,
                        "googlePlayProductId", g.code, "googlePlayBasePlanId", g.type == MEMBER ? "monthly" : null,
                        "isTrialAvailable", false, "trialDays", 0, "periodType", g.type == MEMBER ? "month" : "day",
                        "periodLength", g.type == MEMBER ? 1 : g.validDays, "language", c.str("language"),
                        "minutesGranted", Math.max(g.minutes, 0), "monthlyMinutesReset", g.type == MEMBER));
            return list;
        });
        s.route("app/orders/createInternalOrder", c -> {
            Map<String, Object> o = order(c.user(), goods(need(c.str("goodId"), "goodId")), 0);
            Goods g = goods(String.valueOf(o.get("goodsId")));
            return map("id", o.get("id"), "orderNo", o.get("orderNo"), "goodsId", g.id, "goodsName", g.name,
                    "payAmount", g.price, "payType", 0, "productCode", g.code, "productType", g.productType());
        });
        s.route("app/orders", c -> {
            Map<String, Object> o = order(c.user(), goods(need(c.str("productId"), "productId")), 30);
            return map("id", o.get("id"), "orderId", o.get("id"), "orderNo", o.get("orderNo"), "userId", o.get("userId"),
                    "productId", o.get("goodsId"), "productName", o.get("goodsName"), "amount", o.get("payAmount"), "currency", "USD",
                    "platform", "google", "status", 0, "createTime", o.get("createTime"));
        });
        s.route("app/pay/payOrders", c -> {
            Map<String, Object> o = own(c);
            o.put("payType", (int) c.num("payType", 0));
            // payType 10 is WeChat Pay: its app gets the prepay parameters; 20 (Alipay) the order string.
            Object wx = (int) o.get("payType") == 10 ? map("appId", "stub-app", "partnerId", "stub-merchant",
                    "prepayId", "wx" + o.get("orderNo"), "package", "Sign=WXPay", "nonceStr", UUID.randomUUID().toString().replace("-", ""),
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned") : null;
            // Neither payment answer is one the real payment SDKs accept. The Alipay orderStr is
            // an unsigned query string of order number, amount and pay type, while Alipay's app
            // SDK takes a signed order string. The WeChat block has fixed appId, partnerId and
            // "sign" values and a prepayId built from the order number, while WeChat Pay's app SDK
            // needs a prepay_id issued by WeChat and a signature computed over these fields.
            return map("orderStr", "orderNo=" + o.get("orderNo") + "&amount=" + o.get("payAmount") + "&payType=" + o.get("payType"),
                    "requestId", UUID.randomUUID().toString(), "wxAppPayResponse", wx);
        });
        s.route("app/pay/checkOrder", c -> {
            Map<String, Object> o = own(c);
            boolean paid = (int) o.get("orderStatus") == PAID;
            return map("orderNo", o.get("orderNo"), "tradeState", paid ? "SUCCESS" : "NOTPAY", "total", o.get("payAmount"),
                    "payerTotal", paid ? o.get("payAmount") : 0.0, "currency", "USD", "payerCurrency", "USD",
                    "transactionId", paid ? o.get("transactionId") : null);
        });
        s.route("app/orders/verify-payment", c -> {
            Accounts.Account a = c.user();
            for (Map<String, Object> o : orders.values())
                if (o.get("id").equals(c.num("orderId", -1)) && o.get("userId").equals(a.userId) && (int) o.get("orderStatus") == PAID)
                    return "verified";
            throw fail(2003, "Payment not verified");
        });
        s.route("app/orders/user/order/list", c -> {
            Accounts.Account a = c.user();
            long status = c.qNum("orderStatus", 0);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> o : orders.values())
                if (o.get("userId").equals(a.userId) && (status <= 0 || (int) o.get("orderStatus") == status)) mine.add(0, o);
            int pageNum = (int) Math.max(1, c.qNum("pageNum", 1)), size = (int) Math.max(1, c.qNum("pageSize", 20));
            List<Map<String, Object>> page = mine.subList(Math.min(mine.size(), (pageNum - 1) * size), Math.min(mine.size(), pageNum * size));
            return map("list", new ArrayList<>(page), "total", mine.size());
        });
        s.route("app/user/getMemberAndTransInfo", c -> {
            Accounts.Account a = c.user();
            Map<String, Object> m = memberInfo(a);
            m.put("userId", a.userId);
            return m;
        });
        s.route("user/state", c -> {
            Accounts.Account a = c.user();
            Entitlement e = rights(a);
            // No duration before a bought package.
            return map("membership", !member(a, e) ? null : map("type", e.memberType, "memberType", e.memberType, "remainingMinutes", e.planRemaining,
                    "totalMinutes", e.planTotal, "nextRenewalDate", e.autoRenew ? String.valueOf(e.memberExpire) : null),
                    "duration", e.packageTotal == 0 ? null : map("remainingMinutes", e.packageRemaining, "totalMinutes", e.packageTotal,
                            "expiryDate", e.packageExpire == null ? null : e.packageExpire.toString(), "status", e.packageRemaining > 0 ? "active" : "none"));
        });
        s.route("subscription/renew", c -> {
            Entitlement e = rights(c.user());
            if (e.memberExpire == null) throw fail(2004, "No subscription to renew");
            e.autoRenew = true;
            return "Auto-renew on until " + e.memberExpire;
        });
        s.route("subscription/cancel", c -> {
            Entitlement e = rights(c.user());
            if (e.memberExpire == null || !e.autoRenew) throw fail(2005, "No active subscription");
            e.autoRenew = false;
            return "Cancelled; membership ends " + e.memberExpire;
        });
    }

    private Goods goods(String id) {
        for (Goods g : goods) if (String.valueOf(g.id).equals(id) || g.code.equals(id)) return g;
        throw fail(2001, "Goods not found");
    }

    private Map<String, Object> appGoods(Goods g, String channel) {
        return map("id", String.valueOf(g.id), "goodsId", String.valueOf(g.id), "goodsCode", g.code, "goodsName", g.name,
                "goodsType", g.type, "goodsTypeDesc", g.productType(), "goodsChannel", channel, "memberType", g.memberType,
                "memberTypeName", g.memberType, "price", g.price, "originalPrice", g.price, "currency", "USD",
                "transcriptionMinutes", Math.max(g.minutes, 0), "giftTransMinutes", 0, "validDays", g.validDays,
                "subscribeMonths", g.type == MEMBER ? 1 : 0, "billingCycle", g.type == MEMBER ? 1 : 0,
                "isUnlimitedTrans", g.minutes < 0 ? 1 : 0, "googlePlayProductId", g.code, "status", 1, "prices", new ArrayList<>());
    }

    private Map<String, Object> order(Accounts.Account a, Goods g, int payType) {
        long id = nextOrder++;
        String no = "NO" + LocalDate.now().toString().replace("-", "") + String.format("%06d", id);
        Map<String, Object> o = map("id", id, "orderNo", no, "userId", a.userId, "goodsId", g.id, "goodsName", g.name,
                "goodsType", g.type, "orderAmount", g.price, "payAmount", g.price, "payType", payType, "orderStatus", UNPAID,
                "createTime", LocalDateTime.now().format(Recordings.TIME), "remark", "");
        orders.put(no, o);
        return o;
    }

    private Map<String, Object> own(StubServer.Call c) {
        Map<String, Object> o = orders.get(need(c.str("orderNo"), "orderNo"));
        if (o == null || !o.get("userId").equals(c.user().userId)) throw fail(2002, "Order not found");
        return o;
    }

    void markPaid(String orderNo) {
        Map<String, Object> o = orders.get(orderNo);
        if (o == null) throw new IllegalArgumentException("No order " + orderNo);
        if ((int) o.get("orderStatus") == PAID) return;
        o.put("orderStatus", PAID);
        o.put("transactionId", "T" + orderNo);
        Goods g = goods(String.valueOf(o.get("goodsId")));
        Entitlement e = rights.computeIfAbsent((Long) o.get("userId"), k -> new Entitlement());
        if (g.type == MEMBER) {
            e.memberType = g.memberType;
            e.planTotal = e.planRemaining = g.minutes;
            e.memberExpire = LocalDate.now().plusDays(g.validDays);
            e.autoRenew = true;
        } else if (g.type == PACKAGE) {
            e.packageTotal += g.minutes;
            e.packageRemaining += g.minutes;
            e.packageExpire = LocalDate.now().plusDays(g.validDays);
        } else {
            e.enjoyExpire = LocalDate.now().plusDays(g.validDays);
        }
    }

    private Entitlement rights(Accounts.Account a) {
        Entitlement e = rights.computeIfAbsent(a.userId, k -> new Entitlement());
        if (e.memberExpire != null && e.memberExpire.isBefore(LocalDate.now())) {
            Entitlement free = new Entitlement();
            free.packageTotal = e.packageTotal;
            free.packageRemaining = e.packageRemaining;
            free.enjoyExpire = e.enjoyExpire;
            free.packageExpire = e.packageExpire;
            rights.put(a.userId, free);
            return free;
        }
        return e;
    }

    /** The free plan is the VIP that binding a pen unlocks: no membership before a pen or a paid plan. */
    private static boolean member(Accounts.Account a, Entitlement e) {
        return e.memberExpire != null || !a.equipment.isEmpty();
    }

    /** Takes minutes from the plan, then from bought packages; unlimited plans (-1) take none. */
    void chargeMinutes(Accounts.Account a, int minutes) {
        Entitlement e = rights(a);
        if (e.planTotal < 0) return;
        if (e.planRemaining + e.packageRemaining < minutes) throw fail(2101, "Not enough transcription minutes");
        int fromPlan = Math.min(minutes, e.planRemaining);
        e.planRemaining -= fromPlan;
        e.packageRemaining -= minutes - fromPlan;
    }

    /** The member, transcriptionPackage and enjoymentMember blocks of user info. */
    Map<String, Object> memberInfo(Accounts.Account a) {
        Entitlement e = rights(a);
        boolean unlimited = e.planTotal < 0;
        Map<String, Object> minutes = map("planTotal", unlimited ? 0 : e.planTotal, "remaining", unlimited ? 0 : e.planRemaining,
                "isUnlimited", unlimited, "lastResetDate", LocalDate.now().withDayOfMonth(1).toString(),
                "nextResetDate", LocalDate.now().withDayOfMonth(1).plusMonths(1).toString());
        boolean enjoy = e.enjoyExpire != null && !e.enjoyExpire.isBefore(LocalDate.now());
        return map("member", !member(a, e) ? null : map("memberType", e.memberType, "memberTypeName", e.memberType, "status", 1, "payType", 0,
                        "startTime", null, "expireAt", e.memberExpire == null ? null : e.memberExpire.toString(), "remark", "",
                        "isTrial", false, "minutes", minutes),
                "transcriptionPackage", e.packageExpire == null ? null : map("totalMinutes", e.packageTotal, "remainingMinutes", e.packageRemaining,
                        "status", e.packageRemaining > 0 ? "active" : "none", "expireDate", e.packageExpire.toString()),
                "enjoymentMember", enjoy ? map("memberType", "ENJOY", "memberTypeName", "Enjoy", "expireAt", e.enjoyExpire.toString(),
                        "isTrial", false, "isUnlimited", false, "planCode", "enjoy_30", "planName", "Enjoy package") : null);
    }
}
