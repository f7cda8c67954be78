/*
 * Plays one of a fixed set of bhajan tracks from raw resources, with lyrics in two languages, a
 * seek bar, 5-second skips, next and previous, repeat, and pausing around phone calls. The song's
 * identity passes through SharedPreferences. RegularPart settles a name under "currentlyplaying
 * song" from intent extras or stored values. CreateMediaPlayer, nextSongPlay or previousSongPlay
 * builds a MediaPlayer for that name, and startAudio reads the name back to drive the title,
 * lyrics, service start and playback. The player, the pause and call flags, the position and the
 * views are static, so static helpers and handler callbacks all see the same state. Handler loops
 * refresh the position every 10 ms, handle a finished track every 500 ms, and re-register a
 * call-state listener every 500 ms.
 */
package com.midelor.bhajan.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.midelor.bhajan.R;
import com.midelor.bhajan.service.SongService;
import com.midelor.bhajan.service.UtilFunctions;
import com.midelor.bhajan.widgets.BhajanWidget;
import com.midelor.bhajan.widgets.Controls;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the one click listener for every control that init binds; onClick dispatches on the
 * view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Skip distances in milliseconds for forwardAudio and backwardAudio; the 5000 ms values match
     * the "5 seconds" wording of their toasts.
     */
    public static int forwardTime = 5000, backwardTime = 5000;
    /**
     * The one player shared by every instance and static helper. CreateMediaPlayer, nextSongPlay
     * and previousSongPlay replace it, and releaseReplaced frees the old one. It is null until a
     * first track is created, and RegularPart nulls it on a widget launch when it is not playing.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * When true, the 500 ms loop rebuilds the same song once it stops; when false, the loop
     * advances with nextSongPlay. Because the field is static, the choice carries over to a new
     * instance, and RegularPart then sets the icon to match.
     */
    public static boolean isRepeat = false;
    private Toast mToastToShow;
    private CountDownTimer toastCountDown;
    /**
     * Lifetime of each pause or skip toast: a CountDownTimer of this length shows the toast again
     * every 100 ms and cancels it at the end.
     */
    private int toastDurationInMilliSeconds = 500;
    /**
     * Playback position in milliseconds, as last read from mediaPlayer by startAudio and, every 10
     * ms, by UpdateSongTime; forwardAudio and backwardAudio step from this value.
     */
    public static double startTime;
    /**
     * Raw-resource name of the current song, for example "shiv_tandav". Most methods reload it
     * from the "currentlyplaying song" preference before use, so the preference, not this field,
     * decides what plays.
     */
    public static String nameOfSong;
    //declaration of runnable for repeat
    public static Runnable RepatemyRunnable;
    private ImageView iv_repeat;
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout ll_btn, ll_time;
    /**
     * setLyrics makes both visible for every song that has audio; the highlighted one marks the
     * language of the lyrics on screen.
     */
    private Button btn_english, btn_gujrati;
    /**
     * pauseAudio sets isPause, and play, next and previous clear it; while it is set, the 500 ms
     * loop neither repeats nor advances. isCallCome marks a pause that a ringing or off-hook call
     * caused, so that the idle state can resume it.
     */
    public static boolean isPause = false, isCallCome = false;
    public ScrollView scrollView;

    private AdView mAdView;

    public static boolean isFromNotification = false;
    /**
     * Set in RegularPart from the intent's boolean extra "false" and cleared as soon as it has
     * been handled.
     */
    public static boolean isFromWidgets = false;

    public Context context;


    /**
     * Preferences file "LoginPreference". The keys used here are "currentlyplaying song" for the
     * current song, the empty key (which dealOkay writes and several fallbacks read), and "false",
     * a flag that the repeat loop checks.
     */
    private SharedPreferences myPref1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Preferences must exist before RegularPart reads them, and views must be bound before it
     * starts playback; onResume then posts the repeat loop again and requests a banner.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;

        myPref1 = getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);

        // Removes any pending HomeScreen.RepatemyRunnableHOME before RegularPart starts this
        // screen's own 500 ms loop.
        HomeScreen.RepatehandlerHOME.removeCallbacks(HomeScreen.RepatemyRunnableHOME);


        MobileAds.initialize(this, getResources().getString(R.string.ADMOB_APP_ID));

        // Must run before RegularPart, which reaches seekbar, the buttons and the text views
        // through startAudio and setLyrics.
        init();

        RegularPart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new banner request is sent on every resume.
        mobileGogleAD();

        // While a call holds playback, the loop stays stopped and the call-state listener restarts
        // it when the call ends. Otherwise HomeScreen's loop is cancelled and this screen's
        // current loop is posted.
        if (!isCallCome) {
            HomeScreen.RepatehandlerHOME.removeCallbacks(HomeScreen.RepatemyRunnableHOME);
            Repatehandler.post(RepatemyRunnable);
        }

    }

    /**
     * Shows a full-screen, transparent, non-cancelable dialog from dialog_ask_widget on the UI
     * thread. Its okay button is the only way out, and it hands control to dealOkay. A
     * NullPointerException while the dialog is built, such as from a missing btn_okay, is
     * swallowed, and no dialog appears.
     */
    private void openDialogForWidget(final MainActivity mainActivity) {
        try {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Dialog dialog = new Dialog(mainActivity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_ask_widget);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        dialog.setCancelable(false);


                        Button bt_okay = dialog.findViewById(R.id.btn_okay);

                        bt_okay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                MainActivity.this.dealOkay();
                            }
                        });

                        dialog.show();

                    } catch (NullPointerException ignored) {
                    }


                }
            });
        } catch (Exception ignored) {
        }

    }

    /**
     * Makes "shiv_tandav" both the empty-key song and the current song. Through AppWidgetManager
     * it writes the name with a single space, "shiv tandav", into every BhajanWidget instance. It
     * then reruns RegularPart so that playback follows the new preference.
     */
    private void dealOkay() {
        myPref1.edit().putString("", "shiv_tandav").apply();
        myPref1.edit().putString("currentlyplaying song", "shiv_tandav").apply();

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.bhajan_widget);


        ComponentName componentName = new ComponentName(context, BhajanWidget.class);
        views.setTextViewText(R.id.appwidget_text, "shiv_tandav".replace("_", " "));
        appWidgetManager.updateAppWidget(componentName, views);
        RegularPart();
    }

    /**
     * Chooses the song to play when the screen opens, and in what state. Intent extras win over
     * preferences. A widget launch may drop a stopped player. An existing player is kept and
     * resynced where possible; otherwise a new one is built. The method then stores the chosen
     * name, starts the repeat loop and the call-state polling, and sets the repeat icon.
     */
    private void RegularPart() {
        try {
            //getting data from another activity
            Bundle extras = getIntent().getExtras();
            // A missing extra leaves nameOfSong null, which sends control to the preference branch
            // below.
            if (extras != null) {
                nameOfSong = extras.getString("currentlyplaying song");
            } else {

                nameOfSong = null;
            }

            if (extras != null) {
                // getBoolean gives false when the "false" extra is absent.
                isFromWidgets = extras.getBoolean("false");
            } else {
                isFromWidgets = false;
            }
        } catch (Exception e) {
        }

        // Clears the "false" flag on every entry, so the repeat loop's check of it starts out
        // allowing rebuilds.
        if (myPref1.getBoolean("false", false)) {
            myPref1.edit().putBoolean("false", false).apply();
        }

        // On a widget launch, a player that is not playing is stopped, released and nulled, and
        // the song comes from the empty key. A playing player is left as it is, with isPause
        // unchanged.
        if (isFromWidgets) {
            isFromWidgets = false;
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    isPause = false;
                    nameOfSong = myPref1.getString("", "");
                }
            } else {
                isPause = false;
            }
        }

        //play if is already playing
        if (nameOfSong != null && !nameOfSong.equals("")) {

            // Stored before anything starts, because startAudio and setLyrics read the name back
            // from preferences.
            myPref1.edit().putString("currentlyplaying song", nameOfSong).apply();
            if (mediaPlayer != null) {
                // A player that is already playing is kept, and startAudio only resyncs the title,
                // lyrics, seek bar and timers to it. Otherwise a new player is built for
                // nameOfSong.
                if (mediaPlayer.isPlaying()) {
                    startAudio();
                } else {
                    CreateMediaPlayer();
                }
            } else {
                CreateMediaPlayer();
            }
        } else {

            //otherwise fetch the data from sharedPref and play the song
            nameOfSong = myPref1.getString("currentlyplaying song", "");

            // No name came in the intent, so the stored name is used. A player paused by the user
            // keeps its position, with the play button showing and no restart. A player that
            // simply stopped is rebuilt from the start.
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    seekbar.setClickable(false);
                    // Puts the bar back at the last position held in the static startTime.
                    seekbar.setProgress((int) startTime);

                    if (isPause) {

                        iv_pause.setVisibility(View.GONE);
                        iv_play.setVisibility(View.VISIBLE);

                        startAudio();
                        setLyrics();
                    } else {
                        CreateMediaPlayer();
                    }

                } else {
                    startAudio();
                    setLyrics();
                }
            } else {
                // With no player at all, ganesh_stotra, which has no audio, is swapped for the
                // empty-key song.
                if (nameOfSong.equals("ganesh_stotra")) {
                    nameOfSong = myPref1.getString("", "");
                    myPref1.edit().putString("currentlyplaying song", nameOfSong).apply();
                }
                // If no song name can be found, the widget's song saved under the empty key plays;
                // without one, playback falls back to "shiv_tandav" and a toast shows the
                // clear_data_text message.
                if (nameOfSong == null || nameOfSong.equals("")) {
                    String savedCurrent = myPref1.getString("", "");
                    if (savedCurrent != null && !savedCurrent.equals("")) {
                        nameOfSong = savedCurrent;
                    } else {
                        nameOfSong = "shiv_tandav";
                        Toast.makeText(context, getResources().getString(R.string.clear_data_text), Toast.LENGTH_LONG).show();
                        savedCurrent = "shiv_tandav";
                    }

                    // savedCurrent is written here rather than nameOfSong; on both paths above the
                    // two hold the same value.
                    myPref1.edit().putString("currentlyplaying song", savedCurrent).apply();
                }
                CreateMediaPlayer();
            }
        }


        // Stores the final choice on every path, including those that only resynced an existing
        // player.
        myPref1.edit().putString("currentlyplaying song", nameOfSong).apply();

        // Both loops start only after a song has been chosen, so their first ticks see the final
        // name and player.
        repeatSong();

        checkPhoneScenario();
        // init always shows the shuffle icon, so a repeat mode carried over in the static isRepeat
        // is shown again here.
        if (isRepeat) {
            iv_repeat.setImageDrawable(getResources().getDrawable(R.drawable.repeat));

        }
    }

    /**
     * Takes the song from the empty key. If the player exists but is not playing, it is stopped;
     * isPause is cleared in that case and when there is no player, and left alone while the player
     * plays.
     */
    private void elsePartMethod() {
        nameOfSong = myPref1.getString("", "");

        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                isPause = false;
            }
        } else {
            isPause = false;
        }

    }


    /**
     * Sizes the lyrics ScrollView by screen density. For each listed densityDpi, the height
     * becomes a fixed number of dp converted to pixels. For example, DENSITY_560 with heightPixels
     * 2960 takes 500 dp, which applyDimension turns into 500 × 560 / 160 = 1750 px. Any other
     * density keeps the layout's own height.
     */
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    private void checkSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int density = getResources().getDisplayMetrics().densityDpi;
        int height = getResources().getDisplayMetrics().heightPixels;

        int size_of_square;
        LinearLayout.LayoutParams params;

        switch (density) {
            case DisplayMetrics.DENSITY_XHIGH:
                size_of_square = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());

                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        size_of_square
                );
                scrollView.setLayoutParams(params);

                break;
            // A densityDpi of exactly 408 takes the same 400 dp as DENSITY_420.
            case 408:
                size_of_square = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());

                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        size_of_square
                );

                scrollView.setLayoutParams(params);
                break;
            case DisplayMetrics.DENSITY_420:
                size_of_square = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());

                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        size_of_square
                );

                scrollView.setLayoutParams(params);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                size_of_square = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());

                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        size_of_square
                );

                scrollView.setLayoutParams(params);
                break;
            case DisplayMetrics.DENSITY_560:
                // On 560 dpi screens, those taller than 2560 px get 500 dp and the rest get 400
                // dp.
                if (height > 2560) {
                    size_of_square = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, getResources().getDisplayMetrics());

                    params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            size_of_square
                    );

                    scrollView.setLayoutParams(params);
                } else {
                    size_of_square = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());

                    params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            size_of_square
                    );

                    scrollView.setLayoutParams(params);
                }
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                size_of_square = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, getResources().getDisplayMetrics());

                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        size_of_square
                );

                scrollView.setLayoutParams(params);
                break;
            default:
                break;
        }

    }

    /**
     * Binds every control and registers this activity as their click listener. The playlist icon
     * is hidden, the repeat icon starts as shuffle, and the lyrics view gets the gujrati.ttf asset
     * font for both languages. Views go into static fields so that the static noti can reach them.
     */
    private void init() {

        mAdView = findViewById(R.id.adView);


        ll_btn = findViewById(R.id.ll_btn);
        ll_time = findViewById(R.id.ll_time);
        scrollView = findViewById(R.id.scrollView);

        ImageView iv_playList = findViewById(R.id.iv_playList);
        iv_playList.setVisibility(View.GONE);

        ImageView iv_previous = findViewById(R.id.iv_previous);
        iv_previous.setOnClickListener(this);

        ImageView iv_backward = findViewById(R.id.iv_backward);
        iv_backward.setOnClickListener(this);

        iv_pause = findViewById(R.id.iv_pause);
        iv_pause.setOnClickListener(this);

        iv_play = findViewById(R.id.iv_play);
        iv_play.setOnClickListener(this);

        ImageView iv_forward = findViewById(R.id.iv_forward);
        iv_forward.setOnClickListener(this);

        ImageView iv_next = findViewById(R.id.iv_next);
        iv_next.setOnClickListener(this);


        iv_repeat = findViewById(R.id.iv_repeat);
        iv_repeat.setOnClickListener(this);
        iv_repeat.setImageDrawable(getResources().getDrawable(R.drawable.shuffle));

        btn_english = findViewById(R.id.btn_english);
        btn_english.setOnClickListener(this);
        btn_gujrati = findViewById(R.id.btn_gujrati);
        btn_gujrati.setOnClickListener(this);


        tx1 = findViewById(R.id.textView2);
        tx2 = findViewById(R.id.textView3);
        tv_title = findViewById(R.id.tv_title);
        txt_lyrics = findViewById(R.id.txt_lyrics);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/gujrati.ttf");
        txt_lyrics.setTypeface(typeface);

        seekbar = findViewById(R.id.seekBar);
    }

    /**
     * Requires a non-null nameOfSong. A playing player is stopped first, so the old track does not
     * sound over the new one. A matched name gets a new player, which startAudio starts, and the
     * old player is released only after the new one is in place. ganesh_stotra and unknown names
     * create nothing, so the previous player, stopped if it was playing, stays in mediaPlayer.
     */
    private void CreateMediaPlayer() {
        MediaPlayer replaced = mediaPlayer;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
        // Names are matched without regard to case, so "Shiv_Tandav" also loads shiv_tandav.
        if (nameOfSong.equalsIgnoreCase("bahuchar_bavani")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.bahuchar_bavani);
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("hanuman_chalisa")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.hanuman_chalisa);
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("shambhu_sharne_padi")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.shambhu_sharne_padi);
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("anand_no_garbo")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.anand_no_garbo);
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("datt_bavani")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.datt_bavani);
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("ganesh_stotra")) {
            // no audio for this one
        } else if (nameOfSong.equalsIgnoreCase("sukhhartya_dukhharta")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.sukhhartya_dukhharta);
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("shiv_tandav")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.shiv_tandav);
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("yamunashtak")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.yamunashtak);
            startAudio();
        }
        releaseReplaced(replaced);
        // Runs whether or not a player was built, so the title and lyrics always follow the stored
        // name.
        setLyrics();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clearing isPause before startAudio is what lets it call start; with isPause still
            // set, it would only show the play button.
            case R.id.iv_play:
                Controls.playControl(context);
                isPause = false;
                startAudio();
                break;
            case R.id.iv_pause:
                // pauseAudio sets isPause itself, which stops the 500 ms loop from repeating or
                // advancing.
                Controls.pauseControl(context);
                pauseAudio();
                break;
            case R.id.iv_backward:
                backwardAudio();
                break;
            case R.id.iv_forward:
                forwardAudio();
                break;
            // Flips the mode that the 500 ms loop follows and swaps the icon: the repeat drawable
            // while repeating, shuffle otherwise.
            case R.id.iv_repeat:

                if (isRepeat) {
                    isRepeat = false;
                    iv_repeat.setImageDrawable(getResources().getDrawable(R.drawable.shuffle));
                } else {
                    isRepeat = true;
                    iv_repeat.setImageDrawable(getResources().getDrawable(R.drawable.repeat));
                }
                break;
            case R.id.iv_next:
                // A song without audio, such as ganesh_stotra, may leave no player at all.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                Controls.nextControl(context);

                // Stopping first keeps the old track silent while nextSongPlay builds its
                // successor; releaseReplaced then frees the stopped player.
                nextSongPlay();

                break;
            case R.id.iv_previous:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }

                // Mirrors next, except that Controls is told only after the new track has started.
                previousSongPlay();

                Controls.previousControl(context);
                break;
            case R.id.btn_english:
                // Only the lyrics text and the button colours change; playback is untouched.
                lyricsSet("english");
                break;
            case R.id.btn_gujrati:
                lyricsSet("gujarati");
                break;
            default:
                break;
        }
    }

    /**
     * Reads the song from preferences rather than from the field, and sets the title with each
     * underscore turned into two spaces, so "shiv_tandav" shows as "shiv  tandav". It resets the
     * lyrics to the Gujarati text with the Gujarati button highlighted, which undoes any English
     * choice on every call. An unknown name changes only the title.
     */
    private void setLyrics() {
        nameOfSong = myPref1.getString("currentlyplaying song", "");
        String forTitle = nameOfSong.replace("_", "  ");
        tv_title.setText(forTitle);
        if (nameOfSong.equalsIgnoreCase("bahuchar_bavani")) {
            btn_english.setVisibility(View.VISIBLE);
            btn_gujrati.setVisibility(View.VISIBLE);
            btn_english.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
            btn_gujrati.setBackgroundColor(getResources().getColor(R.color._light_blue));
            txt_lyrics.setText(getResources().getString(R.string.bahuchar_bavni_lyrics_gujarati));
        } else if (nameOfSong.equalsIgnoreCase("hanuman_chalisa")) {
            btn_english.setVisibility(View.VISIBLE);
            btn_gujrati.setVisibility(View.VISIBLE);
            btn_english.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
            btn_gujrati.setBackgroundColor(getResources().getColor(R.color._light_blue));
            txt_lyrics.setText(getResources().getString(R.string.hanuman_chalisa_lyrics_gujrati));
        } else if (nameOfSong.equalsIgnoreCase("shambhu_sharne_padi")) {
            btn_english.setVisibility(View.VISIBLE);
            btn_gujrati.setVisibility(View.VISIBLE);
            btn_english.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
            btn_gujrati.setBackgroundColor(getResources().getColor(R.color._light_blue));
            txt_lyrics.setText(getResources().getString(R.string.shambhu_Sharne_padi_lyrics_gujarati));
        } else if (nameOfSong.equalsIgnoreCase("anand_no_garbo")) {
            btn_english.setVisibility(View.VISIBLE);
            btn_gujrati.setVisibility(View.VISIBLE);
            btn_english.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
            btn_gujrati.setBackgroundColor(getResources().getColor(R.color._light_blue));
            txt_lyrics.setText(getResources().getString(R.string.aanand_no_garbo_lyrics_gujrati));
        } else if (nameOfSong.equalsIgnoreCase("datt_bavani")) {
            btn_english.setVisibility(View.VISIBLE);
            btn_gujrati.setVisibility(View.VISIBLE);
            btn_english.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
            btn_gujrati.setBackgroundColor(getResources().getColor(R.color._light_blue));
            txt_lyrics.setText(getResources().getString(R.string.datt_bavani_lyrics_gujrati));
        } else if (nameOfSong.equalsIgnoreCase("ganesh_stotra")) {
            ll_time.setVisibility(View.GONE);
            btn_english.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
            btn_gujrati.setBackgroundColor(getResources().getColor(R.color._light_blue));
            txt_lyrics.setText(getResources().getString(R.string.ganesh_stotra_lyrics_gujarati));
        } else if (nameOfSong.equalsIgnoreCase("sukhhartya_dukhharta")) {
            btn_english.setVisibility(View.VISIBLE);
            btn_gujrati.setVisibility(View.VISIBLE);
            btn_english.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
            btn_gujrati.setBackgroundColor(getResources().getColor(R.color._light_blue));
            txt_lyrics.setText(getResources().getString(R.string.sukhakarta_dukhaharta_lyrics_gujarati));
        } else if (nameOfSong.equalsIgnoreCase("shiv_tandav")) {
            btn_english.setVisibility(View.VISIBLE);
            btn_gujrati.setVisibility(View.VISIBLE);
            btn_english.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
            btn_gujrati.setBackgroundColor(getResources().getColor(R.color._light_blue));
            txt_lyrics.setText(getResources().getString(R.string.shiv_tandav_lyrics_gujarati));
        } else if (nameOfSong.equalsIgnoreCase("yamunashtak")) {
            btn_english.setVisibility(View.VISIBLE);
            btn_gujrati.setVisibility(View.VISIBLE);
            btn_english.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
            btn_gujrati.setBackgroundColor(getResources().getColor(R.color._light_blue));
            txt_lyrics.setText(getResources().getString(R.string.yamunasthak_lyrics_gujarati));
        }
    }

    /**
     * Static, so that call and control code can sync the buttons without an instance; afterwards
     * exactly one of the two buttons is visible, chosen by isPause.
     */
    public static void noti() {
        if (isPause) {
            iv_pause.setVisibility(View.GONE);
            iv_play.setVisibility(View.VISIBLE);
        } else {
            iv_pause.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the 500 ms loop that handles a finished track: with repeat on it rebuilds the same
     * song, and otherwise it moves to the next. It also resumes a track that a call paused. A
     * finish is noticed only when a tick finds isPlaying false while isPause is clear, so it is
     * seen within about 500 ms.
     */
    private void repeatSong() {
        // The loop that this one replaces stops, so only one runs.
        Repatehandler.removeCallbacks(RepatemyRunnable);
        //repeat button controls
        RepatemyRunnable = new Runnable() {
            @Override
            public void run() {
                // A call's end clears isPause while isCallCome is set: the track the call paused
                // plays on from where it was, and both flags are clear again.
                if (isCallCome && !isPause) {
                    startAudio();
                    isCallCome = false;
                } else if (!isPause) {
                    if (isRepeat) {
                        if (mediaPlayer != null) {
                            if (!mediaPlayer.isPlaying()) {

                                // While the "false" preference is set, the rebuild is held back;
                                // RegularPart clears that flag on entry.
                                if (!myPref1.getBoolean("false", false)) {
                                    // CreateMediaPlayer builds from nameOfSong, so the same song
                                    // starts again from position 0.
                                    CreateMediaPlayer();
                                }
                            }
                        }
                    } else {
                        if (mediaPlayer != null) {
                            if (!mediaPlayer.isPlaying()) {
                                // For a name outside its cycle, such as ganesh_stotra,
                                // nextSongPlay leaves the player unchanged, so each later tick
                                // finds the same stopped player and does nothing.
                                nextSongPlay();

                            }
                        }
                    }
                }
                // Re-posts itself. The loop only ends through removeCallbacks: in onPause, in
                // HomeScreen's onResume, in the ringing and off-hook call branches, or when a new
                // loop starts.
                Repatehandler.postDelayed(this, 500);
            }
        };
        Repatehandler.post(RepatemyRunnable);
    }


    /**
     * Holds the listener registered last, so that the next polling tick can unregister it before
     * registering its successor.
     */
    public static PhoneStateListener phoneStateListener;

    /**
     * After 500 ms, registers a call-state listener with TelephonyManager. The runnable then
     * re-posts itself every 500 ms until the activity is destroyed, so a new listener is built and
     * registered on each tick in place of the one before.
     */
    private void checkPhoneScenario() {
        final Handler handler = new Handler();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PhoneStateListener previous = phoneStateListener;
                phoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {
                        // Only a track that is actually playing is paused and flagged, so a track
                        // the user had already paused is not marked as call-paused and stays
                        // paused after the call. The loop is removed so that it cannot restart or
                        // advance the track during the call.
                        if (state == TelephonyManager.CALL_STATE_RINGING) {
                            if (mediaPlayer != null) {
                                if (mediaPlayer.isPlaying()) {
                                    pauseAudio();
                                    isCallCome = true;
                                    Repatehandler.removeCallbacks(RepatemyRunnable);
                                }
                            }

                        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                            if (mediaPlayer != null) {
                                if (!mediaPlayer.isPlaying()) {
                                    nameOfSong = myPref1.getString("currentlyplaying song", "");

                                    // Resumes only while SongService runs. For example, on a
                                    // missed call, ringing set both isPause and isCallCome; here
                                    // isPause becomes false and repeatSong posts a new loop, whose
                                    // first tick calls startAudio and clears isCallCome.
                                    if (UtilFunctions.isServiceRunning(SongService.class.getName(), getApplicationContext())) {
                                        // A song that the call paused is no longer paused; one the user paused stays so.
                                        isPause = isPause && !isCallCome;
                                        repeatSong();

                                    }
                                }
                            }
                        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                            // Off-hook pauses in the same way. A track already paused at ringing
                            // is no longer playing here, so nothing changes.
                            if (mediaPlayer != null) {
                                if (mediaPlayer.isPlaying()) {
                                    pauseAudio();
                                    isCallCome = true;
                                    isPause = true;
                                    Repatehandler.removeCallbacks(RepatemyRunnable);
                                }
                            }
                        }
                        super.onCallStateChanged(state, incomingNumber);
                    }
                };

                TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if (mgr != null) {
                    // Unregistering the previous listener keeps a single listener receiving call
                    // states, even though a new one is built on every tick.
                    if (previous != null) {
                        mgr.listen(previous, PhoneStateListener.LISTEN_NONE);
                    }
                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
                if (!isDestroyed()) {
                    handler.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    /**
     * Moves one step back in the fixed eight-song cycle, the reverse of nextSongPlay; for example,
     * hanuman_chalisa goes to yamunashtak. On a match it builds the new player, stores the name
     * before startAudio reads it, resets oneTimeOnly so the seek bar takes the new duration, and
     * starts playback. A name outside the cycle, such as ganesh_stotra, leaves the player as it
     * is. The lyrics are refreshed in every case.
     */
    private void previousSongPlay() {
        // Cleared first so that startAudio plays the new track even if the old one had been
        // paused.
        isPause = false;
        // The old player is held aside and released only once the new one has been assigned.
        MediaPlayer replaced = mediaPlayer;
        nameOfSong = myPref1.getString("currentlyplaying song", "");
        if (nameOfSong.equalsIgnoreCase("hanuman_chalisa")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.yamunashtak);
            nameOfSong = "yamunashtak";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "yamunashtak").apply();
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("datt_bavani")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.hanuman_chalisa);
            nameOfSong = "hanuman_chalisa";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "hanuman_chalisa").apply();
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("shiv_tandav")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.datt_bavani);
            nameOfSong = "datt_bavani";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "datt_bavani").apply();
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("shambhu_sharne_padi")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.shiv_tandav);
            nameOfSong = "shiv_tandav";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "shiv_tandav").apply();
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("bahuchar_bavani")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.shambhu_sharne_padi);
            nameOfSong = "shambhu_sharne_padi";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "shambhu_sharne_padi").apply();
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("anand_no_garbo")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.bahuchar_bavani);
            nameOfSong = "bahuchar_bavani";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "bahuchar_bavani").apply();
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("sukhhartya_dukhharta")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.anand_no_garbo);
            nameOfSong = "anand_no_garbo";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "anand_no_garbo").apply();
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("yamunashtak")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.sukhhartya_dukhharta);
            nameOfSong = "sukhhartya_dukhharta";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "sukhhartya_dukhharta").apply();
            startAudio();
        }
        releaseReplaced(replaced);
        setLyrics();
    }

    /**
     * Advances through the cycle hanuman_chalisa, datt_bavani, shiv_tandav, shambhu_sharne_padi,
     * bahuchar_bavani, anand_no_garbo, sukhhartya_dukhharta, yamunashtak, then back to
     * hanuman_chalisa, with the same steps as previousSongPlay. The lyrics are refreshed only
     * through startAudio, so an unmatched name leaves the title and lyrics untouched.
     */
    private void nextSongPlay() {
        isPause = false;
        MediaPlayer replaced = mediaPlayer;
        nameOfSong = myPref1.getString("currentlyplaying song", "");
        if (nameOfSong.equalsIgnoreCase("hanuman_chalisa")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.datt_bavani);
            nameOfSong = "datt_bavani";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "datt_bavani").apply();
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("datt_bavani")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.shiv_tandav);
            nameOfSong = "shiv_tandav";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "shiv_tandav").apply();
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("shiv_tandav")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.shambhu_sharne_padi);
            nameOfSong = "shambhu_sharne_padi";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "shambhu_sharne_padi").apply();
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("shambhu_sharne_padi")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.bahuchar_bavani);
            nameOfSong = "bahuchar_bavani";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "bahuchar_bavani").apply();
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("bahuchar_bavani")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.anand_no_garbo);
            nameOfSong = "anand_no_garbo";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "anand_no_garbo").apply();
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("anand_no_garbo")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.sukhhartya_dukhharta);
            nameOfSong = "sukhhartya_dukhharta";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "sukhhartya_dukhharta").apply();
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("sukhhartya_dukhharta")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.yamunashtak);
            nameOfSong = "yamunashtak";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "yamunashtak").apply();
            startAudio();
        } else if (nameOfSong.equalsIgnoreCase("yamunashtak")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.hanuman_chalisa);
            nameOfSong = "hanuman_chalisa";
            oneTimeOnly = 0;
            myPref1.edit().putString("currentlyplaying song", "hanuman_chalisa").apply();
            startAudio();
        }
        releaseReplaced(replaced);
    }

    /**
     * Lets go of a player that a new one replaced. A song with no audio creates none, so the
     * player it leaves in place is kept.
     */
    static void releaseReplaced(MediaPlayer replaced) {
        if (replaced != null && replaced != mediaPlayer) {
            replaced.release();
        }
    }

    /**
     * Highlights the chosen language button and shows that language's lyrics for the song in the
     * nameOfSong field. Any value other than "english", compared without regard to case, means
     * Gujarati. An unknown song changes only the button colours.
     */
    private void lyricsSet(String str) {
        if (str.equalsIgnoreCase("english")) {
            btn_english.setBackgroundColor(getResources().getColor(R.color._light_blue));
            btn_gujrati.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
        } else {
            btn_english.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
            btn_gujrati.setBackgroundColor(getResources().getColor(R.color._light_blue));
        }

        if (nameOfSong.equalsIgnoreCase("bahuchar_bavani")) {
            if (str.equalsIgnoreCase("english")) {
                txt_lyrics.setText(getResources().getString(R.string.bahuchar_bavni_lyrics));
            } else {
                txt_lyrics.setText(getResources().getString(R.string.bahuchar_bavni_lyrics_gujarati));
            }
        } else if (nameOfSong.equalsIgnoreCase("hanuman_chalisa")) {
            if (str.equalsIgnoreCase("english")) {
                txt_lyrics.setText(getResources().getString(R.string.hanuman_chalisa_lyrics));
            } else {
                txt_lyrics.setText(getResources().getString(R.string.hanuman_chalisa_lyrics_gujrati));
            }
        } else if (nameOfSong.equalsIgnoreCase("shambhu_sharne_padi")) {
            if (str.equalsIgnoreCase("english")) {
                txt_lyrics.setText(getResources().getString(R.string.shambhu_Sharne_padi_lyrics));
            } else {
                txt_lyrics.setText(getResources().getString(R.string.shambhu_Sharne_padi_lyrics_gujarati));
            }
        } else if (nameOfSong.equalsIgnoreCase("anand_no_garbo")) {
            if (str.equalsIgnoreCase("english")) {
                txt_lyrics.setText(getResources().getString(R.string.aanand_no_garbo_lyrics));
            } else {
                txt_lyrics.setText(getResources().getString(R.string.aanand_no_garbo_lyrics_gujrati));
            }
        } else if (nameOfSong.equalsIgnoreCase("datt_bavani")) {
            if (str.equalsIgnoreCase("english")) {
                txt_lyrics.setText(getResources().getString(R.string.datt_bavani_lyrics));
            } else {
                txt_lyrics.setText(getResources().getString(R.string.datt_bavani_lyrics_gujrati));
            }
        } else if (nameOfSong.equalsIgnoreCase("ganesh_stotra")) {
            if (str.equalsIgnoreCase("english")) {
                txt_lyrics.setText(getResources().getString(R.string.ganesh_stotra_lyrics));
            } else {
                txt_lyrics.setText(getResources().getString(R.string.ganesh_stotra_lyrics_gujarati));
            }
        } else if (nameOfSong.equalsIgnoreCase("sukhhartya_dukhharta")) {
            if (str.equalsIgnoreCase("english")) {
                txt_lyrics.setText(getResources().getString(R.string.sukhakarta_dukhaharta_lyrics));
            } else {
                txt_lyrics.setText(getResources().getString(R.string.sukhakarta_dukhaharta_lyrics_gujarati));
            }
        } else if (nameOfSong.equalsIgnoreCase("shiv_tandav")) {
            if (str.equalsIgnoreCase("english")) {
                txt_lyrics.setText(getResources().getString(R.string.shiv_tandav_lyrics));
            } else {
                txt_lyrics.setText(getResources().getString(R.string.shiv_tandav_lyrics_gujarati));
            }
        } else if (nameOfSong.equalsIgnoreCase("yamunashtak")) {
            if (str.equalsIgnoreCase("english")) {
                txt_lyrics.setText(getResources().getString(R.string.yamunasthak_lyrics));
            } else {
                txt_lyrics.setText(getResources().getString(R.string.yamunasthak_lyrics_gujarati));
            }
        }
    }

    /**
     * super.onBackPressed finishes this screen. HomeScreen is then started with
     * FLAG_ACTIVITY_CLEAR_TOP, which reuses an instance already in the task and closes the
     * activities above it, and the zero animations suppress the transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, HomeScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @SuppressLint("StaticFieldLeak")
    public static ImageView iv_pause, iv_play;
    /**
     * A value of 0 means the seek bar's maximum must still be taken from the player's duration.
     * startAudio sets the maximum once and flips this to 1, and nextSongPlay and previousSongPlay
     * put it back to 0 for each new track.
     */
    private int oneTimeOnly = 0;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekbar;
    /**
     * Duration of the current track in milliseconds, taken by startAudio; forwardAudio checks
     * against it.
     */
    public static double finalTime;
    /**
     * Drives the 10 ms UpdateSongTime loop.
     */
    public static Handler myHandler = new Handler();

    /**
     * tx1 shows the elapsed time and tx2 the total, both in the form "M min, S sec".
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView tx1, tx2, tv_title, txt_lyrics;


    /**
     * Brings the UI in line with the song stored under "currentlyplaying song", starts SongService
     * if it is not running, and starts playback unless the user paused it. The caller must have
     * written the song name to preferences and assigned mediaPlayer first, because the name is
     * read back from preferences and mediaPlayer is dereferenced without a null check.
     */
    public void startAudio() {

        nameOfSong = myPref1.getString("currentlyplaying song", "");
        String forTitle = nameOfSong.replace("_", "  ");
        tv_title.setText(forTitle);
        // SongService is started the first time through; later calls find it running and skip the
        // start.
        if (!UtilFunctions.isServiceRunning(SongService.class.getName(), getApplicationContext())) {
            context.startService(new Intent(getApplicationContext(), SongService.class));
        }
        setLyrics();
        // There are three cases. A stopped track that is not paused starts. A paused one shows the
        // play button and stays paused. One that is already playing and not paused falls through
        // to the UI refresh below.
        if (!mediaPlayer.isPlaying() && !isPause) {
            mediaPlayer.start();
            iv_pause.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.GONE);
            Controls.playControl(context);
        } else if (isPause) {
            Controls.pauseControl(context);
            iv_pause.setVisibility(View.GONE);
            iv_play.setVisibility(View.VISIBLE);
        }
        finalTime = mediaPlayer.getDuration();
        startTime = mediaPlayer.getCurrentPosition();
        // For example, a 125000 ms track sets the maximum to 125000, and later calls leave it
        // alone until oneTimeOnly is reset.
        if (oneTimeOnly == 0) {
            seekbar.setMax((int) finalTime);
            oneTimeOnly = 1;
        }
        // The listener is replaced on each call. Seeking only when fromUser is true keeps the 10
        // ms setProgress updates from seeking the player back onto itself.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null && fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekbar.setProgress((int) startTime);
        // Splits milliseconds into whole minutes and leftover seconds: 125000 ms gives 2 minutes
        // and 125 − 120 = 5 seconds, shown as "2 min, 5 sec".
        tx2.setText(String.format(Locale.ENGLISH, "%d min, %d sec",
                TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                TimeUnit.MILLISECONDS.toSeconds((long) finalTime) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes((long) finalTime))
        ));
        tx1.setText(String.format(Locale.ENGLISH, "%d min, %d sec",
                TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                TimeUnit.MILLISECONDS.toSeconds((long) startTime)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime)))
        );

        // Starts the 10 ms position-refresh loop in UpdateSongTime. Each call to startAudio posts
        // the runnable again, in place of the loop already running.
        myHandler.removeCallbacks(UpdateSongTime);
        myHandler.postDelayed(UpdateSongTime, 10);
        setLyrics();
        // noti checks the buttons again against isPause, so they end up consistent whichever
        // branch ran above.
        noti();
    }

    /**
     * Loads a banner into the layout's adView on every resume; each of the listener's callbacks
     * only defers to AdListener's default.
     */
    private void mobileGogleAD() {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_UNIT_ID));
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

        if (!mAdView.isShown()) {
            mAdView.loadAd(adRequest);
        }


    }

    /**
     * Every 10 ms it copies the player position into startTime, the elapsed-time label and the
     * seek bar, then posts itself again. Any exception, such as from a null or released player,
     * skips the re-post and ends the loop until startAudio posts it again.
     */
    private Runnable UpdateSongTime = new Runnable() {
        @Override
        public void run() {
            try {
                startTime = mediaPlayer.getCurrentPosition();
                tx1.setText(String.format(Locale.ENGLISH, "%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                        TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));

                seekbar.setProgress((int) startTime);
                myHandler.postDelayed(this, 10);
            } catch (Exception e) {
            }


        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // During a call, the call-state listener has already removed the loop and posts a new one
        // when the call ends, so the loop is left alone here.
        if (!isCallCome) {
            Repatehandler.removeCallbacks(RepatemyRunnable);
        }
    }

    /**
     * Static, so that repeatSong in any instance can remove the loop the previous instance posted,
     * found through the static RepatemyRunnable.
     */
    public static final Handler Repatehandler = new Handler();

    /**
     * Sets isPause, pauses the player if there is one, and shows the play button. noti runs before
     * isPause is set, so it is the explicit visibility changes after it that leave the play button
     * showing.
     */
    private void pauseAudio() {

        noti();
        isPause = true;

        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        iv_pause.setVisibility(View.GONE);
        iv_play.setVisibility(View.VISIBLE);
        mToastToShow = Toast.makeText(this, "Pausing sound", Toast.LENGTH_SHORT);
        // Set the toast and duration
        toastCountDown = new CountDownTimer(toastDurationInMilliSeconds, 100) {
            public void onTick(long millisUntilFinished) {
                // show the toast
                mToastToShow.show();
            }

            @Override
            public void onFinish() {
                mToastToShow.cancel();
            }
        };
        // Show the toast and starts the countdown
        mToastToShow.show();
        toastCountDown.start();
    }

    @SuppressLint("ShowToast")
    private void forwardAudio() {
        // Jumps only if the target stays within the track. At startTime 118000 with finalTime
        // 125000, the target 123000 is allowed; at 121000, the target 126000 is refused and a
        // toast says so. startTime is updated at once, ahead of UpdateSongTime's next read.
        if (((int) startTime + forwardTime) <= finalTime) {
            startTime = startTime + forwardTime;
            mediaPlayer.seekTo((int) startTime);
            mToastToShow = Toast.makeText(getApplicationContext(), "You have Jumped forward 5 seconds", Toast.LENGTH_SHORT);

        } else {
            mToastToShow = Toast.makeText(getApplicationContext(), "Cannot jump forward 5 seconds", Toast.LENGTH_SHORT);
        }
        // Set the toast and duration
        toastCountDown = new CountDownTimer(toastDurationInMilliSeconds, 100) {
            public void onTick(long millisUntilFinished) {
                // show the toast
                mToastToShow.show();
            }

            @Override
            public void onFinish() {
                mToastToShow.cancel();
            }
        };
        // Show the toast and starts the countdown
        mToastToShow.show();
        toastCountDown.start();
    }

    @SuppressLint("ShowToast")
    private void backwardAudio() {
        // The target must be above zero: from 5001 ms the player seeks to 1 ms, but from exactly
        // 5000 ms the result 0 is refused.
        if (((int) startTime - backwardTime) > 0) {
            startTime = startTime - backwardTime;
            mediaPlayer.seekTo((int) startTime);
            mToastToShow = Toast.makeText(getApplicationContext(), "You have Jumped backward 5 seconds", Toast.LENGTH_SHORT);
        } else {
            mToastToShow = Toast.makeText(getApplicationContext(), "Cannot jump backward 5 seconds", Toast.LENGTH_SHORT);
        }
        // Set the toast and duration
        toastCountDown = new CountDownTimer(toastDurationInMilliSeconds, 100) {
            public void onTick(long millisUntilFinished) {
                // show the toast
                mToastToShow.show();
            }

            @Override
            public void onFinish() {
                mToastToShow.cancel();
            }
        };
        // Show the toast and starts the countdown
        mToastToShow.show();
        toastCountDown.start();
    }


}
