// Stand-in for the Facebook SDK's posting, which can't be had here: each photo is saved as a PNG
// in the folder "shared" of the app's files, and the post id is the saved file's name.
package com.facebook.share;

import android.graphics.Bitmap;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ShareApi {

    public static void share(SharePhotoContent content, FacebookCallback<Sharer.Result> callback) {
        File folder = new File(FacebookSdk.getApplicationContext().getFilesDir(), "shared");
        folder.mkdirs();
        String postId = null;
        try {
            for (SharePhoto photo : content.getPhotos()) {
                File file = new File(folder, "post" + folder.list().length + ".png");
                FileOutputStream out = new FileOutputStream(file);
                try {
                    if (photo.getBitmap() == null
                            || !photo.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw new IOException("The photo can't be saved");
                    }
                } finally {
                    out.close();
                }
                postId = file.getName();
            }
        } catch (IOException e) {
            callback.onError(new FacebookException(e.getMessage()));
            return;
        }
        callback.onSuccess(new Sharer.Result(postId));
    }
}
