// Stand-in for the store's install referrer service (the store is a host app, not rebuilt):
// answers, for the package named under package_name, the referrer that it was given.
package com.android.vending;

import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

public class ReferrerServiceBinder extends IGetInstallReferrerService.Stub {
    private final String packageName;
    private final String referrer;

    public ReferrerServiceBinder(String packageName, String referrer) {
        this.packageName = packageName;
        this.referrer = referrer;
    }

    @Override
    public Bundle getInstallReferrer(Bundle request) {
        Bundle answer = new Bundle();
        if (packageName.equals(request.getString("package_name"))) {
            // Only install_referrer is filled; the store's real service also returns click and
            // install-begin timestamps.
            answer.putString("install_referrer", referrer);
        }
        return answer;
    }
}
