/*
 * Builds a full-screen preview for a live wallpaper: a blurred background image, a rounded card
 * holding a GL preview under a phone mockup, two image buttons and an anchored adaptive banner at
 * the bottom. The "source_link" intent extra feeds both the background image URL and the preview's
 * init, and setWallpaper saves it in default preferences under "background" before opening the
 * system live-wallpaper chooser. onCreate must build the card before adding the preview to it, and
 * must size the banner before placing the buttons that are offset by its height. The chooser's
 * answer returns through onActivityResult, which shows a success dialog or clears
 * AppOpenManager.allow_show. A static interstitial ad is loaded at most once while none is held,
 * and it is shared by every instance.
 */
package com.telvobex.wallpaper;

import android.app.Activity;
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
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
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
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.telvobex.AppConst;
import com.telvobex.AppOpenManager;
import com.telvobex.AppUtil;
import com.telvobex.R;
import com.telvobex.lib.Util;
import com.telvobex.wallpaper.data.CatalogItem;
import com.telvobex.wallpaper.live.GLWallpaperPreview;
import com.telvobex.wallpaper.live.MyWallpaperService;
import com.telvobex.wallpaper.live.SettingsActivity;
import com.telvobex.wallpaper.utils.StorageHelper;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PreviewLiveWallPapertActivity extends AppCompatActivity {

    public static final String EXTRA_CATALOG_ITEM = "item";

    private CatalogItem catalogItem;
    private SharedPreferences sharedPreferences;
    private Context context;
    private boolean textBoxVisible = true;
    private GLWallpaperPreview wpPreview;
    /**
     * Request code passed to startActivityForResult in openLWSetterNew; onActivityResult reacts
     * only to results that carry this value.
     */
    final int KEY_SET_LIVE_WALLPAPER = 18;
    FrameLayout layoutRoot, layoutContainVideo, layoutBottom, layoutMenu;
    LinearLayout layoutCotain, layoutMain;
    ScrollView scrollView;
    /**
     * Static, so every instance shares the pixel size last read in onCreate; the layout code and
     * both dialogs size their views from these two values.
     */
    public static int witdhScreen, heightScreen;
    /**
     * Set from the intent in onCreate, then passed to the preview's init and written to
     * preferences by setWallpaper.
     */
    String source_link;
    AdView adView;
    Dialog sucessful_Dialog;

    /**
     * Static, so a loaded ad outlives this activity instance; loadFULL sends no request while this
     * holds an ad, and a failed load resets it to null.
     */
    public static InterstitialAd mInterstitialAd;
    FrameLayout layoutAd;
    CardView cardView;

    /**
     * Set by loadAdViewButtomLayout; onCreate reads its pixel height to place both buttons, so
     * that call has to come first.
     */
    AdSize adSize;
    Dialog premium_Dialog;
    static int count_ads;
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        try {
            // Status and navigation bar colours need API 21, so all window styling is gated on it;
            // requestWindowFeature must also run before setContentView, which is why this block
            // comes above it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window w = getWindow();

                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                w.setStatusBarColor(Color.parseColor("#131313"));
                w.setNavigationBarColor(Color.parseColor("#131313"));
            }

        } catch (Exception e) {
            // A styling failure is only logged, and the screen goes on with the default window
            // look.
            e.printStackTrace();
        }


        setContentView(R.layout.activity_main_live);
        // Skipped only on Android 8.0 (API 26); every other version gets an unspecified
        // orientation request.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Pixel size of the default display, e.g. 1080 x 2340 on a typical phone; the examples
        // below use these numbers.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));

        // Both children ask for MATCH_PARENT height, so LinearLayout shares the negative leftover
        // by weight: on a 2340 px column layoutTop gets 2340 - 0.94*2340 = 140 px and scrollView
        // gets 2200 px.
        layoutMain = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutMain.setOrientation(LinearLayout.VERTICAL);
        layoutMain.setLayoutParams(layoutParams);
        layoutRoot.addView(layoutMain);

        FrameLayout layoutTop = new FrameLayout(this);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.94f);
        layoutParams1.gravity = Gravity.TOP;
        layoutTop.setLayoutParams(layoutParams1);
        layoutMain.addView(layoutTop);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.06f);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(layoutParams2);
        layoutMain.addView(scrollView);
        scrollView.setVerticalScrollBarEnabled(false);

        // Background is 1.2 times the screen each way (1296 x 2808 for 1080 x 2340); it is added
        // after layoutMain, so the FrameLayout draws it above that column.
        ImageView layoutBackGround = Util.createImageView(this, 0, 0, (int) (witdhScreen * (1.2)), (int) (heightScreen * 1.2));
        layoutRoot.addView(layoutBackGround);

        final String themeIconUrl = AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(getIntent().getStringExtra("source_link"), "icon_theme.jpg");
        RequestOptions myOptions = new RequestOptions();
        // The image is decoded at only 113 x 200 and blurred with radius 20 and sampling 4 before
        // the center crop; the small decode keeps the blur cheap, since the result is blurred
        // anyway.
        myOptions.dontAnimate();
        myOptions.override(113, 200);
        myOptions.transform(new BlurTransformation(20,4), new CenterCrop());
        // The placeholder drawable shows until the load finishes, and a thumbnail at 10% size is
        // drawn first.
        Glide.with(this).load(themeIconUrl).apply(myOptions).placeholder(R.drawable.defautl).thumbnail(.1f)
                .into(layoutBackGround);

        // setWallpaper passes this field to preferences and to openLWSetterNew; both run from a
        // click, which comes after onCreate has set it.
        context = this;

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Creates cardView, which receives the preview and the mockup further down, so it must run
        // before those addView calls.
        initLayoutVIDEOContain();

        // Sets adSize, whose height the next two buttons use for their offsets.
        loadAdViewButtomLayout();

        // Button height is 4.5% of the screen height and width keeps a 1260:170 ratio: 2340*0.045
        // = 105.3 gives 105 px high and 105.3*1260/170 = 780 px wide; the offset is banner height
        // plus 10% of the screen height.
        ImageView applyBtn = Util.createImageViewCenterButton(this, 0, (int) (adSize.getHeightInPixels(this) + heightScreen * 0.10), (int) (heightScreen * 0.045 * 1260 / 170), (int) (heightScreen * 0.045));
        layoutRoot.addView(applyBtn);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_setting.png")).into(applyBtn);
        // Opens the live wallpaper's SettingsActivity on top of this preview.
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PreviewLiveWallPapertActivity.this, SettingsActivity.class);
                startActivity(intent);

            }
        });


        // Same size as the first button, but offset by banner height plus only 3% of the screen
        // height, so the two buttons sit 7% of the screen height (164 px at 2340) apart.
        ImageView applyBtn2 = Util.createImageViewCenterButton(this, 0, (int) (adSize.getHeightInPixels(this) + heightScreen * 0.03), (int) (heightScreen * 0.045 * 1260 / 170), (int) (heightScreen * 0.045));
        layoutRoot.addView(applyBtn2);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_making5.png")).into(applyBtn2);
        applyBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the chosen source and opens the system chooser; the outcome arrives in
                // onActivityResult.
                setWallpaper();
            }
        });


        source_link = getIntent().getStringExtra("source_link");
        wpPreview = new GLWallpaperPreview(this);
        // Preview is 70% of the screen width with an 18:9 shape, twice as tall as wide: 756 x 1512
        // px at 1080 wide.
        FrameLayout.LayoutParams layoutParamsView = new FrameLayout.LayoutParams((int) (witdhScreen * 0.7), (int) (witdhScreen * 0.7 * (18.0 / 9)));
        layoutParamsView.gravity = Gravity.CENTER;
        wpPreview.setLayoutParams(layoutParamsView);
        cardView.addView(wpPreview);

        // init gets the same source_link that setWallpaper later saves, so the preview and the
        // applied wallpaper show the same content.
        wpPreview.init(source_link);

        // The mockup is 71% of the width (766 x 1533 at 1080), a little larger than the preview,
        // and is added after it, so it draws on top as a frame around the preview.
        ImageView layoutMokup = Util.createImageViewCenter(this, 0, (int) (0.0 * heightScreen), (int) ((witdhScreen * 0.71)), (int) (witdhScreen * 0.71 * (18.0 / 9)));
        Glide.with(this).load(Uri.parse("file:///android_asset/wallpaper/mockup6.png")).into(layoutMokup);
        cardView.addView(layoutMokup);

        // This local shadows the field and opens the private file named after the package, not the
        // default preferences; the tutorial's OK button writes "huongdan_daxem" into this same
        // file, and both must keep matching.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // Starts the interstitial load here so an ad may be ready later; it returns at once when
        // one is already held.
        loadFULL(this);

        // The tutorial dialog shows on each launch until its OK button has stored the flag.
        if (!sharedPreferences.getBoolean("huongdan_daxem", false)) {
            showHuongdan();
        }


    }


    /**
     * Builds the tutorial dialog from layout_rate and fills it in code; an earlier instance is
     * dismissed and dropped first, so at most one is open at a time. Any exception ends the method
     * without a message. Only the OK button stores the flag, so closing the dialog with back or an
     * outside tap brings it back on the next launch.
     */
    public void showHuongdan() {
        try {
            if(premium_Dialog != null){
                if (premium_Dialog.isShowing()) {
                    premium_Dialog.dismiss();
                }
                premium_Dialog = null;
            }
            premium_Dialog = new Dialog(this);
            premium_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            premium_Dialog.setContentView(R.layout.layout_rate);
            // A transparent window background leaves only the dark boxTop area visible.
            premium_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            premium_Dialog.show();
            premium_Dialog.setCancelable(true);
            FrameLayout dialogLayoutRoot = premium_Dialog.findViewById(R.id.layoutRoot);

            FrameLayout boxTop =
                    Util.createFrameCenter(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            dialogLayoutRoot.addView(boxTop);
            // The dialog root is 50% by 70% of the screen width, 540 x 756 px at 1080 wide,
            // centred in the window.
            FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams((int) (witdhScreen * 0.5), (int) (witdhScreen * 0.7));
            mParams.gravity = Gravity.CENTER;

            dialogLayoutRoot.setLayoutParams(mParams);

            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor("#1f1d1e"));
            boxTop.setBackground(gd);
            boxTop.setAlpha(1f);

            // Icon square of 7.5% of the screen height (175 px at 2340), offset by 8% of the
            // height.
            ImageView imageView1 = Util.createImageViewCenterTop(this, 0, (int) (0.08 * heightScreen), (int) (0.075 * heightScreen), (int) (0.075 * heightScreen));
            dialogLayoutRoot.addView(imageView1);
            Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/tilt.png")).into(imageView1);
            TextView title = Util.createTextViewTopCener(getApplicationContext(), (int) (witdhScreen * 0.0), (int) (heightScreen * 0.01), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Util.setTextAppearance(title, this, android.R.style.TextAppearance_Medium);
            title.setTextColor(Color.parseColor("#ffffff"));
            title.setTypeface(null, Typeface.BOLD);
            title.setLetterSpacing(0.05f);
            dialogLayoutRoot.addView(title);

            FrameLayout frameLayout = Util.createFrameBottomCenter(this, 0, (int) (0.15 * heightScreen), (int) (witdhScreen * 0.75), (int) (0.0015 * heightScreen));
            frameLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            TextView textContent = Util.createTextViewBottom(getApplicationContext(), (int) (witdhScreen * 0.0), (int) (heightScreen * 0.06), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textContent.setText("Tilt your decvice for live 3D preview");
            Util.setTextAppearance(textContent, this, android.R.style.TextAppearance_Small);
            textContent.setGravity(Gravity.CENTER);
            textContent.setLetterSpacing(0.05f);
            textContent.setTextColor(Color.parseColor("#ffffff"));
            dialogLayoutRoot.addView(textContent);
            textContent.setPadding((int) (heightScreen * 0.03), (int) (heightScreen * 0.03), (int) (heightScreen * 0.03), (int) (heightScreen * 0.03));
            // Button is 12% by 3.5% of the screen height, 280 x 81 px at 2340, with an offset of
            // 5% of the screen width.
            FrameLayout buttonSave = Util.createFrameBottomCenter(this, (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.05), (int) (heightScreen * 0.12), (int) (heightScreen * 0.035));
            dialogLayoutRoot.addView(buttonSave);

            GradientDrawable gd1 = new GradientDrawable();
            gd1.setColor(Color.parseColor("#8338ec"));
            gd1.setCornerRadius((int) (witdhScreen * 0.01));
            buttonSave.setBackground(gd1);

            TextView saveTextView = Util.createTextViewCenter(getApplicationContext(), (int) (witdhScreen * 0.0), (int) (heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            saveTextView.setText("OK");
            Util.setTextAppearance(saveTextView, this, android.R.style.TextAppearance_Small);

            saveTextView.setGravity(Gravity.CENTER);
            saveTextView.setTypeface(saveTextView.getTypeface(), Typeface.BOLD);
            saveTextView.setLetterSpacing(0.09f);
            saveTextView.setTextColor(Color.parseColor("#ffffff"));
            buttonSave.addView(saveTextView);


            buttonSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background; the check in onCreate reads this file.
                        sharedPreferences.edit().putBoolean("huongdan_daxem", true).apply();

                        // Guards against the field having been cleared before the click arrives.
                        if (premium_Dialog != null) {
                            premium_Dialog.dismiss();

                        }

                    } catch (Exception e) {

                    }


                }
            });


        } catch (Exception e) {
            // Errors while building the dialog are swallowed, so the screen stays usable without
            // the tutorial.
            return;
        }
    }


    /**
     * Assigns the adSize field, then builds a full-width bottom frame exactly as tall as that
     * banner size and loads a banner into it. The placeholder label is added to the same frame
     * after the AdView, at 2% of the screen height from its top.
     */
    public void loadAdViewButtomLayout() {
        adSize = getAdSize();

        // This local shadows the layoutAd field; the frame is reachable only through layoutRoot.
        FrameLayout layoutAd = Util.createFrameBottom(this, 0, (int) (0.0 * heightScreen), witdhScreen, adSize.getHeightInPixels(this));
        layoutRoot.addView(layoutAd);

        adView = new AdView(this);
        FrameLayout.LayoutParams layoutParamsAD = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsAD.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        adView.setLayoutParams(layoutParamsAD);

        adView.setAdUnitId(AppConst.id_baner_admob1);
        adView.setAdSize(adSize);

        layoutAd.addView(adView);

        layoutAd.setBackgroundColor(Color.parseColor("#131313"));

        // The banner is requested with no extra targeting options.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        final TextView textView = new TextView(this);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = (int) (0.02 * heightScreen);
        textView.setLayoutParams(layoutParams);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        textView.setTextColor(Color.parseColor("#ffffff"));

        layoutAd.addView(textView);

        textView.setText("Space for Ad. Loading Ad..");
        textView.setAlpha(0.5f);

    }



    /**
     * Example: 1080 px wide at density 2.75 gives 392.7, truncated to 392 dp, which is the width
     * given for the adaptive banner.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds a top-anchored frame that is 70% of the width and twice as tall (756 x 1512 px at
     * 1080), matching the preview's 18:9 shape, and puts the cardView field in it with rounded
     * corners. onCreate relies on cardView existing after this call.
     */
    public void initLayoutVIDEOContain() {

        layoutContainVideo = Util.createFrameTop(this, 0, (int) (0.01 * heightScreen), (int) (witdhScreen * 0.70), (int) (witdhScreen * 0.70 / 0.5f));
        layoutRoot.addView(layoutContainVideo);

        cardView = new CardView(this);
        FrameLayout.LayoutParams layoutParamsAD = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsAD.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        cardView.setLayoutParams(layoutParamsAD);

        // Corner radius is 9% of the width (97 px at 1080), and elevation is 1% (10 px).
        cardView.setRadius((int) (witdhScreen * 0.09));
        cardView.setElevation((int) (witdhScreen * 0.01));

        layoutContainVideo.addView(cardView);

        // This local shadows the source_link field and holds the image URL, not the raw extra.
        final String source_link = AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(getIntent().getStringExtra("source_link"), "icon_theme.jpg");


        ImageView imageViewBackground = Util.createImageView(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RequestOptions myOptions = new RequestOptions();
        // Blur radius 25 with sampling 1, so unlike the background in onCreate the image is
        // blurred at full decoded size.
        myOptions.transform(new BlurTransformation(25, 1), new CenterCrop());
        Glide.with(this).load(source_link).apply(myOptions).into(imageViewBackground);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes preview rendering; pairs with stop in onPause.
        if (wpPreview != null) {
            wpPreview.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops preview rendering while the screen is not in the foreground.
        if (wpPreview != null) {
            wpPreview.stop();
        }
    }

    /**
     * Records the chosen source in default preferences under "background", a different file from
     * the tutorial flag, then hands off to the system chooser. The saved value is the raw intent
     * extra, not the icon URL.
     */
    private void setWallpaper() {

        WallpaperManager wpman = WallpaperManager.getInstance(this);
        WallpaperInfo wallpaperInfo = wpman.getWallpaperInfo();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() makes the new value visible to readers of the same preferences in this process
        // at once, before the chooser starts.
        sharedPreferences.edit().putString("background", source_link).apply();
        if (wallpaperInfo != null) {
            wallpaperInfo.getServiceName().equals("com.livewallaper_3d_video.wallpaper.live.MyWallpaperService");
        }
        // The chooser is launched whether or not a live wallpaper is currently set.
        openLWSetterNew(context);

    }

    /**
     * Loads one interstitial into the static field, but only when it is empty. The activity
     * argument is used only as the load context. Two calls made before the first load finishes can
     * both send requests, and the later callback wins.
     */
    public void loadFULL(final Activity activity) {
        if (mInterstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, AppConst.id_full_admob, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clearing the field on failure lets the next loadFULL call try again.
                            mInterstitialAd = null;


                        }
                    });
        }
    }

    public void openLWSetterNew(Context context) {
        // ACTION_CHANGE_LIVE_WALLPAPER, with the component extra, asks the system to show this
        // app's MyWallpaperService directly in its live-wallpaper preview.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, MyWallpaperService.class));
        try {
            startActivityForResult(intent, KEY_SET_LIVE_WALLPAPER);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.error_wpsetter, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes pass through untouched, and result codes other than OK
        // and CANCELED are ignored.
        if (requestCode == KEY_SET_LIVE_WALLPAPER) {
            if (resultCode == RESULT_OK) {
                showSuccesFullApply();
            }
            if(resultCode == RESULT_CANCELED){
                // A cancelled chooser sets this static AppOpenManager flag to false.
                AppOpenManager.allow_show = false;
            }
        }
    }

    /**
     * Shows a confirmation dialog after the wallpaper is applied, built like the tutorial dialog
     * but with a 60% by 40% of width root (648 x 432 px at 1080) and a title font loaded from
     * assets. An older instance is dismissed first. Because show() runs before the views are
     * added, an exception later on leaves the already-shown dialog only partly built.
     */
    public void showSuccesFullApply() {
        try {
            if(sucessful_Dialog != null){
                if (sucessful_Dialog.isShowing()) {
                    sucessful_Dialog.dismiss();
                }
                sucessful_Dialog = null;
            }
            sucessful_Dialog = new Dialog(this);
            sucessful_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sucessful_Dialog.setContentView(R.layout.layout_rate);
            sucessful_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sucessful_Dialog.show();
            sucessful_Dialog.setCancelable(true);
            FrameLayout dialogLayoutRoot = sucessful_Dialog.findViewById(R.id.layoutRoot);

            FrameLayout boxTop =
                    Util.createFrameCenter(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            dialogLayoutRoot.addView(boxTop);
            FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) (witdhScreen * 0.4));
            mParams.gravity = Gravity.CENTER;

            dialogLayoutRoot.setLayoutParams(mParams);

            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor("#1f1d1e"));
            boxTop.setBackground(gd);
            boxTop.setAlpha(1f);


            TextView title = Util.createTextViewTopCener(getApplicationContext(), (int) (witdhScreen * 0.0), (int) (heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // createFromAsset throws when the font file is absent; the outer catch then ends the
            // method.
            Typeface corbelFont = Typeface.createFromAsset(getAssets(), "fonts/raleway.ttf");
            Util.setTextAppearance(title, this, android.R.style.TextAppearance_Medium);
            title.setTextColor(Color.parseColor("#ffffff"));
            title.setTypeface(corbelFont, Typeface.BOLD);
            title.setLetterSpacing(0.05f);
            dialogLayoutRoot.addView(title);

            FrameLayout frameLayout = Util.createFrameBottomCenter(this, 0, (int) (0.15 * heightScreen), (int) (witdhScreen * 0.75), (int) (0.0015 * heightScreen));
            frameLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            TextView textContent = Util.createTextViewTopCener(getApplicationContext(), (int) (witdhScreen * 0.0), (int) (heightScreen * 0.02), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textContent.setText("Set Wallpaper Sucessful!");
            Util.setTextAppearance(textContent, this, android.R.style.TextAppearance_Small);
            textContent.setGravity(Gravity.CENTER);
            textContent.setLetterSpacing(0.05f);
            textContent.setTextColor(Color.parseColor("#ffffff"));
            dialogLayoutRoot.addView(textContent);
            textContent.setPadding((int) (heightScreen * 0.03), (int) (heightScreen * 0.03), (int) (heightScreen * 0.03), (int) (heightScreen * 0.03));
            FrameLayout buttonSave = Util.createFrameBottomCenter(this, (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.05), (int) (heightScreen * 0.12), (int) (heightScreen * 0.035));
            dialogLayoutRoot.addView(buttonSave);

            GradientDrawable gd1 = new GradientDrawable();
            gd1.setColor(Color.parseColor("#8338ec"));
            gd1.setCornerRadius((int) (witdhScreen * 0.01));
            buttonSave.setBackground(gd1);

            TextView saveTextView = Util.createTextViewCenter(getApplicationContext(), (int) (witdhScreen * 0.0), (int) (heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            saveTextView.setText("OK");
            Util.setTextAppearance(saveTextView, this, android.R.style.TextAppearance_Small);

            saveTextView.setGravity(Gravity.CENTER);
            saveTextView.setTypeface(saveTextView.getTypeface(), Typeface.BOLD);
            saveTextView.setLetterSpacing(0.09f);
            saveTextView.setTextColor(Color.parseColor("#ffffff"));
            buttonSave.addView(saveTextView);


            buttonSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // OK only closes the dialog; unlike the tutorial, nothing is stored.
                        if (sucessful_Dialog != null) {
                            sucessful_Dialog.dismiss();

                        }

                    } catch (Exception e) {

                    }


                }
            });


        } catch (Exception e) {
            return;
        }
    }

    /**
     * Asks for confirmation, then deletes the background folder that StorageHelper resolves for
     * catalogItem's id and closes the screen. Cancel passes a null listener, so it only dismisses
     * the dialog.
     */
    private void deleteWallpaper() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.set_dialog_delete_title)
                .setMessage(R.string.set_dialog_delete_message)
                .setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deleting runs before finish(), so the folder is gone before the activity
                        // closes.
                        StorageHelper.deleteFolder(StorageHelper.getBackgroundFolder(catalogItem.getId(), context));
                        finish();
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }
}
