package com.android.billingclient.api;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

/**
 * Test-only store that takes the place of the unpaid one: it answers a purchase with {@code answer}
 * and a purchase of the product in {@code purchaseState}; with ITEM_ALREADY_OWNED it owns that purchase.
 */
public class PaidStore extends BillingClient {
    private final int answer;
    private final int purchaseState;
    private List<Purchase> owned = Collections.emptyList();

    public PaidStore(BillingClient unpaid, int answer, int purchaseState) {
        super(unpaid.listener);
        this.answer = answer;
        this.purchaseState = purchaseState;
        state = ConnectionState.CONNECTED;
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        try {
            owned = Collections.singletonList(new Purchase("{\"orderId\":\"GPA.0001\",\"productId\":\"" + productId
                    + "\",\"purchaseToken\":\"token-" + productId + "\",\"purchaseState\":" + purchaseState + ",\"quantity\":1}", "signed"));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(answer, ""), answer == BillingResponseCode.OK ? owned : null));
        return ok();
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        main.post(() -> responseListener.onQueryPurchasesResponse(ok(), owned));
    }
}
