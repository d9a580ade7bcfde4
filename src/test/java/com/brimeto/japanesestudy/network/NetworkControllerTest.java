/*
 * Checks that posting a status opens an app's share screen only when some app answers a text/plain
 * ACTION_SEND. No such app is known at first, so nothing must start. After one is registered for
 * the package named in the test, the started intent must name that activity and carry the status
 * text.
 */
package com.brimeto.japanesestudy.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void statusOpensTheFacebookShareScreenOnlyWhenInstalled() {
        NetworkController.postStatusToFacebookWall(app, "N5 passed");
        // Without a matching app, posting starts nothing and must not throw.
        assertNull(shadowOf(app).getNextStartedActivity());

        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.composer.ShareActivity";
        facebook.activityInfo.applicationInfo = new ApplicationInfo();
        facebook.activityInfo.applicationInfo.packageName = "com.facebook.katana";
        // Robolectric's package manager resolves only what is added, so this entry alone is the
        // installed share app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);

        NetworkController.postStatusToFacebookWall(app, "N5 passed");
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("com.facebook.composer.ShareActivity", share.getComponent().getClassName());
        // The status text travels in EXTRA_TEXT unchanged.
        assertEquals("N5 passed", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
