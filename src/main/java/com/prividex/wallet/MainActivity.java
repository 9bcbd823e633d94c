package com.prividex.wallet;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase screen opened by another app with an offerId extra, or a two-tab screen when opened
 * alone. It registers itself with the BillingClient for purchase updates.
 */
public class MainActivity extends AppCompatActivity implements BillingClientStateListener, PurchasesUpdatedListener, SkuDetailsResponseListener {
    @BindView(R.id.leftTitle)
    TextView leftTitle;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.leftLine)
    View leftLine;
    @BindView(R.id.rightLine)
    View rightLine;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.coverLayout)
    LinearLayout coverLayout;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.mainLayout)
    FrameLayout mainLayout;
    /**
     * Page 0 is the left tab and page 1 the right tab. changePage(true/false) and the ViewPager
     * positions rely on this order.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private BillingClient billingClient;
    /**
     * Caps reconnects after a billing disconnect at one per activity instance. The counter is
     * never reset.
     */
    private int retryCount = 0;
    private static final String TAG = "AAAAA";
    private boolean isServiceConnected = false;
    private boolean isFromMainApp = false;
    private String offerId;
    /**
     * Only ever null or "OFFER_TYPE_SUB". It selects subscription handling over one-time products
     * in every billing step.
     */
    private String offerType;
    private ConsumeResponseListener consumeResponseListener;
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme must run before setContentView to affect the inflated layout. The theme depends
        // on whether the companion package is installed.
        if (isPackageInstalled("com.inf.popular.you.up", this.getPackageManager())) {
            setTheme(R.style.AppTheme2);
        } else {
            setTheme(R.style.AppTheme1);
        }
        // A non-empty offerId overrides the theme chosen above.
        if (null != getIntent()
                && getIntent().hasExtra("offerId")
                && !TextUtils.isEmpty(getIntent().getStringExtra("offerId"))) {
            setTheme(R.style.AppTheme3);
        }

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // When launched to buy a non-empty offerId, the tabbed content is hidden.
        if (null != getIntent()
                && getIntent().hasExtra("offerId")
                && !TextUtils.isEmpty(getIntent().getStringExtra("offerId"))) {
            mainLayout.setVisibility(View.GONE);
        }

        // Any non-empty offerType extra selects subscriptions. The extra's actual value is never
        // read.
        if (null != getIntent()
                && getIntent().hasExtra("offerType")
                && !TextUtils.isEmpty(getIntent().getStringExtra("offerType"))) {
            offerType = "OFFER_TYPE_SUB";
        }

        mFragments.add(new FragmentLeft());
        mFragments.add(new FragmentRight());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new client is built on every resume. setListener(this) routes purchase results to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();

        // Unlike onCreate, this only checks that the key exists, so an empty offerId still sets
        // isFromMainApp. The isEmpty check in startConnection keeps an empty id from being
        // queried.
        if (null != getIntent() && getIntent().hasExtra("offerId")) {
            progressBar.setVisibility(View.VISIBLE);
            isFromMainApp = true;
            offerId = getIntent().getExtras().getString("offerId");
        }

        // The cover is shown only when the companion package is installed and no purchase was
        // requested.
        if (isPackageInstalled("com.inf.popular.you.up", this.getPackageManager())) {
            coverLayout.setVisibility(View.VISIBLE);
            if (isFromMainApp) {
                coverLayout.setVisibility(View.GONE);
            }
        } else {
            coverLayout.setVisibility(View.GONE);
        }
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));

        // Drops the listener that an earlier resume added, so that only one is registered.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Other positions are ignored; the adapter only has two pages.
                switch (position) {
                    case 0:
                        changePage(true);
                        break;
                    case 1:
                        changePage(false);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        startConnection();
    }

    /**
     * Connects with its own listener, so the activity's empty BillingClientStateListener methods
     * are not used here.
     */
    private void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isServiceConnected = true;
                    // The purchase starts only after a successful setup. A non-OK setup result
                    // does nothing and is not retried.
                    if (isServiceConnected && isFromMainApp && !TextUtils.isEmpty(offerId)) {
                        queryPurchases(offerId);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                isServiceConnected = false;
                // Retries once. After that, a disconnect leaves isServiceConnected false and
                // nothing more happens.
                if (retryCount < 1) {
                    retryCount++;
                    startConnection();
                }
            }
        });
    }

    /**
     * Looks up the single offerId as a subscription or an in-app product, then launches the
     * purchase flow for it.
     */
    private void queryPurchases(String offerId) {
        if ("OFFER_TYPE_SUB".equals(offerType)) {
            List<String> list = new ArrayList<>();
            list.add(offerId);
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(list).setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(builder.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            // A null or empty result, or no matching SKU, launches nothing, and
                            // the activity stays open.
                            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                                // Process the result.
                                SkuDetails buySku = null;
                                // If several details match, the last one wins.
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    if (offerId.equals(skuDetails.getSku())) {
                                        buySku = skuDetails;
                                    }
                                }
                                if (null != buySku) {
                                    BillingFlowParams billingFlowParams = BillingFlowParams
                                            .newBuilder()
                                            .setSkuDetails(buySku)
                                            .build();
                                    BillingResult flowResult = billingClient.launchBillingFlow(MainActivity.this, billingFlowParams);
                                    // Code 0 only records that the flow opened. The outcome
                                    // arrives later in onPurchasesUpdated.
                                    if (null != flowResult && flowResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        setResult(0);
                                    }
                                }
                            }
                        }
                    });
        } else {
            // Same as the subscription branch except for SkuType.INAPP.
            List<String> list = new ArrayList<>();
            list.add(offerId);
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(list).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(builder.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                                // Process the result.
                                SkuDetails buySku = null;
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    if (offerId.equals(skuDetails.getSku())) {
                                        buySku = skuDetails;
                                    }
                                }
                                if (null != buySku) {
                                    BillingFlowParams billingFlowParams = BillingFlowParams
                                            .newBuilder()
                                            .setSkuDetails(buySku)
                                            .build();
                                    BillingResult flowResult = billingClient.launchBillingFlow(MainActivity.this, billingFlowParams);
                                    if (null != flowResult && flowResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        setResult(0);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * These three are empty because the calls above pass their own anonymous listeners. Only
     * onPurchasesUpdated is used through this activity.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {

    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {

    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * OK with purchases: each one is handled. Cancel: result 1 and finish. Any other code:
     * subscriptions finish immediately. ITEM_ALREADY_OWNED then re-handles unacknowledged one-time
     * purchases.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            if (null != list && list.size() > 0) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Toast.makeText(MainActivity.this, " purchase cancelled", Toast.LENGTH_LONG).show();
            // Result code 1 tells the caller the user cancelled.
            setResult(1);
            finish();
        } else {
            // This finish happens before the switch, and the switch still runs. Its handling is
            // skipped for subscriptions by the check inside.
            if ("OFFER_TYPE_SUB".equals(offerType)) {
                finish();
            }
            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    // Consume owned one-time products that were never acknowledged
                    if (null != list && list.size() > 0) {
                        for (Purchase purchase : list) {
                            if (!purchase.isAcknowledged()) {
                                if (!"OFFER_TYPE_SUB".equals(offerType)) {
                                    handlePurchase(purchase);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Only PURCHASED purchases are handled; pending ones are ignored. Subscriptions are
     * acknowledged and one-time products consumed. On success the activity returns the purchase
     * data with code 0 and finishes.
     */
    public void handlePurchase(final Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Each listener captures this purchase. The fields are overwritten on every call, so
            // they always hold the latest purchase's listeners.
            consumeResponseListener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Intent intent = new Intent();
                        // The consume path returns the purchase token from the callback. The
                        // acknowledge path below does not include it.
                        intent.putExtra("purchaseToken", purchaseToken);
                        intent.putExtra("originalJson", purchase.getOriginalJson());
                        intent.putExtra("signature", purchase.getSignature());
                        setResult(0, intent);
                        MainActivity.this.finish();
                    }
                }
            };
            acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.e(" acknowledgePurchase", purchase.getOriginalJson());
                        Intent intent = new Intent();
                        intent.putExtra("originalJson", purchase.getOriginalJson());
                        intent.putExtra("signature", purchase.getSignature());
                        setResult(0, intent);
                        MainActivity.this.finish();
                    }
                }
            };

            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                // Consuming lets a one-time product be bought again, while acknowledging keeps the
                // subscription. An already acknowledged purchase triggers neither call, so the
                // activity does not finish from here.
                if ("OFFER_TYPE_SUB".equals(offerType)) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                } else {
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.consumeAsync(consumeParams, consumeResponseListener);
                }
            }

        }
    }

    /**
     * Any other exception from getPackageInfo propagates; only NameNotFoundException means not
     * installed.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        boolean installed = false;
        try {
            packageManager.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public void onBackPressed() {
        // Returns to the companion's main activity only if it is installed and alive.
        if (isPackageInstalled("com.inf.popular.you.up", this.getPackageManager())
                && isAppAlive(this, "com.inf.popular.you.up")
        ) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("com.inf.popular.you.up", "com.followers.pro.main.MainActivity"));
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * true highlights the left tab and shows page 0, false the right tab and page 1. Calling
     * setCurrentItem from onPageSelected does not loop, because the page is already current.
     */
    private void changePage(boolean showLeft) {
        if (showLeft) {
            leftTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
            leftLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            rightTitle.setTextColor(Color.parseColor("#999999"));
            rightLine.setBackgroundColor(Color.WHITE);
            viewPager.setCurrentItem(0);
        } else {
            rightTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
            rightLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            leftTitle.setTextColor(Color.parseColor("#999999"));
            leftLine.setBackgroundColor(Color.WHITE);
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Tab titles switch pages. The cover opens the companion app, or its store page when it is not
     * installed.
     */
    @OnClick({R.id.leftTitle, R.id.rightTitle, R.id.coverLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftTitle:
                changePage(true);
                break;
            case R.id.rightTitle:
                changePage(false);
                break;
            case R.id.coverLayout:
                // If the companion is installed but stopped, the click does nothing.
                if (isPackageInstalled("com.inf.popular.you.up", this.getPackageManager())) {
                    if (isAppAlive(this, "com.inf.popular.you.up")) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setComponent(new ComponentName("com.inf.popular.you.up", "com.followers.pro.main.MainActivity"));
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Prefers the com.google.market store package over com.android.vending when
                    // both exist.
                    if (isPackageInstalled("com.google.market", this.getPackageManager())
                            || isPackageInstalled("com.android.vending", this.getPackageManager())) {
                        Uri uri = Uri.parse("market://details?id=com.inf.popular.you.up");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (isPackageInstalled("com.google.market", this.getPackageManager())) {
                            intent.setPackage("com.google.market");
                        } else {
                            intent.setPackage("com.android.vending");
                        }
                        // Keeps the store or browser in its own task, separate from this one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // No store app installed: open the store page in a browser
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.inf.popular.you.up"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 判断package是否存活，即在前台或已经退到后台
     *
     * @param pkgName package name
     */
    private boolean isAppAlive(Context context, String pkgName) {
        // A process matches only when its name equals the package exactly. Secondary processes
        // such as "pkg:name" do not count.
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        for (int i = 0; i < appProcesses.size(); i++) {
            if (appProcesses.get(i).processName.equals(pkgName)) {
                return true;
            }
        }
        // Since Android 5 only this app's own processes are listed, so another package also counts
        // as alive once it has been started and not force-stopped since.
        try {
            return (context.getPackageManager().getApplicationInfo(pkgName, 0).flags & ApplicationInfo.FLAG_STOPPED) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断package目录下的activity是否存活，即在前台，后台处于打开状态
     */
    private boolean isMainActivityAlive(Context context, String mainName) {
        // Compares ComponentName.toString(), of the form "ComponentInfo{pkg/cls}", against
        // mainName across at most 100 tasks. Both the top and base activity are checked.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity.toString().equals(mainName) || task.baseActivity.toString().equals(mainName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pages come from mFragments, so the count is always 2 as built in onCreate.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
