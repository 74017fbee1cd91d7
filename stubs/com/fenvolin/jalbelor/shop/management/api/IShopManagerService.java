// Stand-in for the shop-management module's service API ("ShopManagerService").
package com.fenvolin.jalbelor.shop.management.api;

import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.fenvolin.jalbelor.shop.management.model.WeiboInfo;
import com.qualator.framework.service.ILocalService;

public interface IShopManagerService extends ILocalService {
    /** The shop as last read (null when there is none); changes to it stay local until saveShopInfo. */
    ShopInfo getShopInfo();

    /** Reads the shop again and answers with it on the main thread. */
    void requestShopInfo(Callback.CommonCallback<ShopInfo> callback);

    /** Reads the shop again. */
    void updateShopInfo();

    void saveShopInfo(ShopInfo shopInfo);

    /** The weibo verification of the shop; the callback, when given, gets it too. */
    WeiboInfo getWeiboInfo(Callback.CommonCallback<WeiboInfo> callback);
}
