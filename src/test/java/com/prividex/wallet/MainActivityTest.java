package com.prividex.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String COMPANION = "com.inf.popular.you.up";

    /** Starts MainActivity as another app would, with the extras that are not null, and lets it run. */
    static MainActivity start(String offerId, String offerType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (offerId != null) {
            intent.putExtra("offerId", offerId);
        }
        if (offerType != null) {
            intent.putExtra("offerType", offerType);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Installs a package with those application flags; the process list keeps only this app's own, as from Android 5. */
    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Clicks, then lets the main looper run so that the debouncing listener takes the next click. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertRow(MainActivity activity, int page, int position, String coin, String country, String num) {
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(page).getView();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertNotNull(((ImageView) row.findViewById(R.id.countryImg)).getDrawable());
        assertEquals(coin, ((TextView) row.findViewById(R.id.coinName)).getText().toString());
        assertEquals(country, ((TextView) row.findViewById(R.id.countryName)).getText().toString());
        assertEquals(num, ((TextView) row.findViewById(R.id.coinNum)).getText().toString());
    }

    private static void assertTabPainted(MainActivity activity, boolean left) {
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        int grey = Color.parseColor("#999999");
        assertEquals(left ? primary : grey, activity.leftTitle.getCurrentTextColor());
        assertEquals(left ? grey : primary, activity.rightTitle.getCurrentTextColor());
        assertEquals(left ? primary : Color.WHITE, ((ColorDrawable) activity.leftLine.getBackground()).getColor());
        assertEquals(left ? Color.WHITE : primary, ((ColorDrawable) activity.rightLine.getBackground()).getColor());
        assertEquals(left ? 0 : 1, activity.viewPager.getCurrentItem());
    }

    /** The activity finished paid, with the purchase of that product and type; returns its data. */
    private static Intent assertPaid(MainActivity activity, String productId, String type) throws Exception {
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        JSONObject json = new JSONObject(data.getStringExtra("originalJson"));
        assertEquals(productId, json.getString("productId"));
        assertEquals(type, json.getString("type"));
        assertNotNull(data.getStringExtra("signature"));
        return data;
    }

    @Test
    public void openedAloneShowsBothTabsAndSwitchesThem() {
        MainActivity activity = start(null, null);
        assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
        assertEquals(View.GONE, activity.coverLayout.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertRow(activity, 0, 0, "USD", "United States", "1.00");
        assertRow(activity, 0, 1, "CNY", "China", "7.10");
        assertRow(activity, 1, 0, "USD", "United States", "1.0000");
        assertRow(activity, 1, 2, "GBP", "United Kingdom", "1.2658");

        click(activity.rightTitle);
        assertTabPainted(activity, false);
        click(activity.leftTitle);
        assertTabPainted(activity, true);
        activity.viewPager.setCurrentItem(1);
        assertTabPainted(activity, false);
    }

    @Test
    public void coverOpensTheRunningCompanion() {
        install(COMPANION, ApplicationInfo.FLAG_STOPPED);
        MainActivity activity = start(null, null);
        assertEquals(View.VISIBLE, activity.coverLayout.getVisibility());
        click(activity.coverLayout);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        ComponentName companion = new ComponentName(COMPANION, "com.followers.pro.main.MainActivity");
        install(COMPANION, 0);
        click(activity.coverLayout);
        assertEquals(companion, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());

        MainActivity second = start(null, null);
        second.onBackPressed();
        assertEquals(companion, shadowOf(second).getNextStartedActivity().getComponent());
    }

    @Test
    public void coverWithoutCompanionOpensItsStorePage() {
        MainActivity activity = start(null, null);
        click(activity.coverLayout);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + COMPANION, browser.getDataString());
        assertNull(browser.getPackage());

        install("com.android.vending", 0);
        click(activity.coverLayout);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + COMPANION, store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        install("com.google.market", 0);
        click(activity.coverLayout);
        assertEquals("com.google.market", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void buyingAProductConsumesItWhenPaidAndCancelsWhenNot() throws Exception {
        BillingClient.setNextPurchaseResponse(BillingClient.BillingResponseCode.OK);
        MainActivity paid = start("coins_100", null);
        assertEquals(View.GONE, paid.mainLayout.getVisibility());
        assertEquals(View.VISIBLE, paid.progressBar.getVisibility());
        Intent data = assertPaid(paid, "coins_100", BillingClient.SkuType.INAPP);
        assertTrue(data.getStringExtra("originalJson").contains(data.getStringExtra("purchaseToken")));

        MainActivity unpaid = start("coins_100", null);
        assertTrue(unpaid.isFinishing());
        assertEquals(1, shadowOf(unpaid).getResultCode());
        assertEquals(" purchase cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingASubscriptionAcknowledgesItWhenPaid() throws Exception {
        BillingClient.setNextPurchaseResponse(BillingClient.BillingResponseCode.OK);
        Intent data = assertPaid(start("vip_month", "sub"), "vip_month", BillingClient.SkuType.SUBS);
        assertFalse(data.hasExtra("purchaseToken"));
    }

    @Test
    public void anotherErrorFinishesOnlyASubscription() {
        int error = 6; // Play's BillingResponseCode.ERROR
        BillingClient.setNextPurchaseResponse(error);
        assertTrue(start("vip_month", "sub").isFinishing());
        BillingClient.setNextPurchaseResponse(error);
        assertFalse(start("coins_100", null).isFinishing());
    }

    @Test
    public void anAlreadyOwnedProductIsConsumed() throws Exception {
        BillingClient.setNextPurchaseResponse(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED);
        Intent data = assertPaid(start("coins_100", null), "coins_100", BillingClient.SkuType.INAPP);
        assertNotNull(data.getStringExtra("purchaseToken"));
    }

    @Test
    public void anEmptyOfferIdAsksNothingOfTheStore() {
        MainActivity activity = start("", null);
        assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
        assertFalse(activity.isFinishing());
    }
}
