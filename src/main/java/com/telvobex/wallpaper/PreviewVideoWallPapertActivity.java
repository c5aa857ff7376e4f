/*
 * Shows a full-screen preview of a video wallpaper inside a phone mockup and lets the user apply
 * it as the live wallpaper. onCreate builds the whole view tree in code, loads a blurred backdrop
 * and an adaptive banner, and attaches a TextureView whose surface callback feeds the video path
 * from the source_link extra into a looping MediaPlayer. Two overlay buttons either open the video
 * settings screen or copy the video into the app's files folder and launch the system
 * live-wallpaper chooser. index_type_pause records which button was used, so onPause either pauses
 * or releases the player, and onActivityResult reacts to the chooser's answer.
 */
package com.telvobex.wallpaper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.telvobex.AppConst;
import com.telvobex.AppOpenManager;
import com.telvobex.AppUtil;
import com.telvobex.R;
import com.telvobex.lib.Util;
import com.telvobex.wallpaper.data.CatalogItem;
import com.telvobex.wallpaper.live.GLWallpaperPreview;
import com.telvobex.wallpaper.live.MyWallpaperService;
import com.telvobex.wallpaper.utils.StorageHelper;
import com.telvobex.wallpaper.video.AppConfig;
import com.telvobex.wallpaper.video.GLWallpaperService;
import com.telvobex.wallpaper.video.SettingsVideoActivity;
import com.telvobex.wallpaper.video2.VideoLiveWallpaper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Objects;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * The activity is its own SurfaceTextureListener, so the TextureView built in onCreate reports its
 * surface straight here, and the player only gets a surface once onSurfaceTextureAvailable runs.
 */
public class PreviewVideoWallPapertActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener {

    private static final int PREVIEW_REQUEST_CODE = 7;
    public static final String EXTRA_CATALOG_ITEM = "item";
    /**
     * Screen size in pixels from the default display, written in onCreate and read by every size
     * computation here; being static, all instances share the values of the last one created.
     */
    public static int witdhScreen, heightScreen;
    private SharedPreferences sharedPreferences;

    private GLWallpaperPreview wpPreview;

    /**
     * Each dialog field holds at most one dialog: the show methods dismiss and drop the previous
     * one before building a new one.
     */
    Dialog premium_Dialog, sucessful_Dialog;
    /**
     * Cleared at the start of loadMedia and set again by the player's completion and prepared
     * listeners.
     */
    boolean allow_running;

    CardView cardView;

    private Context context;
    private boolean textBoxVisible = true;
    private CatalogItem catalogItem;
    /**
     * Path of the video last handed to loadMedia.
     */
    String linkVideo;
    /**
     * Key of the chosen wallpaper, taken from the source_link intent extra; it drives the video
     * path, the backdrop URL and the background preference.
     */
    String source_link;
    LinearLayout layoutCotain;
    ScrollView scrollView;
    FrameLayout layoutAd, layoutBottom, layoutMenu, layoutRoot;
    FrameLayout layoutContainVideo;
    AdSize adSize;
    AdView adView;
    LinearLayout layoutMain;

    /**
     * Wraps the TextureView's SurfaceTexture; it stays null until onSurfaceTextureAvailable, and
     * loadMedia and onResume leave the player alone while it is null.
     */
    Surface surface;
    MediaPlayer mediaPlayer;
    /**
     * 0 means no special pause handling, 1 means the settings screen was opened so the player is
     * only paused, 2 means the wallpaper is being applied so the player is released.
     */
    int index_type_pause = 0;
    TextureView textureView;


