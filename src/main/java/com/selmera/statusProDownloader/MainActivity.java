/*
 * Runs the home screen: a toolbar with a navigation drawer, a one-row RecyclerView, a WhatsApp
 * launch button and an image button, plus one ad network picked by the R.string.ads value ("1",
 * "2" or "3"). onCreate sets up the banner and interstitial for that network, does first-launch
 * preference setup, may post a notification, and then wires the views. A URL left in
 * sharedFile.url is taken once, cleared, and routed by sharedURLTransfer to a per-site activity;
 * both onCreate and onResume check for it. The static ad objects, sharedPref and the active flag
 * are state that outlives any single instance.
 */
package com.selmera.statusProDownloader;

import a.AppUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import b.AdmobHelper;
import b.FacebookAdIds;
import b.StartAppIds;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Only the field for the current ads mode is created in onCreate; the other two stay null or
     * keep an object from an earlier instance, so every use must sit behind the same mode check.
     */
    static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    static InterstitialAd interstitialAdFB;
    static StartAppAd startAppAd;
    static int counter = 5;
    static int adsInterDisplay = 5;
    /**
     * True between onStart and onStop, that is while this activity is visible; being static, it
     * reflects the most recent instance.
     */
    static boolean active = false;
    AppCompatButton go_whatsapp;
    AppCompatButton Image_btn;
    AppCompatButton Video_btn;
    private RecyclerView mRecyclerView;
    /**
     * Handle to the prefs file named by R.string.pref_appname, assigned in onCreate and null until
     * the first onCreate runs.
     */
    static SharedPreferences sharedPref;
    public static ArrayList<Long> downloadid = new ArrayList<>();
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Loads a fresh AdMob interstitial into mInterstitialAd. Only the ads mode "1" path in
     * onCreate creates that field, so a call in any other mode throws NullPointerException.
     */
    static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Must run after onCreate assigns mRecyclerView. Builds a one-entry list (id 0, the WhatsApp
     * logo, the "Recent Stories" label and the whatsapp colour) and installs a new adapter on each
     * call, replacing the previous one.
     */
    void loadMedia() {
        ArrayList<subLayoutMap> data = new ArrayList<>();
        data.add(new subLayoutMap(
                0, ContextCompat.getDrawable(this, R.drawable.whatsapplogo), "Recent Stories",
                ContextCompat.getColor(this, R.color.whatsapp)
        ));
        RecyclerView.Adapter mAdapter = new subLayoutClass(this, data);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the first back press and only closes; the activity handles back
        // only once the drawer is shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // startAppAd exists only in StartApp mode ("2"), so other modes skip the call and
            // avoid a null dereference.
            if (getResources().getString(R.string.ads).toLowerCase().equals("2"))
                startAppAd.onBackPressed();
            super.onBackPressed();



        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        Image_btn = findViewById(R.id.main_image);

        go_whatsapp = findViewById(R.id.main_whatsapp);


        if (getResources().getString(R.string.ads).toLowerCase().equals("1")) {
            try {
                // nextInt(2) yields 0 or 1 with equal odds: 0 always loads the default banner,
                // while 1 may use the larger 280x150 size.
                switch (new Random().nextInt(2)) {
                    case 0:
                        AdmobHelper.loadBanner(this, findViewById(R.id.unitads));
                        break;
                    case 1:
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;
                        // The large size needs admobNative set to "on" and the screen width,
                        // converted by AppUtils.pixelsToDp, minus 70 to be at least 280. For
                        // example, a converted width of 360 gives 290 and uses 280x150, while 320
                        // gives 250 and falls back to the default banner.
                        if (getResources().getString(R.string.admobNative).toLowerCase().equals("on"))
                            if (AppUtils.pixelsToDp(width, this) - 70 >= 280)
                                AdmobHelper.loadBanner(this, findViewById(R.id.unitads), new AdSize(280, 150));
                            else
                                AdmobHelper.loadBanner(this, findViewById(R.id.unitads));
                        else
                            AdmobHelper.loadBanner(this, findViewById(R.id.unitads));
                        break;
                }
            } catch (Exception ex) {
                // Any exception from the chosen path leads to one default-banner attempt; a second
                // failure is swallowed and leaves the container empty.
                try {
                    AdmobHelper.loadBanner(this, findViewById(R.id.unitads));
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        } else if (getResources().getString(R.string.ads).toLowerCase().equals("2")) {
            try {

                // The SDK is initialised before the Banner is built. The unitads view must be a
                // LinearLayout, or the cast throws and the catch below swallows it.
                StartAppSDK.init(this, StartAppIds.appId, true);
                ((LinearLayout) findViewById(R.id.unitads)).
                        addView(new Banner(this));
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else if (getResources().getString(R.string.ads).toLowerCase().equals("3")) {
            try {
                LinearLayout adContainer = findViewById(R.id.unitads);
                AdView adView = new AdView(this, FacebookAdIds.bannerPlacementId, com.facebook.ads.AdSize.BANNER_320_50);
                adContainer.addView(adView);
                adView.loadAd();
            } catch (Exception e) {

                e.getStackTrace();
            }
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sharedPref = getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        // The key is spelled "isFistTime"; renaming it would make existing installs miss the
        // stored false and run first-launch setup again.
        if (sharedPref.getBoolean("isFistTime", true)) {
            String foldername = getResources().getString(R.string.foldername);

            SharedPreferences.Editor editor = sharedPref.edit();

            // The folder is created and pref_dir stored only on API 23 and above; on older
            // versions pref_dir stays unset until SettingsFragment.mBaseFolderPath fills it. mkdir
            // creates only the last path level.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                try {

                    String dir = Environment.getExternalStorageDirectory() + File.separator + foldername;
                    if (!new File(dir).exists()) {
                        new File(dir).mkdir();
                    }

                    editor.putString(getResources().getString(R.string.pref_dir), dir);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            editor.putBoolean("isFistTime", false);
            // Because pref_notification starts as false, the notification check below shows
            // nothing on a fresh install. apply updates the in-memory values at once, so that
            // later read already sees false.
            editor.putBoolean(getResources().getString(R.string.pref_notification), false);
            editor.putBoolean(getResources().getString(R.string.pref_notificationdownloader), true);
            editor.apply();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's home icon; syncState puts the icon in line
        // with the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(

                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Interstitials use the same mode values as the banner above, so each mode loads both
        // formats from one network.
        if (getResources().getString(R.string.ads).toLowerCase().equals("1")) {

            // The closed listener reloads the ad, so one loaded interstitial is always ready for
            // the next show. The static ads take the application context, so they hold no
            // reference to this activity.
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
            mInterstitialAd.setAdUnitId(AdmobHelper.adUnitId);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
        } else if (getResources().getString(R.string.ads).toLowerCase().equals("2")) {


            startAppAd = new StartAppAd(getApplicationContext());
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);

        } else if (getResources().getString(R.string.ads).toLowerCase().equals("3")) {

            interstitialAdFB = new InterstitialAd(getApplicationContext(), FacebookAdIds.interstitialPlacementId);
            interstitialAdFB.loadAd();
        }



        //this section is for alert;


        if (sharedPref.getBoolean(getResources().getString(R.string.pref_notification), true)) {

            // Posts a notification that reopens MainActivity, only when pref_notification is true;
            // the default true applies only if the key was never written.
            try {
                AppUtils.showNotification(getResources().getString(R.string.app_name),
                        "Click here to start download video!", R.mipmap.ic_launcher, this, MainActivity.class);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }


        try {
            // Clearing the field before dispatch stops the onResume check, which runs right after
            // onCreate, from routing the same URL a second time. A null url throws from isEmpty
            // and is swallowed.
            if (!sharedFile.url.isEmpty()) {
                String url = sharedFile.url;
                sharedFile.url = "";
                sharedURLTransfer(url);
            }
        } catch (Exception e) {

            e.getStackTrace();
        }




        // Every RecyclerView step here must come before loadMedia, which dereferences
        // mRecyclerView.
        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadMedia();




        go_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app with the "com.whatsapp" package name through AppUtils, passing the
                // application context.
                AppUtils.openApp("com.whatsapp", getApplicationContext());
            }
        });

        Image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,ImageActivity.class));

            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each branch starts its own screen or action, then all fall through to close the drawer.
        int id = item.getItemId();

        if (id == R.id.myvideo) {
            startActivity(new Intent(this, recyclerview.class));
        } else if (id == R.id.help) {
            startActivity(new Intent(MainActivity.this, guideapp.class));
        } else if (id == R.id.rateus) {
            // The store link is R.string.Rate with this app's package name appended.
            android.net.Uri uri = Uri.parse(getString(R.string.Rate) + getPackageName());
            Intent GoToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(GoToMarket);

        } else if (id == R.id.sharethisapp) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "best downloader for #androidapps #facebook");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share) + getPackageName());
            startActivity(Intent.createChooser(sendIntent, "Share Link!"));
        } else if (id == R.id.moreapp) {
            // If no app handles the first VIEW intent, a store search URL built from
            // R.string.developer is tried instead.
            try {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=" + getResources().getString(R.string.developer))));
            }
        } else if (id == R.id.quit) {

            // System.exit(0) after finish ends the whole process, so other activities and static
            // state such as the ad objects go with it.
            finish();
            System.exit(0);

        }

        // Returning true marks the tapped item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item opens the settings screen; any other item goes to the base handler.
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {


        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // This picks up a URL that arrived while this activity already existed; onCreate
            // handled and cleared any URL present at creation.
            if (!sharedFile.url.isEmpty()) {
                String url = sharedFile.url;
                sharedFile.url = "";
                sharedURLTransfer(url);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared again in onStop, so active is true only while this screen is visible.
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    void sharedURLTransfer(String url) {

        if (url.toLowerCase().contains("twitter.com")) {
            Intent twitter = new Intent(this, tweetapi.class);
            twitter.putExtra("sharedurl", url);
            startActivity(twitter);
        } else if (url.toLowerCase().contains("instagram.com")) {
            Intent insta = new Intent(this, instaapi.class);
            insta.putExtra("sharedurl", url);
            startActivity(insta);
        } else if (url.toLowerCase().contains("pinterest.com") || url.toLowerCase().contains("pin.it")) {
            Intent pinterest = new Intent(this, pinterest.class);
            pinterest.putExtra("sharedurl", url);
            startActivity(pinterest);
        } else if (url.toLowerCase().contains("dailymotion.com") || url.toLowerCase().contains("dai.ly")) {
            Intent dailymotion = new Intent(this, dailymotion.class);
            dailymotion.putExtra("sharedurl", url);
            startActivity(dailymotion);
        } else if (url.toLowerCase().contains("keek.com") || url.toLowerCase().contains("www.k.to")) {
            Intent keek = new Intent(this, keek.class);
            keek.putExtra("sharedurl", url);
            startActivity(keek);
        } else if (url.toLowerCase().contains("tumblr.com")) {
            Intent tumblr = new Intent(this, tumblr.class);
            tumblr.putExtra("sharedurl", url);
            startActivity(tumblr);
        } else if (url.toLowerCase().contains("vimeo.com")) {
            Intent vimeo = new Intent(this, vimeo.class);
            vimeo.putExtra("sharedurl", url);
            startActivity(vimeo);
        } else if (url.toLowerCase().contains("vine.co")) {
            Intent vine = new Intent(this, vine.class);
            vine.putExtra("sharedurl", url);
            startActivity(vine);
        }

    }




}
