/*
 * Goods, favourites, comments, carts, orders, waybills, logistics and refunds of the mall
 * stand-in server (see MallServer), working on Store's in-memory records.
 * Rules: an unpaid order closes after settings.payMinutes and gives back stock, red packets and
 * balances. A paid waybill ships settings.shipMinutes later (within a minute after a reminder) and
 * is received automatically 10 days after shipping. buildOrder answers 1001 while an item has
 * settings.lowStock or fewer in stock, until submitForce=1. Refunds are reviewed after
 * settings.reviewMinutes: refund-only for received goods is refused, the rest agreed; refund-only
 * then completes, return-and-refund completes one period after the return tracking number.
 */
package mallstub;

import mallstub.MallServer.Req;
import mallstub.Store.*;

import java.util.*;

import static mallstub.Store.*;

final class ShopApi {
    private final MallServer srv;
    private final Store st;

    ShopApi(MallServer srv) {
        this.srv = srv;
        this.st = srv.store;
        register();
    }

    private void register() {
        srv.api("goods/getTypeList", false, r -> r.page(MallServer.beans(new ArrayList<>(st.cats.values()),
                c -> m("gtid", c.id, "articleType", "1", "typeName", c.name, "imageUrl", img("type_" + c.id), "jumpUrl", ""))));
        srv.api("goods/getList", false, r -> beans(r, filter(r.s("gtid"), 0)));
        srv.api("goods/getRankList", false, r -> beans(r, filter(r.s("gtid"), r.i("rankType", 6))));
        srv.api("goods/getRankListFirst", false, r -> {
            List<Object> l = new ArrayList<>();
            for (int rank = 6; rank <= 8; rank++) {
                List<Goods> top = filter("-1", rank);
                top = top.subList(0, Math.min(4, top.size()));
                int sold = 0;
                for (Goods g : top) sold += g.sales;
                l.add(m("rankType", rank, "dataList", MallServer.beans(top, g -> bean(g, r.user)), "showType", 1, "buyNum", "" + sold));
            }
            return l;
        });
        srv.api("goods/guessList", false, r -> beans(r, guess(r.user, null)));
        srv.api("goods/similarList", false, r -> beans(r, guess(r.user, r.s("gid") == null ? null : st.goodsOf(r.s("gid")))));
        srv.api("goods/search", false, r -> {
            String[] words = r.need("searchStr").toLowerCase(Locale.ROOT).split("\\s+");
            List<Goods> l = filter("-1", 0);
            l.removeIf(g -> {
                String text = (g.title + " " + g.desc + " " + st.cats.get(g.gtid).name).toLowerCase(Locale.ROOT);
                for (String w : words) if (!text.contains(w)) return true;
                return false;
            });
            return beans(r, l);
        });
        srv.api("goods/info", false, r -> bean(st.goodsOf(r.need("gid")), r.user));
        srv.api("goods/getSpecDetails", false, r -> {
            Goods g = st.goodsOf(r.need("gid"));
            return MallServer.beans(g.skus, s -> m("gid", g.gid, "gsdid", s.id, "specGroup", s.group, "gsdStr", s.str,
                    "salePrice", yuan(s.price), "stockNum", s.stock, "imgUrl", img("sku_" + s.id)));
        });
        srv.api("goods/collect", true, r -> { r.u().favs.add(st.goodsOf(r.need("gid")).gid); return null; });
        srv.api("goods/delCollect", true, r -> {
            int n = 0;
            for (String gid : r.need("gidStr").split(",")) if (r.u().favs.remove(gid.trim())) n++;
            if (n == 0) throw fail("未收藏该商品");
            return null;
        });
        srv.api("goods/collectList", true, r -> r.list(r.u().favs, gid -> true, gid -> bean(st.goods.get(gid), r.user)));
        srv.api("goods/commentList", false, r -> {
            String gid = st.goodsOf(r.need("gid")).gid;
            List<Comment> l = new ArrayList<>();
            for (Comment c : st.comments) if (c.gid.equals(gid)) l.add(c);
            l.sort((a, b) -> Long.compare(b.t, a.t));
            return MallServer.beans(r.page(l), c -> m("commentId", c.id, "faceUrl", c.face, "username", c.username, "descInfo", c.text,
                    "c_time", millis(c.t), "gsdStr", c.skuStr, "praise", "" + (c.base + c.praisers.size()),
                    "praiseed", r.user != null && c.praisers.contains(r.user.uid) ? 1 : 0, "imgList", imgs(c.imgs)));
        });
        srv.api("goods/commentPraise", true, r -> {
            for (Comment c : st.comments)
                if (c.id.equals(r.need("commentId"))) {
                    if (!c.praisers.remove(r.u().uid)) c.praisers.add(r.u().uid);
                    return m("praise", "" + (c.base + c.praisers.size()));
                }
            throw fail("评论不存在");
        });
        srv.api("goods/commentBefore", true, this::commentBefore);
        srv.api("goods/commentConfirm", true, r -> {
            Waybill w = wb(r.u(), r.need("logisticsId"));
            if (w.comment != 1) throw fail("该商品当前不能评价");
            if (w.pending.isEmpty()) throw fail("请先提交评价内容");
            for (Comment c : w.pending) { c.t = st.now(); st.comments.add(c); }
            w.pending.clear();
            w.comment = 2;
            w.state = 99;
            recompute(order(w));
            return null;
        });

        srv.api("pay/addShopCart", true, r -> {
            User u = r.u();
            Goods g = st.goodsOf(r.need("gid"));
            String sku = checkBuyable(g, r.s("gsdid"));
            int num = r.i("buyNum", g.start);
            Cart row = null;
            for (Cart c : st.carts.values())
                if (c.uid.equals(u.uid) && !c.direct && c.gid.equals(g.gid) && Objects.equals(c.sku, sku)) row = c;
            checkNum(g, sku, (row == null ? 0 : row.num) + num);
            if (row == null) row = newRow(u, g, sku, 0, r.s("extenId"), false);
            row.num += num;
            st.carts.put(row.id, st.carts.remove(row.id));   // the changed row goes to the top of the list
            return price(u, rows(u, r.s("cartIdStr"), false));
        });
        srv.api("pay/shopCartList", true, r -> r.list(st.carts.values(), c -> c.uid.equals(r.u().uid) && !c.direct, this::cartBean));
        srv.api("pay/updateShopCart", true, r -> {
            Cart c = row(r.u(), r.need("cartId"));
            int num = r.i("buyNum", c.num);
            checkNum(st.goods.get(c.gid), c.sku, num);
            c.num = num;
            return price(r.u(), rows(r.u(), r.s("cartIdStr"), false));
        });
        srv.api("pay/delShopCart", true, r -> {
            for (String id : r.need("delIdStr").split(",")) st.carts.remove(row(r.u(), id.trim()).id);
            return price(r.u(), rows(r.u(), r.s("cartIdStr"), false));
        });
        srv.api("pay/shopCartCost", true, r -> price(r.u(), rows(r.u(), r.s("cartIdStr"), true)));
        srv.api("pay/firmOrderCart", true, r -> confirm(r.u(), rows(r.u(), r.need("cartIdStr"), true), r.need("cartIdStr")));
        srv.api("pay/firmOrderGoods", true, r -> {   // buy now: a hidden cart row that buildOrder then uses
            User u = r.u();
            Goods g = st.goodsOf(r.need("gid"));
            String sku = checkBuyable(g, r.s("gsdid"));
            int num = r.i("buyNum", g.start);
            checkNum(g, sku, num);
            st.carts.values().removeIf(c -> c.uid.equals(u.uid) && c.direct);
            Cart c = newRow(u, g, sku, num, r.s("extenId"), true);
            return confirm(u, Collections.singletonList(c), c.id);
        });
        srv.api("red/listByCartId", true, r -> {
            List<List<Object>> lists = Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            for (Ured x : applicable(r.u(), rows(r.u(), r.need("cartIdStr"), true)))
                lists.get(st.reds.get(x.redId).type - 1).add(srv.users.redBean(x));
            return m("commonList", lists.get(0), "typeList", lists.get(1), "singleList", lists.get(2));
        });

        srv.api("order/buildOrder", true, this::buildOrder);
        srv.api("order/list", true, r -> {
            Integer s = r.io("orderState");
            return r.list(st.orders.values(), o -> mine(r.u(), o) && (s == null || inState(o, s)), this::orderBean);
        });
        srv.api("order/search", true, r -> {
            String q = r.need("searchStr").toLowerCase(Locale.ROOT);
            return r.list(st.orders.values(), o -> {
                boolean hit = o.number.contains(q);
                for (Waybill w : o.wbs) hit |= w.title.toLowerCase(Locale.ROOT).contains(q);
                return mine(r.u(), o) && hit;
            }, this::orderBean);
        });
        srv.api("order/info", true, r -> orderBean(myOrder(r)));
        srv.api("order/cancel", true, r -> {
            Order o = myOrder(r);
            if (o.state != 2) throw fail("只能取消待付款的订单");
            close(o, "订单已取消");
            return null;
        });
        srv.api("order/delete", true, r -> {
            Order o = myOrder(r);
            if (o.state != 0 && o.state != 99 && o.state != 7) throw fail("订单未完成，不能删除");
            o.deleted = true;
            return null;
        });
        srv.api("order/remind", true, r -> {
            Waybill w = wb(r.u(), r.need("logisticsId"));
            if (w.state != 3) throw fail("该商品不在待发货状态");
            if (w.remind == 2) throw fail("已提醒过商家，请耐心等待");
            w.remind = 2;
            w.shipAt = Math.min(w.shipAt, st.now() + 60000);
            return null;
        });
        srv.api("order/confirmReceipt", true, r -> {
            Waybill w = wb(r.u(), r.need("logisticsId"));
            if (w.state != 4) throw fail("该商品不在待收货状态");
            receive(w);
            return null;
        });
        srv.api("order/logisticsInfo", true, r -> logistics(wb(r.u(), r.need("logisticsId"))));
        srv.api("order/refundBefore", true, r -> {
            Waybill w = refundable(r.u(), r.need("logisticsId"));
            if (r.s("oid") != null && !r.s("oid").equals(w.oid)) throw fail("订单与商品不符");
            return m("refundMoney", dy(w.paid), "refundCommission", yuan(w.commission), "refundCashBack", yuan(w.cashback));
        });
        srv.api("order/refund", true, this::refund);
        srv.api("order/refundInfo", true, r -> {
            Waybill w = wb(r.u(), r.need("logisticsId"));
            List<Object> l = new ArrayList<>();
            for (Refund f : w.refunds) {
                List<String> pics = new ArrayList<>();
                for (int k = 1; k <= f.imgs; k++) pics.add(img("rf_" + f.no + "_" + k));
                l.add(0, m("refundNo", f.no, "refuseReason", f.refuse, "refundState", f.state, "refundType", f.type, "causeType", f.cause,
                        "goodsState", f.goodsState, "customMoney", yuan(f.money), "descInfo", f.desc, "c_time", millis(f.created),
                        "reply_time", millis(f.replied), "imgList", imgs(pics)));
            }
            return m("goodsList", Collections.singletonList(goodsOfWb(w)), "refundList", l);
        });
        srv.api("order/cancelRefund", true, r -> {
            Waybill w = wb(r.u(), r.need("logisticsId"));
            Refund f = lastRefund(w);
            if (f == null || !(f.state == 2 || f.state == 3 && f.courierNo == null)) throw fail("当前退款状态不能撤销");
            f.state = 0;
            w.state = w.before;
            w.afterSale = 0;
            recompute(order(w));
            return null;
        });
        srv.api("order/updateRefund", true, r -> {
            Waybill w = wb(r.u(), r.need("logisticsId"));
            Refund f = lastRefund(w);
            if (f == null || f.state != 3 || f.type != 2) throw fail("当前退款状态无需填写退货物流");
            f.courierNo = r.need("courierNumber");
            f.courierCo = r.need("courierCompany");
            f.state = w.afterSale = 5;
            f.due = st.now() + st.minutes("reviewMinutes");
            return null;
        });
    }

