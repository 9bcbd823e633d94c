/* Stand-in for Google Play Billing (no Play Store here): see README.md. */
package com.android.billingclient.api;

import java.util.UUID;

/** A new, unacknowledged purchase of one SkuDetails, with a fresh token and no signature. */
public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String purchaseToken = UUID.randomUUID().toString();
    private final String originalJson;

    Purchase(SkuDetails skuDetails) {
        originalJson = String.format("{\"productId\":\"%s\",\"type\":\"%s\",\"purchaseToken\":\"%s\",\"purchaseState\":%d}",
                skuDetails.getSku(), skuDetails.type, purchaseToken, PurchaseState.PURCHASED);
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return false;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return "";
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
