/*
 * Stores the application context statically and starts NorroViaManager as soon as the process is
 * created.
 */
package cn.norrovia.base;

import android.app.Application;
import android.content.Context;

public class ULApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before init, because init reads the config through getContext.
        context = this;
        NorroViaManager.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