    // ---- goods ----
    private List<Goods> filter(String gtid, int rank) {   // rank 6 hot, 7 commission, 8 boutique
        List<Goods> l = new ArrayList<>();
        for (Goods g : st.goods.values())
            if (g.line == 1 && (gtid == null || gtid.isEmpty() || gtid.equals("-1") || gtid.equals(g.gtid))
                    && (rank != 7 || g.commission > 0) && (rank != 8 || g.boutique)) l.add(g);
        if (rank == 6) l.sort((a, b) -> b.sales - a.sales);
        if (rank == 7) l.sort((a, b) -> Long.compare(b.commission, a.commission));
        return l;
    }

    /** Best sellers not bought yet; the category of `like`, or of the user's purchases and favourites, first. */
    private List<Goods> guess(User u, Goods like) {
        Set<String> bought = new HashSet<>(), liked = new HashSet<>();
        if (like != null) { liked.add(like.gtid); bought.add(like.gid); }
        if (u != null) {
            for (Waybill w : st.waybills.values()) if (order(w).uid.equals(u.uid)) bought.add(w.gid);
            for (String gid : bought) liked.add(st.goods.get(gid).gtid);
            for (String gid : u.favs) liked.add(st.goods.get(gid).gtid);
        }
        List<Goods> l = filter("-1", 6);
        l.removeIf(g -> bought.contains(g.gid));
        l.sort((a, b) -> Boolean.compare(liked.contains(b.gtid), liked.contains(a.gtid)));
        return l;
    }

