/*
 * Shares to Facebook in two ways. Text goes out as an ACTION_SEND intent aimed straight at an
 * installed activity whose package starts with TAG_FACEBOOK_KATANA. A photo uses the SDK
 * ShareDialog when such an app is found. Otherwise performPublish logs in with publish permission
 * when there is no token, then hands off through the static pendingAction to handlePendingAction
 * and postPhoto. That field is set just before handlePendingAction runs and is reset to NONE as
 * soon as it is read.
 */
package com.brimeto.japanesestudy.network;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.brimeto.japanesestudy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetworkController {

	public static final String SHARE_FACEBOOK_TYPE_PHOTO = "image/*";
	public static final String SHARE_FACEBOOK_TYPE_TEXT = "text/plain";
	
	/**
	 * The permission requested at login and looked for in the current token by
	 * hasPublishPermission.
	 */
	private static final String PERMISSION = "publish_actions";

	public static final String TAG = "NetworkController";

	public static final String TAG_FACEBOOK_KATANA = "com.facebook.katana";

	public static void postStatusToFacebookWall(Context context,
			String statusText) {
		// Without a connection this returns without any message, unlike the photo path.
		if (NetworkUtils.checkNetworkAvailble(context)) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType(SHARE_FACEBOOK_TYPE_TEXT);
			shareIntent.putExtra(Intent.EXTRA_TEXT, statusText);
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> activityList = pm.queryIntentActivities(
					shareIntent, 0);
			// Stops at the first matching activity; if none matches, no activity is started.
			for (final ResolveInfo app : activityList) {
				if ((app.activityInfo.packageName)
						.toLowerCase()
						.startsWith(TAG_FACEBOOK_KATANA)) {
					final ActivityInfo activity = app.activityInfo;
					final ComponentName name = new ComponentName(
							activity.applicationInfo.packageName, activity.name);
					// The explicit component makes this app handle the intent directly, with no
					// chooser, and NEW_TASK lets a context that is not an Activity start it.
					shareIntent
							.addCategory(Intent.CATEGORY_LAUNCHER);
					shareIntent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					shareIntent.setComponent(name);
					context.startActivity(shareIntent);
					break;
				}
			}
		}
	}

	public static void postPhotoToFacebookWall(CallbackManager callbackManager, Activity context, String filePath, 
			FacebookCallback<Sharer.Result> shareCallback) {
		if (NetworkUtils.checkNetworkAvailble(context)) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType(SHARE_FACEBOOK_TYPE_PHOTO);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "JapaneseStudy");
			Uri imageUri = Uri.fromFile(new File(filePath));
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> activityList = pm.queryIntentActivities(
					shareIntent, 0);
			boolean isFacebookAvailable = false;
			// Here the query only decides which branch runs: a matching app leads to the
			// ShareDialog, and no match leads to the fallback below.
			for (final ResolveInfo app : activityList) {
				if ((app.activityInfo.packageName)
						.toLowerCase()
						.startsWith(TAG_FACEBOOK_KATANA)) {
					isFacebookAvailable = true;
					Bitmap photo = BitmapFactory.decodeFile(filePath);
					SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(photo)
							.build();
					List<SharePhoto> photoList = new ArrayList<SharePhoto>();
					photoList.add(sharePhoto);
					SharePhotoContent photoContent = new SharePhotoContent.Builder().setPhotos(photoList).build();
					ShareDialog shareDialog = new ShareDialog(context);
					// When canShow is false this branch ends without sharing, and because the flag
					// is already true the fallback below does not run either.
					if (shareDialog.canShow(photoContent)) {
						shareDialog.show(photoContent);
					} 
					break;
				}
			}
			// allowNoToken is false, so a missing token starts a login before the photo is posted.
			if (!isFacebookAvailable) {
				 performPublish(callbackManager, PendingAction.POST_PHOTO, false, context, shareCallback, filePath);
			}
		} else {
			Toast.makeText(context, "Network is not available.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Holds the action to run after login; being static, one value is shared by every caller.
	 */
	public static PendingAction pendingAction;
	
	/**
	 * Builds two contents from one decoded bitmap: a plain one for the dialog and a captioned one
	 * for the direct ShareApi post.
	 */
	private static void postPhoto(Activity context, FacebookCallback<Sharer.Result> shareCallback, String filePath) {
		Bitmap photo = BitmapFactory.decodeFile(filePath);
		SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(photo)
				.build();
		List<SharePhoto> photoList = new ArrayList<SharePhoto>();
		photoList.add(sharePhoto);
		ShareDialog shareDialog = new ShareDialog(context);
		SharePhotoContent photoContent = new SharePhotoContent.Builder().setPhotos(photoList).build();
		SharePhoto captionedPhoto = new SharePhoto.Builder()
	    .setCaption(context.getString(R.string.default_sharing_text))
	    .setBitmap(photo)
	    .build();
		List<SharePhoto> captionedPhotoList = new ArrayList<SharePhoto>();
		captionedPhotoList.add(captionedPhoto);
		SharePhotoContent captionedPhotoContent = new SharePhotoContent.Builder().setPhotos(captionedPhotoList).build();
		// Tries the dialog first, then a direct post if the token has publish permission;
		// otherwise it marks the photo as pending and starts a login.
		if (shareDialog.canShow(photoContent)) {
			shareDialog.show(photoContent);
		} else if (hasPublishPermission()) {
			Log.e(TAG, "=======> sharing");
			ShareApi.share(captionedPhotoContent, shareCallback);
		} else {
			pendingAction = PendingAction.POST_PHOTO;
			LoginManager.getInstance().logInWithPublishPermissions(context, Arrays.asList(PERMISSION));
			Log.e(TAG, "===========> login");
		}
	}
	
	private static boolean hasPublishPermission() {
	    AccessToken accessToken = AccessToken.getCurrentAccessToken();
	    // A null token counts as having no publish permission.
	    boolean result = accessToken != null && accessToken.getPermissions().contains(PERMISSION);
	    Log.e(TAG, "result: " + result);
	    return result;
	}

	private static void performPublish(CallbackManager callbackManager, final PendingAction action, boolean allowNoToken, 
			final Activity context, final FacebookCallback<Sharer.Result> shareCallback, final String filePath) {
	    AccessToken accessToken = AccessToken.getCurrentAccessToken();
	    if (accessToken == null && !allowNoToken) {
	    	Log.e(TAG, "===========> login1");
	    	LoginManager.getInstance().logInWithPublishPermissions(context, Arrays.asList(PERMISSION));
	    	// The result comes through callbackManager, so it arrives only if the hosting activity
	    	// forwards its activity results to that manager.
	    	LoginManager.getInstance().registerCallback(callbackManager,
	    	    new FacebookCallback<LoginResult>() {
	    	        @Override
	    	        public void onSuccess(LoginResult loginResult) {
	    	        	Log.e(TAG, "=======> sharing");
	    	        	pendingAction = action;
	    	        	handlePendingAction(context, shareCallback, filePath);
	    	        }

	    	        // Cancel and error leave pendingAction as it was, and nothing is shared.
	    	        @Override
	    	        public void onCancel() {
	    	        }

	    	        @Override
	    	        public void onError(FacebookException exception) {
	    	        }
	    	    });
	    } else {
	    	Log.e(TAG, "=========> handle pending");
	    	pendingAction = action;
	    	handlePendingAction(context, shareCallback, filePath);
	    }
	}
	
	private static void handlePendingAction(Activity context, FacebookCallback<Sharer.Result> shareCallback, String filePath) {
	    // The value is read and reset to NONE before the action runs, so a repeated call does not
	    // post the same photo twice.
	    PendingAction previouslyPendingAction = pendingAction;
	    // These actions may re-set pendingAction if they are still pending, but we assume they
	    // will succeed.
	    pendingAction = PendingAction.NONE;

	    switch (previouslyPendingAction) {
	        case POST_PHOTO:
	        	Log.e(TAG, "==========> post photo");
	            postPhoto(context, shareCallback, filePath);
	            break;
	        // NONE and POST_STATUS_UPDATE have no action here.
	        default:
	            break;
	    }
	}
	
	private enum PendingAction {
	    NONE,
	    POST_PHOTO,
	    POST_STATUS_UPDATE
	}
	
	/**
	 * Looks only at the active network: true when it exists and is connected, false when there is
	 * none.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
	    if (activeNetwork != null && activeNetwork.isConnected()) {
	        return true;
	    }
	    return false;
	}
}
