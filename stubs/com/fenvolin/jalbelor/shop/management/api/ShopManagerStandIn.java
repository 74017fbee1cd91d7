// Stand-in for the shop-management module's service: reads and writes the shop held by the backend stand-in.
package com.fenvolin.jalbelor.shop.management.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Backend;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.fenvolin.jalbelor.shop.management.model.WeiboInfo;

public class ShopManagerStandIn implements IShopManagerService {
    private ShopInfo shopInfo;
    private boolean read;

    @Override
    public ShopInfo getShopInfo() {
        if (!read) {
            updateShopInfo();
        }
        return shopInfo;
    }

    @Override
    public void requestShopInfo(final Callback.CommonCallback<ShopInfo> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updateShopInfo();
                if (shopInfo == null) {
                    callback.onFail(new ApiExecManager.RequestError("店铺不存在"));
                } else {
                    callback.onSuccess(shopInfo);
                }
                callback.onFinished();
            }
        });
    }

    @Override
    public void updateShopInfo() {
        synchronized (Backend.class) {
            JSONObject shop = Backend.data().getJSONObject("shop");
            shopInfo = shop == null ? null : shop.toJavaObject(ShopInfo.class);
        }
        read = true;
    }

    @Override
    public void saveShopInfo(ShopInfo info) {
        synchronized (Backend.class) {
            JSONObject shop = Backend.data().getJSONObject("shop");
            if (shop == null) {
                shop = new JSONObject();
                Backend.data().put("shop", shop);
            }
            // Keys ShopInfo does not know (id, weibo...) stay.
            shop.putAll((JSONObject) JSON.toJSON(info));
        }
        shopInfo = info;
        read = true;
    }

    @Override
    public WeiboInfo getWeiboInfo(Callback.CommonCallback<WeiboInfo> callback) {
        WeiboInfo info;
        synchronized (Backend.class) {
            JSONObject shop = Backend.data().getJSONObject("shop");
            JSONObject weibo = shop == null ? null : shop.getJSONObject("weibo");
            info = weibo == null ? null : weibo.toJavaObject(WeiboInfo.class);
        }
        if (callback != null) {
            callback.onSuccess(info);
            callback.onFinished();
        }
        return info;
    }
}