    private List<Object> beans(Req r, List<Goods> l) { return MallServer.beans(r.page(l), g -> bean(g, r.user)); }

    private static List<Object> imgs(List<String> urls) { return MallServer.beans(urls, u -> m("imgType", 1, "imgUrl", u)); }

    Map<String, Object> bean(Goods g, User u) {
        List<String> pics = new ArrayList<>();
        for (int k = 1; k <= g.imgs; k++) pics.add(img("goods_" + g.gid + "_" + k));
        List<Object> specs = MallServer.beans(g.specs, s -> m("rootId", s.id, "rootName", s.name, "dataList",
                MallServer.beans(s.values, v -> m("gsid", v[0], "specName", v[1], "imgUrl", img("spec_" + v[0]), "rootId", s.id))));
        int n = 0, good = 0;
        for (Comment c : st.comments) if (c.gid.equals(g.gid)) { n++; if (c.star >= 4) good++; }
        Map<String, Object> b = m("gid", g.gid, "title", g.title, "salePrice", yuan(g.price), "showPrice", yuan(g.show),
                "viewCustom", st.cats.get(g.gtid).name, "imgList", imgs(pics), "commission", yuan(g.commission), "descInfo", g.desc,
                "serviceStr", g.service, "contentText", g.content, "mailInfo", g.mail == 0 ? "包邮" : "运费" + yuan(g.mail) + "元",
                "shareNum", "" + g.shareNum, "praiseRate", "" + (n == 0 ? 100 : good * 100 / n), "specList", specs,
                "parameterList", MallServer.beans(g.params, p -> m("name", p[0], "text", p[1])), "lineState", g.line,
                "stockNum", st.totalStock(g), "mailPrice", yuan(g.mail), "cashbackCan", yuan(g.price * st.set("cashbackRate") / 100),
                "collect", u != null && u.favs.contains(g.gid) ? 1 : 0, "buyStartNum", g.start);
        for (RedT t : st.reds.values())   // a packet friends can be sent for this goods
            if (t.send && t.gid.equals(g.gid)) b.put("shareRed", m("activeType", 1, "lessMoney", yuan(t.money), "relId", t.id));
        return b;
    }

