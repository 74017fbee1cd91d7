/*
 * Static helpers for the module editors. They decode entities in page text, pack a module and the
 * shop JSON into a result Bundle, merge shop JSON and a ShopInfo in either direction, sniff GIF
 * files, and reach the shop manager service for the shop's tags. The helpers keep no state of
 * their own. fetchShopTags() and getShopTags() are linked only through the service's current shop
 * info.
 */
package com.fenvolin.jalbelor.shop.decorated.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.fenvolin.jalbelor.build.WDBuild;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateModuleInfo;
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.fenvolin.jalbelor.shop.management.model.ShopTag;
import com.qualator.framework.Framework;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers the module editors share: the page result, the shop JSON, the shop's tags and small
 * text and file checks.
 */
public class DecorateUtil {
    /**
     * Only decimal numeric entities match; hexadecimal forms are left as written.
     */
    private static final Pattern NUMERIC_ENTITY = Pattern.compile("&#(\\d+);");

    /**
     * Turns the HTML entities the decoration page writes into its JSON back into characters.
     */
    public static String unescapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // Named entities are replaced first, numeric ones are decoded next, and &amp; is replaced
        // only at the very end. As a result, the text &amp;lt; comes out as &lt; and not as <.
        Matcher matcher = NUMERIC_ENTITY.matcher(text.replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", " "));
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(out, Matcher.quoteReplacement(
                    String.valueOf((char) Integer.parseInt(matcher.group(1)))));
        }
        matcher.appendTail(out);
        return out.toString().replace("&amp;", "&");
    }

    /**
     * The page result: "data" is the module as JSON, "shop" the shop JSON when there is one.
     */
    public static Bundle buildModuleBundle(DecorateModuleInfo moduleInfo, String shop) {
        Bundle bundle = new Bundle();
        if (moduleInfo != null) {
            // A null module leaves "data" out of the bundle entirely rather than storing null.
            bundle.putString("data", JSON.toJSONString(moduleInfo));
        }
        if (shop != null) {
            bundle.putString("shop", shop);
        }
        return bundle;
    }

    /**
     * Lays the fields of the shop JSON over the shop info; keys the shop info lacks are skipped.
     */
    public static void updateShopInfo(ShopInfo shopInfo, String shopJson) {
        if (shopInfo == null) {
            return;
        }
        // Parses the JSON straight into the existing object, so fields that are absent from the
        // JSON keep their current values.
        DefaultJSONParser parser = new DefaultJSONParser(shopJson);
        parser.parseObject(shopInfo);
        parser.close();
    }

    /**
     * The shop JSON with the fields of the shop info written over it; its other keys are kept.
     */
    public static String buildShopJson(ShopInfo shopInfo, String shopJson) {
        JSONObject shop = TextUtils.isEmpty(shopJson) ? new JSONObject() : JSON.parseObject(shopJson);
        if (shopInfo != null) {
            // ShopInfo fields win over keys of the same name in the JSON; a null or empty shopJson
            // starts from an empty object.
            shop.putAll((JSONObject) JSON.toJSON(shopInfo));
        }
        return shop.toJSONString();
    }

    /**
     * Whether the file starts as a GIF image does ("GIF8").
     */
    public static boolean isGifFile(String path) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            // Reading fewer than four bytes means not a GIF. ISO-8859-1 maps each byte to one
            // char, so the comparison is byte for byte. A missing or unreadable file also gives
            // false.
            return in.read(head) == 4 && "GIF8".equals(new String(head, "ISO-8859-1"));
        } catch (IOException e) {
            return false;
        }
    }

    public static String joinWithComma(List<String> items) {
        // Commas go only between items, and an empty list gives an empty string.
        return TextUtils.join(",", items);
    }

    /**
     * The address of the shop's H5 pages in the current build environment, ending in "/".
     */
    public static String getH5BaseUrl() {
        // Test and sandbox builds each get their own host; every other environment falls through
        // to the last address.
        if (WDBuild.getEnv() == WDBuild.WD_TEST_ENV) {
            return "https://h5.daily.shop.example/";
        } else if (WDBuild.getEnv() == WDBuild.WD_SANDBOX_ENV) {
            return "https://h5.pre.shop.example/";
        }
        return "https://h5.shop.example/";
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // The colour resource is resolved through the activity's resources before it is applied to
        // the window.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    /**
     * Reads the shop again through the shop manager, so that {@link #getShopTags()} answers its
     * tags.
     */
    public static void fetchShopTags() {
        IShopManagerService shopManagerService = Framework.service("ShopManagerService");
        // This only asks the service to refresh; it returns nothing and does not read the tags
        // itself.
        shopManagerService.updateShopInfo();
    }

    /**
     * The tags of the shop the shop manager holds (the shop read last), null when there is none.
     */
    public static List<ShopTag> getShopTags() {
        IShopManagerService shopManagerService = Framework.service("ShopManagerService");
        ShopInfo shopInfo = shopManagerService.getShopInfo();
        return shopInfo == null ? null : shopInfo.getTags();
    }
}
