// Stand-in for the host's share service API ("share_service").
package com.fenvolin.jalbelor.share.api;

import android.app.Activity;

import com.fenvolin.jalbelor.share.model.ShareInfo;
import com.qualator.framework.service.ILocalService;

public interface IShareService extends ILocalService {
    void share(Activity activity, ShareInfo info);

    void share(Activity activity, ShareInfo info, ShareHandleCallback callback);
}