    private Object commentBefore(Req r) {
        User u = r.u();
        Waybill w = wb(u, r.need("logisticsId"));
        if (w.comment != 1) throw fail("该商品当前不能评价");
        if (r.s("gid") != null && !r.s("gid").equals(w.gid)) throw fail("商品与订单不符");
        int star = r.i("describeStar", 5);
        if (star < 1 || star > 5) throw fail("评分应为1到5星");
        Comment c = new Comment();
        c.id = st.id("c"); c.gid = w.gid; c.uid = u.uid; c.username = u.username; c.face = u.face; c.skuStr = w.skuStr; c.star = star;
        String text = r.s("descInfo");
        c.text = text == null || text.trim().isEmpty() ? "此用户没有填写评价内容。" : text.trim();
        for (Map.Entry<String, byte[]> f : r.files.entrySet())
            if (f.getKey().startsWith("img") && f.getValue().length > 0) {
                String name = "cm_" + c.id + "_" + (c.imgs.size() + 1);
                st.uploads.put(name, f.getValue());
                c.imgs.add(img(name));
            }
        w.pending.clear();
        w.pending.add(c);
        return null;
    }

    // ---- cart ----
    private String checkBuyable(Goods g, String sku) {
        if (g.line != 1) throw fail("商品已下架");
        if (g.skus.isEmpty()) return null;
        if (sku == null || st.sku(g, sku) == null) throw fail("请选择商品规格");
        return sku;
    }

    private void checkNum(Goods g, String sku, int num) {
        if (num < g.start) throw fail("该商品" + g.start + "件起购");
        int stock = st.stockOf(g, sku);
        if (num > stock) throw fail(stock <= 0 ? "商品已售罄" : "库存不足，仅剩" + stock + "件");
    }

    private Cart newRow(User u, Goods g, String sku, int num, String extenId, boolean direct) {
        Cart c = new Cart();
        c.id = st.id(""); c.uid = u.uid; c.gid = g.gid; c.sku = sku; c.num = num; c.extenId = extenId; c.direct = direct;
        st.carts.put(c.id, c);
        return c;
    }

    private Cart row(User u, String id) {
        Cart c = st.carts.get(id);
        if (c == null || !c.uid.equals(u.uid)) throw fail("购物车中没有该商品");
        return c;
    }

