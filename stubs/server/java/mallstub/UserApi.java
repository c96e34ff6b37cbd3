/*
 * Accounts, addresses, identity, assets and ledgers, withdrawals, disciples, messages, red packets,
 * sign-in, promo posts, banners and app settings of the mall stand-in server (see MallServer).
 * Rules: a user is made at first login (SMS code from user/sendCode: 5 min, used once; or a WeChat
 * auth code, which here names the WeChat account). Login binds the uid to the device id "di".
 * Agent (user/update level=101) needs settings.upgradeInviteNum invited users or one paid order.
 * Withdrawal needs identity verified, the account bound (payMethod 1 Alipay, 2 WeChat) and the
 * balance (moneyType 1 commission, 2 cash-back); paid out after settings.extractMinutes.
 * A disciple is "invalid" after settings.inactiveDays without login.
 */
package mallstub;

import mallstub.MallServer.Req;
import mallstub.Store.*;

import java.util.*;

import static mallstub.Store.*;

final class UserApi {
    private final MallServer srv;
    private final Store st;
    private int updateType;
    private String newV;

    UserApi(MallServer srv) {
        this.srv = srv;
        this.st = srv.store;
        register();
    }

    synchronized void setUpdate(int type, String v) { updateType = type; newV = v; }

    private void register() {
        srv.api("app/appPrefixUrl", false, r -> prefix(false, null));
        srv.api("app/checkUpdate", false, r -> prefix(true, r.s("v")));
        srv.api("app/getConfig", false, r -> {
            com.google.gson.JsonObject c = st.configs.getAsJsonObject("" + r.i("pageSource", 2));
            if (c == null) throw fail("没有该页面的配置");
            return m("pageSource", r.i("pageSource", 2), "title", c.get("title").getAsString(), "content", c.get("content").getAsString(),
                    "jumpUrl", HOST + "/share/assets/H5/html/" + c.get("page").getAsString() + ".html");
        });
        srv.api("app/getShareCode", false, r -> {   // a short code per user and share kind
            int key = r.i("key", -1);
            if (key < 0 || key > 3) throw fail("分享类型不正确");
            String code = r.user == null ? null : r.user.shareCodes.get(key);
            if (code == null) code = Long.toString(36 * 36 * 36 * 36 + st.random.nextInt(36 * 36 * 36 * 35), 36);
            if (r.user != null) r.user.shareCodes.put(key, code);
            return m("id", code);
        });

        srv.api("user/sendCode", false, r -> {
            String mobile = mobile(r.need("mobile"));
            int type = r.i("codeType", 1);
            if (type != 1 && type != 3) throw fail("验证码类型不正确");
            if (type == 3 && byMobile(mobile) != null && byMobile(mobile) != r.user) throw fail("该手机号已被其他账号绑定");
            String code = String.format("%06d", st.random.nextInt(1000000));
            st.smsByType.put(mobile + ":" + type, new Object[]{code, st.now() + 5 * 60000L});
            st.smsCodes.put(mobile, code);
            // Unlike a real SMS service, this stub never sends a text message: the code is only
            // printed to the server console. A tester has to read it there before calling
            // user/login (codeType 1) or user/update (codeType 3).
            System.out.println("SMS code for " + mobile + ": " + code);
            return null;
        });
        srv.api("user/login", false, r -> {
            int type = r.i("loginType", 2);
            User u = null;
            if (type == 2) {
                String mobile = mobile(r.need("mobile"));
                checkCode(mobile, 1, r.need("code"));
                u = byMobile(mobile);
                if (u == null) u = newUser(mobile, null);
            } else if (type == 1) {
                // A real WeChat OAuth code is used once and must be exchanged with WeChat's
                // servers for an openid. Here the code itself is compared with the stored wx
                // value, so the same code string logs into the same account every time. A code
                // that matches no one creates a new user whose wx is that code.
                for (User x : st.users.values()) if (r.need("code").equals(x.wx)) u = x;
                if (u == null) u = newUser(null, r.need("code"));
            } else throw fail("不支持的登录方式");
            u.device = r.s("di") == null ? "" : r.s("di");
            u.lastLoginTime = fmt(u.lastLogin = st.now());
            Map<String, Object> b = userBean(u);
            u.firstLogin = 0;
            return b;
        });
        srv.api("user/loginAuto", true, r -> {
            User u = r.u();
            String last = r.s("lastLoginTime");
            if (last != null && !last.isEmpty() && !last.equals(u.lastLoginTime)) throw new ApiEx(102, "登录已过期，请重新登录");
            u.lastLoginTime = fmt(u.lastLogin = st.now());
            return userBean(u);
        });
        srv.api("user/update", true, this::update);
        srv.api("user/identify", true, this::identify);
        srv.api("user/ca", true, this::identify);
        srv.api("user/bindPay", true, r -> {
            User u = r.u();
            if (has(r.s("alipayAccount"))) u.alipay = r.s("alipayAccount").trim();
            if (has(r.s("weChatId"))) u.weChatId = r.s("weChatId").trim();
            if (has(r.s("wcOpenid"))) u.wx = r.s("wcOpenid").trim();
            return null;
        });
        srv.api("user/personal", true, r -> {
            Map<String, Integer> totals = new LinkedHashMap<>();
            for (int s = 2; s <= 6; s++) totals.put("" + s, 0);
            for (Order o : st.orders.values())
                if (o.uid.equals(r.u().uid) && !o.deleted) {
                    if (o.state == 2) totals.put("2", totals.get("2") + 1);
                    for (Waybill w : o.wbs) if (w.state >= 3 && w.state <= 6) totals.put("" + w.state, totals.get("" + w.state) + 1);
                }
            return m("upgradeInviteNum", st.set("upgradeInviteNum"), "assetAll", yuan(r.u().commission + r.u().cashback),
                    "orderStateTotal", totals, "level", r.u().level);
        });
        srv.api("user/myAsset", true, r -> m("commission", yuan(r.u().commission), "cashback", yuan(r.u().cashback)));
        srv.api("user/myProxy", true, r -> {
            User u = r.u();
            long freeze = 0, total = 0;
            for (Commission k : st.commissions)
                if (k.uid.equals(u.uid) && k.state != 3) { total += k.money; if (k.state == 1) freeze += k.money; }
            List<User> subs = disciples(u);
            int invalid = 0, day = 0, week = 0;
            for (User d : subs) {
                if (inactive(d)) invalid++;
                if (Store.day(d.created) == st.today()) day++;
                if (st.today() - Store.day(d.created) < 7) week++;
            }
            return m("commission", yuan(u.commission), "freezeCommission", yuan(freeze), "totalCommission", yuan(total),
                    "subNum", "" + subs.size(), "subInvalidNum", "" + invalid, "subDayAdd", "" + day, "subWeekAdd", "" + week,
                    "inviteRewardMax", st.sets("inviteRewardMax"), "proxyCommisionRateMin", st.sets("proxyRateMin"),
                    "proxyCommisionRateMax", st.settings.get("proxyRateMax").getAsDouble(),
                    "cashbackRateMax", st.settings.get("cashbackRateMax").getAsDouble(), "inviteNum", st.set("upgradeInviteNum"),
                    "upgradeInviteNum", st.set("upgradeInviteNum"));
        });
        srv.api("user/myCashbackHome", true, r -> {   // cashbackState: the tab, 1 to 3 a cash-back state, 4 the withdrawals
            int tab = r.i("cashbackState", 1);
            long total = 0, current = 0, out = 0;
            for (Cashback c : st.cashbacks)
                if (c.uid.equals(r.u().uid)) { if (c.state != 3) total += c.cash; if (c.state == tab) current += c.cash; }
            for (Extract x : st.extracts) if (x.uid.equals(r.u().uid) && x.moneyType == 2 && x.state == 3) out += x.money;
            return m("cashbackBalance", yuan(r.u().cashback), "cashbackUsed", yuan(r.u().cashbackUsed), "cashbackTotal", yuan(total),
                    "cashbackCurrent", yuan(tab == 4 ? out : current), "extracted", yuan(out));
        });
        srv.api("user/myCashbackList", true, r -> r.list(st.cashbacks, c -> c.uid.equals(r.u().uid) && c.state == r.i("cashbackState", 1),
                c -> m("oid", c.oid, "orderNumber", c.number, "username", c.username, "money", dy(c.money), "cashbackCan", dy(c.cash),
                        "extractState", c.state, "c_time", millis(c.t), "descInfo", c.desc)));
        srv.api("user/commissionList", true, r -> r.list(st.commissions, k -> k.uid.equals(r.u().uid), k -> m("sourceUsername", k.srcName,
                "money", yuan(k.money), "refundMoney", yuan(k.refund), "commissionState", k.state == 2 ? 1 : 2, "c_time", millis(k.t))));   // 1 arrived, 2 not (yet)
        srv.api("order/orderProxy", true, r -> r.list(st.commissions, k -> k.uid.equals(r.u().uid), k -> m("faceUrl", k.face,
                "username", k.srcName, "goodsTitle", k.goodsTitle, "proxyOrderState", k.state, "goodsPrice", yuan(k.goodsPrice),
                "refundPrice", k.refund > 0 ? yuan(k.refund) : null, "commission", yuan(k.money), "pay_time", millis(k.payTime))));
        // a record's payMethod in its own code (WithdrawRecordBean): 1 WeChat, else Alipay
        srv.api("user/extractLog", true, r -> r.list(st.extracts, x -> x.uid.equals(r.u().uid) && (r.io("moneyType") == null || r.io("moneyType") == x.moneyType),
                x -> m("extractId", x.id, "payMethod", x.payMethod == 1 ? 2 : 1, "payAccount", x.account, "money", yuan(x.money), "c_time", millis(x.t),
                        "u_time", x.u > 0 ? millis(x.u) : "0", "extractState", x.state, "descInfo", x.desc)));
        srv.api("user/extract", true, this::extract);
        srv.api("user/subList", true, r -> MallServer.beans(r.page(filterSubs(r.u(), r.i("searchType", 1) == 2)), d -> discipleBean(r.u(), d)));
        srv.api("user/message", true, r -> {
            if (r.i("p", 1) == 1) r.u().unread = false;
            return MallServer.beans(r.page(r.u().msgs), g -> {
                Map<String, Object> b = m("msgType", g.type, "msgText", g.text, "c_time", millis(g.t));
                Order o = g.oid == null ? null : st.orders.get(g.oid);
                if (o != null) b.put("orderInfo", m("oid", o.oid, "orderNumber", o.number, "imgUrl", img("goods_" + o.wbs.get(0).gid + "_1"),
                        "gtitle", o.wbs.get(0).title, "invalidMin", o.state == 2 ? (int) Math.max(0, (o.deadline - st.now()) / 60000) : null,
                        "orderState", o.state));
                return b;
            });
        });
        srv.api("user/msgState", true, r -> m("msgState", r.u().unread));
        srv.api("user/mailList", true, r -> {
            List<Address> l = new ArrayList<>(r.u().addrs);
            l.sort((a, b) -> a.def != b.def ? (a.def ? -1 : 1) : Long.compare(b.t, a.t));
            return MallServer.beans(r.page(l), this::addressBean);
        });
        srv.api("user/updateMail", true, this::updateMail);
        srv.api("user/delMail", true, r -> {
            User u = r.u();
            Address a = address(u, r.need("mailId"));
            u.addrs.remove(a);
            if (a.def && !u.addrs.isEmpty()) u.addrs.get(u.addrs.size() - 1).def = true;
            return null;
        });

        srv.api("red/homePage", true, r -> redHome(r.u()));
        srv.api("red/uredTotal", true, r -> redHome(r.u()));
        srv.api("red/uredList", true, r -> {
            List<Ured> l = new ArrayList<>();
            for (Ured x : st.ureds.values()) if (x.uid.equals(r.u().uid)) l.add(x);
            l.sort((a, b) -> a.use != b.use ? a.use - b.use : Long.compare(a.e, b.e));
            return MallServer.beans(r.page(l), this::redBean);
        });
        srv.api("red/uredInfo", true, r -> {
            Ured x = st.ureds.get(r.need("uredId"));
            if (x == null || !x.uid.equals(r.u().uid)) throw fail("红包不存在");
            return redBean(x);
        });
        srv.api("red/redList", true, this::redList);
        srv.api("red/getRed", true, this::getRed);
        srv.api("red/getAwakenRed", true, r -> {   // a packet the user sends to wake a disciple (sendRed.html?rid=...)
            if (disciples(r.u()).isEmpty()) throw fail("还没有可以唤醒的好友");
            Sent s = newSent(r.u(), st.reds.get(st.sets("awakenRed")));
            return m("redId", s.id, "money", yuan(st.reds.get(s.redId).money));
        });

        // rewardRed / shareRed: the day's packets, dropped once signed (shared) and claimed
        srv.api("sign/homePage", true, r -> m("signCycle", "" + st.set("signCycle"), "signfullReward", dy(cents(st.sets("signFullReward"))),
                "signDay", streak(r.u()), "signend", r.u().signDay == st.today(), "shared", r.u().sharedDay == st.today(),
                "rewardRed", r.u().signDay == st.today() && !r.u().claims.contains(st.sets("signRed") + ":1") ? null : templateBean(st.reds.get(st.sets("signRed"))),
                "shareRed", r.u().sharedDay == st.today() && !r.u().claims.contains(st.sets("shareRed") + ":3") ? null : templateBean(st.reds.get(st.sets("shareRed")))));
        srv.api("sign/sign", true, r -> {   // the day's packet is then claimed by red/getRed (sourceType 1)
            User u = r.u();
            if (u.signDay == st.today()) throw fail("今天已经签到过了");
            u.streak = streak(u) + 1;
            u.signDay = st.today();
            u.claims.add(st.sets("signRed") + ":1");
            if (u.streak == st.set("signCycle")) {   // full cycle: reward into the cash-back balance
                Cashback c = new Cashback();
                c.oid = c.number = c.wbId = ""; c.uid = u.uid; c.username = u.username; c.cash = cents(st.sets("signFullReward"));
                c.t = st.now(); c.state = 2; c.desc = "连续签到" + u.streak + "天奖励";
                st.cashbacks.add(c);
                u.cashback += c.cash;
                st.message(u, 3, c.desc + yuan(c.cash) + "元已到账", null);
            }
            return null;
        });
        srv.api("sign/share", true, r -> {   // claimed by red/getRed (sourceType 3)
            User u = r.u();
            if (u.signDay != st.today()) throw fail("请先签到");
            if (u.sharedDay == st.today()) throw fail("今天已经分享过了");
            u.sharedDay = st.today();
            u.claims.add(st.sets("shareRed") + ":3");
            return templateBean(st.reds.get(st.sets("shareRed")));
        });

        srv.api("share/extendList", false, r -> {
            List<Extend> l = new ArrayList<>(st.extendList);
            l.removeIf(x -> x.id.equals(r.s("notId")));
            l.sort((a, b) -> Long.compare(b.t, a.t));
            return MallServer.beans(r.page(l), this::extendBean);
        });
        srv.api("share/extendInfo", false, r -> extendBean(extend(r.need("extendId"))));
        srv.api("share/extendStatis", false, r -> {
            Extend x = extend(r.need("extendId"));
            int share = r.i("extendNum", 0), down = r.i("downloadNum", 0);
            if (share * down != 0 || share + down != 1) throw fail("统计参数不正确");
            x.shares += share;
            x.downloads += down;
            st.goods.get(x.gid).shareNum += share;
            return m("extendNum", x.shares, "downloadNum", x.downloads);
        });
        srv.api("share/shareCashback", true, r -> {   // sharing a paid order doubles its cash-back, once
            Order o = st.orders.get(r.need("oid"));
            if (o == null || !o.uid.equals(r.u().uid)) throw fail("订单不存在");
            if (o.paid == 0) throw fail("订单未支付");
            if (o.shared) throw fail("该订单已分享过");
            o.shared = true;
            for (Cashback c : st.cashbacks)
                if (c.oid.equals(o.oid) && c.state != 3) { if (c.state == 2) r.u().cashback += c.cash; c.cash *= 2; }
            for (Waybill w : o.wbs) w.cashback *= 2;
            return null;
        });
        srv.api("ad/getList", false, r -> {
            List<Banner> l = new ArrayList<>(st.banners);
            l.removeIf(b -> b.module != r.i("module", 1));
            return MallServer.beans(l, b -> m("adid", b.id, "title", b.title, "adType", b.type, "imgUrl", img("banner_" + b.id), "jumpUrl", b.jump));
        });
        srv.api("statis/adStatisAll", false, r -> {   // adds the exposure and click counters per day, ad and position
            String day = r.need("ad_day");
            if (!r.j.has("dataList") || !r.j.get("dataList").isJsonArray()) throw fail("缺少参数: dataList");
            for (com.google.gson.JsonElement e : r.j.getAsJsonArray("dataList")) {
                com.google.gson.JsonObject o = e.getAsJsonObject();
                long[] c = st.adStats.computeIfAbsent(day + "|" + s(o, "adCode", "") + "|" + i(o, "pos", 0), k -> new long[2]);
                c[0] += i(o, "exposureCount", 0);
                c[1] += i(o, "clickCount", 0);
            }
            return null;
        });
    }

