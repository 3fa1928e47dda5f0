/*
 * Shows a two-tab screen of saved media. onCreate builds a pager holding an image fragment and a
 * video fragment and links it to a tab strip. It then fills the unitads container with a banner
 * whose ad network is picked by the ads string resource. It also advances a static interstitial
 * counter kept on MainActivity, which is shared across screens. Each onResume builds a fresh
 * page-level interstitial when ConnectionDetector reports a connection. A back press shows that
 * interstitial if it has loaded; closing it, or having none ready, finishes the activity.
 */
package com.selmera.statusProDownloader;

import a.PermissionRequester;
import a.AppUtils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.LinearLayout;

import b.AdmobHelper;
import b.FacebookAdIds;
import b.StartAppIds;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ImageActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    PermissionRequester mPermission;


    static int ACTIVITY_CODE_REQUEST_PATH = 234;
    final int CODE_REQUEST_PERMISSION_STORAGE = 123;
    static boolean active = false;
    final int REQUEST_DIRECTORY = 8729;
    public String folderName = "";

    public static String filepath = "";
    private RecyclerView mRecyclerView;
    public ArrayList<recylerview_map_adapter> jData = new ArrayList<>();
    Button dir;
    SharedPreferences sharedPref;
    static boolean mDialog = false;
    private Activity activity;

    /**
     * While this is true, back presses do nothing at all; onResume resets it to false.
     */
    boolean interstitialCanceled;
    /**
     * Stays null until a resume finds a connection, which is why onBackPressed checks for null
     * before isLoaded.
     */
    InterstitialAd mInterstitialAd;
    private ConnectionDetector cd;

    /**
     * Runs on every resume and replaces any earlier interstitial with a new one. Without a
     * connection the field keeps its previous value, which is null on the first resume. The close
     * listener ties this ad to leaving the screen through ContinueIntent.
     */
    private void CallNewInsertial() {

        cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            // Create the interstitial.

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.fullscreen));
            requestNewInterstitial();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    ContinueIntent();
                }
            });
        }
    }


    /**
     * The single exit path, used both after the interstitial closes and when no interstitial is
     * ready.
     */
    private void ContinueIntent() {
        finish();
    }

    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

    }



    /**
     * super is never called, so the activity closes only through ContinueIntent, either directly
     * or from the ad's onAdClosed listener.
     */
    @Override
    public void onBackPressed() {

        if (!interstitialCanceled) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                ContinueIntent();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        activity = this;
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Saved Stroy");
            getSupportActionBar().setHomeButtonEnabled(true);

        }



        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // This block runs after the earlier one and overrides it, so the up arrow ends disabled
        // and this title is the one shown.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle("Saved Story");
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The ads resource picks the banner network: "1" for Google Mobile Ads, "2" for StartApp,
        // "3" for Facebook. Any other value shows no banner.
        if (activity.getResources().getString(R.string.ads).toLowerCase().equals("1")) {
            try {
                Random r = new Random();
                // nextInt(2) yields 0 or 1 with equal odds; only case 1 can use the larger 280x150
                // size.
                switch (r.nextInt(2)) {
                    case 0: {
                        LinearLayout layout = findViewById(R.id.unitads);
                        AdmobHelper.loadBanner(activity, layout);
                    }
                    break;
                    case 1: {
                        DisplayMetrics metrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int widthPixels = metrics.widthPixels;
                        if (activity.getResources().getString(R.string.admobNative).toLowerCase().equals("on")) {
                            float widthDp = AppUtils.pixelsToDp(widthPixels, activity);
                            // For example, a 360 dp wide screen gives 290, which is at least 280,
                            // so the 280x150 ad is used. A 320 dp screen gives 250, so it falls
                            // back to the default banner.
                            if (!((widthDp - 70 >= 280))) {
                                LinearLayout layout = findViewById(R.id.unitads);
                                AdmobHelper.loadBanner(activity, layout);

                            } else {
                                LinearLayout layout = findViewById(R.id.unitads);
                                AdmobHelper.loadBanner(activity, layout, new AdSize(280, 150));

                            }
                        } else {
                            LinearLayout layout = findViewById(R.id.unitads);
                            AdmobHelper.loadBanner(activity, layout);
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                try {
                    LinearLayout layout = findViewById(R.id.unitads);
                    AdmobHelper.loadBanner(activity, layout);
                } catch (Exception ex) {
                    ex.getStackTrace();
                }
            }
        }else if (activity.getResources().getString(R.string.ads).toLowerCase().equals("2")) {
            try {
                // The SDK is initialised with StartAppIds.appId before the Banner view is created
                // and added.
                StartAppSDK.init(activity, StartAppIds.appId, true);
                LinearLayout layout = findViewById(R.id.unitads);
                layout.addView(new Banner(activity));
            } catch (Exception e) {
                e.getStackTrace();
            }
        }else if (activity.getResources().getString(R.string.ads).toLowerCase().equals("3")) {
            try {
                LinearLayout layout = findViewById(R.id.unitads);
                com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, FacebookAdIds.bannerPlacementId, com.facebook.ads.AdSize.BANNER_320_50);
                // Add the ad view to your activity layout
                layout.addView(adView);

                // Request an ad
                adView.loadAd();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        //Interstitial
        if (getResources().getString(R.string.ads).toLowerCase().equals("1")) {
            if (MainActivity.counter == MainActivity.adsInterDisplay) {
                if (MainActivity.mInterstitialAd.isLoaded()) {
                    MainActivity.counter=0;
                    MainActivity.mInterstitialAd.show();
                } else {
                    MainActivity.requestNewInterstitial();
                }
            } else {
                MainActivity.counter++;
            }
        } else if (getResources().getString(R.string.ads).toLowerCase().equals("2")) {
            if (MainActivity.counter == MainActivity.adsInterDisplay) {
                // Same counter rule as above, using the StartApp interstitial; when it is not
                // ready, an automatic-mode load is started.
                if (MainActivity.startAppAd.isReady()) {
                    MainActivity.counter=0;
                    MainActivity.startAppAd.showAd();
                } else {
                    MainActivity.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                }
            } else {
                MainActivity.counter++;
            }
        }else if (getResources().getString(R.string.ads).toLowerCase().equals("3")) {
            if (MainActivity.counter == MainActivity.adsInterDisplay) {
                // Same counter rule again, using the Facebook interstitial.
                if (MainActivity.interstitialAdFB.isAdLoaded()) {
                    MainActivity.counter=0;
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
    public void onResume() {
        super.onResume();
        interstitialCanceled = false;
        // Rebuilding the interstitial here means that returning to this screen from another one
        // gets a fresh ad request.
        CallNewInsertial();

    }


    /**
     * Tab order follows the order of addFragment calls, so Image is position 0 and Video is
     * position 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPageAdapter adapter = new ViewPageAdapter(getSupportFragmentManager());
        adapter.addFragment(new ImageFragment(), "Image");
        adapter.addFragment(new VideoFragment(), "Video");
        viewPager.setAdapter(adapter);
    }



    /**
     * Keeps two parallel lists that addFragment extends together, so a position indexes both a
     * fragment and its title. getItem hands back the instance stored in the list rather than
     * building a new one.
     */
    private class ViewPageAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentsList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        public ViewPageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentsList.add(fragment);
            fragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }
}
