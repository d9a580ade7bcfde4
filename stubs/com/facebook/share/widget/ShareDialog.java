// Stand-in for the Facebook app's own share dialog, which can't be had here: it can show nothing.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public boolean canShow(SharePhotoContent content) {
        return false;
    }

    public void show(SharePhotoContent content) {
    }
}
