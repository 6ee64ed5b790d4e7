/*
 * Shows three subscription plans read from the local ObjectBox store, lets the user highlight one,
 * and starts payment either through Google Play Billing or through a URL that the server returns
 * for bitcoin. onCreate binds views, draws the cached plans, asks ApiPlans for fresh ones and
 * connects the BillingClient, which fetches the SKU details the Google button needs. The Google
 * path runs from ApiOrder, which saves the server order id in tempOrderId, to matching a
 * SkuDetails by the plan's Plain_iD and launching the billing flow. The purchase result then goes
 * to handlePurchase, which reports it through ApiPurchase and acknowledges it only after the
 * server accepts it. Shared state is plans, the 1-based selectedPackage, skuDetails and
 * tempOrderId.
 */
package com.obnotra.netflix.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.obnotra.netflix.Entities.PlansTable;
import com.obnotra.netflix.R;
import com.obnotra.netflix.api.ApiAccountInfo;
import com.obnotra.netflix.api.ApiOrder;
import com.obnotra.netflix.api.ApiPlans;
import com.obnotra.netflix.api.ApiPurchase;
import com.obnotra.netflix.app.AppController;
import com.obnotra.netflix.app.ObjectBox;
import com.obnotra.netflix.interfaces.BaseApiDelegate;
import com.obnotra.netflix.utils.func;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each p1/p2/p3 view group shows plans.get(0), get(1) and get(2) in that order, so the card number
 * and the plan index always differ by one.
 */
public class PremiumActivity extends BaseActivity {

    private LinearLayout p1_container, p2_container, p3_container;
    private TextView p1_month, p2_month, p3_month;
    private TextView p1_month_label, p2_month_label, p3_month_label;
    private TextView p1_discount_price, p2_discount_price, p3_discount_price;
    private TextView p1_monthly_price, p2_monthly_price, p3_monthly_price;
    private TextView p1_total_price, p2_total_price, p3_total_price;
    private TextView p1_total_label, p2_total_label, p3_total_label;
    private RelativeLayout payViaGoogle, payViaBitcoin;
    private FrameLayout loadingLayout;
    /**
     * Reloaded from ObjectBox by every loadContent call; the cards and the pay buttons index it
     * directly, so they rely on it holding at least three rows.
     */
    List<PlansTable> plans;
    /**
     * 1-based card number of the highlighted plan; for example, picking the third card sets 3, and
     * the pay buttons then read plans.get(2).
     */
    int selectedPackage = 1;
    /**
     * Filled by a successful ApiOrder on the Google path and sent with ApiPurchase, so it ties the
     * store purchase to the server order; it stays empty until an order succeeds.
     */
    String tempOrderId = "";

    /**
     * Built in setupBilling; the pay button and handlePurchase both use it afterwards.
     */
    BillingClient billingClient;

