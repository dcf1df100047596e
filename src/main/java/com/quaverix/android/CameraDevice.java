package com.quaverix.android;

import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;

import com.quaverix.helpers.Debug;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraDevice {
    public static final String MEDIA_FOLDER = "Sydefen";
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * A safe way to get an instance of the Camera object.
     */
    static public Camera getCameraInstance(){
        Camera c = null;
        try {
            // Any exception from opening is caught and logged. Callers get null instead of an
            // exception and must check for it.
            c = Camera.open(); // attempt to get a Camera instance
            Debug.Log.i("Camera", "Initializing camera");
        }
        catch (Exception e){
            // Camera is not available (in use or does not exist)
            Debug.Log.e("Camera problem", "Camera is not available (in use or does not exist)");
        }

        return c; // returns null if camera is unavailable
    }

    /**
     * Create a file Uri for saving an image or video
     */
    public static Uri getOutputMediaFileUri(int type){
        // getOutputMediaFile gives null when the folder cannot be created or the type is neither
        // image nor video; then there is no Uri either.
        File mediaFile = getOutputMediaFile(type);
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    /**
     * Create a File for saving an image or video
     */
    public static File getOutputMediaFile(int type){
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), MEDIA_FOLDER);
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                Debug.Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
        File mediaFile = null;
        if (type == CameraDevice.MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "IMG_"+ timeStamp + ".jpg");
        } else if(type == CameraDevice.MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "VID_"+ timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }
}