    /** The rows named in "id,id"; strict = every id must be one of the user's rows. */
    private List<Cart> rows(User u, String ids, boolean strict) {
        List<Cart> l = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            Cart c = st.carts.get(id.trim());
            if (c != null && c.uid.equals(u.uid)) { if (!l.contains(c)) l.add(c); }
            else if (strict && !id.trim().isEmpty()) throw fail("购物车中没有该商品");
        }
        return l;
    }

    private boolean valid(Cart c) {
        Goods g = st.goods.get(c.gid);
        return g.line == 1 && (g.skus.isEmpty() || st.sku(g, c.sku) != null) && st.stockOf(g, c.sku) > 0;
    }

    private long unit(Cart c) {
        Goods g = st.goods.get(c.gid);
        return g.skus.isEmpty() ? g.price : st.sku(g, c.sku).price;
    }

    private Map<String, Object> cartBean(Cart c) {
        Goods g = st.goods.get(c.gid);
        Sku s = st.sku(g, c.sku);
        return m("cartId", c.id, "gid", g.gid, "imgUrl", img(s != null ? "sku_" + s.id : "goods_" + g.gid + "_1"), "title", g.title,
                "salePrice", yuan(s != null ? s.price : g.price), "buyNum", c.num, "stockNum", st.stockOf(g, c.sku),
                "lineState", g.line == 1 && (g.skus.isEmpty() || s != null) ? 1 : 0, "mailPrice", yuan(g.mail),
                "gsdid", c.sku, "gsdStr", s == null ? null : s.str, "extenId", c.extenId, "buyStartNum", g.start);
    }

    private long goodsMoney(List<Cart> rows) {
        long sum = 0;
        for (Cart c : rows) if (valid(c)) sum += unit(c) * c.num;
        return sum;
    }

    /** The postage of an order of these rows: each row's goods' postage once. */
    private long mailMoney(List<Cart> rows) {
        long sum = 0;
        for (Cart c : rows) sum += st.goods.get(c.gid).mail;
        return sum;
    }

    // ---- red packets on a selection: type 1 all goods, 2 one category, 3 one goods ----
    private long scopeSum(RedT t, List<Cart> rows) {
        long sum = 0;
        for (Cart c : rows) {
            Goods g = st.goods.get(c.gid);
            if (valid(c) && (t.type == 1 || t.type == 2 && t.gtid.equals(g.gtid) || t.type == 3 && t.gid.equals(g.gid))) sum += unit(c) * c.num;
        }
        return sum;
    }

    private static String scope(RedT t) { return t.type == 1 ? "all" : t.type == 2 ? "t" + t.gtid : "g" + t.gid; }

    /** The user's usable packets this selection reaches (threshold met, packet smaller than its scope), largest first. */
    List<Ured> applicable(User u, List<Cart> rows) {
        List<Ured> l = new ArrayList<>();
        for (Ured x : st.ureds.values()) {
            RedT t = st.reds.get(x.redId);
            long sum = scopeSum(t, rows);
            if (x.uid.equals(u.uid) && x.use == 1 && x.e > st.now() && sum > 0 && sum >= t.full && sum > t.money) l.add(x);
        }
        l.sort((a, b) -> {
            int c = Long.compare(st.reds.get(b.redId).money, st.reds.get(a.redId).money);
            return c != 0 ? c : Long.compare(a.e, b.e);
        });
        return l;
    }

    /** The auto-pick: largest packets first, at most one per scope, together less than the goods money. */
    private List<Ured> autoPick(User u, List<Cart> rows) {
        List<Ured> picked = new ArrayList<>();
        Set<String> used = new HashSet<>();
        long total = 0, money = goodsMoney(rows);
        for (Ured x : applicable(u, rows)) {
            RedT t = st.reds.get(x.redId);
            if (total + t.money < money && used.add(scope(t))) { total += t.money; picked.add(x); }
        }
        return picked;
    }

    private long redSum(List<Ured> l) {
        long s = 0;
        for (Ured x : l) s += st.reds.get(x.redId).money;
        return s;
    }

    private Map<String, Object> price(User u, List<Cart> rows) {
        List<Ured> p = autoPick(u, rows);
        StringBuilder ids = new StringBuilder();
        for (Ured x : p) ids.append(ids.length() > 0 ? "," : "").append(x.id);
        return m("goodsMoney", yuan(goodsMoney(rows)), "redMoney", dy(redSum(p)), "uredIdStr", ids.toString());
    }

    /** Checks the rows can be ordered; returns whether one needs identity verification. */
    private boolean orderable(List<Cart> rows) {
        if (rows.isEmpty()) throw fail("请选择要结算的商品");
        boolean ca = false;
        for (Cart c : rows) {
            Goods g = st.goods.get(c.gid);
            if (!valid(c)) throw fail("「" + g.title + "」已失效，请重新选择");
            checkNum(g, c.sku, c.num);
            ca |= g.ca;
        }
        return ca;
    }

    private Map<String, Object> confirm(User u, List<Cart> rows, String cartIdStr) {
        boolean ca = orderable(rows);
        int num = 0;
        for (Cart c : rows) num += c.num;
        Map<String, Object> b = m("goodsMoney", yuan(goodsMoney(rows) + mailMoney(rows)), "redNum", "" + applicable(u, rows).size(),
                "discountGroupMax", yuan(redSum(autoPick(u, rows))), "commission", yuan(u.commission), "goodsNum", "" + num,
                "cashback", yuan(u.cashback), "cartId", cartIdStr, "caNeed", ca && !u.ca, "remark", "", "payMethod", 1);
        Address a = srv.users.defaultAddress(u);
        if (a != null) b.put("addressInfo", srv.users.addressBean(a));
        return b;
    }

    // ---- orders ----
    private Object buildOrder(Req r) {
        User u = r.u();
        List<Cart> rows = rows(u, r.need("cartIdStr"), true);
        if (orderable(rows) && !u.ca) throw fail("订单含需实名认证的商品，请先完成实名认证");
        Address a = srv.users.address(u, r.need("mailId"));
        long goods = goodsMoney(rows), mail = mailMoney(rows);
        List<Ured> reds = new ArrayList<>(), ok = applicable(u, rows);   // the app's choice: usable, reached, one per scope
        Set<String> scopes = new HashSet<>();
        for (String id : (r.s("uredIdStr") == null ? "" : r.s("uredIdStr")).split(",")) {
            Ured x = st.ureds.get(id.trim());
            if (id.trim().isEmpty()) continue;
            if (x == null || !ok.contains(x) || !scopes.add(scope(st.reds.get(x.redId)))) throw fail("所选红包不可用");
            reds.add(x);
        }
        long red = redSum(reds), com = cents(r.s("commission") == null ? "0" : r.s("commission")),
                cash = cents(r.s("cashback") == null ? "0" : r.s("cashback"));
        if (com < 0 || cash < 0) throw fail("抵扣金额不正确");
        if (com > u.commission) throw fail("佣金余额不足");
        if (cash > u.cashback) throw fail("返现余额不足");
        if (red + com + cash >= goods + mail) throw fail("抵扣金额不能超过订单金额");
        for (Cart c : rows) {
            int stock = st.stockOf(st.goods.get(c.gid), c.sku);
            if (r.i("submitForce", 0) != 1 && stock <= st.set("lowStock"))
                throw new ApiEx(1001, "「" + st.goods.get(c.gid).title + "」库存紧张（仅剩" + stock + "件），可能延迟发货，是否继续下单？");
        }
        Order o = new Order();
        o.oid = st.id("O"); o.uid = u.uid; o.number = fmt(st.now()).substring(0, 10).replace("-", "") + o.oid.substring(1);
        o.remark = r.s("remark") == null ? "" : r.s("remark");
        o.payMethod = r.i("payMethod", 1);
        o.address = srv.users.addressBean(a);
        o.created = o.updated = st.now();
        o.deadline = o.created + st.minutes("payMinutes");
        o.goods = goods; o.mail = mail; o.red = red; o.commission = com; o.cashback = cash;
        o.total = goods + mail - red - com - cash;
        long discount = red + com + cash, left = discount;
        for (Cart c : rows) {   // one waybill per goods; discounts shared in proportion
            Goods g = st.goods.get(c.gid);
            Waybill w = new Waybill();
            w.id = st.id("L"); w.odid = st.id("D"); w.oid = o.oid; w.gid = g.gid; w.sku = c.sku; w.title = g.title; w.extenId = c.extenId;
            w.skuStr = c.sku == null ? null : st.sku(g, c.sku).str;
            w.price = unit(c); w.num = c.num; w.mail = g.mail;
            long share = o.wbs.size() == rows.size() - 1 ? left : discount * (w.price * w.num + w.mail) / (goods + mail);
            left -= share;
            w.paid = w.price * w.num + w.mail - share;
            w.cashback = w.paid * st.set("cashbackRate") / 100;
            w.commission = g.commission * w.num;
            o.wbs.add(w);
            st.waybills.put(w.id, w);
            st.addStock(g, c.sku, -c.num);
            st.carts.remove(c.id);
        }
        for (Ured x : reds) { x.use = 2; o.ureds.add(x.id); }
        u.commission -= com;
        u.cashback -= cash;
        u.cashbackUsed += cash;
        st.orders.put(o.oid, o);
        st.message(u, 4, "订单已提交，请在" + st.set("payMinutes") + "分钟内完成支付", o.oid);
        return orderBean(o);
    }

    private static boolean mine(User u, Order o) { return o.uid.equals(u.uid) && !o.deleted; }

    private Order myOrder(Req r) {
        Order o = st.orders.get(r.need("oid"));
        if (o == null || !mine(r.u(), o)) throw fail("订单不存在");
        return o;
    }

    private Order order(Waybill w) { return st.orders.get(w.oid); }

    private static Refund lastRefund(Waybill w) { return w.refunds.isEmpty() ? null : w.refunds.get(w.refunds.size() - 1); }

    private Waybill wb(User u, String id) {
        Waybill w = st.waybills.get(id);
        if (w == null || !order(w).uid.equals(u.uid)) throw fail("物流单不存在");
        return w;
    }

    private boolean inState(Order o, int s) {
        if (s == 2 || s == 0) return o.state == s;
        for (Waybill w : o.wbs) if (w.state == s || s == 6 && w.state == 7) return true;
        return false;
    }

    /** A paid order's state from its waybills: 7 all refunded, 6 any after-sale, else the least advanced of 3/4/5, else 99. */
    private void recompute(Order o) {
        if (o.state == 0 || o.state == 2) return;
        int s = 99;
        boolean any6 = false, all7 = true;
        for (Waybill w : o.wbs) {
            any6 |= w.state == 6;
            all7 &= w.state == 7;
            if (w.state >= 3 && w.state <= 5) s = Math.min(s, w.state);
        }
        o.state = all7 ? 7 : any6 ? 6 : s;
        o.updated = st.now();
    }

    private Map<String, Object> goodsOfWb(Waybill w) {
        return m("gid", w.gid, "odid", w.odid, "title", w.title, "salePrice", yuan(w.price), "buyNum", "" + w.num,
                "imgUrl", img(w.sku != null ? "sku_" + w.sku : "goods_" + w.gid + "_1"), "mailPrice", yuan(w.mail),
                "gsdStr", w.skuStr, "gsdid", w.sku, "describeStar", 0, "logisticsStar", 0, "serverStar", 0, "descInfo", "");
    }

    Map<String, Object> orderBean(Order o) {
        int num = 0;
        long cash = 0;
        for (Waybill w : o.wbs) { num += w.num; cash += w.cashback; }
        Map<String, Object> b = m("oid", o.oid, "uid", o.uid, "orderNumber", o.number, "orderState", o.state, "totalPrice", yuan(o.total),
                "mailPrice", dy(o.mail), "totalNum", "" + num, "useCommission", dy(o.commission), "useCashRed", dy(o.red), "useCoupon", 0.0,
                "useCashBack", dy(o.cashback), "c_time", millis(o.created), "u_time", millis(o.updated), "pay_time", millis(o.paid),
                "payMethod", o.payMethod, "remark", o.remark, "shareState", o.paid > 0 && !o.shared ? 0 : 1, "nowL", "" + st.now(),
                "addressInfo", o.address, "cashbackCan", yuan(cash), "tarckList", MallServer.beans(o.wbs, w -> m("logisticsId", w.id,
                        "trackNo", w.trackNo, "trackState", w.state, "remindState", w.state == 3 ? w.remind : null, "afterSaleState", w.afterSale,
                        "commentState", w.comment, "refundId", lastRefund(w) == null ? null : lastRefund(w).no, "trackName", w.trackName,
                        "goodsList", Collections.singletonList(goodsOfWb(w)))));
        if (o.state == 2) b.put("countDown", "" + Math.max(0, o.deadline - st.now()));
        return b;
    }

    /** Closes an unpaid order, giving back stock, red packets and balances. */
    private void close(Order o, String why) {
        o.state = 0;
        o.updated = st.now();
        for (Waybill w : o.wbs) { w.state = 0; st.addStock(st.goods.get(w.gid), w.sku, w.num); }
        for (String id : o.ureds) { Ured x = st.ureds.get(id); x.use = x.e > st.now() ? 1 : 3; }
        User u = st.users.get(o.uid);
        u.commission += o.commission;
        u.cashback += o.cashback;
        u.cashbackUsed -= o.cashback;
        st.message(u, 4, why, o.oid);
    }

    /** Payment arrived (PayServer.setPaid): state 3, pending cash-back and the inviter's pending commission. */
    void markPaid(String oid) {
        tick();
        Order o = st.orders.get(oid);
        if (o == null) throw new IllegalArgumentException("no order " + oid);
        if (o.state != 2) throw new IllegalStateException("order " + oid + " is not waiting for payment (state " + o.state + ")");
        User u = st.users.get(o.uid), inviter = u.inviter == null ? null : st.users.get(u.inviter);
        o.state = 3;
        o.paid = o.updated = st.now();
        for (Waybill w : o.wbs) {
            w.state = 3; w.remind = 1; w.afterSale = 1;
            w.shipAt = o.paid + st.minutes("shipMinutes");
            st.goods.get(w.gid).sales += w.num;
            Cashback c = new Cashback();
            c.oid = o.oid; c.number = o.number; c.uid = u.uid; c.username = u.username; c.wbId = w.id;
            c.money = w.paid; c.cash = w.cashback; c.t = o.paid; c.desc = "确认收货后到账";
            st.cashbacks.add(c);
            if (inviter != null && w.commission > 0) {
                Commission k = new Commission();
                k.uid = inviter.uid; k.src = u.uid; k.srcName = u.username; k.face = u.face; k.wbId = w.id; k.goodsTitle = w.title;
                k.money = w.commission; k.goodsPrice = w.paid; k.t = k.payTime = o.paid;
                st.commissions.add(k);
                st.message(inviter, 5, "好友" + u.username + "下单成功，预计佣金" + yuan(k.money) + "元", null);
            }
        }
        st.message(u, 4, "支付成功，等待商家发货", o.oid);
    }

    /** Receipt settles the waybill's cash-back and commission into the balances. */
    private void receive(Waybill w) {
        w.state = 5; w.comment = 1; w.received = st.now();
        recompute(order(w));
        for (Cashback c : st.cashbacks)
            if (c.wbId.equals(w.id) && c.state == 1) { c.state = 2; c.desc = "已到账"; st.users.get(c.uid).cashback += c.cash; }
        for (Commission k : st.commissions)
            if (k.wbId.equals(w.id) && k.state == 1) { k.state = 2; st.users.get(k.uid).commission += k.money; }
    }

    /** Time-driven work, run before every request: expiry, shipping, auto-receipt, refund reviews, payouts. */
    void tick() {
        long now = st.now();
        for (Order o : st.orders.values()) {
            if (o.state == 2 && o.deadline <= now) close(o, "订单超时未支付，已自动关闭");
            for (Waybill w : o.wbs) {
                if (w.state == 3 && w.shipAt <= now) {
                    w.state = 4; w.shipped = w.shipAt; w.trackName = "示例快递"; w.trackNo = "EX" + (880000000000L + Long.parseLong(w.id.substring(1)));
                    recompute(o);
                    st.message(st.users.get(o.uid), 4, "您购买的「" + w.title + "」已发货", o.oid);
                }
                if (w.state == 4 && w.shipped + 10 * 86400000L <= now) receive(w);
                Refund f = lastRefund(w);
                if (f != null && (f.state == 2 || f.state == 5) && f.due <= now) review(o, w, f);
            }
        }
        for (Extract x : st.extracts)
            if (x.state == 1 && x.due <= now) { x.state = 3; x.u = now; }
        for (Ured x : st.ureds.values()) if (x.use == 1 && x.e <= now) x.use = 3;
    }

    private void review(Order o, Waybill w, Refund f) {
        User u = st.users.get(o.uid);
        f.replied = st.now();
        if (f.state == 2 && f.type == 1 && f.goodsState == 1) {   // goods state as the app sends it: 1 received, 2 not received
            f.state = 4;
            f.refuse = "已收到货的商品请选择退货退款";
            w.state = w.before; w.afterSale = 1;
            recompute(o);
            st.message(u, 4, "退款申请被拒绝：" + f.refuse, o.oid);
        } else if (f.state == 2 && f.type == 2) {
            f.state = w.afterSale = 3;
            st.message(u, 4, "商家已同意退货，请寄回商品并填写退货物流", o.oid);
        } else {   // refund done: cash-back and commission of this waybill are taken back
            f.state = w.afterSale = 6;
            w.state = 7;
            recompute(o);
            for (Cashback c : st.cashbacks)
                if (c.wbId.equals(w.id) && c.state != 3) {
                    if (c.state == 2) st.users.get(c.uid).cashback -= c.cash;
                    c.state = 3; c.desc = "商品已退款";
                }
            for (Commission k : st.commissions)
                if (k.wbId.equals(w.id) && k.state != 3) {
                    if (k.state == 2) st.users.get(k.uid).commission -= k.money;
                    k.state = 3; k.refund = f.money;
                }
            st.message(u, 4, "退款成功，" + yuan(f.money) + "元将原路退回", o.oid);
        }
    }

    private Waybill refundable(User u, String id) {
        Waybill w = wb(u, id);
        if (w.state < 3 || w.state > 5 || w.afterSale != 1) throw fail("该商品当前不能申请售后");
        return w;
    }

    private Object refund(Req r) {
        Waybill w = refundable(r.u(), r.need("logisticsId"));
        int type = r.i("refundType", 0), cause = r.i("causeType", 0);
        if (type != 1 && type != 2) throw fail("请选择退款类型");
        if (cause < 1 || cause > 7) throw fail("请选择退款原因");
        if (type == 2 && w.state == 3) throw fail("商品尚未发货，请选择仅退款");
        long money = r.s("customMoney") == null ? w.paid : cents(r.s("customMoney"));
        if (money <= 0 || money > w.paid) throw fail("退款金额应在0.01到" + yuan(w.paid) + "元之间");
        Refund f = new Refund();
        f.no = st.id("R"); f.type = type; f.cause = cause; f.goodsState = r.i("goodsState", w.state == 3 ? 2 : 1);
        f.desc = r.s("descInfo"); f.money = money; f.created = st.now(); f.due = f.created + st.minutes("reviewMinutes");
        for (Map.Entry<String, byte[]> e : r.files.entrySet())   // proof photos img1..img3
            if (e.getKey().startsWith("img") && e.getValue().length > 0) st.uploads.put("rf_" + f.no + "_" + (++f.imgs), e.getValue());
        w.refunds.add(f);
        w.before = w.state; w.state = 6; w.afterSale = 2;
        recompute(order(w));
        return null;
    }

    /** order/logisticsInfo: data is a JSON string in the courier format; traces appear as time passes after shipping. */
    private String logistics(Waybill w) {
        List<Object> traces = new ArrayList<>();
        String state = "0";
        if (w.shipped > 0) {
            String[] parts = String.valueOf(order(w).address.get("addressPrefix")).split(",");
            String city = parts.length > 1 ? parts[1] : "目的地";
            int[] hours = {0, 2, 8, 20, 24};
            String[] text = {"【发货仓】快件已被揽收", "快件已到达【转运中心】", "快件已发往【" + city + "转运中心】",
                    "【" + city + "】快件正在派送中", "快件已签收，签收人：本人"};
            for (int k = 0; k < hours.length; k++) {
                long t = w.shipped + hours[k] * 3600000L;
                if (k == hours.length - 1 && w.received > 0) t = Math.min(t, w.received);
                if (t > st.now()) break;
                traces.add(m("AcceptStation", text[k], "AcceptTime", fmt(t)));
                state = k == hours.length - 1 ? "3" : "2";
            }
        }
        Map<String, Object> d = m("LogisticCode", w.trackNo == null ? "" : w.trackNo, "ShipperCode", "EXP", "State", state,
                "EBusinessID", "mallstub", "Success", w.shipped > 0, "Traces", traces);
        if (w.shipped == 0) d.put("Reason", "暂无物流信息");
        return st.gson.toJson(d);
    }
}