    /**
     * A response of OK with a list sends each purchase to handlePurchase; a cancel shows a short
     * alert, and any other response shows its numeric code.
     */
    private PurchasesUpdatedListener purchaseUpdateListener = (billingResult, purchases) -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Alerter.create(PremiumActivity.this)
                    .setTitle("Purchase was cancelled!")
                    .setBackgroundColorRes(R.color.colorPrimaryDark)
                    .show();
        } else {
            Alerter.create(PremiumActivity.this)
                    .setTitle("There was an Error!, code: " + billingResult.getResponseCode())
                    .setBackgroundColorRes(R.color.colorPrimaryDark)
                    .show();
        }
    };

    /**
     * Runs after Play confirms the acknowledgement: it shows the success alert and calls
     * ApiAccountInfo with a null delegate.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {
        Alerter.create(PremiumActivity.this)
                .setTitle("Your purchase was successful!")
                .setText("Now you can connect to Prime Premium Servers")
                .setBackgroundColorRes(R.color.colorConnected)
                .show();
        new ApiAccountInfo(null).call();
    };

    /**
     * Replaced by the SKU query in setupBilling; the Google button will not place an order while
     * this list is empty.
     */
    List<SkuDetails> skuDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);

        // Views must be bound first because every later step writes to them.
        bindViews();
        setClickListeners();
        // Clearing every card before selecting the first leaves exactly one card highlighted on
        // start.
        deselectAll();
        // Must run before refreshPlans, which reads plans.size() and would find plans still null
        // without this call.
        loadContent();
        refreshPlans();
        selectFirstPackage();
        setupBilling();
    }

    /**
     * Hides the bitcoin button only when at least three plans exist and none has Is_btc_available
     * equal to "1". With flags "0","0","1", the loop stops at the third plan and the button stays.
     * With fewer than three plans, the button is left as it is.
     */
    private void checkIfBtcAvailable() {
        if (plans.size() < 3)
            return;
        boolean is_btc_available = false;
        for (PlansTable item : plans) {
            if (item.Is_btc_available.equals("1")) {
                is_btc_available = true;
                break;
            }
        }
        if (!is_btc_available)
            payViaBitcoin.setVisibility(View.GONE);
    }

    /**
     * Acts only on purchases in the PURCHASED state that are not yet acknowledged; pending or
     * already acknowledged purchases pass through with no effect.
     */
    void handlePurchase(final Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // send purchase to our server
            if (!purchase.isAcknowledged()) {
                ApiPurchase apiPurchase = new ApiPurchase(new ApiPurchase.PurchaseDelegate() {
                    @Override
                    public void onSuccess() {
                        // The server must accept the purchase before Play is asked to acknowledge
                        // it, using the same purchase token.
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                    }

                    // On a server error nothing is shown and the purchase stays unacknowledged.
                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onConnectionError() {
                        Alerter.create(PremiumActivity.this)
                                .setTitle("There was an error connecting to the server!")
                                .setText("Make sure you are connected to Wi-Fi and Airplane mode is turned off")
                                .setBackgroundColorRes(R.color.colorPrimaryDark)
                                .show();
                    }
                });
                // The account identifiers, state and time are turned into strings by
                // concatenation; tempOrderId is whatever the last successful order on this screen
                // stored.
                apiPurchase.call(tempOrderId, purchase.getAccountIdentifiers() + "", purchase.getDeveloperPayload(),
                        purchase.getOriginalJson(), purchase.getPackageName(), purchase.getPurchaseState() + "",
                        purchase.getPurchaseTime() + "", purchase.getPurchaseToken(), purchase.getSignature(),
                        purchase.getSku());
            }
        }
    }

    private void setupBilling() {
        // Attaching purchaseUpdateListener at build time is what routes the result of
        // launchBillingFlow back into handlePurchase.
        billingClient = BillingClient.newBuilder(PremiumActivity.this).setListener(purchaseUpdateListener).enablePendingPurchases().build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // SKU details are fetched only after a successful connection; on any other setup
                // result the list stays empty and the Google button keeps asking the user to wait.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add("1month");
                    skuList.add("6months");
                    skuList.add("12months");
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    // The three ids are queried as subscriptions, so only subscription products
                    // with these ids come back.
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    // Process the result.
                                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                        skuDetails.clear();
                                        skuDetails.addAll(skuDetailsList);
                                    } else {
                                        Toast.makeText(PremiumActivity.this, "query result: " + billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * The loading overlay appears only when fewer than three plans are cached; with a full cache
     * the old cards stay visible while the request runs.
     */
    private void refreshPlans() {
        if (plans.size() < 3)
            loadingLayout.setVisibility(View.VISIBLE);

        final ApiPlans apiPlans = new ApiPlans(new BaseApiDelegate() {
            @Override
            public void onSuccess() {
                // Every callback touches views only while the inherited active flag is set; on
                // success loadContent rereads the store and redraws the cards.
                if (active) {
                    loadContent();
                    loadingLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg) {
                if (active) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onConnectionError() {
                if (active) {
                    loadingLayout.setVisibility(View.GONE);
                    Alerter.create(PremiumActivity.this)
                            .setTitle("There was an error connecting to the server!")
                            .setText("Make sure you are connected to Wi-Fi and Airplane mode is turned off")
                            .setBackgroundColorRes(R.color.colorPrimaryDark)
                            .show();
                }
            }

            @Override
            public void onInvalidToken() {
                if (active) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });
        apiPlans.call();
    }

    /**
     * Reads all PlansTable rows and fills the three cards only when at least three exist;
     * otherwise the views keep their current text. The bitcoin check runs in both cases.
     */
    private void loadContent() {
        plans = ObjectBox.get().boxFor(PlansTable.class).query().build().find();
        if (plans.size() >= 3) {

            loadingLayout.setVisibility(View.GONE);

            p1_month.setText(plans.get(0).Period);
            p1_discount_price.setText(plans.get(0).Discountedـprices);
            // setPaintFlags replaces every existing paint flag with strike-through, rather than
            // adding to them.
            p1_discount_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            p1_total_price.setText(plans.get(0).Price);
            // Monthly price is Price without "$" divided by Period read as whole months. For
            // example, Period "6" and Price "$29.99" give 29.99 / 6 = 4.998, shown as "5.00$". A
            // Period such as "6 months" fails to parse, the stack trace is printed, and the old
            // text stays.
            try {
                int months = Integer.parseInt(plans.get(0).Period);
                float price = Float.parseFloat(plans.get(0).Price.replace("$",""));
                // Float divided by int gives float division, so a Period of "0" gives no exception
                // and formats as infinity; the format also uses the default locale, so some
                // devices show a comma as the decimal mark.
                String monthly = String.format("%.2f",price/months) + "$";
                p1_monthly_price.setText(monthly);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Same steps as the first card, applied to plans.get(1).
            p2_month.setText(plans.get(1).Period);
            p2_discount_price.setText(plans.get(1).Discountedـprices);
            p2_discount_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            p2_total_price.setText(plans.get(1).Price);
            try {
                int months = Integer.parseInt(plans.get(1).Period);
                float price = Float.parseFloat(plans.get(1).Price.replace("$",""));
                String monthly = String.format("%.2f",price/months) + "$";
                p2_monthly_price.setText(monthly);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Same steps as the first card, applied to plans.get(2).
            p3_month.setText(plans.get(2).Period);
            p3_discount_price.setText(plans.get(2).Discountedـprices);
            p3_discount_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            p3_total_price.setText(plans.get(2).Price);
            try {
                int months = Integer.parseInt(plans.get(2).Period);
                float price = Float.parseFloat(plans.get(2).Price.replace("$",""));
                String monthly = String.format("%.2f",price/months) + "$";
                p3_monthly_price.setText(monthly);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        checkIfBtcAvailable();
    }

    private void setClickListeners() {
        // Each card click clears all three cards first, so only the clicked card is highlighted
        // and selectedPackage matches it.
        p1_container.setOnClickListener(v -> {
            deselectAll();
            selectFirstPackage();
        });
        p2_container.setOnClickListener(v -> {
            deselectAll();
            selectSecondPackage();
        });
        p3_container.setOnClickListener(v -> {
            deselectAll();
            selectThirdPackage();
        });
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        // Restore purchase only opens LoginActivity; it does not query Play for past purchases.
        findViewById(R.id.restore_purchase).setOnClickListener(v -> {
            startActivity(new Intent(this, LoginActivity.class));
        });
        // A user who is not logged in is sent to LoginActivity instead of paying. The early return
        // while SKU details are still loading skips the event log at the end; both other branches
        // log it.
        payViaGoogle.setOnClickListener(v -> {
            if(AppController.getInstance().getSessionManager().isLoggedIn()) {
                if(skuDetails.size() < 1) {
                    Alerter.create(PremiumActivity.this)
                            .setTitle("Please wait while packages are loading")
                            .setBackgroundColorRes(R.color.colorPrimaryDark)
                            .show();
                    return;
                }

                // The server order comes first; Play billing starts only inside its success
                // callback, once orderId has been saved for handlePurchase.
                ApiOrder apiOrder = new ApiOrder(new ApiOrder.OrderDelegate() {
                    @Override
                    public void onSuccess(String url,String orderId) {
                        tempOrderId = orderId;

                        SkuDetails skuDetails1 = null;
                        // Looks for the SkuDetails whose id equals the selected plan's Plain_iD,
                        // so a purchase can start only when Plain_iD is one of the three queried
                        // ids, such as "6months".
                        for (SkuDetails skuDetails2: skuDetails) {
                            if(skuDetails2.getSku().equals(plans.get(selectedPackage - 1).Plain_iD)) {
                                skuDetails1 = skuDetails2;
                                break;
                            }
                        }
                        if (skuDetails1 == null) {
                            Alerter.create(PremiumActivity.this)
                                    .setTitle("We couldn't find a package with this data!")
                                    .setText("Please try again in a later time")
                                    .setBackgroundColorRes(R.color.colorPrimaryDark)
                                    .show();
                            return;
                        }
                        BillingFlowParams purchaseParams =
                                BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails1)
                                        .build();
                        // The outcome reaches purchaseUpdateListener, not this callback.
                        billingClient.launchBillingFlow(PremiumActivity.this, purchaseParams);
                    }

                    @Override
                    public void onError(String msg) {
                        Alerter.create(PremiumActivity.this)
                                .setTitle("There was an error placing your order!")
                                .setText(msg)
                                .setBackgroundColorRes(R.color.colorPrimaryDark)
                                .show();
                    }

                    @Override
                    public void onConnectionError() {
                        Alerter.create(PremiumActivity.this)
                                .setTitle("There was an error connecting to the server!")
                                .setText("Make sure you are connected to Wi-Fi and Airplane mode is turned off")
                                .setBackgroundColorRes(R.color.colorPrimaryDark)
                                .show();
                    }
                });
                // Orders the plan under the highlighted card; its Plain_iD is also the key used
                // for the SKU match above.
                apiOrder.call(plans.get(selectedPackage - 1).Plain_iD);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            func.logEvent(this, "PAY_VIA_GOOGLE_CLICKED");
        });
        // The bitcoin order returns a URL that is opened with ACTION_VIEW; the order id is ignored
        // on this path, and the SKU list is not needed. Any login or logout outcome is logged as
        // an event.
        payViaBitcoin.setOnClickListener(v -> {
            if(AppController.getInstance().getSessionManager().isLoggedIn()) {
                ApiOrder apiOrder = new ApiOrder(new ApiOrder.OrderDelegate() {
                    @Override
                    public void onSuccess(String url,String orderId) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }

                    @Override
                    public void onError(String msg) {
                        // Server errors on this path show the connection message, not the text the
                        // server returned.
                        Alerter.create(PremiumActivity.this)
                                .setTitle("There was an error connecting to the server!")
                                .setText("Make sure you are connected to Wi-Fi and Airplane mode is turned off")
                                .setBackgroundColorRes(R.color.colorPrimaryDark)
                                .show();
                    }

                    @Override
                    public void onConnectionError() {
                        Alerter.create(PremiumActivity.this)
                                .setTitle("There was an error connecting to the server!")
                                .setText("Make sure you are connected to Wi-Fi and Airplane mode is turned off")
                                .setBackgroundColorRes(R.color.colorPrimaryDark)
                                .show();
                    }
                });
                // Depends on plans holding at least selectedPackage rows, exactly as the Google
                // path does.
                apiOrder.call(plans.get(selectedPackage - 1).Plain_iD);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            func.logEvent(this, "PAY_VIA_BITCOIN_CLICKED");
        });
    }

    /**
     * Caches every view that the other methods change; each later method relies on these fields
     * not being null.
     */
    private void bindViews() {
        loadingLayout = findViewById(R.id.loadingLayout);
        p1_container = findViewById(R.id.p1_container);
        p2_container = findViewById(R.id.p2_container);
        p3_container = findViewById(R.id.p3_container);
        p1_month = findViewById(R.id.p1_month);
        p2_month = findViewById(R.id.p2_month);
        p3_month = findViewById(R.id.p3_month);
        p1_month_label = findViewById(R.id.p1_month_label);
        p2_month_label = findViewById(R.id.p2_month_label);
        p3_month_label = findViewById(R.id.p3_month_label);
        p1_discount_price = findViewById(R.id.p1_discount_price);
        p2_discount_price = findViewById(R.id.p2_discount_price);
        p3_discount_price = findViewById(R.id.p3_discount_price);
        p1_monthly_price = findViewById(R.id.p1_monthly_price);
        p2_monthly_price = findViewById(R.id.p2_monthly_price);
        p3_monthly_price = findViewById(R.id.p3_monthly_price);
        p1_total_price = findViewById(R.id.p1_total_price);
        p2_total_price = findViewById(R.id.p2_total_price);
        p3_total_price = findViewById(R.id.p3_total_price);
        p1_total_label = findViewById(R.id.p1_total_label);
        p2_total_label = findViewById(R.id.p2_total_label);
        p3_total_label = findViewById(R.id.p3_total_label);
        payViaGoogle = findViewById(R.id.pay_via_google);
        payViaBitcoin = findViewById(R.id.pay_via_bitcoin);
    }

    /**
     * Resets all three cards to the unselected look. INVISIBLE, unlike GONE, keeps each hidden
     * price's space, so the cards do not shift when the selection changes.
     */
    private void deselectAll() {
        p1_discount_price.setVisibility(View.INVISIBLE);
        p2_discount_price.setVisibility(View.INVISIBLE);
        p3_discount_price.setVisibility(View.INVISIBLE);

        p1_total_price.setVisibility(View.INVISIBLE);
        p2_total_price.setVisibility(View.INVISIBLE);
        p3_total_price.setVisibility(View.INVISIBLE);

        p1_total_label.setVisibility(View.INVISIBLE);
        p2_total_label.setVisibility(View.INVISIBLE);
        p3_total_label.setVisibility(View.INVISIBLE);

        p1_month.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorPrimaryText));
        p2_month.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorPrimaryText));
        p3_month.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorPrimaryText));

        p1_month_label.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorSecondaryText));
        p2_month_label.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorSecondaryText));
        p3_month_label.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorSecondaryText));

        p1_monthly_price.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorPrimaryLight));
        p2_monthly_price.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorPrimaryLight));
        p3_monthly_price.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorPrimaryLight));

        // Resource id 0 removes the background, clearing the selected frame.
        p1_container.setBackgroundResource(0);
        p2_container.setBackgroundResource(0);
        p3_container.setBackgroundResource(0);
    }

    /**
     * Highlights card one and records 1 in selectedPackage. Callers run deselectAll first, because
     * this method does not clear the other cards.
     */
    private void selectFirstPackage() {
        p1_month.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorPrimaryDark));
        p1_month_label.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorPrimaryDark));
        p1_monthly_price.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorPrimaryDark));

        p1_discount_price.setVisibility(View.VISIBLE);
        p1_total_price.setVisibility(View.VISIBLE);
        p1_total_label.setVisibility(View.VISIBLE);

        p1_container.setBackgroundResource(R.drawable.plan_pg);
        selectedPackage = 1;
    }

    /**
     * Same as the first card, for card two; records 2 in selectedPackage.
     */
    private void selectSecondPackage() {
        p2_month.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorPrimaryDark));
        p2_month_label.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorPrimaryDark));
        p2_monthly_price.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorPrimaryDark));

        p2_discount_price.setVisibility(View.VISIBLE);
        p2_total_price.setVisibility(View.VISIBLE);
        p2_total_label.setVisibility(View.VISIBLE);

        p2_container.setBackgroundResource(R.drawable.plan_pg);
        selectedPackage = 2;
    }

    /**
     * Same as the first card, for card three; records 3 in selectedPackage.
     */
    private void selectThirdPackage() {
        p3_month.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorPrimaryDark));
        p3_month_label.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorPrimaryDark));
        p3_monthly_price.setTextColor(ContextCompat.getColor(PremiumActivity.this, R.color.colorPrimaryDark));

        p3_discount_price.setVisibility(View.VISIBLE);
        p3_total_price.setVisibility(View.VISIBLE);
        p3_total_label.setVisibility(View.VISIBLE);

        p3_container.setBackgroundResource(R.drawable.plan_pg);
        selectedPackage = 3;
    }
}
