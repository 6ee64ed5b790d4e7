// Stand-in for the billing library (com.android.billingclient): a purchase, made only by a
// billing flow that a test's own call (BillingClient.setNextPurchaseForTest) let through.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final String packageName;
    private final String sku;
    private final String purchaseToken;
    private final long purchaseTime;
    boolean acknowledged;

    Purchase(String packageName, String sku, String purchaseToken, long purchaseTime) {
        this.packageName = packageName;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    /**
     * Always PURCHASED here; the library reports each purchase's actual state, which may also be
     * pending.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /** This stand-in keeps no account identifiers. */
    public String getAccountIdentifiers() {
        return null;
    }

    public String getDeveloperPayload() {
        return "";
    }

    /**
     * Built here from this object's own fields; the library returns the JSON text the store sent.
     */
    public String getOriginalJson() {
        try {
            return new JSONObject()
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", purchaseTime)
                    .put("purchaseState", getPurchaseState())
                    .put("purchaseToken", purchaseToken)
                    .put("acknowledged", acknowledged)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** No store signs this stand-in's purchases. */
    public String getSignature() {
        return "";
    }

    public String getSku() {
        return sku;
    }
}
