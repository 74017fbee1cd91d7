/*
 * Returns the shop id stored in the account module's shared storage, or an empty string when none
 * is stored.
 */
package com.fenvolin.jalbelor.shop.decorated.util

import com.fenvolin.jalbelor.framework.SharedStorage

object AccountShopIdHolder {
  @JvmStatic fun getShopId(): String {
      return SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
        .getString("sp_key_unit_account_shopId", "") ?: ""
    }
}
