/*
 * Checks googlePlaySdk against the store stub, whose replies wait on the main looper until
 * answer(). Every test shares one instance, so initStore empties its itemList and calls init
 * again. payAtStore swaps in PaidStore, built on the current client's listener, to act out paid,
 * pending or already owned purchases. Results are read from the rechargeCallback lines logged
 * under Unity and from the AppsFlyer log.
 */
package com.unity3d.player.sdk.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.PaidStore;
import com.android.billingclient.api.Purchase.PurchaseState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlaySdkTest {
    private static final String GEMS_60 = "com.selritor.survivor.gp.60";
    private Activity game;
    private googlePlaySdk sdk;

    @Before
    public void initStore() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = googlePlaySdk.getInstance();
        // The instance outlives each test, so products loaded earlier are cleared before the load
        // is checked.
        sdk.itemList.clear();
        sdk.init(game, 0);
    }

    private static void answer() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pays for GEMS_60 at a test store that gives the answer and the purchase state. */
    private void payAtStore(int answer, int purchaseState) {
        // PaidStore keeps the old client's listener and starts connected, so pay goes straight to
        // its purchase answer.
        sdk.mBillingClient = new PaidStore(sdk.mBillingClient, answer, purchaseState);
        sdk.pay(game, 10, GEMS_60, 1, "sign");
        answer();
    }

    /** What the game received as _sdkManager.rechargeCallback. */
    private static List<JSONObject> recharges() throws Exception {
        List<JSONObject> received = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            String prefix = "_sdkManager.rechargeCallback(";
            if (item.msg.startsWith(prefix)) {
                // Drops the prefix and the closing bracket: _sdkManager.rechargeCallback({...})
                // gives {...}.
                received.add(new JSONObject(item.msg.substring(prefix.length(), item.msg.length() - 1)));
            }
        }
        return received;
    }

    @Test
    public void initLoadsTheProductsOfTheStore() {
        answer();
        // The six ids are the stub's whole listing, all found once the connection and query
        // replies have run.
        assertEquals(Set.of(GEMS_60, "com.selritor.survivor.gp.300", "com.selritor.survivor.gp.680",
                "com.selritor.survivor.gp.1280", "com.selritor.survivor.gp.3280", "com.selritor.survivor.gp.6480"),
                sdk.itemList.keySet());
    }

    @Test
    public void unpaidPurchaseAnswersFailedWhetherTheProductIsLoadedOrQueriedFirst() throws Exception {
        answer();
        sdk.pay(game, 10, GEMS_60, 1, "sign");
        answer();
        // With itemList emptied, pay must query GEMS_60 again before buying; both purchases end
        // cancelled, code 1.
        sdk.itemList.clear();
        sdk.pay(game, 10, GEMS_60, 1, "sign");
        answer();
        assertTrue(sdk.itemList.containsKey(GEMS_60));
        assertEquals(2, recharges().size());
        for (JSONObject failed : recharges()) {
            assertEquals("1", failed.getString("code"));
        }
    }

    @Test
    public void payBeforeTheStoreAnswersConnectsAndQueriesTheProductFirst() throws Exception {
        // Paying before any answer(): connection, product query and purchase all resolve in the
        // one looper run.
        sdk.pay(game, 10, "com.selritor.survivor.gp.680", 1, "sign");
        answer();
        assertTrue(sdk.itemList.containsKey("com.selritor.survivor.gp.680"));
        assertEquals(1, recharges().size());
        assertEquals("1", recharges().get(0).getString("code"));
    }

    @Test
    public void paidPurchaseIsConsumedAndReported() throws Exception {
        answer();
        payAtStore(BillingResponseCode.OK, PurchaseState.PURCHASED);

        JSONObject paid = recharges().get(0);
        assertEquals("0", paid.getString("code"));
        // transactionReceipt holds the purchase JSON, and the signature is the one PaidStore gave.
        assertEquals(GEMS_60, new JSONObject(paid.getString("transactionReceipt")).getString("productId"));
        assertEquals("signed", paid.getString("signature"));
        // af_revenue is the listed 990000 micros divided by a million, 0.99, and af_receipt_id
        // stays empty.
        assertEquals("af_purchase {af_content_id=" + GEMS_60 + ", af_currency=USD, af_order_id=GPA.0001, af_quantity=1,"
                + " af_receipt_id=, af_revenue=0.99}", ShadowLog.getLogsForTag("AppsFlyer").get(0).msg);
    }

    @Test
    public void pendingPurchaseIsSkippedAndAnOwnedOneIsFetchedAndConsumed() throws Exception {
        answer();
        payAtStore(BillingResponseCode.OK, PurchaseState.PENDING);
        // A pending purchase sends no rechargeCallback.
        assertTrue(recharges().isEmpty());

        // ITEM_ALREADY_OWNED makes the sdk fetch the purchase PaidStore owns and report it, code
        // 0.
        payAtStore(BillingResponseCode.ITEM_ALREADY_OWNED, PurchaseState.PURCHASED);
        assertEquals("0", recharges().get(0).getString("code"));
    }
}
