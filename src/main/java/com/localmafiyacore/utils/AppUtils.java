package com.localmafiyacore.utils;

import android.content.Context;

/**
 * Values of the shared core kept in SharedPreferences.
 */
public class AppUtils {

    public static void setMerchantCategoryLevel(Context context, String merchantCategoryLevel) {
        context.getSharedPreferences("localmafiyacore", Context.MODE_PRIVATE).edit()
                .putString("merchantCategoryLevel", merchantCategoryLevel).apply();
    }
}
