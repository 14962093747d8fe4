/*
 * Captures a camera photo into a timestamped file in the app's private files directory and hands
 * its path back. dispatchTakePictureIntent creates the file, grants each matching camera app write
 * and read access through a FileProvider URI, and starts the capture. handleBigCameraPhoto then
 * asks for a media scan and returns the path. Both steps share the output field, so
 * handleBigCameraPhoto must follow a dispatch on the same instance; once its background task
 * finishes, output is null again.
 */
package com.example.Poster_v1.Helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CameraHelper {
    private Activity mActivity;
    /**
     * File created by the last getImageFileUri call; cleared by InitTask once scanning is
     * requested.
     */
    public File output = null;

    public CameraHelper(Activity activity) {
        mActivity = activity;
    }

    public Uri getImageFileUri(Activity activity) {
        @SuppressLint("SimpleDateFormat")
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        output = new File(activity.getFilesDir(), "IMAGE_" + timeStamp + ".jpeg");
        if (!output.exists()) {
            try {
                output.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
        // Content URI under the authority of the app package name plus ".provider".
        Uri mImageCaptureUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", output);
        return mImageCaptureUri;
    }

    public void dispatchTakePictureIntent(int requestCode, Activity activity) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoFile = getImageFileUri(activity);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFile);
        List<ResolveInfo> resInfoList =
                activity.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        try {
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                // The camera app writes through this URI, so each app that can handle the intent
                // gets write and read permission.
                activity.grantUriPermission(packageName, photoFile,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If granting fails, the camera is not started.
            return;
        }
        activity.startActivityForResult(takePictureIntent, requestCode);

    }

    public String handleBigCameraPhoto() {

        String currentPhotoPath = null;
        if (output != null) {
            galleryAddPic();
            // The path is read before InitTask runs, so the caller gets it even though the task
            // later nulls output.
            currentPhotoPath = output.getPath();


        }
        InitTask initTask = new InitTask();
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return currentPhotoPath;
    }

    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(output);
        mediaScanIntent.setData(contentUri);
        mActivity.sendBroadcast(mediaScanIntent);
    }

    public class InitTask extends AsyncTask<Boolean, Void, Boolean> {
        public InitTask() {
            super();
        }

        @Override
        protected Boolean doInBackground(Boolean... booleans) {

            try {
                // Waits 400 ms before the scan request.
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (output != null) {
                String[] allFiles = new String[]{output.getAbsolutePath()};
                MediaScannerConnection.scanFile(mActivity, allFiles, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });

            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                if (output != null) {
                    // Clearing output makes a second handleBigCameraPhoto call return null until a
                    // new capture.
                    output = null;
                }

            }
        }

        @Override
        protected void onCancelled() {
        }
    }

}
