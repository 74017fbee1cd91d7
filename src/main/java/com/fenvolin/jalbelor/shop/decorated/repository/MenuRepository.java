/*
 * Sends three kinds of custom-menu request for one menu id: switching the menu on or off, saving
 * its content, and reading its content. Each request also carries the shop id from account storage
 * as seller_id. Every outcome goes to the same callback with a fixed tag (1 switch, 2 save, 3
 * read) and the raw response string, and a failure is passed on as its message text. The callback
 * is the only state kept between calls.
 */
package com.fenvolin.jalbelor.shop.decorated.repository;

import com.fenvolin.jalbelor.framework.SharedStorage;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends custom menu requests for the current shop. Results reach the single MenuRepositoryCallback tagged 1,
 * 2 or 3, so overlapping requests of different kinds can be told apart but two of the same kind
 * cannot.
 */
public class MenuRepository {

    /**
     * May be null; every result is then dropped, because each handler checks it first.
     */
    private MenuRepositoryCallback callback;

    public MenuRepository(MenuRepositoryCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置自定义菜单开关状态
     */
    public void setMenuStatus(String menuId, String type) {
        Map<String, String> param = new HashMap<>();
        param.put("menu_id", menuId);
        param.put("type", type);
        // The seller id is read from account storage. It is the empty string when nothing is
        // stored, and the request is sent anyway.
        param.put("seller_id", SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).getString("sp_key_unit_account_shopId", ""));

        ApiExecManager.getInstance().asyncThorRequest("decorate", "customMenu.setMenuSwitch", "1.0", param, new Callback.DefaultCommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if(callback != null) {
                    // The response is passed on unparsed; decoding it is left to the caller.
                    callback.onSuccess(1, s);
                }
            }

            @Override
            public void onFail(IRequestError error) {
                if(callback != null) {
                    // A null error is reported as an empty message, so onFail never receives null
                    // from this method.
                    callback.onFail(1, error != null ? error.getErrorMsg() : "");
                }
            }
        });
    }

    /**
     * 设置自定义菜单的内容
     */
    public void saveMenuData(String menuId, String info) {
        Map<String, String> param = new HashMap<>();
        param.put("menu_id", menuId);
        // info is sent as already-serialised text; this method neither builds nor checks it.
        param.put("menu_info", info);
        // This is the same seller id lookup as in setMenuStatus, repeated on every call.
        param.put("seller_id", SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).getString("sp_key_unit_account_shopId", ""));
        ApiExecManager.getInstance().asyncThorRequest("decorate", "customMenu.setCustomMenuInfo", "1.0", param, new Callback.DefaultCommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if(callback != null) {
                    callback.onSuccess(2, s);
                }
            }

            @Override
            public void onFail(IRequestError error) {
                if(callback != null) {
                    // Same tag 2 as success, so the caller can match the failure to a content
                    // save.
                    callback.onFail(2, error != null ? error.getErrorMsg() : "");
                }
            }
        });
    }

    /**
     * 获取自定义菜单的内容
     */
    public void loadMenuInfo(String menuId) {
        Map<String, String> param = new HashMap<>();
        param.put("menu_id", menuId);
        // A read needs only the menu id and the seller id.
        param.put("seller_id", SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).getString("sp_key_unit_account_shopId", ""));


        ApiExecManager.getInstance().asyncThorRequest("decorate", "customMenu.getCustomMenuInfo", "1.0", param, new Callback.DefaultCommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if(callback != null) {
                    // Tag 3 carries the menu content still as the string the server returned.
                    callback.onSuccess(3, s);
                }
            }

            @Override
            public void onFail(IRequestError error) {
                if(callback != null) {
                    // Tag 3 marks a failed read of the menu content.
                    callback.onFail(3, error != null ? error.getErrorMsg() : "");
                }
            }
        });
    }

    /**
     * type: 1 设置开关, 2 设置内容, 3 获取内容
     */
    public interface MenuRepositoryCallback {
        /**
         * When called from this class, type is always 1, 2 or 3, the same tags that onSuccess
         * receives.
         */
        void onFail(int type, String error);
        void onSuccess(int type, String result);
    }
}
