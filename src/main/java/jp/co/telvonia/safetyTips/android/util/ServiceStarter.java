/*
 * Starts a Service only when ActivityManager does not already list it as running, comparing the
 * class's canonical name with each running service's component class name.
 */
package jp.co.telvonia.safetyTips.android.util;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class ServiceStarter {
    Context mContext;

    public ServiceStarter (Context context) {
        mContext = context;
    }

    public void start(Class<? extends Service> serviceClass) {
        if (!isServiceRunning(serviceClass)) {
            Intent intent = new Intent(mContext, serviceClass);
            mContext.startService(intent);
        }
    }

    private boolean isServiceRunning(Class<? extends Service> serviceClass) {
        // From API 26 up, getRunningServices returns only the caller's own services, which is
        // enough for this check.
        ActivityManager manager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        String serviceCanonicalName = serviceClass.getCanonicalName();
        for (ActivityManager.RunningServiceInfo service:  manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceCanonicalName.equals(service.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

}
