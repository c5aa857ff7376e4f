package com.torvibex.transparent.utils;

import android.content.Context;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current camera and the rotation maths of one camera, from its Camera.CameraInfo.
 */
public class CameraUtil {
    /** Preference holding the id of the camera the wallpaper shows. */
    public static final String KEY_CAMERA_ID = "camera_id";

    public static final String DIR_SAVE_PICS = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getPath() + "/CameraWallpaper";

    private final int cameraId;

    public CameraUtil(Context context, int cameraId) {
        this.cameraId = cameraId;
    }

    public static int getCurrentCameraId(Context context) {
        return SharedPreferencesUtils.getPref(context).getInt(KEY_CAMERA_ID, 0);
    }

    public static String createPictureFilePath() {
        return DIR_SAVE_PICS + "/IMG_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }

    private Camera.CameraInfo getCameraInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info;
    }

    /**
     * Degrees a saved JPEG is turned by (Camera.Parameters.setRotation), for a display rotation
     * Surface.ROTATION_0..ROTATION_270.
     */
    public int getEXIFRotation(int displayRotation) {
        Camera.CameraInfo info = getCameraInfo();
        int degrees = displayRotation * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation - degrees + 360) % 360;
        }
        return (info.orientation + degrees) % 360;
    }

    /** Degrees for Camera.setDisplayOrientation, so the preview stands upright. */
    public int getCameraHWOrientation(int displayRotation) {
        Camera.CameraInfo info = getCameraInfo();
        int degrees = displayRotation * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** The ExifInterface orientation tag for getEXIFRotation's degrees. */
    public int displayRotationToExifOrientation(int displayRotation) {
        switch (getEXIFRotation(displayRotation)) {
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }
}
