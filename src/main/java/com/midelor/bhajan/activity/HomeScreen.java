/*
 * Runs a home screen that lists nine songs and shows a small player bar for the media player held
 * in MainActivity's static fields, which this screen drives directly along with the seek bar,
 * start and final times, and the pause, repeat and call flags kept there. Tapping a song opens
 * MainActivity with that song's name as an extra, while the bar's buttons play, pause, seek, skip
 * and toggle repeat in place and keep Controls and SongService in step. The preference
 * "currentlyplaying song" names the current track and is read for titles and for working out the
 * next or previous track. Two loops run on handlers: a 10 ms loop moves the elapsed time and seek
 * bar, and a 500 ms loop rebuilds or advances the player once it stops. A phone-state listener
 * pauses playback when a call rings or is answered and restarts the 500 ms loop once the line is
 * idle again.
 */
package com.midelor.bhajan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;

import com.midelor.bhajan.R;
import com.midelor.bhajan.service.SongService;
import com.midelor.bhajan.service.UtilFunctions;
import com.midelor.bhajan.widgets.Controls;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Handles the clicks of every song row, player button and drawer item itself, telling them apart
 * by view id in onClick.
 */
public class HomeScreen extends AppCompatActivity implements OnClickListener {

    /**
     * Static so the static noti() can switch it; init() sets it, and noti() needs both buttons set
     * before it runs.
     */
    @SuppressLint("StaticFieldLeak")
    public static ImageView iv_pause;
    @SuppressLint("StaticFieldLeak")
    public static ImageView iv_play;
    /**
     * One handler shared by every instance, so a loop posted by one instance can be removed by
     * another; it runs RepatemyRunnableHOME.
     */
    public static final Handler RepatehandlerHOME = new Handler();
    private Context context;
    private SharedPreferences myPref1;
    /**
     * The current 500 ms repeat loop; repeatSong() replaces it with a new one, and onResume,
     * onPause and selectSong post or remove whatever it holds at that moment.
     */
    public static Runnable RepatemyRunnableHOME;
    private ImageButton ic_drawer_menu;
    private DrawerLayout mDrawerLayout;
    private AdView mAdView;
    private CountDownTimer toastCountDown;
    /**
     * Length of the short pause and seek toasts: a countdown re-shows the toast every 100 ms and
     * cancels it once this time runs out.
     */
    private int toastDurationInMilliSeconds = 500;
    private ActionBarDrawerToggle mDrawerToggle;
    private LinearLayout ll_playing_layout, ll_gone_invisible;
    private TextView tx1, tx2, tv_nameOfSOng;
    private ImageView iv_repeat;
    /**
     * Zero means the seek bar's maximum must be taken from the player's duration on the next
     * startAudio(); it is set back to zero each time next or previous builds a new player.
     */
    private int oneTimeOnly = 0;
    /**
     * Shared by the pause and seek toasts; each call replaces the toast that the countdown keeps
     * showing.
     */
    private Toast mToastToShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // Mobile Ads starts up before any ad is requested, since onResume loads the banner right
        // after.
        MobileAds.initialize(this, getResources().getString(R.string.ADMOB_APP_ID));
        context = this;
        // Same preference file whose "currentlyplaying song" entry names the track being played.
        myPref1 = getSharedPreferences("LoginPreference", MODE_PRIVATE);
        Locale myLocale = new Locale("gu");
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        // Resources looked up after this update use the "gu" locale; the layout set above was
        // inflated before it.
        res.updateConfiguration(conf, dm);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new banner request is made on every resume.
        MobileADD();
        // The preference key "false" is a flag: set while the player screen is being opened from
        // here, and cleared once a screen drives playback again, as this one does now. The repeat
        // loop recreates the player only while it is false.
        myPref1.edit().putBoolean("false", false).apply();
        updateImportantFeature();
        // While a call has paused playback, the loops are left as the call listener set them;
        // otherwise MainActivity's loop stops and this screen's loop takes over the shared player.
        if (!MainActivity.isCallCome) {
            MainActivity.Repatehandler.removeCallbacks(MainActivity.RepatemyRunnable);
            RepatehandlerHOME.post(RepatemyRunnableHOME);
        }
    }

    // Update UI Function
    private void updateImportantFeature() {
        // Only this screen's loop may drive the shared player while it is in front, so
        // MainActivity's loop is taken off its handler first.
        MainActivity.Repatehandler.removeCallbacks(MainActivity.RepatemyRunnable);
        try {
            if (MainActivity.mediaPlayer != null) {
                // A paused song still counts as current, so its bar stays visible and its play
                // button shows.
                if (MainActivity.mediaPlayer.isPlaying() || MainActivity.isPause) {
                    ll_playing_layout.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the spacer's room while a song is current; in the other
                    // cases below it collapses with GONE.
                    ll_gone_invisible.setVisibility(View.INVISIBLE);
                    startAudio();
                    noti();
                    String nameOfSong1 = myPref1.getString("currentlyplaying song", "");
                    tv_nameOfSOng.setText(nameOfSong1.replace("_", " "));
                    // repeatSong() builds a new loop runnable in place of the one before and
                    // posts it.
                    repeatSong();
                    checkPhoneScenario();
                } else {
                    ll_playing_layout.setVisibility(View.GONE);
                    ll_gone_invisible.setVisibility(View.GONE);
                }
            } else {
                ll_playing_layout.setVisibility(View.GONE);
                ll_gone_invisible.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ll_playing_layout.setVisibility(View.GONE);
            ll_gone_invisible.setVisibility(View.GONE);
        }
        // Only the repeat icon is set here; when repeat is off, the icon stays as it is.
        if (MainActivity.isRepeat) {
            iv_repeat.setImageDrawable(getResources().getDrawable(R.drawable.repeat));
        }
    }

    // AdMob Related Function

    private void MobileADD() {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_UNIT_ID));
        // The request goes to the banner declared in the layout, found by its id.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }
            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
        // If the banner is not on screen at this moment, a second request is sent, so one resume
        // may make two requests.
        if (!mAdView.isShown()) {
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Binds every view this screen uses and makes this activity the click listener for the song
     * rows, player buttons and drawer items.
     */
    private void init() {
        ll_gone_invisible = findViewById(R.id.ll_gone_invisible);
        // Getting reference to the DrawerLayout
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Creating a ToggleButton for NavigationDrawer with drawer event listener
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        // No toolbar is given and the indicator is turned off below, so the drawer opens only from
        // ic_drawer_menu or a swipe; the toggle still follows the drawer's state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @SuppressLint("NewApi")
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

            }
        };
        // Setting the actionbarToggle to drawer layout
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        setUpDrawer();
        // The toggle gets drawer events so syncState() and its slide callbacks match the drawer.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        ic_drawer_menu = findViewById(R.id.ic_drawer_menu);
        ic_drawer_menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the left drawer, the same side that onClick and onBackPressed close by
                // GravityCompat.START.
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // Tapping the bar opens the full player screen; onClick handles it under R.id.ll_time.
        ll_playing_layout = findViewById(R.id.ll_time);
        ll_playing_layout.setOnClickListener(this);
        // No playlist button on this screen.
        findViewById(R.id.iv_playList).setVisibility(View.GONE);
        findViewById(R.id.iv_previous).setOnClickListener(this);
        findViewById(R.id.iv_backward).setOnClickListener(this);
        iv_pause = findViewById(R.id.iv_pause);
        iv_pause.setOnClickListener(this);
        iv_play = findViewById(R.id.iv_play);
        iv_play.setOnClickListener(this);
        findViewById(R.id.iv_forward).setOnClickListener(this);
        findViewById(R.id.iv_next).setOnClickListener(this);
        iv_repeat = findViewById(R.id.iv_repeat);
        iv_repeat.setOnClickListener(this);
        // MainActivity's shared seek bar now points to this screen's bar, so startAudio() and
        // UpdateSongTime move the bar that is on screen.
        MainActivity.seekbar = findViewById(R.id.seekBar);
        tx1 = findViewById(R.id.textView2);
        tx2 = findViewById(R.id.textView3);
        tv_nameOfSOng = findViewById(R.id.tv_nameOfSOng);
        // Song item listeners
        findViewById(R.id.fm_hanuman_chalisa).setOnClickListener(this);
        findViewById(R.id.iv_hanuman_chalisa).setOnClickListener(this);
        findViewById(R.id.tv_hanuman_chalisa).setOnClickListener(this);
        findViewById(R.id.fm_datt_bavani).setOnClickListener(this);
        findViewById(R.id.iv_datt_bavani).setOnClickListener(this);
        findViewById(R.id.tv_datt_bavani).setOnClickListener(this);
        findViewById(R.id.fm_shiv_tandav).setOnClickListener(this);
        findViewById(R.id.iv_shiv_tandav).setOnClickListener(this);
        findViewById(R.id.tv_shiv_tandav).setOnClickListener(this);
        findViewById(R.id.fm_shambhu_Sharne_padi).setOnClickListener(this);
        findViewById(R.id.iv_shambhu_Sharne_padi).setOnClickListener(this);
        findViewById(R.id.tv_shambhu_Sharne_padi).setOnClickListener(this);
        findViewById(R.id.fm_bahuchar_bavni).setOnClickListener(this);
        findViewById(R.id.iv_bahuchar_bavni).setOnClickListener(this);
        findViewById(R.id.tv_bahuchar_bavni).setOnClickListener(this);
        findViewById(R.id.fm_aanand_no_garbo).setOnClickListener(this);
        findViewById(R.id.iv_aanand_no_garbo).setOnClickListener(this);
        findViewById(R.id.tv_aanand_no_garbo).setOnClickListener(this);
        findViewById(R.id.fm_sukhakarta_dukhaharta).setOnClickListener(this);
        findViewById(R.id.iv_sukhakarta_dukhaharta).setOnClickListener(this);
        findViewById(R.id.tv_sukhakarta_dukhaharta).setOnClickListener(this);
        findViewById(R.id.fm_ganesh_stotra).setOnClickListener(this);
        findViewById(R.id.iv_ganesh_stotra).setOnClickListener(this);
        findViewById(R.id.tv_ganesh_stotra).setOnClickListener(this);
        findViewById(R.id.fm_yamunashatk).setOnClickListener(this);
        findViewById(R.id.iv_yamunashatk).setOnClickListener(this);
        findViewById(R.id.tv_yamunashatk).setOnClickListener(this);
    }

    // Init Setting Drawer

    private void setUpDrawer() {
        // Each drawer entry also has a row, an icon and a label that open the same screen.
        findViewById(R.id.ll_setting_widget).setOnClickListener(this);
        findViewById(R.id.iv_setting_widget).setOnClickListener(this);
        findViewById(R.id.tv_setting_widget).setOnClickListener(this);
        findViewById(R.id.ll_faqs).setOnClickListener(this);
        findViewById(R.id.iv_faqs).setOnClickListener(this);
        findViewById(R.id.tv_faqs).setOnClickListener(this);
        findViewById(R.id.ll_contact_us).setOnClickListener(this);
        findViewById(R.id.iv_contact_us).setOnClickListener(this);
        findViewById(R.id.tv_contact_us).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Used only to close the drawer one second after any click.
        final Handler handler = new Handler();
        // Read before the switch because both selectSong() and the bar tap need the name of the
        // current track.
        String currentSong = myPref1.getString("currentlyplaying song", "");
        switch (v.getId()) {
            // Song rows map to indexes 0 to 8 in list order; selectSong() turns each index into a
            // track name.
            case R.id.fm_hanuman_chalisa:
            case R.id.iv_hanuman_chalisa:
            case R.id.tv_hanuman_chalisa:
                selectSong(0, currentSong);
                break;
            case R.id.fm_datt_bavani:
            case R.id.iv_datt_bavani:
            case R.id.tv_datt_bavani:
                selectSong(1, currentSong);
                break;
            case R.id.fm_shiv_tandav:
            case R.id.iv_shiv_tandav:
            case R.id.tv_shiv_tandav:
                selectSong(2, currentSong);
                break;
            case R.id.fm_shambhu_Sharne_padi:
            case R.id.iv_shambhu_Sharne_padi:
            case R.id.tv_shambhu_Sharne_padi:
                selectSong(3, currentSong);
                break;
            case R.id.fm_bahuchar_bavni:
            case R.id.iv_bahuchar_bavni:
            case R.id.tv_bahuchar_bavni:
                selectSong(4, currentSong);
                break;
            case R.id.fm_aanand_no_garbo:
            case R.id.iv_aanand_no_garbo:
            case R.id.tv_aanand_no_garbo:
                selectSong(5, currentSong);
                break;
            case R.id.fm_sukhakarta_dukhaharta:
            case R.id.iv_sukhakarta_dukhaharta:
            case R.id.tv_sukhakarta_dukhaharta:
                selectSong(6, currentSong);
                break;
            case R.id.fm_ganesh_stotra:
            case R.id.iv_ganesh_stotra:
            case R.id.tv_ganesh_stotra:
                selectSong(7, currentSong);
                break;
            case R.id.fm_yamunashatk:
            case R.id.iv_yamunashatk:
            case R.id.tv_yamunashatk:
                selectSong(8, currentSong);
                break;
            // The bar is shown only while a player exists, so the shared player is taken as
            // non-null here; a playing track is stopped before the next one is built.
            case R.id.iv_next:
                if(MainActivity.mediaPlayer.isPlaying()) {
                    MainActivity.mediaPlayer.stop();
                }
                Controls.nextControl(context);
                nextSongPlay();
                break;
            // Previous stops the playing track, builds the previous player, and then tells
            // Controls, in the reverse order of next.
            case R.id.iv_previous:
                if(MainActivity.mediaPlayer.isPlaying()) {
                    MainActivity.mediaPlayer.stop();
                }
                previousSongPlay();
                Controls.previousControl(context);
                break;
            // Controls hears of the pause before pauseAudio() sets isPause and pauses the player.
            case R.id.iv_pause:
                Controls.pauseControl(context);
                pauseAudio();
                break;
            case R.id.iv_play:
                // isPause has to be cleared first, since startAudio() starts the player only when
                // it is not paused.
                MainActivity.isPause = false;
                Controls.playControl(context);
                startAudio();
                break;
            case R.id.iv_forward:
                forwardAudio();
                break;
            case R.id.iv_backward:
                backwardAudio();
                break;
            // Flips the shared repeat flag that the 500 ms loop reads: on rebuilds the same song
            // when it ends, off moves on to the next.
            case R.id.iv_repeat:
                if (MainActivity.isRepeat) {
                    MainActivity.isRepeat = false;
                    iv_repeat.setImageDrawable(getResources().getDrawable(R.drawable.shuffle));
                } else {
                    MainActivity.isRepeat = true;
                    iv_repeat.setImageDrawable(getResources().getDrawable(R.drawable.repeat));
                }
                break;
            case R.id.ll_time:
                // The flag is set before MainActivity opens, so this screen's loop will not
                // rebuild the player while the full player takes over.
                myPref1.edit().putBoolean("false", true).apply();
                Intent intent = new Intent(this, MainActivity.class);
                myPref1.edit().putString("currentlyplaying song", currentSong).apply();
                // CLEAR_TOP brings back an existing MainActivity and closes the screens above it
                // in the stack, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.ll_setting_widget:
            case R.id.iv_setting_widget:
            case R.id.tv_setting_widget:
                Intent intent1 = new Intent(getApplicationContext(), SettingActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.iv_faqs:
            case R.id.ll_faqs:
            case R.id.tv_faqs:
                Intent i = new Intent(getApplicationContext(), Faqs.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.iv_contact_us:
            case R.id.ll_contact_us:
            case R.id.tv_contact_us:
                Intent i1 = new Intent(getApplicationContext(), ContactUsActivity.class);
                startActivity(i1);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
        }
        // Runs after any click, so a drawer left open by a drawer item closes one second later,
        // once the next screen is on its way.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        }, 1000);
    }

    /**
     * Opens the full player for the song at the index, 0 to 8; any other index does nothing. A
     * different song that is playing stops first, and the same song is left running. For example,
     * with "datt_bavani" current, tapping index 1 matches the name, leaves the player alone and
     * opens MainActivity with "datt_bavani". In every branch it then clears isPause, removes this
     * screen's loop and sets the "false" flag so the loop cannot rebuild the player before
     * MainActivity takes it.
     */
    private void selectSong(int indexOfSong, String currentSong) {
        if (indexOfSong == 0) {
            // The match ignores case, so a stored name differing only in case counts as the same
            // song and is not stopped.
            if (!currentSong.equalsIgnoreCase("hanuman_chalisa")) {
                if (MainActivity.mediaPlayer != null) {
                    if (MainActivity.mediaPlayer.isPlaying()) {
                        MainActivity.mediaPlayer.stop();
                    }
                }
            }
            MainActivity.isPause = false;
            RepatehandlerHOME.removeCallbacks(RepatemyRunnableHOME);
            myPref1.edit().putBoolean("false", true).apply();
            Intent intent = new Intent(this, MainActivity.class);
            // MainActivity gets the song through this extra; the preference is not changed here.
            intent.putExtra("currentlyplaying song", "hanuman_chalisa");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else if (indexOfSong == 1) {
            if (!currentSong.equalsIgnoreCase("datt_bavani")) {
                if (MainActivity.mediaPlayer != null) {
                    if (MainActivity.mediaPlayer.isPlaying()) {
                        MainActivity.mediaPlayer.stop();
                    }
                }
            }
            MainActivity.isPause = false;
            RepatehandlerHOME.removeCallbacks(RepatemyRunnableHOME);
            myPref1.edit().putBoolean("false", true).apply();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("currentlyplaying song", "datt_bavani");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else if (indexOfSong == 2) {
            if (!currentSong.equalsIgnoreCase("shiv_tandav")) {
                if (MainActivity.mediaPlayer != null) {
                    if (MainActivity.mediaPlayer.isPlaying()) {
                        MainActivity.mediaPlayer.stop();
                    }
                }
            }
            MainActivity.isPause = false;
            RepatehandlerHOME.removeCallbacks(RepatemyRunnableHOME);
            myPref1.edit().putBoolean("false", true).apply();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("currentlyplaying song", "shiv_tandav");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else if (indexOfSong == 3) {
            if (!currentSong.equalsIgnoreCase("shambhu_sharne_padi")) {
                if (MainActivity.mediaPlayer != null) {
                    if (MainActivity.mediaPlayer.isPlaying()) {
                        MainActivity.mediaPlayer.stop();
                    }
                }
            }
            MainActivity.isPause = false;
            RepatehandlerHOME.removeCallbacks(RepatemyRunnableHOME);
            myPref1.edit().putBoolean("false", true).apply();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("currentlyplaying song", "shambhu_sharne_padi");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else if (indexOfSong == 4) {
            if (!currentSong.equalsIgnoreCase("bahuchar_bavani")) {
                if (MainActivity.mediaPlayer != null) {
                    if (MainActivity.mediaPlayer.isPlaying()) {
                        MainActivity.mediaPlayer.stop();
                    }
                }
            }
            MainActivity.isPause = false;
            // Here the flag is set before the loop is removed, the other way round from the other
            // branches; both happen before the new screen starts.
            myPref1.edit().putBoolean("false", true).apply();
            RepatehandlerHOME.removeCallbacks(RepatemyRunnableHOME);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("currentlyplaying song", "bahuchar_bavani");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else if (indexOfSong == 5) {
            if (!currentSong.equalsIgnoreCase("anand_no_garbo")) {
                if (MainActivity.mediaPlayer != null) {
                    if (MainActivity.mediaPlayer.isPlaying()) {
                        MainActivity.mediaPlayer.stop();
                    }
                }
            }
            MainActivity.isPause = false;
            RepatehandlerHOME.removeCallbacks(RepatemyRunnableHOME);
            myPref1.edit().putBoolean("false", true).apply();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("currentlyplaying song", "anand_no_garbo");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else if (indexOfSong == 6) {
            if (!currentSong.equalsIgnoreCase("sukhhartya_dukhharta")) {
                if (MainActivity.mediaPlayer != null) {
                    if (MainActivity.mediaPlayer.isPlaying()) {
                        MainActivity.mediaPlayer.stop();
                    }
                }
            }
            MainActivity.isPause = false;
            RepatehandlerHOME.removeCallbacks(RepatemyRunnableHOME);
            myPref1.edit().putBoolean("false", true).apply();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("currentlyplaying song", "sukhhartya_dukhharta");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else if (indexOfSong == 7) {
            if (!currentSong.equalsIgnoreCase("ganesh_stotra")) {
                if (MainActivity.mediaPlayer != null) {
                    if (MainActivity.mediaPlayer.isPlaying()) {
                        MainActivity.mediaPlayer.stop();
                    }
                }
            }
            MainActivity.isPause = false;
            RepatehandlerHOME.removeCallbacks(RepatemyRunnableHOME);
            myPref1.edit().putBoolean("false", true).apply();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("currentlyplaying song", "ganesh_stotra");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else if (indexOfSong == 8) {
            if (!currentSong.equalsIgnoreCase("yamunashtak")) {
                if (MainActivity.mediaPlayer != null) {
                    if (MainActivity.mediaPlayer.isPlaying()) {
                        MainActivity.mediaPlayer.stop();
                    }
                }
            }
            MainActivity.isPause = false;
            RepatehandlerHOME.removeCallbacks(RepatemyRunnableHOME);
            myPref1.edit().putBoolean("false", true).apply();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("currentlyplaying song", "yamunashtak");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    /**
     * Shows play while paused and pause while playing, from the shared isPause flag only; it does
     * not look at the player itself.
     */
    public static void noti() {
        if (MainActivity.isPause) {
            iv_pause.setVisibility(View.GONE);
            iv_play.setVisibility(View.VISIBLE);
        } else {
            iv_pause.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.GONE);
        }
    }

    /**
     * Steps one track back in the chain hanuman_chalisa, datt_bavani, shiv_tandav,
     * shambhu_sharne_padi, bahuchar_bavani, anand_no_garbo, sukhhartya_dukhharta, yamunashtak,
     * wrapping from the first to the last. For example "datt_bavani" gives "hanuman_chalisa", and
     * "hanuman_chalisa" gives "yamunashtak". A stored name outside these eight, such as an empty
     * string, matches no branch, so no new player is made.
     */
    private void previousSongPlay() {
        MainActivity.isPause = false;
        // The outgoing player is kept here so it can be handed to releaseReplaced() after its
        // replacement has been assigned and started.
        MediaPlayer replaced = MainActivity.mediaPlayer;
        MainActivity.nameOfSong = myPref1.getString("currentlyplaying song", "");
        if (MainActivity.nameOfSong.equalsIgnoreCase("hanuman_chalisa")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.yamunashtak);
            MainActivity.nameOfSong = "yamunashtak";
            oneTimeOnly = 0;
            // The preference is written before startAudio(), which reads the title from it.
            myPref1.edit().putString("currentlyplaying song", "yamunashtak").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("datt_bavani")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.hanuman_chalisa);
            MainActivity.nameOfSong = "hanuman_chalisa";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "hanuman_chalisa").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("shiv_tandav")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.datt_bavani);
            MainActivity.nameOfSong = "datt_bavani";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "datt_bavani").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("shambhu_sharne_padi")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.shiv_tandav);
            MainActivity.nameOfSong = "shiv_tandav";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "shiv_tandav").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("bahuchar_bavani")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.shambhu_sharne_padi);
            MainActivity.nameOfSong = "shambhu_sharne_padi";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "shambhu_sharne_padi").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("anand_no_garbo")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.bahuchar_bavani);
            MainActivity.nameOfSong = "bahuchar_bavani";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "bahuchar_bavani").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("sukhhartya_dukhharta")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.anand_no_garbo);
            MainActivity.nameOfSong = "anand_no_garbo";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "anand_no_garbo").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("yamunashtak")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.sukhhartya_dukhharta);
            MainActivity.nameOfSong = "sukhhartya_dukhharta";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "sukhhartya_dukhharta").apply();
            startAudio();
        }
        // Called in every case, including when no branch ran.
        MainActivity.releaseReplaced(replaced);
    }

    /**
     * Steps one track forward in the same eight-song chain, wrapping from yamunashtak back to
     * hanuman_chalisa. For example "shiv_tandav" gives "shambhu_sharne_padi". It also runs from
     * the 500 ms loop whenever repeat is off and a track has stopped, which is how playback moves
     * on by itself. A name outside the chain matches no branch, so no new player is made.
     */
    private void nextSongPlay() {
        MainActivity.isPause = false;
        MediaPlayer replaced = MainActivity.mediaPlayer;
        MainActivity.nameOfSong = myPref1.getString("currentlyplaying song", "");
        if (MainActivity.nameOfSong.equalsIgnoreCase("hanuman_chalisa")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.datt_bavani);
            MainActivity.nameOfSong = "datt_bavani";
            // Zero makes startAudio() set the seek bar's maximum from the new track's duration.
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "datt_bavani").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("datt_bavani")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.shiv_tandav);
            MainActivity.nameOfSong = "shiv_tandav";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "shiv_tandav").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("shiv_tandav")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.shambhu_sharne_padi);
            MainActivity.nameOfSong = "shambhu_sharne_padi";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "shambhu_sharne_padi").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("shambhu_sharne_padi")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.bahuchar_bavani);
            MainActivity.nameOfSong = "bahuchar_bavani";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "bahuchar_bavani").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("bahuchar_bavani")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.anand_no_garbo);
            MainActivity.nameOfSong = "anand_no_garbo";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "anand_no_garbo").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("anand_no_garbo")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.sukhhartya_dukhharta);
            MainActivity.nameOfSong = "sukhhartya_dukhharta";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "sukhhartya_dukhharta").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("sukhhartya_dukhharta")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.yamunashtak);
            MainActivity.nameOfSong = "yamunashtak";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "yamunashtak").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("yamunashtak")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.hanuman_chalisa);
            MainActivity.nameOfSong = "hanuman_chalisa";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "hanuman_chalisa").apply();
            startAudio();
        }
        MainActivity.releaseReplaced(replaced);
    }

    /**
     * Syncs the bar with the shared player and starts it when it is neither playing nor paused; it
     * needs a non-null player. It makes sure SongService runs, shows the title, sets the seek bar
     * and time labels, and restarts the 10 ms update loop. A player that is already playing and
     * not paused is left as it is, and its buttons keep what noti() set.
     */
    private void startAudio() {
        noti();
        if (!UtilFunctions.isServiceRunning(SongService.class.getName(), getApplicationContext())) {
            startService(new Intent(getApplicationContext(), SongService.class));
        }
        String nameOfSong1 = myPref1.getString("currentlyplaying song", "");
        // Underscores become spaces, so "shiv_tandav" shows as "shiv tandav".
        tv_nameOfSOng.setText(nameOfSong1.replace("_", " "));
        if (!MainActivity.mediaPlayer.isPlaying() && !MainActivity.isPause) {
            MainActivity.mediaPlayer.start();
            iv_pause.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.GONE);
            Controls.playControl(context);
        } else if (MainActivity.isPause) {
            iv_pause.setVisibility(View.GONE);
            iv_play.setVisibility(View.VISIBLE);
            Controls.pauseControl(context);
        }
        // Both values are in milliseconds and are read from whichever player is current.
        MainActivity.finalTime = MainActivity.mediaPlayer.getDuration();
        MainActivity.startTime = MainActivity.mediaPlayer.getCurrentPosition();

        // The maximum is set once per player, until next or previous sets oneTimeOnly back to
        // zero.
        if (oneTimeOnly == 0) {
            MainActivity.seekbar.setMax((int) MainActivity.finalTime);
            oneTimeOnly = 1;
        }
        // A new listener replaces the old one on each call; only moves made by the user, where the
        // last argument is true, seek the player, so the loop's own setProgress calls do not.
        MainActivity.seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (MainActivity.mediaPlayer != null && b) {
                    MainActivity.mediaPlayer.seekTo(i);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        MainActivity.seekbar.setProgress((int) MainActivity.startTime);
        // Minutes, then the seconds left over. For example, 185000 ms gives 3 minutes, and 185
        // minus 180 is 5 seconds, so the label reads "3 min, 5 sec".
        tx2.setText(String.format(Locale.ENGLISH, "%d min, %d sec", TimeUnit.MILLISECONDS.toMinutes((long) MainActivity.finalTime), TimeUnit.MILLISECONDS.toSeconds((long) MainActivity.finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) MainActivity.finalTime))));
        tx1.setText(String.format(Locale.ENGLISH, "%d min, %d sec", TimeUnit.MILLISECONDS.toMinutes((long) MainActivity.startTime), TimeUnit.MILLISECONDS.toSeconds((long) MainActivity.startTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) MainActivity.startTime))));
        // Starts the 10 ms update loop, in place of the one already running.
        MainActivity.myHandler.removeCallbacks(UpdateSongTime);
        MainActivity.myHandler.postDelayed(UpdateSongTime, 10);
    }

    /**
     * Sets isPause before calling noti() so the play button shows, then pauses the shared player,
     * which must be non-null.
     */
    private void pauseAudio() {
        MainActivity.isPause = true;
        noti();
        MainActivity.mediaPlayer.pause();
        iv_pause.setVisibility(View.GONE);
        iv_play.setVisibility(View.VISIBLE);
        mToastToShow = Toast.makeText(this, "Pausing sound", Toast.LENGTH_SHORT);
        // Ticks every 100 ms for toastDurationInMilliSeconds; each tick shows the toast again and
        // the end cancels it, so the message stays about half a second.
        toastCountDown = new CountDownTimer(toastDurationInMilliSeconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                mToastToShow.show();
            }

            @Override
            public void onFinish() {
                mToastToShow.cancel();
            }
        };
        /* Show toast message for set duration */
        mToastToShow.show();
        toastCountDown.start();
    }

    // Updates the elapsed time and seek bar, re-posting itself every 10 ms
    private final Runnable UpdateSongTime = new Runnable() {
        public void run() {
            try {
                // A null or released player throws here, and because the repost is inside the try,
                // the chain ends until startAudio() posts it again.
                MainActivity.startTime = MainActivity.mediaPlayer.getCurrentPosition();
                tx1.setText(String.format(Locale.ENGLISH, "%d min, %d sec", TimeUnit.MILLISECONDS.toMinutes((long) MainActivity.startTime), TimeUnit.MILLISECONDS.toSeconds((long) MainActivity.startTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) MainActivity.startTime))));//This is the textview on which you will display current position of the audio
                MainActivity.seekbar.setProgress((int) MainActivity.startTime);//This is the seekbar
                // it's loop time 10 milliseconds
                MainActivity.myHandler.postDelayed(this, 10);
            } catch (Exception e) {
                // Errors are ignored; updating simply stops
            }
        }
    };

    /**
     * When a call has paused playback, the loop is left as the call listener set it; otherwise it
     * stops while this screen is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!MainActivity.isCallCome) {
            RepatehandlerHOME.removeCallbacks(RepatemyRunnableHOME);
        }
    }

    // Jump Forward and Backward Function
    @SuppressLint("ShowToast")
    private void forwardAudio() {
        //check if we can go forward at forwardTime seconds before song endes
        if ((int) MainActivity.startTime + MainActivity.forwardTime <= MainActivity.finalTime) {
            // startTime is moved at once so a second tap before the next loop tick builds on the
            // new position.
            MainActivity.startTime = MainActivity.startTime + MainActivity.forwardTime;

            //seek to the exact second of the track
            MainActivity.mediaPlayer.seekTo((int) MainActivity.startTime);
            mToastToShow = Toast.makeText(getApplicationContext(), "You have Jumped forward 5 seconds", Toast.LENGTH_SHORT);
        } else {
            mToastToShow = Toast.makeText(getApplicationContext(), "Cannot jump forward 5 seconds", Toast.LENGTH_SHORT);
        }
        // Same half-second toast as pauseAudio(), shown whether or not the jump happened.
        toastCountDown = new CountDownTimer(toastDurationInMilliSeconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                mToastToShow.show();
            }

            @Override
            public void onFinish() {
                mToastToShow.cancel();
            }
        };
        /* Show toast message for set duration */
        mToastToShow.show();
        toastCountDown.start();
    }


    @SuppressLint("ShowToast")
    private void backwardAudio() {
        // The result must stay strictly above zero: at 5000 ms with a 5000 ms step, 0 is not above
        // 0, so no seek is made.
        if ((int) MainActivity.startTime - MainActivity.backwardTime > 0) {
            MainActivity.startTime = MainActivity.startTime - MainActivity.backwardTime;
            MainActivity.mediaPlayer.seekTo((int) MainActivity.startTime);
            mToastToShow = Toast.makeText(getApplicationContext(), "You have Jumped backward 5 seconds", Toast.LENGTH_SHORT);
        } else {
            mToastToShow = Toast.makeText(getApplicationContext(), "Cannot jump backward 5 seconds", Toast.LENGTH_SHORT);
        }
        // The toast for either result is shown for toastDurationInMilliSeconds by the same
        // countdown as the other toasts.
        toastCountDown = new CountDownTimer(toastDurationInMilliSeconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                mToastToShow.show();
            }

            @Override
            public void onFinish() {
                mToastToShow.cancel();
            }
        };
        mToastToShow.show();
        toastCountDown.start();
    }

    private void repeatSong() {
        // Polls every 500 ms while not paused. With repeat on, a stopped player is rebuilt for the
        // same song only while the "false" flag is false. With repeat off, a stopped player moves
        // on to the next song. The loop that this one replaces stops, so only one runs.
        RepatehandlerHOME.removeCallbacks(RepatemyRunnableHOME);
        // Holds the flags and player as they are when it runs, not as they were when it was built,
        // since it reads the shared fields on each pass.
        RepatemyRunnableHOME = new Runnable() {
            @Override
            public void run() {
                // A call's end clears isPause while isCallCome is set: the track the call paused
                // plays on from where it was.
                if (MainActivity.isCallCome && !MainActivity.isPause) {
                    // isPause is false here, so startAudio() starts the stopped player again;
                    // isCallCome is then cleared so this branch runs only once per call.
                    startAudio();
                    MainActivity.isCallCome = false;
                } else if (!MainActivity.isPause) {
                    if (MainActivity.isRepeat) {
                        // All three must hold: a player exists, it has stopped, and the full
                        // player screen is not being opened.
                        if (MainActivity.mediaPlayer != null && !MainActivity.mediaPlayer.isPlaying() && !myPref1.getBoolean("false", false)) {
                            CreateMediaPlayer();
                        }
                    } else {
                        if (MainActivity.mediaPlayer != null) {
                            if (!MainActivity.mediaPlayer.isPlaying()) {
                                // A track that has stopped moves on along the chain, for example
                                // from "anand_no_garbo" to "sukhhartya_dukhharta".
                                nextSongPlay();
                            }
                        }
                    }
                }
                // Reposts on every pass, even while paused, so the loop keeps polling until a
                // handler removes it.
                RepatehandlerHOME.postDelayed(this, 500);
            }
        };
        RepatehandlerHOME.post(RepatemyRunnableHOME);
    }

    /**
     * After 500 ms it builds a call-state listener and registers it in place of the one before,
     * then posts itself again every 500 ms while this screen is resumed; onResume starts it anew.
     */
    private void checkPhoneScenario() {
        // This handler is used for the repeats; the first run is posted on a separate one.
        Handler handler = new Handler();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The old listener is kept so it can be unregistered before the new one is
                // registered, leaving only one listener.
                PhoneStateListener previous = MainActivity.phoneStateListener;
                // Phone the listener
                MainActivity.phoneStateListener = new PhoneStateListener() {

                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {

                        // Only a playing track is paused; the call flag marks that the call, not
                        // the user, caused the pause, and this screen's loop stops for the call.
                        if (state == TelephonyManager.CALL_STATE_RINGING) {
                            // calling stuff
                            if (MainActivity.mediaPlayer != null) {
                                if (MainActivity.mediaPlayer.isPlaying()) {
                                    // pauseAudio() already sets isPause, and the line below sets
                                    // it again after isCallCome.
                                    pauseAudio();
                                    MainActivity.isCallCome = true;
                                    MainActivity.isPause = true;
                                    RepatehandlerHOME.removeCallbacks(RepatemyRunnableHOME);
                                }
                            }
                        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                            // resuming stuff

                            if (MainActivity.mediaPlayer != null && !MainActivity.mediaPlayer.isPlaying()) {
                                MainActivity.nameOfSong = myPref1.getString("currentlyplaying song", "");
                                if (UtilFunctions.isServiceRunning(SongService.class.getName(), getApplicationContext())) {
                                    // A song that the call paused is no longer paused; one the user paused stays so.
                                    MainActivity.isPause = MainActivity.isPause && !MainActivity.isCallCome;
                                    // Builds and posts a new loop, which does the actual restart
                                    // on its first pass.
                                    repeatSong();
                                }
                            }

                        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                            //A call is dialing, active or on hold
                            if (MainActivity.mediaPlayer != null) {
                                // Same handling as ringing, for a call placed or picked up while a
                                // song plays.
                                if (MainActivity.mediaPlayer.isPlaying()) {
                                    pauseAudio();
                                    MainActivity.isPause = true;
                                    MainActivity.isCallCome = true;
                                    RepatehandlerHOME.removeCallbacks(RepatemyRunnableHOME);
                                }
                            }

                        }
                        // The platform's own handler runs after this screen has reacted to the
                        // state.
                        super.onCallStateChanged(state, incomingNumber);
                    }
                };
                TelephonyManager mgr =
                        (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // With no telephony service, no listener is registered and calls are not watched.
                if (mgr != null) {
                    if (previous != null) {
                        mgr.listen(previous, PhoneStateListener.LISTEN_NONE);
                    }
                    mgr.listen(MainActivity.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
                // Reposts only while this screen is resumed; after a pause the chain ends, and
                // onResume builds it again through updateImportantFeature().
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    handler.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    /**
     * Clears the flag so the loop on a later screen is not held back by a value left from this
     * one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myPref1.edit().putBoolean("false", false).apply();
    }

    /**
     * Rebuilds the current song from its start for repeat mode, choosing the raw resource by
     * MainActivity.nameOfSong and writing the same name back to the preference before startAudio()
     * reads it. It covers the eight songs of the next and previous chain; a name outside them
     * matches no branch, so no new player is made. The replaced player goes to releaseReplaced()
     * in every case.
     */
    private void CreateMediaPlayer() {
        MediaPlayer replaced = MainActivity.mediaPlayer;
        if (MainActivity.nameOfSong.equalsIgnoreCase("bahuchar_bavani")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.bahuchar_bavani);
            myPref1.edit().putString("currentlyplaying song", "bahuchar_bavani").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("hanuman_chalisa")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.hanuman_chalisa);
            myPref1.edit().putString("currentlyplaying song", "hanuman_chalisa").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("shambhu_sharne_padi")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.shambhu_sharne_padi);
            myPref1.edit().putString("currentlyplaying song", "shambhu_sharne_padi").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("anand_no_garbo")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.anand_no_garbo);
            myPref1.edit().putString("currentlyplaying song", "anand_no_garbo").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("datt_bavani")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.datt_bavani);
            myPref1.edit().putString("currentlyplaying song", "datt_bavani").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("sukhhartya_dukhharta")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.sukhhartya_dukhharta);
            myPref1.edit().putString("currentlyplaying song", "sukhhartya_dukhharta").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("shiv_tandav")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.shiv_tandav);
            myPref1.edit().putString("currentlyplaying song", "shiv_tandav").apply();
            startAudio();
        } else if (MainActivity.nameOfSong.equalsIgnoreCase("yamunashtak")) {
            MainActivity.mediaPlayer = MediaPlayer.create(this, R.raw.yamunashtak);
            myPref1.edit().putString("currentlyplaying song", "yamunashtak").apply();
            startAudio();
        }
        MainActivity.releaseReplaced(replaced);
    }

    @Override
    public void onBackPressed() {
        // An open drawer closes; otherwise back leaves the screen.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
        // Cleared in both cases, whether the drawer closed or the screen left.
        myPref1.edit().putBoolean("false", false).apply();
    }
}
