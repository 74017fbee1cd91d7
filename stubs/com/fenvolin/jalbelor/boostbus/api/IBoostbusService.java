// Stand-in for the host app's page router service.
package com.fenvolin.jalbelor.boostbus.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface IBoostbusService {

    interface OpenPageCallback {
        void onSuccess(Intent result);

        void onCancel();

        void onError(int errorCode, String errorMessage);
    }

    void openPage(Context context, String pageAlias);

    void openPage(Context context, String pageAlias, Bundle extras);

    void openPageForResult(Activity activity, String pageAlias, int requestCode);

    void openPageForResult(Activity activity, String pageAlias, Bundle extras, int requestCode);

    void openPageForResult(Activity activity, String pageAlias, Bundle extras, OpenPageCallback callback);
}
