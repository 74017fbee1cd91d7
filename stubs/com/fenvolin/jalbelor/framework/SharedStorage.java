// Stand-in for the host's shared storage: SharedPreferences per module; the account's shop id falls back to the backend's shop.
package com.fenvolin.jalbelor.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvolin.jalbelor.network.Backend;
import com.qualator.framework.Framework;

public class SharedStorage {
    private static final String KEY_SHOP_ID = "sp_key_unit_account_shopId";

    public enum ModuleName {
        ACCOUNT
    }

    private final ModuleName mModule;
    private final SharedPreferences mPrefs;

    private SharedStorage(ModuleName module) {
        mModule = module;
        mPrefs = Framework.appContext().getSharedPreferences("shared_storage_" + module.name().toLowerCase(),
                Context.MODE_PRIVATE);
    }

    public static SharedStorage getSharedStorage(ModuleName module) {
        return new SharedStorage(module);
    }

    /** The stored value; an unset account shop id is the signed-in shop's id from the backend. */
    public String getString(String key, String def) {
        if (!mPrefs.contains(key) && mModule == ModuleName.ACCOUNT && KEY_SHOP_ID.equals(key)) {
            return Backend.data().getJSONObject("shop").getString("id");
        }
        return mPrefs.getString(key, def);
    }
}