    /** app/appPrefixUrl reports the update set by setUpdate; app/checkUpdate only if newV is newer than the app's v. */
    private synchronized Map<String, Object> prefix(boolean check, String v) {
        int type = updateType > 0 && newV != null && (!check || newer(newV, v)) ? updateType : 0;
        return m("prefixUrl", HOST + "/ds2", "downUrl", HOST + "/apk/mall.apk", "updateType", type,
                "updateDesc", newV == null ? "" : "新版本" + newV + "：问题修复与体验优化", "s_day", fmt(st.now()).substring(0, 10),
                "newV", newV == null ? "" : newV, "listModel", 1, "shareUrl", HOST + "/share");
    }

    /** True when version a is newer than b ("1.2.10" > "1.2.9"); a missing b counts as oldest. */
    static boolean newer(String a, String b) {
        if (b == null || b.isEmpty()) return true;
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            long p = k < x.length && !x[k].isEmpty() ? Long.parseLong(x[k]) : 0, q = k < y.length && !y[k].isEmpty() ? Long.parseLong(y[k]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    // ---- users ----
    private static boolean has(String s) { return s != null && !s.trim().isEmpty(); }

    private static String mobile(String m) {
        if (!m.matches("1\\d{10}")) throw fail("手机号格式不正确");
        return m;
    }

    private User byMobile(String mobile) {
        for (User u : st.users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    private void checkCode(String mobile, int type, String code) {
        Object[] c = st.smsByType.get(mobile + ":" + type);
        if (c == null || !c[0].equals(code.trim())) throw fail("验证码错误");
        if ((Long) c[1] < st.now()) throw fail("验证码已过期，请重新获取");
        st.smsByType.remove(mobile + ":" + type);
    }

    private User newUser(String mobile, String wx) {
        User u = new User();
        u.uid = st.id("");
        u.mobile = mobile;
        u.wx = wx;
        u.username = mobile != null ? "用户" + mobile.substring(7) : "微信用户" + u.uid;
        u.face = img("face_" + u.uid);
        u.created = u.lastLogin = st.now();
        st.users.put(u.uid, u);
        st.message(u, 1, "欢迎加入商城，新人红包已为您准备好", null);
        return u;
    }

    String createUser(String mobile, String inviterUid) {
        User u = byMobile(mobile(mobile));
        if (u == null) u = newUser(mobile, null);
        if (u.inviter == null && inviterUid != null && st.users.containsKey(inviterUid) && !inviterUid.equals(u.uid)) u.inviter = inviterUid;
        return u.uid;
    }

    private Map<String, Object> userBean(User u) {
        return m("alipayAccount", u.alipay, "cashback", yuan(u.cashback), "assetAll", yuan(u.commission + u.cashback),
                "commission", yuan(u.commission), "faceUrl", u.face, "firstLogin", u.firstLogin, "sex", u.sex, "uid", u.uid,
                "username", u.username, "weChatId", u.weChatId, "lastLoginTime", u.lastLoginTime, "pushStatus", 1, "level", u.level,
                "needNum", Math.max(0, st.set("upgradeInviteNum") - disciples(u).size()), "ca", u.ca, "mobile", u.mobile);
    }

    private boolean hasPaidOrder(User u) {
        for (Order o : st.orders.values()) if (o.uid.equals(u.uid) && o.paid > 0) return true;
        return false;
    }

    private Object update(Req r) {
        User u = r.u();
        Integer sex = r.io("sex"), level = r.io("level");
        if (sex != null && (sex < 0 || sex > 2)) throw fail("性别不正确");
        if (sex != null) u.sex = sex;
        if (r.s("mobile") != null || r.s("code") != null) {   // bind or change the mobile with a codeType 3 SMS code
            String mobile = mobile(r.need("mobile"));
            if (byMobile(mobile) != null && byMobile(mobile) != u) throw fail("该手机号已被其他账号绑定");
            checkCode(mobile, 3, r.need("code"));
            u.mobile = mobile;
        }
        if (r.s("weChatId") != null) u.weChatId = r.s("weChatId").trim();
        if (r.s("alipayAccount") != null) u.alipay = r.need("alipayAccount");
        if (level != null) {
            if (level != 101) throw fail("不支持的等级");
            if ("101".equals(u.level)) throw fail("您已经是代理了");
            if (disciples(u).size() < st.set("upgradeInviteNum") && !hasPaidOrder(u))
                throw fail("邀请" + st.set("upgradeInviteNum") + "位好友或完成1笔订单后即可成为代理");
            u.level = "101";
            st.message(u, 1, "恭喜您成为代理", null);
        }
        byte[] face = r.files.get("faceImg");
        if (face != null && face.length > 0) {
            String name = st.id("face_" + u.uid + "_");
            st.uploads.put(name, face);
            u.face = img(name);
        }
        return userBean(u);
    }

    /** user/identify and user/ca: caType 1 also needs the Alipay account and both ID photos; 2 name and ID number. */
    private Object identify(Req r) {
        User u = r.u();
        if (u.ca) throw fail("您已完成实名认证");
        int type = r.i("caType", 2);
        String name = r.need("realName"), card = r.need("cardNo").toUpperCase(Locale.ROOT);
        if (!name.matches("[^\\d\\s]{2,20}")) throw fail("姓名格式不正确");
        if (!validCard(card)) throw fail("身份证号码不正确");
        for (User x : st.users.values()) if (x != u && card.equals(x.cardNo)) throw fail("该身份证已被其他账号认证");
        if (type == 1) {
            byte[] front = r.files.get("ca_e_cardImgT"), back = r.files.get("ca_e_cardImgF");
            if (front == null || front.length == 0 || back == null || back.length == 0) throw fail("请上传身份证正反面照片");
            u.alipay = r.need("alipayAccount");
            st.uploads.put("ca_" + u.uid + "_front", front);
            st.uploads.put("ca_" + u.uid + "_back", back);
        } else if (type != 2) throw fail("认证类型不正确");
        u.ca = true;
        u.realName = name;
        u.cardNo = card;
        return null;
    }

    /** 18-character ID number with its ISO 7064 MOD 11-2 check character. */
    static boolean validCard(String c) {
        if (!c.matches("\\d{17}[\\dX]")) return false;
        int sum = 0;
        for (int k = 0; k < 17; k++) sum += (c.charAt(k) - '0') * ((1 << (17 - k)) % 11);
        return "10X98765432".charAt(sum % 11) == c.charAt(17);
    }

    private Object extract(Req r) {
        User u = r.u();
        if (!u.ca) throw fail("请先完成实名认证");
        int method = r.i("payMethod", 1), type = r.i("moneyType", 2);
        String account = u.weChatId;
        if (method == 1) {
            if (!has(u.alipay)) throw fail("请先绑定支付宝账号");
            account = has(r.s("payAccount")) ? r.s("payAccount").trim() : u.alipay;
            if (!account.equals(u.alipay)) throw fail("提现账号与绑定的支付宝账号不一致");
        } else if (method != 2) throw fail("提现方式不正确");
        else if (!has(account)) throw fail("请先绑定微信");
        if (type != 1 && type != 2) throw fail("提现类型不正确");
        long money = cents(r.need("money")), balance = type == 1 ? u.commission : u.cashback;
        if (money < cents(st.sets("extractMin")) || money > cents(st.sets("extractMax")))
            throw fail("单笔提现金额应在" + st.sets("extractMin") + "到" + st.sets("extractMax") + "元之间");
        if (money > balance) throw fail("可提现余额不足（可提现" + yuan(balance) + "元）");
        if (type == 1) u.commission -= money; else u.cashback -= money;
        Extract x = new Extract();
        x.id = st.id("E"); x.uid = u.uid; x.account = account; x.payMethod = method; x.moneyType = type; x.money = money;
        x.t = st.now(); x.due = x.t + st.minutes("extractMinutes");
        st.extracts.add(x);
        st.message(u, 3, "提现申请已提交：" + yuan(money) + "元", null);
        return null;
    }

    private List<User> disciples(User u) { return filterSubs(u, false); }

    private List<User> filterSubs(User u, boolean onlyInactive) {
        List<User> l = new ArrayList<>();
        for (User d : st.users.values()) if (u.uid.equals(d.inviter) && (!onlyInactive || inactive(d))) l.add(0, d);
        return l;
    }

    private boolean inactive(User d) { return st.today() - Store.day(d.lastLogin) >= st.set("inactiveDays"); }

    private Map<String, Object> discipleBean(User u, User d) {
        int goods = 0;
        long com = 0;
        for (Order o : st.orders.values()) if (o.uid.equals(d.uid) && o.paid > 0) for (Waybill w : o.wbs) goods += w.num;
        for (Commission k : st.commissions) if (k.uid.equals(u.uid) && k.src.equals(d.uid) && k.state != 3) com += k.money;
        return m("uid", d.uid, "username", d.username, "faceUrl", d.face, "lastLoginDay", (int) (st.today() - Store.day(d.lastLogin)),
                "goodsNum", goods, "commission", yuan(com));
    }

    // ---- addresses: exactly one default once there is any ----
    Map<String, Object> addressBean(Address a) {
        return m("mailId", a.id, "name", a.name, "mobileStr", mask(a.mobile), "province", a.province, "city", a.city, "county", a.county,
                "addressPrefix", a.prefix, "address", a.address, "checked", a.def ? 1 : 0);
    }

    Address defaultAddress(User u) {
        for (Address a : u.addrs) if (a.def) return a;
        return null;
    }

    Address address(User u, String id) {
        for (Address a : u.addrs) if (a.id.equals(id)) return a;
        throw fail("收货地址不存在");
    }

    private Object updateMail(Req r) {
        User u = r.u();
        boolean add = !has(r.s("mailId"));
        if (add && u.addrs.size() >= 20) throw fail("最多保存20个收货地址");
        Address a = add ? new Address() : address(u, r.s("mailId"));
        if (add || r.s("name") != null) a.name = r.need("name");
        if (add || r.s("mobile") != null) a.mobile = mobile(r.need("mobile"));
        if (add || r.s("province") != null) a.province = r.need("province");
        if (add || r.s("city") != null) a.city = r.need("city");
        if (add || r.s("county") != null) a.county = r.need("county");
        if (add || r.s("addressPrefix") != null) a.prefix = r.need("addressPrefix");
        if (add || r.s("address") != null) a.address = r.need("address");
        if (a.name.length() > 20) throw fail("收货人姓名太长");
        if (add) {
            a.id = st.id("A");
            a.t = st.now();
            u.addrs.add(a);
        }
        if (r.i("checked", 0) == 1 || defaultAddress(u) == null) {
            for (Address x : u.addrs) x.def = false;
            a.def = true;
        }
        return addressBean(a);
    }

    // ---- red packets ----
    private Map<String, Object> templateBean(RedT t) {
        return m("redId", t.id, "uredId", "", "title", t.title, "consumeFull", dy(t.full), "money", dy(t.money), "s_time", millis(st.now()),
                "e_time", millis(st.now() + t.days * 86400000L), "useState", 1, "gid", t.gid, "gtid", Integer.parseInt(t.gtid), "gtid_sub", 0,
                "relTitle", t.type == 2 ? "仅限" + st.cats.get(t.gtid).name + "类商品" : t.type == 3 ? "仅限「" + st.goods.get(t.gid).title + "」" : "全场通用",
                "redType", t.type);
    }

    Map<String, Object> redBean(Ured x) {
        Map<String, Object> b = templateBean(st.reds.get(x.redId));
        b.put("uredId", x.id);
        b.put("s_time", millis(x.s));
        b.put("e_time", millis(x.e));
        b.put("useState", x.use);
        return b;
    }

    private Ured grant(User u, RedT t) {
        Ured x = new Ured();
        x.id = st.id("u"); x.redId = t.id; x.uid = u.uid; x.s = st.now(); x.e = x.s + t.days * 86400000L;
        st.ureds.put(x.id, x);
        st.message(u, 2, "获得红包「" + t.title + "」" + yuan(t.money) + "元", null);
        return x;
    }

    private Sent newSent(User u, RedT t) {
        Sent s = new Sent();
        s.id = st.id("S"); s.redId = t.id; s.uid = u.uid; s.t = st.now();
        st.sent.put(s.id, s);
        return s;
    }

    private Map<String, Object> redHome(User u) {
        List<Object> list = new ArrayList<>();
        long money = 0;
        for (Ured x : st.ureds.values())
            if (x.uid.equals(u.uid) && x.use == 1) { list.add(redBean(x)); money += st.reds.get(x.redId).money; }
        return m("redNum", "" + list.size(), "redMoney", yuan(money), "redList", list, "subNum", "" + disciples(u).size(),
                "subInvalidNum", "" + filterSubs(u, true).size(), "subList", MallServer.beans(disciples(u), d -> discipleBean(u, d)));
    }

    /** searchType 1/9 packets one can send, 2 the ones sent, 8 new-user packets (granted once, before any paid order). */
    private Object redList(Req r) {
        User u = r.u();
        int type = r.i("searchType", 1);
        List<Object> l = new ArrayList<>();
        if (type == 1 || type == 9) {
            for (RedT t : st.reds.values()) if (t.send) l.add(templateBean(t));
        } else if (type == 2) {
            for (Sent s : st.sent.values())
                if (s.uid.equals(u.uid)) {
                    Map<String, Object> b = templateBean(st.reds.get(s.redId));
                    b.put("redId", s.id);
                    b.put("s_time", millis(s.t));
                    b.put("useState", s.receiver == null ? 1 : 2);
                    b.put("relTitle", s.receiver == null ? "待领取" : "已被" + st.users.get(s.receiver).username + "领取");
                    l.add(0, b);
                }
        } else if (type == 8) {
            if (!u.newUserGranted && !hasPaidOrder(u)) for (RedT t : st.reds.values()) if (t.newUser) l.add(redBean(grant(u, t)));
            u.newUserGranted = true;
        } else throw fail("红包类型不正确");
        return r.page(l);
    }

    /** red/getRed: a sign/share claim (sourceType 1..4), a sent packet (id S...), or a sendable packet shared by sourceUid. */
    private Object getRed(Req r) {
        User u = r.u();
        String redId = r.need("redId"), src = r.s("sourceUid");
        int type = r.i("sourceType", 1);
        if (u.claims.remove(redId + ":" + type)) { grant(u, st.reds.get(redId)); return null; }
        Sent s = st.sent.get(redId);
        RedT t = st.reds.get(redId);
        if (s == null && t != null && t.send && src != null && st.users.containsKey(src) && !src.equals(u.uid)) {
            for (Sent x : st.sent.values())
                if (x.redId.equals(redId) && x.uid.equals(src) && u.uid.equals(x.receiver)) throw fail("您已领取过该红包");
            s = newSent(st.users.get(src), t);
        }
        if (s == null) throw fail(type <= 4 ? "红包已领取或不可领取" : "红包不存在");
        if (s.uid.equals(u.uid)) throw fail("不能领取自己发出的红包");
        if (s.receiver != null) throw fail("红包已被领取");
        s.receiver = u.uid;
        grant(u, st.reds.get(s.redId));
        if (u.inviter == null && u.created >= s.t && !hasPaidOrder(u)) u.inviter = s.uid;   // a new user joins through the packet
        st.message(st.users.get(s.uid), 2, u.username + "领取了您发出的红包", null);
        return null;
    }

    /** Days signed in the running cycle: kept while yesterday or today was signed and the cycle is not complete. */
    private int streak(User u) {
        return u.signDay == st.today() || u.signDay == st.today() - 1 && u.streak < st.set("signCycle") ? u.streak : 0;
    }

    // ---- promo posts ----
    private Extend extend(String id) {
        for (Extend x : st.extendList) if (x.id.equals(id)) return x;
        throw fail("内容不存在");
    }

    private Map<String, Object> extendBean(Extend x) {
        Goods g = st.goods.get(x.gid);
        List<Object> imgs = new ArrayList<>();
        for (int k = 1; k <= x.imgs; k++) imgs.add(m("imgType", 1, "imgUrl", img("extend_" + x.id + "_" + k)));
        return m("extendId", x.id, "gid", x.gid, "faceUrl", img("operator_" + Math.abs(x.op.hashCode())), "operatorName", x.op,
                "u_time", millis(x.t), "title", x.title, "descInfo", x.desc, "imgList", imgs, "goodsImgUrl", img("goods_" + g.gid + "_1"),
                "goodsTitle", g.title, "commission", yuan(g.commission), "contentText", x.content);
    }
}
