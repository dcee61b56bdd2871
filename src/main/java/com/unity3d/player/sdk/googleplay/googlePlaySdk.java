/*
 * Runs Google Play Billing purchases and reports them to Unity. A single instance holds the
 * BillingClient, a cache of ProductDetails keyed by product id, and the activity. init builds the
 * client with a purchases listener and connects, and on success it fills the cache from a fixed
 * list of one-time products. pay launches the billing flow with cached details or queries them
 * first, and reconnects if needed. Completed purchases reach consumeItems through the listener;
 * each PURCHASED one is consumed, sent to Unity with code 0 and logged to AppsFlyer, while
 * failures send code 1.
 */
package com.unity3d.player.sdk.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appsflyer.AppsFlyerLib;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class googlePlaySdk {

	private static googlePlaySdk _instance;
	protected BillingClient mBillingClient = null;
	/**
	 * Product id to details; AddProductToList only adds ids not present yet, so the first details
	 * stored for an id are kept.
	 */
	protected Map<String, ProductDetails> itemList = null;
	protected String playerParams = null;
	private Activity appActivity = null;

	private googlePlaySdk(){
		itemList = new HashMap<String, ProductDetails>();
	}

	/**
	 * Lazily creates the one instance; every caller shares its client and cache.
	 */
	public static googlePlaySdk getInstance(){
		if(_instance == null){
			_instance = new googlePlaySdk();
		}
		return _instance;
	}

	/**
	 * Must run before pay or queryAllProducts, which both use mBillingClient without a null check.
	 */
	public void init(Activity activity, int id) {
		appActivity = activity;

		mBillingClient = BillingClient.newBuilder(activity).setListener((billingResult, purchases) -> {
			if(billingResult != null) {
				Log.d("googlePlaySdk", "ResponseCode" + billingResult.getResponseCode());
				// OK means purchases were delivered; they are consumed before anything is reported
				// to Unity.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					Log.d("googlePlaySdk", "pay ok");
					consumeItems(purchases);
				} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
					// an earlier purchase was not consumed yet: fetch and consume it
					mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), (ownedResult, ownedPurchases) -> {
						if(ownedResult != null && ownedResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
							// Consuming the already owned purchases clears them so the product can
							// be bought again, and reports them like a new purchase.
							consumeItems(ownedPurchases);
						}
					});
				} else {
					Log.d("googlePlaySdk", "pay error:" + billingResult.getDebugMessage() + "====" + billingResult.getResponseCode());
					// Every other code, including a user cancel, reaches Unity as code 1 with
					// "failed" in both text fields.
					payBack(1, "failed", "failed");
				}
			} else {
				Log.d("googlePlaySdk", "pay ==== null");
			}
		}).enablePendingPurchases().build();

		Log.d("googlePlaySdk", "begin startConnect");

		// Connection is asynchronous; products are queried only after an OK setup result.
		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if(billingResult != null) {
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						Log.d("googlePlaySdk", "Connection ok");
						queryAllProducts();
					} else {
						Log.d("googlePlaySdk", "Connection error:" + billingResult.getDebugMessage() + "====" + billingResult.getResponseCode());
					}
				} else {
					Log.d("googlePlaySdk", "Connection ==== null");
				}
			}
			@Override
			public void onBillingServiceDisconnected() {
				// A disconnect is only logged here; pay reconnects later when the client is
				// neither connected nor ready.
				Log.d("googlePlaySdk", "disconnected");
			}
		});

	}

	public void  Destroy() {

	}

	public void  login(Activity main, int reqCode) {

	}

	public void  loginBack(int requestCode, Intent data) {
		if (data == null) {
			Log.d("googlePlaySdk", "login inetnt is null");
		}
	}

	public void  loginOut() {

	}
	/**
	 * The purchase outcome comes back later through the purchases listener built in init, not
	 * through this method.
	 */
	public void  pay(Activity main, int roleLevel, String item_code, int reqCode, String sign) {
		playerParams = sign;

		Log.d("googlePlaySdk", "pay0");


		// The reconnect path runs only when the client is both not CONNECTED and not ready.
		if(mBillingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED && !mBillingClient.isReady()){
			mBillingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(BillingResult billingResult) {
					if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
						ProductDetails product = getProductById(item_code);
						if(product != null){
							List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
							paramsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
									.setProductDetails(product)
									.build());
							mBillingClient.launchBillingFlow(main, BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build());
						} else {
							List<QueryProductDetailsParams.Product> pro_list = new ArrayList<>();
							pro_list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(item_code).setProductType(BillingClient.ProductType.INAPP).build());
							QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(pro_list).build();

							// An item missing from the cache is queried on its own, cached, and
							// then bought in the same flow.
							mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (result, list)->{
								if(result.getResponseCode() == BillingClient.BillingResponseCode.OK){
									AddProductToList(list);

									List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
									// The query names a single id, so this list normally holds the
									// one matching product.
									for(int i =0;i< list.size();i++) {
										paramsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
												.setProductDetails(list.get(i))
												.build());
									}
									mBillingClient.launchBillingFlow(main, BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build());
								} else {
									payBack(1, "failed", "failed");
								}
							});
						}
					}
				}

				@Override
				public void onBillingServiceDisconnected() {
					payBack(1, "failed", "failed");
				}
			});
		} else {

			ProductDetails product = getProductById(item_code);

			Log.d("googlePlaySdk", "pay1");

			if(product != null){
				Log.d("googlePlaySdk", "pay2");

				List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
				paramsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
						.setProductDetails(product)
						.build());
				mBillingClient.launchBillingFlow(main, BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build());
			} else {

				Log.d("googlePlaySdk", "pay3");

				List<QueryProductDetailsParams.Product> pro_list = new ArrayList<>();
				pro_list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(item_code).setProductType(BillingClient.ProductType.INAPP).build());
				QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(pro_list).build();

				mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (result, list)->{
					if(result.getResponseCode() == BillingClient.BillingResponseCode.OK){
						AddProductToList(list);

						List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
						for(int i =0;i< list.size();i++) {
							paramsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
									.setProductDetails(list.get(i))
									.build());
						}
						mBillingClient.launchBillingFlow(main, BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build());
					} else {
						payBack(1, "failed", "failed");
					}
				});
			}
		}
	}

	/**
	 * Example: payBack(1, "failed", "failed") sends
	 * {"code":"1","transactionReceipt":"failed","signature":"failed"}; the code is sent as a
	 * string.
	 */
	public void  payBack(int code, String transactionReceipt, String signature) {
		Log.d("googlePlaySdk", "payBack code:" + code);
		JSONObject objdata = new JSONObject();
		try {
			objdata.put("code", "" + code);
			objdata.put("transactionReceipt", transactionReceipt);
			objdata.put("signature", signature);

			// Unity receives the JSON through the rechargeCallback method on the _sdkManager game
			// object.
			UnityPlayer.UnitySendMessage("_sdkManager", "rechargeCallback", objdata.toString());

		} catch (JSONException e) {
		}
	}
	public void  queryAllProducts()
	{
		Log.d("googlePlaySdk", "queryInventoryAsync");
		// Querying needs a live connection; when disconnected, nothing is cached here and pay
		// queries the product on demand.
		if(mBillingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED || mBillingClient.isReady()) {

			Log.d("googlePlaySdk", "isReady");

			List<QueryProductDetailsParams.Product> pro_list = new ArrayList<>();

			// Fixed product ids, each queried as a one-time (INAPP) product.
			pro_list.add(QueryProductDetailsParams.Product.newBuilder().setProductId("com.selritor.survivor.gp.60").setProductType(BillingClient.ProductType.INAPP).build());
			pro_list.add(QueryProductDetailsParams.Product.newBuilder().setProductId("com.selritor.survivor.gp.300").setProductType(BillingClient.ProductType.INAPP).build());
			pro_list.add(QueryProductDetailsParams.Product.newBuilder().setProductId("com.selritor.survivor.gp.680").setProductType(BillingClient.ProductType.INAPP).build());
			pro_list.add(QueryProductDetailsParams.Product.newBuilder().setProductId("com.selritor.survivor.gp.1280").setProductType(BillingClient.ProductType.INAPP).build());
			pro_list.add(QueryProductDetailsParams.Product.newBuilder().setProductId("com.selritor.survivor.gp.3280").setProductType(BillingClient.ProductType.INAPP).build());
			pro_list.add(QueryProductDetailsParams.Product.newBuilder().setProductId("com.selritor.survivor.gp.6480").setProductType(BillingClient.ProductType.INAPP).build());

			QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(pro_list).build();


			mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, list)->{

				Log.d("googlePlaySdk", "billingResult.getResponseCode() " + billingResult.getResponseCode());

				// Stores the returned details so pay and consumeItems can find products by id.
				AddProductToList(list);
				Log.d("googlePlaySdk", "list:" + list.size());
			});
		}
	}

	/**
	 * A null list is ignored, and purchases in any state other than PURCHASED, such as pending,
	 * are skipped. Each remaining purchase is consumed on its own, and each OK callback reports
	 * that purchase separately.
	 */
	void consumeItems(List<Purchase> purchases) {
		if (purchases == null) {
			return;
		}


		for (int i = 0;i<purchases.size();i++){
			Purchase item = purchases.get(i);
			if (item.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
				Log.d("googlePlaySdk", "consumeItems skip state:" + item.getPurchaseState());
				continue;
			}
			mBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(item.getPurchaseToken()).build(), (billingResult, purchaseToken) -> {
				if(billingResult != null){
					if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
						Log.d("googlePlaySdk", "consumeItems ok");
						// The callback gives only a token, so the matching Purchase is found in
						// the same list by exact token match.
						Purchase target = getConsumedItem(purchases, purchaseToken);
						if(target != null && target.getOriginalJson().length() != 0 && target.getSignature().length() != 0) {

							// the last product id of the purchase is used
							String item_code = "";
							// The loop leaves the last id in item_code; for a purchase of one
							// product that is its only id.
							for(int j=0;j < target.getProducts().size();j++) {
								item_code = target.getProducts().get(j);
							}

							ProductDetails product = getProductById(item_code);
							// Only purchases whose product is in itemList are sent to Unity and
							// logged.
							if(product != null){
								verifyItem(target.getOriginalJson(), target.getSignature());

								Map<String, Object> logData = new HashMap<>() ;
								// Price micros become units, so 990000 micros gives "0.99".
								logData.put("af_revenue", ""+ (product.getOneTimePurchaseOfferDetails().getPriceAmountMicros()/1000000.0));
								logData.put("af_currency", product.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
								logData.put("af_quantity", target.getQuantity());
								logData.put("af_content_id", item_code);
								logData.put("af_order_id", target.getOrderId());
								logData.put("af_receipt_id", "");

								AppsFlyerLib.getInstance().logEvent(appActivity, "af_purchase", logData);
							}
						}
					} else {
						Log.d("googlePlaySdk", "consumeItems error:" + billingResult.getDebugMessage() + "====" + billingResult.getResponseCode());
					}
				} else {
					Log.d("googlePlaySdk", "consumeItems ==== null");
				}
			});
		}
	}

	/**
	 * Returns the first purchase whose token equals purchaseToken, or null if none does.
	 */
	Purchase getConsumedItem(List<Purchase> purchases, String purchaseToken) {
		for (int i = 0;i<purchases.size();i++){
			Purchase item = purchases.get(i);
			if(purchaseToken.compareTo(item.getPurchaseToken()) == 0){
				return item;
			}
		}
		return null;
	}

	private void firebaseAuthWithGoogle(String idToken) {
	}

	/**
	 * Returns null for ids not cached yet, which makes pay query the product first.
	 */
	private ProductDetails getProductById(String id) {
		if(itemList.containsKey(id)){
			return itemList.get(id);
		}
		return null;
	}

	private void AddProductToList(List<ProductDetails> productList) {
		for(int i =0;i< productList.size();i++){
			if(!itemList.containsKey(productList.get(i).getProductId())) {
				itemList.put(productList.get(i).getProductId(), productList.get(i));
			}
		}
	}

	/**
	 * Forwards the original purchase JSON and its signature to Unity unchanged, with code 0.
	 */
	private void verifyItem(String originalJson, String signature){
		payBack(0, originalJson, signature);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
