/*
 * Shows the files in a fixed status-media folder on external storage, newest first, in a vertical
 * RecyclerView, with banner and interstitial ads around it. On create and again on every resume,
 * loadMedia is wrapped in a Runnable and handed to a PermissionRequester together with the storage write
 * permission and request code 123. A granted permission result restarts the activity so the screen
 * is rebuilt. The string resource ads picks the provider for both the banner and the interstitial
 * pacing shared through MainActivity. Leaving via back may first show an interstitial owned by
 * this activity, whose close or absence finishes it.
 */
package com.selmera.statusProDownloader;

import a.PermissionRequester;
import a.AppUtils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import b.AdmobHelper;
import b.FacebookAdIds;
import b.StartAppIds;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

public class whatsappapi extends AppCompatActivity {

    /**
     * Request code given to PermissionRequester and matched in onRequestPermissionsResult; both places must use
     * the same value.
     */
    final int CODE_REQUEST_PERMISSION_STORAGE = 123;

    private RecyclerView mRecyclerView;

    String whatsappStatus;
    File whatsappStatusFile, file;
    File[] whatsappStatusFiles;
    Uri whatsappStatusUri;

    /**
     * Set in onPause and cleared in onResume; while it is true, back presses do nothing.
     */
    boolean interstitialCanceled;
    /**
     * Interstitial owned by this activity, separate from the one in MainActivity; null until
     * CallNewInsertial runs with a connection, and reset to null on every pause.
     */
    InterstitialAd mInterstitialAd;
    private ConnectionDetector cd;
    PermissionRequester mPermission;