    /**
     * Request code for the chooser launches in this class; onActivityResult only reacts to results
     * carrying it.
     */
    final int KEY_SET_LIVE_WALLPAPER = 18;


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // setStatusBarColor and setNavigationBarColor exist from API 21, so the window styling
            // is limited to that level, and any failure in it is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                // The no-title feature has to be requested before setContentView below, which is
                // why the window setup comes first.
                this.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                window.setStatusBarColor(Color.parseColor("#131313"));
                window.setNavigationBarColor(Color.parseColor("#131313"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_main_live);
        // On every level except API 26 the requested orientation is reset to unspecified; on API
        // 26 whatever was requested before stays.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // These two values feed all later layout math; the size examples below use a 1080 x 1920
        // display.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();

        heightScreen = display.getHeight();

        layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));
        // Layout chinh
        layoutMain = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParamsHeader =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // layoutMain is split by layout weight into a content frame and a scroll view, while the
        // preview, buttons, backdrop and ad are added to the FrameLayout layoutRoot and stack over
        // it in the order they are added.
        layoutMain.setOrientation(LinearLayout.VERTICAL);
        layoutMain.setLayoutParams(layoutParamsHeader);
        layoutRoot.addView(layoutMain);

        // layout contain video

        FrameLayout layoutContent = new FrameLayout(this);
        LinearLayout.LayoutParams layoutContentParamsHeader =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, //width
                        ViewGroup.LayoutParams.MATCH_PARENT, 0.94f);
        layoutContentParamsHeader.gravity = Gravity.TOP;
        layoutContent.setLayoutParams(layoutContentParamsHeader);
        layoutMain.addView(layoutContent);

        // tao layout ben duoi

        LinearLayout.LayoutParams layoutParamsBottom =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, //width
                        ViewGroup.LayoutParams.MATCH_PARENT, 0.06f);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(layoutParamsBottom);
        layoutMain.addView(scrollView);
        scrollView.setVerticalScrollBarEnabled(false);
        // Set img nen

        ImageView icon_backgroud = Util.createImageView(PreviewVideoWallPapertActivity.this, 0, 0, (int) (witdhScreen * 1.2), (int) (heightScreen * 1.2));
        // Backdrop sized to 1.2 times the screen on each side, 1296 x 2304 for a 1080 x 1920
        // display, added after layoutMain so it draws above it.
        layoutRoot.addView(icon_backgroud);
        String url_full_srceen = AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(getIntent().getStringExtra("source_link"), "icon_theme.jpg");

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        // The image is decoded at only 200 x 356, then blurred with radius 25 and sampling 4
        // before CenterCrop, so the blur runs on a small bitmap that the large view scales up; the
        // 0.1 thumbnail shows while the full request loads.
        requestOptions.override(200, 356);
        requestOptions.transform(new BlurTransformation(25, 4), new CenterCrop());
        Glide.with(PreviewVideoWallPapertActivity.this)
                .load(url_full_srceen)
                .apply(requestOptions)
                .placeholder(R.drawable.defautl)
                .thumbnail(0.1f)

                .into(icon_backgroud);


        // Khoi phuc lai cac thong só
        this.context = this;
        index_type_pause = 0;


        sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        // Order matters: initLayoutVIDEOContain creates cardView, which the TextureView and mockup
        // are added to further down, and loadAdViewButtomLayout sets adSize, which the button
        // offsets read right after.
        initLayoutVIDEOContain();

        loadAdViewButtomLayout();

        // nut cai dat nằm bên phải

        int v_buy = adSize.getHeightInPixels(this) + (int) (heightScreen * 0.1);
        // The settings button sits above the ad by the ad height plus a tenth of the screen height
        // and keeps a 1260:170 width-to-height ratio; for a 1920 pixel tall screen the height is
        // 86 and the width 640, with a 192 pixel offset on top of the ad height.
        int w_buy = (int) (heightScreen * 0.045 * 1260 / 170);
        int h_buy = (int) (heightScreen * 0.045);

        ImageView imv_buy = Util.createImageViewCenterButton(PreviewVideoWallPapertActivity.this, 0, v_buy, w_buy, h_buy);
        layoutRoot.addView(imv_buy);
        Glide.with(PreviewVideoWallPapertActivity.this).load(Uri.parse("file:///android_asset/icon/icon_setting.png")).into(imv_buy);
        imv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the pause as caused by the settings screen, so onPause only pauses the
                // player and onResume can start it again.
                index_type_pause = 1;
                Intent intent = new Intent(PreviewVideoWallPapertActivity.this, SettingsVideoActivity.class);
                PreviewVideoWallPapertActivity.this.startActivity(intent);
            }
        });


        // nut cai dat copy

        int v_buy2 = adSize.getHeightInPixels(this) + (int) (heightScreen * 0.03);
        // The apply button has the same size as the settings button but a smaller offset over the
        // ad, 57 pixels on a 1920 pixel tall screen, since the cast truncates 57.6 before the ad
        // height is added.
        int w_buy2 = (int) (heightScreen * 0.045 * 1260 / 170);
        int h_buy2 = (int) (heightScreen * 0.045);
        ImageView imv_buy2 = Util.createImageViewCenterButton(PreviewVideoWallPapertActivity.this, 0, v_buy2, w_buy2, h_buy2);
        layoutRoot.addView(imv_buy2);
        Glide.with(PreviewVideoWallPapertActivity.this).load(Uri.parse("file:///android_asset/icon/icon_making5.png")).into(imv_buy2);
        imv_buy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // source_link is read when the button is clicked, not when the listener is made,
                // so it sees the value assigned from the intent later in onCreate; nothing happens
                // if the video file does not exist.
                String curFileName = AppUtil.getPath_source_effect(source_link) + "/video.mp4";
                if (Util.checkExitFile(curFileName)) {
                    try {
                        // The sound choice is passed on both through VideoLiveWallpaper's mute
                        // helpers and through an unmute marker file in the app's files folder:
                        // muted removes the marker, sound on creates it.
                        if (!AppConfig.isAllowVolume()) {

                            VideoLiveWallpaper.muteMusic(PreviewVideoWallPapertActivity.this);
                            try {
                                // File.toPath() exists only from API 26, hence the plain files
                                // folder below that level.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Runtime.getRuntime().exec("rm " + PreviewVideoWallPapertActivity.this.getFilesDir().toPath() + "/unmute");
                                } else {
                                    Runtime.getRuntime().exec("rm " + PreviewVideoWallPapertActivity.this.getFilesDir() + "/unmute");
                                }
                            } catch (IOException e) {
                                // The shell command is only started, not waited for or checked;
                                // only an IOException from starting it ends up here.
                                e.printStackTrace();
                            }

                        } else {
                            VideoLiveWallpaper.unmuteMusic(PreviewVideoWallPapertActivity.this);
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Runtime.getRuntime().exec("touch " + PreviewVideoWallPapertActivity.this.getFilesDir().toPath() + "/unmute");
                                } else {
                                    Runtime.getRuntime().exec("touch " + PreviewVideoWallPapertActivity.this.getFilesDir() + "/unmute");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Set before the copy and the chooser launch, so the onPause that follows
                        // releases the player instead of pausing it.
                        index_type_pause = 2;


                        // The chosen source_link is saved under background in the default
                        // preferences, and the video path is handed to VideoLiveWallpaper through
                        // its static field.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("background", source_link).apply();
                        VideoLiveWallpaper.effect_name = curFileName;
                        // Uri.parse of a plain path has no scheme, so only a path written as a
                        // file URI takes the first branch; both branches copy the video to
                        // file.mp4 in the files folder, truncating any earlier copy.
                        Uri videoUri = Uri.parse(curFileName);
                        if ("file".equalsIgnoreCase(videoUri.getScheme())) {
                            // In the file URI case the copy reads from the URI's path, and
                            // VideoLiveWallpaper.setToWallPaper handles the rest of applying.
                            copyFile(new File(Objects.requireNonNull(videoUri.getPath())), new File(PreviewVideoWallPapertActivity.this.getFilesDir() + "/file.mp4"));
                            VideoLiveWallpaper.setToWallPaper(PreviewVideoWallPapertActivity.this);

                        } else {
                            // The other case copies with copyFile2 from the raw path and then asks
                            // the system chooser to switch, instead of calling setToWallPaper.
                            copyFile2(new File(curFileName), new File(PreviewVideoWallPapertActivity.this.getFilesDir() + "/file.mp4"));
                            try {
                                // Asks the system chooser to preselect VideoLiveWallpaper; its
                                // answer comes back in onActivityResult under
                                // KEY_SET_LIVE_WALLPAPER.
                                Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(context, VideoLiveWallpaper.class));
                                startActivityForResult(intent, KEY_SET_LIVE_WALLPAPER);
                                try {
                                    // startActivityForResult returns at once, so this clear runs
                                    // right away, before the user confirms or cancels the chooser.
                                    // Only this app's own video wallpaper is cleared, so that it
                                    // starts again on the new file; any other stays if he cancels.
                                    WallpaperInfo current = WallpaperManager.getInstance(context).getWallpaperInfo();
                                    if (current != null && current.getServiceName().equals(VideoLiveWallpaper.class.getName())) {
                                        WallpaperManager.getInstance(context).clear();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } catch (ActivityNotFoundException e2) {
                                // Fallback when no activity handles the direct change intent: the
                                // generic live wallpaper list, and a toast if that is missing too.
                                try {
                                    Intent intent2 = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                                    startActivityForResult(intent2, KEY_SET_LIVE_WALLPAPER);
                                } catch (ActivityNotFoundException e3) {
                                    Toast.makeText(PreviewVideoWallPapertActivity.this, "Can't load this wallpaper", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }


                    } catch (Exception e) {

                    }
                }
            }
        });


        // show video center


        source_link = getIntent().getStringExtra("source_link");
        if (textureView != null) {
            textureView = null;
        }
        // Any older player is stopped and released before a new idle one is made; it only gets a
        // surface and a data source once the TextureView reports its surface.
        createMediaPlayer();


        textureView = new TextureView(this);


        // For a 1080 pixel wide screen the height is 1080 x 0.7 / 0.5 = 1512 and the width 1512 x
        // 0.5625 = 850, a 9:16 box centered in the card, which is wider than the 756 pixel
        // container from initLayoutVIDEOContain.
        FrameLayout.LayoutParams layoutParamsText =
                new FrameLayout.LayoutParams(
                        (int) (witdhScreen * 0.7 / 0.5 * 0.5625), //width
                        (int) (witdhScreen * 0.7 / 0.5));
        layoutParamsText.gravity = Gravity.CENTER;

        textureView.setLayoutParams(layoutParamsText);

        cardView.addView(textureView);
        // Playback starts from onSurfaceTextureAvailable, which the TextureView calls once its
        // surface exists, not from onCreate.
        textureView.setSurfaceTextureListener(this);


        // The phone mockup is added after the TextureView, so it draws over the video; 0.71 of the
        // width at twice that height gives 766 x 1533 on a 1080 pixel screen.
        ImageView icon_backgroud2 = Util.createImageViewCenter(PreviewVideoWallPapertActivity.this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.71), (int) (witdhScreen * 0.71 * 18.0 / 9.0));
        Glide.with(PreviewVideoWallPapertActivity.this).load(Uri.parse("file:///android_asset/wallpaper/mockup6.png")).into(icon_backgroud2);
        cardView.addView(icon_backgroud2);


        this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);


    }


    /**
     * Copies inputFile into outputFile, creating or truncating it, with one FileChannel.transferTo
     * call from offset 0 for the input's size. An IOException is printed and the streams are
     * closed by the block after the try; any other Throwable closes them in its catch and is
     * thrown on.
     */
    public void copyFile2(File inputFile, File outputFile) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            fileInputStream = new FileInputStream(inputFile);
            fileOutputStream = new FileOutputStream(outputFile);
            inChannel = fileInputStream.getChannel();
            outChannel = fileOutputStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException ioException) {

            ioException.printStackTrace();
        } catch (Throwable th) {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inChannel != null) {
                    inChannel.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            throw th;
        }
        // Reached after success or a caught IOException; streams that never opened are still null
        // and are skipped.
        try {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            if (inChannel != null) {
                inChannel.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    private void createMediaPlayer() {
        // An existing player is stopped and released before it is replaced, so the activity holds
        // one MediaPlayer at a time.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }


        mediaPlayer = new MediaPlayer();
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        this.surface = new Surface(surface);
        // Without a source_link extra nothing is loaded, but the Surface is kept anyway.
        if (source_link != null) {

            String path = AppUtil.getPath_source_effect(source_link);
            // Same path the apply button checks, so the preview plays the file that would be
            // applied.
            linkVideo = path + "/video.mp4";
            loadMedia(linkVideo);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself; the
        // player keeps the Surface made from it until releaseMediaPlayer detaches it.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    // Thiết lập media cho
    private void loadMedia(String videoPath) {


        // Only called from onSurfaceTextureAvailable; with no surface there is nothing to draw on,
        // so it returns at once.
        if (surface == null) {
            return;
        }
        try {
            allow_running = false;
            // reset returns the player to the idle state that setDataSource requires, so the
            // method can run again on the same player; the surface is set before the blocking
            // prepare call.
            mediaPlayer.reset();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepare();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    allow_running = true;
                }
            });


            // The sound setting is reread here from the sound_key preference, defaulting to on,
            // and stored in AppConfig, which the apply button and onResume also read.
            AppConfig.isAllowVolume = context.getSharedPreferences("com.livewallaper_3d_video.wallpaper", Context.MODE_PRIVATE).getBoolean("sound_key", true);

            if (!AppConfig.isAllowVolume()) {
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(1f, 1f);
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    allow_running = true;
                }
            });
        } catch (Exception ioException) {
        }
    }

    /**
     * Builds a hint dialog over the layout_rate layout, replacing any earlier one, with every view
     * created and sized in code from the screen size. Its OK button stores huongdan_daxem as true
     * in the package-named preferences and dismisses the dialog; errors while building or clicking
     * are ignored.
     */
    public void showHuongdan() {
        try {
            if (premium_Dialog != null) {
                if (premium_Dialog.isShowing()) {
                    premium_Dialog.dismiss();
                }
                premium_Dialog = null;
            }
            premium_Dialog = new Dialog(this);
            premium_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            premium_Dialog.setContentView(R.layout.layout_rate);
            premium_Dialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            premium_Dialog.show();
            // Cancelable, so the back key also closes it, but only the OK button writes
            // huongdan_daxem.
            premium_Dialog.setCancelable(true);

            // layout_rate's root must be a FrameLayout with the id layoutRoot, since the cast and
            // every view added below depend on it.
            FrameLayout layoutp = (FrameLayout) premium_Dialog.findViewById(R.id.layoutRoot);

            FrameLayout frame_sub = Util.createFrameCenter(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutp.addView(frame_sub);

            // The dialog root is resized to half the screen width by 0.7 of it, 540 x 756 on a
            // 1080 pixel screen, and centered.
            FrameLayout.LayoutParams layoutParamsButtonInfor = new FrameLayout.LayoutParams((int) (0.50 * witdhScreen), (int) (0.70 * witdhScreen));
            layoutParamsButtonInfor.gravity = Gravity.CENTER;

            layoutp.setLayoutParams(layoutParamsButtonInfor);

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#1f1d1e"));
            frame_sub.setBackground(shape);
            frame_sub.setAlpha(1.0f);

            ImageView img_tilt = Util.createImageViewCenterTop(this, 0, (int) (heightScreen * 0.08), (int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
            layoutp.addView(img_tilt);
            Glide.with(PreviewVideoWallPapertActivity.this).load(Uri.parse("file:///android_asset/icon_menu/tilt.png")).into(img_tilt);


            //Tao text sub

            TextView txt_subcribe_title = Util.createTextViewTopCener(PreviewVideoWallPapertActivity.this.getApplicationContext(), (int) (0.0 * witdhScreen), (int) (0.01 * heightScreen), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Typeface myFontm = Typeface.createFromAsset(this.getAssets(), "fonts/raleway.ttf");
            Util.setTextAppearance(txt_subcribe_title, PreviewVideoWallPapertActivity.this, android.R.style.TextAppearance_Medium);
            txt_subcribe_title.setTextColor(Color.parseColor("#ffffff"));
            txt_subcribe_title.setTypeface(myFontm, Typeface.BOLD);
            txt_subcribe_title.setLetterSpacing(0.05f);


            layoutp.addView(txt_subcribe_title);


            FrameLayout the_bar_progress = Util.createFrameBottomCenter(PreviewVideoWallPapertActivity.this, 0, (int) (heightScreen * 0.15), (int) (witdhScreen * 0.75), (int) (heightScreen * 0.0015));
            the_bar_progress.setBackgroundColor(Color.parseColor("#ffffff"));

            //Tao text sub

            TextView txt_sub_weeekly = Util.createTextViewBottom(PreviewVideoWallPapertActivity.this.getApplicationContext(), (int) (0.0 * witdhScreen), (int) (0.06 * heightScreen), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            txt_sub_weeekly.setText("Tilt your decvice for live 3D preview");

            Util.setTextAppearance(txt_sub_weeekly, PreviewVideoWallPapertActivity.this, android.R.style.TextAppearance_Small);

            txt_sub_weeekly.setGravity(Gravity.CENTER);


            txt_sub_weeekly.setLetterSpacing(0.05f);
            txt_sub_weeekly.setTextColor(Color.parseColor("#ffffff"));
            layoutp.addView(txt_sub_weeekly);

            txt_sub_weeekly.setPadding((int) (heightScreen * 0.03), (int) (heightScreen * 0.03), (int) (heightScreen * 0.03), (int) (heightScreen * 0.03));

            FrameLayout frame_yes = Util.createFrameBottomCenter(PreviewVideoWallPapertActivity.this, 0 * witdhScreen, (int) (0.05 * witdhScreen), (int) (0.12 * heightScreen), (int) (0.035 * heightScreen));
            layoutp.addView(frame_yes);
            GradientDrawable gd5 = new GradientDrawable();
            gd5.setColor(Color.parseColor("#8338ec")); // Changes this drawbale to use a single color instead of a gradient
            gd5.setCornerRadius((int) (witdhScreen * 0.01));
            frame_yes.setBackground(gd5);


            TextView txt_ok_spam = Util.createTextViewCenter(PreviewVideoWallPapertActivity.this.getApplicationContext(), (int) (0.0 * witdhScreen), (int) (0.0 * heightScreen), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            txt_ok_spam.setText("OK");

            Util.setTextAppearance(txt_ok_spam, PreviewVideoWallPapertActivity.this, android.R.style.TextAppearance_Small);

            txt_ok_spam.setGravity(Gravity.CENTER);
            txt_ok_spam.setTypeface(txt_ok_spam.getTypeface(), Typeface.BOLD);

            txt_ok_spam.setLetterSpacing(0.09f);
            txt_ok_spam.setTextColor(Color.parseColor("#ffffff"));
            frame_yes.addView(txt_ok_spam);


            frame_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        SharedPreferences.Editor editor = PreviewVideoWallPapertActivity.this.getSharedPreferences(PreviewVideoWallPapertActivity.this.getPackageName(), Context.MODE_PRIVATE).edit();
                        // apply writes the flag in the background, and the dialog is dismissed
                        // right after without waiting for it.
                        editor.putBoolean("huongdan_daxem", true).apply();

                        if (premium_Dialog != null) {
                            premium_Dialog.dismiss();
                        }
                    } catch (Exception err) {
                    }
                }
            });

        } catch (Exception exp2) {

        }


    }

    /**
     * Computes adSize first, because the container height here and the button offsets in onCreate
     * depend on it. The banner is requested at once, and a half-transparent placeholder text is
     * added to the same container after the ad view; nothing here removes it.
     */
    public void loadAdViewButtomLayout() {
        adSize = getAdSize();
        // Create the ad container
        FrameLayout adContainer = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.0), witdhScreen, adSize.getHeightInPixels(PreviewVideoWallPapertActivity.this));

        layoutRoot.addView(adContainer);


        // Create a new ad view.
        adView = new AdView(this);
        FrameLayout.LayoutParams layoutParamsAd = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsAd.gravity = Gravity.CENTER | Gravity.TOP;
        adView.setLayoutParams(layoutParamsAd);
        // The ad unit id comes from AppConst, and the banner uses the adaptive size computed for
        // the current orientation.
        adView.setAdUnitId(AppConst.id_baner_admob1);
        adView.setAdSize(adSize);

        adContainer.addView(adView);
        adContainer.setBackgroundColor(Color.parseColor("#131313"));

        // Triggers an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // set Text cho layout Quang Cao
        // Create TextView
        TextView tv = new TextView(this);
        FrameLayout.LayoutParams layoutParamsTV = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTV.gravity = Gravity.CENTER | Gravity.TOP;
        // The placeholder sits 2% of the screen height below the container top, 38 pixels on a
        // 1920 pixel screen.
        layoutParamsTV.topMargin = (int) (heightScreen * 0.02);
        tv.setLayoutParams(layoutParamsTV);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        tv.setTypeface(tv.getTypeface(), Typeface.NORMAL);
        tv.setTextColor(Color.parseColor("#ffffff"));
        adContainer.addView(tv);

        tv.setText("Space for Ad. Loading Ad..");
        tv.setAlpha(0.5f);

    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // Anchored adaptive banners take their width in dp, so the pixel width is divided by
        // density: 1080 pixels at density 2.75 gives 392 dp after truncation.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // you can also pass your selected width here in dp
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // Show video media , card view
    public void initLayoutVIDEOContain() {
        // The video frame is 0.70 of the screen width and twice as tall, 756 x 1512 on a 1080
        // pixel screen, because 0.7 / 0.5 is 1.4 of the width; it must exist before onCreate adds
        // the TextureView to cardView.
        layoutContainVideo = Util.createFrameTop(PreviewVideoWallPapertActivity.this, 0, (int) (heightScreen * 0.01), (int) (witdhScreen * 0.70), (int) (witdhScreen * 0.7 / 0.5));

        layoutRoot.addView(layoutContainVideo);

        cardView = new CardView(this);

        FrameLayout.LayoutParams layoutParamsCard = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParamsCard.gravity = Gravity.CENTER | Gravity.TOP;
        cardView.setLayoutParams(layoutParamsCard);


        // Corner radius is 9% of the width and elevation 1%, 97 and 10 pixels on a 1080 pixel
        // screen.
        cardView.setRadius((int) (witdhScreen * 0.09));
        cardView.setElevation((int) (witdhScreen * 0.01));
        layoutContainVideo.addView(cardView);


        String url_center_icon_img = AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(getIntent().getStringExtra("source_link"), "icon_theme.jpg");

        ImageView icon_source_backgroud = Util.createImageView(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RequestOptions requestOptions = new RequestOptions();

        // Same backdrop image as the full-screen one, blurred with sampling 1 and no size
        // override; it fills the card until the TextureView and mockup, added later, draw over it.
        requestOptions.transform(new BlurTransformation(25, 1), new CenterCrop());


        Glide.with(PreviewVideoWallPapertActivity.this)
                .load(url_center_icon_img)
                .apply(requestOptions)
                .into(icon_source_backgroud);
        cardView.addView(icon_source_backgroud);


    }

    /**
     * Same copy routine as copyFile2; the apply button's file URI branch and CopyWall use this
     * one.
     */
    public void copyFile(File inputFile, File outputFile) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            fileInputStream = new FileInputStream(inputFile);
            fileOutputStream = new FileOutputStream(outputFile);
            inChannel = fileInputStream.getChannel();
            outChannel = fileOutputStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } catch (Throwable th) {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inChannel != null) {
                    inChannel.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            throw th;
        }
        try {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            if (inChannel != null) {
                inChannel.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    private void releaseMediaPlayer() {
        // The surface is detached before release and the field is nulled, which is how onResume
        // and onPause know no player is left; a second call does nothing because of the null
        // check.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player on every teardown, whichever pause path ran before.
        releaseMediaPlayer();
        super.onDestroy();

    }

    // Resume
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback after any pause, reapplying the volume from the current AppConfig
        // value; skipped when the player was released or no surface exists yet.
        if (mediaPlayer != null) {

            try {
                if (surface != null) {
                    if (AppConfig.isAllowVolume()) {
                        mediaPlayer.setVolume(1f, 1f);
                    } else {
                        mediaPlayer.setVolume(0, 0);
                    }
                    mediaPlayer.start();
                }
            } catch (Exception e) {
                Log.d("Errror", e.getMessage());
            }


        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // With index 0 the player keeps running while the activity is paused; 1 pauses it for
            // the settings screen and 2 releases it after an apply.
            if (index_type_pause == 2) {
                releaseMediaPlayer();
            }
            if (index_type_pause == 1) {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            }
        } catch (
                Exception excep) {
        }
    }


    /**
     * Saves source_link as background, then compares the active live wallpaper's service name with
     * a fixed class name; when they differ the user is asked to confirm before openLWSetterNew
     * opens the chooser, otherwise a toast reports the change.
     */
    private void setWallpaper() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();

        sharedPreferences.edit().putString("background", source_link).apply();

        // getWallpaperInfo gives null for a static wallpaper, which counts as not set here.
        boolean set = wallpaperInfo != null &&
                wallpaperInfo.getServiceName().equals("com.livewallaper_3d_video.wallpaper" + ".live.MyWallpaperService");

        if (!set) {
            new AlertDialog.Builder(this)
                    .setTitle("Change Wallpaper")
                    .setMessage(R.string.set_dialog_notzero_message)
                    .setPositiveButton(R.string.common_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    openLWSetterNew(PreviewVideoWallPapertActivity.this.context);
                                }
                            })
                    .setNegativeButton(R.string.common_cancel, null)
                    .show();
        } else {
            Toast.makeText(context, R.string.set_alert_changed, Toast.LENGTH_SHORT).show();
        }
    }

    public void openLWSetterNew(Context context) {
        // Preselects MyWallpaperService in the system chooser; the answer reaches
        // onActivityResult, and a long toast is shown instead on devices without the chooser.
        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                new ComponentName(context, MyWallpaperService.class));
        try {
            startActivityForResult(intent, KEY_SET_LIVE_WALLPAPER);
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(context, R.string.error_wpsetter, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds the success dialog the same way as showHuongdan, sized 0.6 by 0.4 of the screen
     * width, 648 x 432 on a 1080 pixel screen. Closing it by any route, the OK button or the back
     * key, runs the dismiss listener, which finishes the activity.
     */
    public void showSuccesFullApply() {
        try {

            if (sucessful_Dialog != null) {
                if (sucessful_Dialog.isShowing()) {
                    sucessful_Dialog.dismiss();
                }
                sucessful_Dialog = null;
            }
            sucessful_Dialog = new Dialog(this);
            sucessful_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sucessful_Dialog.setContentView(R.layout.layout_rate);
            sucessful_Dialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            sucessful_Dialog.show();
            sucessful_Dialog.setCancelable(true);

            FrameLayout layoutp = (FrameLayout) sucessful_Dialog.findViewById(R.id.layoutRoot);

            FrameLayout frame_sub = Util.createFrameCenter(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutp.addView(frame_sub);

            FrameLayout.LayoutParams layoutParamsButtonInfor = new FrameLayout.LayoutParams((int) (0.60 * witdhScreen), (int) (0.40 * witdhScreen));
            layoutParamsButtonInfor.gravity = Gravity.CENTER;

            layoutp.setLayoutParams(layoutParamsButtonInfor);

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#1f1d1e"));
            frame_sub.setBackground(shape);
            frame_sub.setAlpha(1.0f);

            //Tao text sub

            TextView txt_subcribe_title = Util.createTextViewTopCener(PreviewVideoWallPapertActivity.this.getApplicationContext(), (int) (0.0 * witdhScreen), (int) (0.0 * heightScreen), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            Util.setTextAppearance(txt_subcribe_title, PreviewVideoWallPapertActivity.this, android.R.style.TextAppearance_Medium);
            txt_subcribe_title.setTextColor(Color.parseColor("#ffffff"));
            txt_subcribe_title.setTypeface(null, Typeface.BOLD);
            txt_subcribe_title.setLetterSpacing(0.05f);


            layoutp.addView(txt_subcribe_title);


            FrameLayout the_bar_progress = Util.createFrameBottomCenter(PreviewVideoWallPapertActivity.this, 0, (int) (heightScreen * 0.15), (int) (witdhScreen * 0.75), (int) (heightScreen * 0.0015));
            the_bar_progress.setBackgroundColor(Color.parseColor("#ffffff"));

            //Tao text sub

            TextView txt_sub_weeekly = Util.createTextViewTopCener(PreviewVideoWallPapertActivity.this.getApplicationContext(), (int) (0.0 * witdhScreen), (int) (0.02 * heightScreen), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            txt_sub_weeekly.setText("Set Wallpaper Sucessful!");

            Util.setTextAppearance(txt_sub_weeekly, PreviewVideoWallPapertActivity.this, android.R.style.TextAppearance_Small);

            txt_sub_weeekly.setGravity(Gravity.CENTER);


            txt_sub_weeekly.setLetterSpacing(0.05f);
            txt_sub_weeekly.setTextColor(Color.parseColor("#ffffff"));
            layoutp.addView(txt_sub_weeekly);

            txt_sub_weeekly.setPadding((int) (heightScreen * 0.03), (int) (heightScreen * 0.03), (int) (heightScreen * 0.03), (int) (heightScreen * 0.03));

            FrameLayout frame_yes = Util.createFrameBottomCenter(PreviewVideoWallPapertActivity.this, 0 * witdhScreen, (int) (0.05 * witdhScreen), (int) (0.12 * heightScreen), (int) (0.035 * heightScreen));
            layoutp.addView(frame_yes);
            GradientDrawable gd5 = new GradientDrawable();
            gd5.setColor(Color.parseColor("#8338ec")); // Changes this drawbale to use a single color instead of a gradient
            gd5.setCornerRadius((int) (witdhScreen * 0.01));
            frame_yes.setBackground(gd5);


            TextView txt_ok_spam = Util.createTextViewCenter(PreviewVideoWallPapertActivity.this.getApplicationContext(), (int) (0.0 * witdhScreen), (int) (0.0 * heightScreen), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            txt_ok_spam.setText("OK");

            Util.setTextAppearance(txt_ok_spam, PreviewVideoWallPapertActivity.this, android.R.style.TextAppearance_Small);

            txt_ok_spam.setGravity(Gravity.CENTER);
            txt_ok_spam.setTypeface(txt_ok_spam.getTypeface(), Typeface.BOLD);

            txt_ok_spam.setLetterSpacing(0.09f);
            txt_ok_spam.setTextColor(Color.parseColor("#ffffff"));
            frame_yes.addView(txt_ok_spam);

            frame_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (sucessful_Dialog != null) {
                            sucessful_Dialog.dismiss();
                        }
                    } catch (Exception err) {
                    }
                }
            });

            // Set after show, but still before the user can close the dialog, since all of this
            // runs on the main thread; so every way of closing it ends the activity.
            sucessful_Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PreviewVideoWallPapertActivity.this.finish();
                }
            });

        } catch (Exception exp2) {

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only chooser results are handled: OK shows the success dialog, whose closing finishes
        // the activity, while canceled clears AppOpenManager.allow_show and finishes at once;
        // other result codes leave the screen open.
        if (requestCode == KEY_SET_LIVE_WALLPAPER) {
            if (resultCode == RESULT_OK) {
                showSuccesFullApply();
            }
            if (resultCode == RESULT_CANCELED) {
                AppOpenManager.allow_show = false;
                finish();
            }
        }
    }

    private void deleteWallpaper() {
        // Deletes the background folder that StorageHelper resolves for catalogItem's id only
        // after the user confirms, then closes the screen; cancel leaves everything as it is.
        new AlertDialog.Builder(this)
                .setTitle(R.string.set_dialog_delete_title)
                .setMessage(R.string.set_dialog_delete_message)
                .setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        StorageHelper.deleteFolder(
                                StorageHelper.getBackgroundFolder(catalogItem.getId(), context)
                        );
                        finish();
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    // copy wallpaper
    public class CopyWall extends AsyncTask<Void, Void, Void> {
        /**
         * Background copy of a video into the temp data folder followed by a chooser launch for
         * GLWallpaperService; link is the source path given to the constructor.
         */
        String link;

        public CopyWall(String path) {
            link = path;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // onPostExecute runs on the main thread after doInBackground returns, so the chooser
            // opens only once video.mp4 is written or the copy has failed and printed its error.
            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent.putExtra(
                    "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                    new ComponentName(PreviewVideoWallPapertActivity.this,
                            GLWallpaperService.class)
            );
            startActivityForResult(intent, KEY_SET_LIVE_WALLPAPER);


        }


        @Override
        protected Void doInBackground(Void... voids) {

            // Order matters: the temp folder is wiped, the folder tree recreated, and only then is
            // the video copied in as video.mp4, so the copy lands in a freshly created folder.
            Util.deleteDir(new File(AppUtil.getPath_DataTemp()));
            AppUtil.createAllFolderIfNotExit();

            copyFile(new File(link), new File(AppUtil.getPath_DataTemp() + "/video.mp4"));
            return null;
        }
    }
}
