// Stand-in for Google Play Billing (see BillingClient): a purchase, read from its JSON receipt
// (orderId, productId, purchaseToken, purchaseState, quantity) and the store's signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject receipt;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.receipt = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return receipt.optString("orderId");
    }

    public List<String> getProducts() {
        return Collections.singletonList(receipt.optString("productId"));
    }

    public String getPurchaseToken() {
        return receipt.optString("purchaseToken");
    }

    public int getPurchaseState() {
        // Gives the receipt's purchaseState number as it stands, 0 when absent, while the real
        // library maps the receipt's code onto PurchaseState values.
        return receipt.optInt("purchaseState");
    }

    public int getQuantity() {
        return receipt.optInt("quantity", 1);
    }
}