    /**
     * Builds a fresh interstitial only when ConnectionDetector reports a connection; offline,
     * mInterstitialAd stays null and a back press simply finishes.
     */
    private void CallNewInsertial() {
        cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.fullscreen));
            requestNewInterstitial();
            // Closing the ad is the route by which a shown ad leads to finishing the activity.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    ContinueIntent();
                }
            });
        }
    }

    private void ContinueIntent() {
        finish();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    void loadMedia() {
        // The path is fixed under the external storage root; nothing is listed if that folder is
        // absent.
        whatsappStatus = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
        whatsappStatusFile = new File(whatsappStatus);
        whatsappStatusUri = Uri.fromFile(whatsappStatusFile);
        ArrayList<String> filenames = new ArrayList<String>();
        String state = Environment.getExternalStorageState();
        // An unmounted card or a missing folder skips the listing, and listFiles can still return
        // null, for example on an I/O error, hence the null check.
        if (Environment.MEDIA_MOUNTED.equals(state) && whatsappStatusFile.isDirectory()) {
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            if (whatsappStatusFiles != null) {
                for (File f : whatsappStatusFiles) {
                    file = f;
                    filenames.add(f.getName());
                }
            }
        }
        // The same conditions are checked again, so when the folder is unusable no adapter is set
        // and no toast shows.
        if (whatsappStatusFiles != null && Environment.MEDIA_MOUNTED.equals(state) && whatsappStatusFile.isDirectory()) {
            Arrays.sort(whatsappStatusFiles, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    // Newest first: for f1 modified at 2000 and f2 at 1000 the result is -1, so f1
                    // sorts ahead; equal times give 0.
                    return f1.lastModified() > f2.lastModified() ? -1 : (f1.lastModified() < f2.lastModified()) ? 1 : 0;
                }
            });
            // An existing but empty folder only shows a toast and leaves any adapter set earlier
            // in place.
            if (whatsappStatusFiles.length <= 0) {
                Toast.makeText(this, "No items to display", Toast.LENGTH_LONG).show();
            } else {
                // The adapter receives the sorted array itself, so its order is the display order.
                RecyclerView.Adapter mAdapter = new whatsappAdapter(whatsappapi.this, whatsappStatusFiles);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!interstitialCanceled) {
            // With a loaded ad, showing it defers finishing to onAdClosed; with no ad or one still
            // loading, the activity finishes at once.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                ContinueIntent();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsappapi);

        // The ads resource selects the banner source: 1 uses the AdmobHelper calls, 2 a StartApp Banner,
        // 3 a Facebook AdView; any other value adds no banner.
        if (getResources().getString(R.string.ads).toLowerCase().equals("1")) {
            try {
                Random rand = new Random();
                // nextInt(2) yields 0 or 1, so about half the launches take each branch.
                switch (rand.nextInt(2)) {
                    case 0:
                        AdmobHelper.loadBanner(this, findViewById(R.id.unitads));
                        break;
                    case 1:
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                        int widthPixels = outMetrics.widthPixels;
                        if (getResources().getString(R.string.admobNative).toLowerCase().equals("on")) {
                            // If AppUtils.pixelsToDp returns 360 for the width, 360 - 70 = 290 meets 280 and the
                            // 280x150 AdSize is used; 340 gives 270 and falls back to the
                            // two-argument call.
                            if ((AppUtils.pixelsToDp(widthPixels, this))-70>=280) {
                                AdmobHelper.loadBanner(this, findViewById(R.id.unitads), new AdSize(280, 150));
                            }
                            else
                            {
                                AdmobHelper.loadBanner(this, findViewById(R.id.unitads));
                            }
                        } else {
                            AdmobHelper.loadBanner(this, findViewById(R.id.unitads));
                        }
                        break;
                }
            } catch (Exception e) {
                try {
                    AdmobHelper.loadBanner(this, findViewById(R.id.unitads));
                } catch (Exception e2) {
                    e2.getStackTrace();
                }
            }
        } else if (getResources().getString(R.string.ads).toLowerCase().equals("2")) {
            try {
                StartAppSDK.init(this, StartAppIds.appId, true);
                LinearLayout adsStartapp = findViewById(R.id.unitads);
                Banner topAd = new Banner(this);
                adsStartapp.addView(topAd);
            } catch (Exception e2) {
                e2.getStackTrace();
            }
        } else if (getResources().getString(R.string.ads).toLowerCase().equals("3")) {
            try {
                LinearLayout adsFB = findViewById(R.id.unitads);
                AdView adViewFB = new AdView(this, FacebookAdIds.bannerPlacementId, com.facebook.ads.AdSize.BANNER_320_50);
                adsFB.addView(adViewFB);
                adViewFB.loadAd();
            } catch (Exception e2) {
                e2.getStackTrace();
            }
        }

        //Recyclerview
        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // loadMedia is not called here directly; it is passed to PermissionRequester along with the permission
        // list and request code.
        Runnable loadMediaRunnable = new Runnable() {
            @Override
            public void run() {
                loadMedia();
            }
        };
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        mPermission = new PermissionRequester(permissions, loadMediaRunnable, CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.request(this);
        // Interstitial pacing shared through the static MainActivity.counter: each open of this
        // screen increments it until it equals adsInterDisplay. With adsInterDisplay of 3, opens
        // at 0, 1 and 2 raise it to 3, and the next open shows the ad and resets it to 0; if the
        // ad is not ready, a load is requested and the counter stays at 3, so the next open tries
        // again.
        if (getResources().getString(R.string.ads).toLowerCase().equals("1")) {
            if (MainActivity.counter == MainActivity.adsInterDisplay) {
                if (MainActivity.mInterstitialAd.isLoaded()) {
                    MainActivity.counter = 0;
                    MainActivity.mInterstitialAd.show();
                } else {
                    MainActivity.requestNewInterstitial();
                }
            } else {
                MainActivity.counter++;
            }
        } else if (getResources().getString(R.string.ads).toLowerCase().equals("2")) {
            // Same pacing, using the StartAppAd held in MainActivity.
            if (MainActivity.counter == MainActivity.adsInterDisplay) {
                if (MainActivity.startAppAd.isReady()) {
                    MainActivity.counter = 0;
                    MainActivity.startAppAd.showAd();
                } else {
                    MainActivity.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                }
            } else {
                MainActivity.counter++;
            }
        } else if (getResources().getString(R.string.ads).toLowerCase().equals("3")) {
            // Same pacing, using the Facebook interstitial held in MainActivity.
            if (MainActivity.counter == MainActivity.adsInterDisplay) {
                if (MainActivity.interstitialAdFB.isAdLoaded()) {
                    MainActivity.counter = 0;
                    MainActivity.interstitialAdFB.show();
                } else {
                    MainActivity.interstitialAdFB.loadAd();
                }
            } else {
                MainActivity.counter++;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.whatsapp_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.go:
                // Passes the package name and the application context to AppUtils.openApp.
                AppUtils.openApp("com.whatsapp", this.getApplicationContext());
                return true;
            case android.R.id.home:
                // If a view has focus, the soft keyboard is hidden before the activity finishes.
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // Dropping the ad here makes onResume build a new one, and the flag blocks back presses
        // until then.
        mInterstitialAd = null;
        interstitialCanceled = true;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CODE_REQUEST_PERMISSION_STORAGE: {
                // An empty result array, as when the request is interrupted, is treated like a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // After half a second the activity finishes and restarts with its own intent,
                    // so the whole screen is rebuilt with the new permission.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            startActivity(getIntent());
                        }
                    }, 500);
                } else {

                    // On denial, explainDenial is called on the current PermissionRequester after the same 500 ms delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPermission.explainDenial(whatsappapi.this);
                        }
                    }, 500);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Runnable loadMediaRunnable = new Runnable() {
            @Override
            public void run() {
                loadMedia();
            }
        };
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Replaces the PermissionRequester built in onCreate, so mPermission is always the newest one, which the
        // result handler then uses.
        mPermission = new PermissionRequester(permissions, loadMediaRunnable, CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.request(this);
        interstitialCanceled = false;
        // Every resume loads a new activity interstitial, replacing the one dropped in onPause.
        CallNewInsertial();
    }
}
