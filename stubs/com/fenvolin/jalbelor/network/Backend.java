// Stand-in for the server behind the network library: in-memory state loaded from stubs/data/backend.json.
package com.fenvolin.jalbelor.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {
    private static final String UPLOAD = "https://img.backend.local/upload/";
    private static final Map<String, Handler> HANDLERS = new HashMap<>();
    private static JSONObject data;
    private static File uploadDir;
    private static int uploads;

    /** The server's error answer. */
    public static class Failure extends RuntimeException {
        public Failure(String message) {
            super(message);
        }
    }

    interface Handler {
        Object handle(JSONObject d, Map<String, ?> p);
    }

    static void on(String service, String method, Handler handler) {
        HANDLERS.put(service + "|" + method, handler);
    }

    static {
        on("decorate", "decorate.getDecorationModuleCates", (d, p) -> {
            need(p, "templateId");
            return d.getJSONArray("moduleCates");
        });
        on("decorate", "decorate.getDecorationModules", (d, p) -> {
            need(p, "templateId");
            return where(d.getJSONArray("modules"), "cateId", need(p, "cateId"));
        });
        on("decorate", "itemCate.dealDecorateItemCateInfo", Backend::dealItemCate);
        on("itemappser", "item.cate.getItems", Backend::cateItems);
        on("decorate", "customMenu.getCustomMenuInfo", Backend::menu);
        on("decorate", "customMenu.setMenuSwitch", (d, p) -> {
            JSONObject menu = menu(d, p);
            menu.put("menuStatus", oneOf(p, "type", "0", "1"));
            return menu;
        });
        on("decorate", "customMenu.setCustomMenuInfo", (d, p) -> {
            JSONObject menu = menu(d, p);
            menu.put("menuDatas", JSON.parseArray(need(p, "menu_info")));
            return menu;
        });
        on("decorate", "data.checkUrlValid", (d, p) -> {
            String url = need(p, "url").trim();
            try {
                URL u = new URL(url);
                if ((u.getProtocol().equals("http") || u.getProtocol().equals("https")) && u.getHost().matches("[\\p{L}\\p{N}.-]+")) {
                    return new JSONObject().fluentPut("url", url);
                }
            } catch (MalformedURLException ignored) {
            }
            throw new Failure("链接格式不正确，请输入以 http:// 或 https:// 开头的网址");
        });
        on("appdinggou", "dinggou.getBuyStatus", (d, p) ->
                new JSONObject().fluentPut("appKey", need(p, "appKey")).fluentPut("buyStatus", 0));
        on("promotion", "memberPromotionCard.seller.queryMemberPromotionCardList", Backend::memberCards);
        on("wdshop", "shop.base.update", (d, p) -> {
            JSONObject shop = d.getJSONObject("shop");
            int n = 0;
            for (String[] key : new String[][]{{"shop_logo", "logo"}, {"seller_logo", "seller_logo"}, {"front_cover", "shopImg"}}) {
                if (p.containsKey(key[0])) {
                    shop.put(key[1], str(p, key[0]));
                    n++;
                }
            }
            if (n == 0) {
                throw new Failure("没有要修改的店铺信息");
            }
            return shop;
        });
        on("udccore", "udc.user.updateBasicInfo", (d, p) -> {
            d.getJSONObject("shop").put("seller_logo", need(p, "headUrl"));
            return new JSONObject().fluentPut("headUrl", str(p, "headUrl"));
        });
        on("wdshop", "shop.module.getShopCoverInfo", (d, p) -> {
            shop(d, p, "shop_id");
            return new JSONObject().fluentPut("shop_template", d.getJSONObject("shop_template"));
        });
        on("wdshop", "shop.module.setShopCoverInfo", (d, p) -> {
            shop(d, p, "shop_id");
            JSONObject template = d.getJSONObject("shop_template");
            template.put("type", oneOf(p, "type", "0", "1", "2", "3"));
            template.put("module_url", p.get("module_url") == null ? "" : str(p, "module_url"));
            return new JSONObject().fluentPut("shop_template", template);
        });
        on("api", "wd/seller/setIndexCateShow", (d, p) -> {
            d.getJSONObject("shop").put("show_by_class", oneOf(p, "open", "0", "1"));
            return new JSONObject().fluentPut("open", str(p, "open"));
        });
    }

    public static synchronized JSONObject data() {
        if (data == null) {
            try {
                String path = System.getProperty("backend.data", "stubs/data/backend.json");
                data = (JSONObject) JSON.parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Feature.OrderedField);
            } catch (IOException e) {
                throw new IllegalStateException("backend data", e);
            }
        }
        return data;
    }

    public static synchronized void reset() {
        data = null;
        data();
    }

    /** The answer (a copy, not the live state), or a Failure. */
    public static synchronized Object call(String service, String method, String version, Map<String, ?> params) {
        Handler handler = HANDLERS.get(service + "|" + method);
        if (handler == null) {
            throw new Failure("接口不存在: " + service + " " + method);
        }
        Object answer;
        try {
            answer = handler.handle(data(), params == null ? new HashMap<String, Object>() : params);
        } catch (Failure f) {
            throw f;
        } catch (RuntimeException e) {
            throw new Failure("服务异常: " + e.getMessage());
        }
        return answer instanceof JSON ? JSON.parse(JSON.toJSONString(answer), Feature.OrderedField) : answer;
    }

    public static synchronized String storeFile(File f) {
        try {
            if (uploadDir == null) {
                uploadDir = Files.createTempDirectory("backend-upload").toFile();
            }
            String name = f.getName();
            String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
            String stored = ++uploads + ext;
            Files.copy(f.toPath(), new File(uploadDir, stored).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return UPLOAD + stored;
        } catch (IOException e) {
            throw new Failure("上传失败: " + e.getMessage());
        }
    }

    public static synchronized File fileOf(String url) {
        if (url == null || uploadDir == null || !url.startsWith(UPLOAD)) {
            return null;
        }
        File f = new File(uploadDir, url.substring(UPLOAD.length()));
        return f.isFile() ? f : null;
    }

    // ---- handlers ----

    private static Object dealItemCate(JSONObject d, Map<String, ?> p) {
        JSONArray cates = d.getJSONArray("itemCates");
        JSONObject cate;
        if (str(p, "cate_id") == null || str(p, "cate_id").isEmpty()) {
            int max = 0;
            for (Object o : cates) {
                max = Math.max(max, ((JSONObject) o).getIntValue("cate_id"));
            }
            cate = new JSONObject(true).fluentPut("cate_id", String.valueOf(max + 1)).fluentPut("cate_name", need(p, "cate_name"))
                    .fluentPut("sort_num", String.valueOf(cates.size() + 1)).fluentPut("item_ids", new JSONArray());
            cates.add(cate);
        } else {
            cate = itemCate(d, str(p, "cate_id"));
        }
        JSONArray ids = cate.getJSONArray("item_ids");
        ids.removeAll(list(p.get("deleted_item_ids")));
        for (String id : list(p.get("add_item_ids"))) {
            if (goods(d, id) == null) {
                throw new Failure("商品不存在: " + id);
            }
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        if ("1".equals(str(p, "is_sort_changed"))) {
            List<String> all = list(p.get("all_item_ids"));
            all.retainAll(ids);
            ids.removeAll(all);
            ids.addAll(0, all);
        }
        if ("1".equals(str(p, "is_cate_name_changed"))) {
            cate.put("cate_name", need(p, "cate_name"));
        }
        return new JSONObject().fluentPut("cateId", cate.getString("cate_id")).fluentPut("sortNum", cate.getString("sort_num"));
    }

    /** A page of a category's goods; the offsets count the shop's own (wd) and distributed (fx) goods already sent. */
    private static Object cateItems(JSONObject d, Map<String, ?> p) {
        JSONObject cate = itemCate(d, need(p, "cate_id"));
        boolean withFx = "1".equals(str(p, "include_fx"));
        int size = integer(p, "pageSize", 20), wd = integer(p, "wd_offset", 0), fx = integer(p, "fx_offset", 0);
        List<JSONObject> list = new ArrayList<>();
        for (Object id : cate.getJSONArray("item_ids")) {
            JSONObject g = goods(d, String.valueOf(id));
            if (g != null && (withFx || g.getIntValue("fx") != 1)) {
                list.add(g);
            }
        }
        JSONArray items = new JSONArray();
        for (int i = wd + (withFx ? fx : 0); i < list.size() && items.size() < size; i++) {
            items.add(list.get(i));
            if (list.get(i).getIntValue("fx") == 1) {
                fx++;
            } else {
                wd++;
            }
        }
        return new JSONObject().fluentPut("items", items)
                .fluentPut("offset", new JSONObject().fluentPut("wd_offset", wd).fluentPut("fx_offset", fx));
    }

    private static Object memberCards(JSONObject d, Map<String, ?> p) {
        List<String> statuses = list(p.get("statusList"));
        boolean needExpired = Boolean.parseBoolean(str(p, "needExpired"));
        JSONArray all = new JSONArray();
        for (Object o : d.getJSONArray("memberCards")) {
            JSONObject card = (JSONObject) o;
            if ((p.get("cardType") == null || str(p, "cardType").equals(card.getString("cardType")))
                    && (p.get("bizType") == null || str(p, "bizType").equals(card.getString("bizType")))
                    && (statuses.isEmpty() || statuses.contains(card.getString("status")))
                    && (needExpired || !card.getBooleanValue("expired"))) {
                all.add(card);
            }
        }
        int size = integer(p, "pageSize", 20), from = (integer(p, "pageNum", 1) - 1) * size;
        List<Object> page = from < 0 || from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
        return new JSONObject().fluentPut("count", page.size()).fluentPut("shopMemberCardInfos", new JSONArray(page))
                .fluentPut("totalCount", all.size());
    }

    private static JSONObject menu(JSONObject d, Map<String, ?> p) {
        shop(d, p, "seller_id");
        JSONObject menu = d.getJSONObject("menus").getJSONObject(need(p, "menu_id"));
        if (menu == null) {
            throw new Failure("菜单不存在");
        }
        return menu;
    }

    // ---- helpers ----

    private static JSONObject shop(JSONObject d, Map<String, ?> p, String key) {
        JSONObject shop = d.getJSONObject("shop");
        if (!shop.getString("id").equals(need(p, key))) {
            throw new Failure("店铺不存在或无权操作");
        }
        return shop;
    }

    private static JSONObject itemCate(JSONObject d, String cateId) {
        JSONArray cates = where(d.getJSONArray("itemCates"), "cate_id", cateId);
        if (cates.isEmpty()) {
            throw new Failure("分组不存在");
        }
        return cates.getJSONObject(0);
    }

    private static JSONObject goods(JSONObject d, String itemId) {
        JSONArray found = where(d.getJSONArray("goods"), "itemID", itemId);
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    private static JSONArray where(JSONArray rows, String key, String value) {
        JSONArray out = new JSONArray();
        for (Object o : rows) {
            if (value.equals(((JSONObject) o).getString(key))) {
                out.add(o);
            }
        }
        return out;
    }

    private static String str(Map<String, ?> p, String key) {
        Object v = p.get(key);
        return v == null ? null : String.valueOf(v);
    }

    private static String need(Map<String, ?> p, String key) {
        String v = str(p, key);
        if (v == null || v.isEmpty()) {
            throw new Failure("缺少参数: " + key);
        }
        return v;
    }

    private static String oneOf(Map<String, ?> p, String key, String... allowed) {
        String v = need(p, key);
        if (!Arrays.asList(allowed).contains(v)) {
            throw new Failure("参数错误: " + key + "=" + v);
        }
        return v;
    }

    private static int integer(Map<String, ?> p, String key, int def) {
        String v = str(p, key);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
    }

    /** A list parameter: an array, a collection or a comma list, as strings. */
    private static List<String> list(Object v) {
        List<String> out = new ArrayList<>();
        Collection<?> items = v instanceof Object[] ? Arrays.asList((Object[]) v) : v instanceof Collection ? (Collection<?>) v
                : v == null ? new ArrayList<>() : Arrays.asList(String.valueOf(v).split(","));
        for (Object o : items) {
            if (!String.valueOf(o).trim().isEmpty()) {
                out.add(String.valueOf(o).trim());
            }
        }
        return out;
    }
}
