// Stand-in for the billing library (com.android.billingclient), a service not rebuilt here: it
// connects, answers a SKU query with details for the SKUs asked and answers every billing flow
// unpaid. Only a test's own call (setNextPurchaseForTest) makes the next flow answer a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** Token of the purchase the next billing flow answers with; set only by a test. */
    private static String nextPurchaseToken;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Purchases this client answered with, by token, so that they can be acknowledged. */
    private final Map<String, Purchase> purchases = new HashMap<>();

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Test hook: the next billing flow answers with a purchase of its SKU that carries this token,
     * instead of unpaid. Nothing in the app calls it; the flow consumes it.
     */
    public static void setNextPurchaseForTest(String purchaseToken) {
        nextPurchaseToken = purchaseToken;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(
                new BillingResult(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(
                new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String token = nextPurchaseToken;
        nextPurchaseToken = null;
        if (token == null) {
            BillingResult unpaid = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE,
                    "Billing is not available in this build");
            handler.post(() -> listener.onPurchasesUpdated(unpaid, null));
            return unpaid;
        }
        Purchase purchase = new Purchase(context.getPackageName(), params.skuDetails.getSku(), token,
                System.currentTimeMillis());
        purchases.put(token, purchase);
        BillingResult ok = new BillingResult(BillingResponseCode.OK, "");
        handler.post(() -> listener.onPurchasesUpdated(ok, Collections.singletonList(purchase)));
        return ok;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = purchases.get(params.purchaseToken);
        BillingResult result;
        if (purchase == null) {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No such purchase");
        } else {
            purchase.acknowledged = true;
            result = new BillingResult(BillingResponseCode.OK, "");
        }
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** No effect: this stand-in never answers with a pending purchase. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
