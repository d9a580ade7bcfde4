// Stand-in for the Facebook SDK, whose sign-in and sharing service can't be had here: keeps the
// application context for the other stand-ins.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
