/*
 * Shows the live camera preview as a live wallpaper background. The service hands out CameraEngine
 * objects; each one opens the camera chosen through CameraUtil and draws its preview onto the
 * wallpaper surface. Whenever the wallpaper becomes visible, or its surface is first created, the
 * engine reapplies the saved per-camera settings. Touches go first to a scale detector that steps
 * the zoom, and to a tap detector only while no pinch is in progress. A double tap saves a JPEG
 * picture, or, in the boot-time error mode, opens the live wallpaper chooser and exits the
 * process. The camera field is shared by all callbacks: startPreview opens it lazily, and
 * stopPreview releases it and sets it to null.
 */
package com.torvibex.transparent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import com.torvibex.transparent.activity.MyApplication;
import com.torvibex.transparent.broadcast.BootCompletedReceiver;
import com.torvibex.transparent.utils.CameraUtil;
import com.torvibex.transparent.utils.ImageUtil;
import com.torvibex.transparent.utils.SharedPreferencesUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraLiveWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // A new engine is built on each call, so each engine keeps its own camera, detectors and
        // settings state.
        return new CameraEngine();
    }

    class CameraEngine extends Engine implements Camera.PreviewCallback {
        private Camera camera;
        private GestureDetector mGestureDetector;
        private ScaleGestureDetector mScaleGestureDetector;

        private CameraUtil mCameraUtil;  // カメラ関連ユーティリティ
        private SharedPreferences mPref; // 設定

        private boolean mDoubleTapEnabled = true; // ダブルタップ有効
        /**
         * Computed once in onCreate and never updated afterwards. It stays true for this engine's
         * life even after the boot-completed broadcast arrives later.
         */
        private boolean mBootupErrorMode = false;
        /**
         * Used both to open the camera and to build the preference keys, so saved settings are
         * kept separately for each camera id.
         */
        private int currentCameraId = 0;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // Built from the same id lookup as currentCameraId, so the rotation math below matches
            // the camera that is actually opened.
            mCameraUtil = new CameraUtil(getApplicationContext(), CameraUtil.getCurrentCameraId(getApplicationContext()));
            mPref = SharedPreferencesUtils.getPref(getApplicationContext());
            mBootupErrorMode = isBootupErrorMode();
            currentCameraId = CameraUtil.getCurrentCameraId(getApplicationContext());

            // Opens the camera straight away. onSurfaceChanged and onVisibilityChanged later apply
            // the parameters and reattach the preview display.
            startPreview();

            // Without this call the framework does not deliver touch events to onTouchEvent for a
            // wallpaper engine, and neither detector would ever fire.
            setTouchEventsEnabled(true);
            mGestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (mDoubleTapEnabled) {
                        handleDoubleTap();
                    }
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Single taps are consumed and do nothing.
                    return true;
                }
            });

            mScaleGestureDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    handleMultiTouch(detector);
                    return true;
                }
            });
        }

        /**
         * Reads the zoom from fresh parameters on every onScale call, so successive steps build on
         * each other. For example, with maxZoom 30 and a current zoom of 30, a spreading pinch
         * gives z = 31, which fails the bound check and leaves the zoom unchanged.
         */
        private void handleMultiTouch(ScaleGestureDetector detector) {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                if (params != null && params.isZoomSupported()) {
                    int z = params.getZoom();
                    double df = detector.getScaleFactor();
                    // Zoom moves one step per scale callback, however large the factor is. A
                    // factor of exactly 1.0 changes nothing. The upper bound is getMaxZoom(), the
                    // closest zoom.
                    if (df > 1.0) {
                        z++;
                        if (z <= params.getMaxZoom()) {
                            params.setZoom(z);
                            camera.setParameters(params);
                        }
                    } else if (df < 1.0) {
                        // Zero is the widest zoom, so pinching in stops there.
                        if (z > 0) {
                            z--;
                            params.setZoom(z);
                            camera.setParameters(params);
                        }
                    }
                }
            }
        }

        /**
         * プレビュー開始
         */
        public void startPreview() {
            // Reuses a camera that is already open. If Camera.open throws, for example because
            // another app holds the camera, the error is only logged and camera stays null, which
            // is why every other method checks it for null.
            try {
                if (null == camera) {
                    camera = Camera.open(currentCameraId);
                }

                // A failure to attach the surface is caught separately, so startPreview is still
                // attempted on the camera.
                try {
                    camera.setPreviewDisplay(getSurfaceHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }
        }

        /**
         * Expects camera to be non-null, and both callers check this first. Each setting is looked
         * up under a per-camera key. A null preference means it was never saved, and the camera's
         * current value is kept.
         */
        private void applyParameters() {
            Camera.Parameters parameters = camera.getParameters();
            String str = mPref.getString(MyApplication.createKey(currentCameraId, getString(R.string.key_picture_size)), null);
            if (str != null) {
                // "幅x高さ" 形式
                int index = str.indexOf('x');
                // For example, "1920x1080" gives index 4, a width of 1920 and a height of 1080.
                int picture_width = Integer.parseInt(str.substring(0, index));
                int picture_height = Integer.parseInt(str.substring(index + 1));
                Camera.Size size = parameters.getPictureSize();
                if (size != null) {
                    // The size is only changed when it differs from the camera's current size.
                    if (size.width != picture_width || size.height != picture_height) {
                        parameters.setPictureSize(picture_width, picture_height);
                    }
                }
            }

            str = mPref.getString(MyApplication.createKey(currentCameraId, getString(R.string.key_white_balance)), null);
            if (str != null) {
                String current = parameters.getWhiteBalance();
                if (current != null) {
                    if (!current.equals(str)) {
                        parameters.setWhiteBalance(str);
                    }
                }
            }
            // A camera without continuous focus would refuse the whole setParameters below.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            str = mPref.getString(MyApplication.createKey(currentCameraId, getString(R.string.key_color_effect)), null);
            if (str != null) {
                String current = parameters.getColorEffect();
                if (current != null) {
                    if (!str.equals(current)) {
                        parameters.setColorEffect(str);
                    }
                }
            }

            // One display rotation feeds two values: the EXIF rotation written into JPEGs taken by
            // takePicture, and the degrees the preview image is turned on screen.
            int rotation = getDisplayRotation();
            int orientation = mCameraUtil.getEXIFRotation(rotation);
            int degree = mCameraUtil.getCameraHWOrientation(rotation);

            parameters.setRotation(orientation);
            // If the camera rejects the parameters, the whole batch is dropped without notice, but
            // the display orientation below is still applied.
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {

            }
            camera.setDisplayOrientation(degree);
        }

        /**
         * ダブルタップ時の処理
         */
        private void handleDoubleTap() {
            // isPreview() is true while the engine runs in the wallpaper preview screen, so double
            // taps only act on the installed wallpaper.
            if (!isPreview()) {
                // ブート時エラーモード時は設定画面に遷移
                if (mBootupErrorMode) {
                    launchLiveWallpaperPickerAndExit();
                } else {
                    if (Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED)) {
                        // ストレージマウント中は写真撮影
                        takePicture();
                    }
                }
            }
        }

        /**
         * 写真撮影を行う
         */
        private void takePicture() {
            if (camera != null) {
                try {
                    // Only the JPEG callback is given. The Camera API stops the preview after a
                    // capture, so each path through the callback calls startPreview again.
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            if (data != null) {
                                try {
                                    // 写真保存用ディレクトリの作成
                                    File dir = new File(CameraUtil.DIR_SAVE_PICS);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }

                                    // 保存
                                    String fileName = CameraUtil.createPictureFilePath();
                                    FileOutputStream fos = new FileOutputStream(fileName);
                                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                                    bos.write(data);
                                    bos.close();

                                    // ギャラリーに追加
                                    ImageUtil.scanFile(getApplicationContext(), fileName);
                                    startPreview();
                                } catch (Exception e) {
                                    // The picture is lost, but the wallpaper goes on previewing.
                                    startPreview();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // If the capture call itself throws, the camera is released. It is reopened
                    // the next time the wallpaper becomes visible or its surface changes.
                    stopCamera();
                }
            }
        }

        /**
         * シャッター音を発生させずに写真を撮影する。
         */
        private void takePictureWithoutShutterSound() {
            // Captures one preview frame instead of calling takePicture, so no shutter sound
            // plays. The preview is stopped, and the YUV420SP frame is decoded into one ARGB int
            // per pixel: a 640x480 preview needs 307200 ints. The pixels are saved as a JPEG, an
            // EXIF orientation is written from the display rotation, and the preview is restarted.
            if (camera != null) {
                camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, final Camera camera) {
                        camera.stopPreview();
                        final Camera.Size size = camera.getParameters().getPreviewSize();
                        final int w = size.width;
                        final int h = size.height;
                        int[] colors = new int[w * h];
                        ImageUtil.decodeYUV420SP(colors, data, w, h);
                        Bitmap previewBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        previewBitmap.setPixels(colors, 0, w, 0, 0, w, h);

                        // 写真保存
                        File dir = new File(CameraUtil.DIR_SAVE_PICS);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        String filePath = CameraUtil.createPictureFilePath();
                        ImageUtil.saveBitmapAsFile(filePath, previewBitmap, Bitmap.CompressFormat.JPEG);

                        // 向画像にEXIF設定
                        try {
                            ExifInterface exif = new ExifInterface(filePath);
                            // The orientation is set after the file is saved, so the JPEG pixels
                            // themselves are never rotated, only tagged.
                            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" +
                                            mCameraUtil.displayRotationToExifOrientation(getDisplayRotation())
                            );
                            exif.saveAttributes();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // ギャラリーに追加
                        ImageUtil.scanFile(getApplicationContext(), filePath);

                        // 通知
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_picture_saved), Toast.LENGTH_SHORT).show();
                        startPreview();
                    }
                });
            }
        }

        /**
         * 画面の回転方向を返す
         *
         * @return 画面の回転方向
         */
        private int getDisplayRotation() {
            // Returns one of the Surface.ROTATION_* constants, not a count of degrees.
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            return wm.getDefaultDisplay().getRotation();
        }

        /**
         * カメラを停止してリソースを破棄する
         */
        private void stopCamera() {
            // Unlike stopPreview, this sets camera to null even when stopPreview or release
            // throws.
            if (camera != null) {
                try {
                    camera.stopPreview();
                    camera.release();
                } catch (Exception e) {
                }
                camera = null;
            }
        }

        /**
         * 不正終了しつつ、ライブ壁紙選択画面に遷移する。
         */
        private void launchLiveWallpaperPickerAndExit() {
            Intent intent = new Intent(
                    "android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
            // context rather than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Ends the whole process right after the chooser is launched, taking every engine of
            // this service with it.
            System.exit(0);
        }

        /**
         * 起動時エラーモードの条件判定を行う。
         * ブート時から3分以内 かつ ブート完了通知が届いていない場合はエラーモードと判定する。
         *
         * @return true : ブート時エラーモード
         */
        private boolean isBootupErrorMode() {
            // 3min * 60sec * 1000ms = 180000ms
            return (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO
                    && SystemClock.elapsedRealtime() < 180000
                    && !BootCompletedReceiver.isReceived());
        }

        /**
         * The scale detector sees every event. The tap detector only gets events while no pinch is
         * in progress, so a two-finger zoom is not also read as a double tap.
         */
        @Override
        public void onTouchEvent(MotionEvent e) {
            super.onTouchEvent(e);
            if (mScaleGestureDetector != null) {
                mScaleGestureDetector.onTouchEvent(e);
                if (!mScaleGestureDetector.isInProgress()) {
                    mGestureDetector.onTouchEvent(e);
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Releases the camera so it is not held after the engine is gone.
            stopPreview();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            Log.d("TAG", "onVisibilityChanged()");
            // Becoming visible opens the camera if needed, then applies the saved settings and
            // reattaches the surface. Hiding the wallpaper releases the camera, so other apps can
            // use it while the wallpaper is not shown.
            if (visible) {
                startPreview();
                Log.d("TAG", "startPreview()");
                try {
                    if (camera != null) {
                        applyParameters();
                        camera.setPreviewDisplay(getSurfaceHolder());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                stopPreview();
                Log.d("TAG", "stopPreview()");
            }
        }

        /**
         * プレビュー停止
         */
        public void stopPreview() {
            // The preview callback is cleared before release, so no frame is delivered to a
            // released camera.
            if (camera != null) {
                try {
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                    camera.release();
                    camera = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("TAG", e.getMessage());
                }
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // isCreating() is only true for the surfaceChanged call that follows surface creation,
            // so the parameters are applied once per new surface.
            if (holder.isCreating()) {
                try {
                    if (camera != null) {
                        applyParameters();
                        camera.setPreviewDisplay(holder);
                        Log.d("w x h", width + " x " + height);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // After the camera has been released here, the startPreview below reopens it
                    // when the wallpaper is visible.
                    camera.release();
                    camera = null;
                }
            }
            if (isVisible()) {
                startPreview();
            }
        }

        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {
            // Hands the frame buffer back to the camera's callback-buffer queue so it can be
            // reused for a later frame.
            camera.addCallbackBuffer(bytes);
        }
    }
}
