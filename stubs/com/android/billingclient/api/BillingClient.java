// Stand-in for Google Play Billing's client: the store on this machine. It connects, answers product queries
// from LISTING, consumes what it is asked to, owns nothing and answers every purchase unpaid (user cancelled).
// Like the real client it answers later, on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    /**
     * Only three of the real codes are defined here, each with its real value.
     */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    /**
     * The real client also has a CLOSED state, 3, which this stub lacks.
     */
    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    /** The store's listing: product id, price in micros, currency. */
    private static final String[][] LISTING = {
            {"com.selritor.survivor.gp.60", "990000", "USD"},
            {"com.selritor.survivor.gp.300", "4990000", "USD"},
            {"com.selritor.survivor.gp.680", "9990000", "USD"},
            {"com.selritor.survivor.gp.1280", "19990000", "USD"},
            {"com.selritor.survivor.gp.3280", "49990000", "USD"},
            {"com.selritor.survivor.gp.6480", "99990000", "USD"},
    };

    final PurchasesUpdatedListener listener;
    final Handler main = new Handler(Looper.getMainLooper());
    int state = ConnectionState.DISCONNECTED;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here; the real builder keeps it for the connection.
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            // Does nothing here; the real builder records it.
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void startConnection(BillingClientStateListener stateListener) {
        state = ConnectionState.CONNECTING;
        main.post(() -> {
            state = ConnectionState.CONNECTED;
            stateListener.onBillingSetupFinished(ok());
        });
    }

    public int getConnectionState() {
        return state;
    }

    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    /** Answers the listed products among those asked for; the others are left out. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (String[] row : LISTING) {
                if (row[0].equals(product.productId)) {
                    found.add(new ProductDetails(row[0], Long.parseLong(row[1]), row[2]));
                }
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(ok(), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "unpaid"), null));
        return ok();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        main.post(() -> responseListener.onConsumeResponse(ok(), params.purchaseToken));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        main.post(() -> responseListener.onQueryPurchasesResponse(ok(), new ArrayList<>()));
    }
}
