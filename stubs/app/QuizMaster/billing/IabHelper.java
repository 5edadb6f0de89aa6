// Stand-in for the store's in-app billing (no store can be reached here). Set-up and the
// inventory answer at once; a purchase starts an intent for the store's buy screen, which nothing
// here answers, so the app stays unpaid unless a test hands back a paid result itself.
package app.QuizMaster.billing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	public static final int RESPONSE_OK = 0;
	public static final int RESPONSE_USER_CANCELED = 1;
	public static final int RESPONSE_ERROR = 6;
	public static final int RESPONSE_ITEM_NOT_OWNED = 8;
	public static final String ACTION_BUY = "app.QuizMaster.billing.BUY";
	static final String TAG = "IabHelper";

	boolean mbDebugLog;
	boolean mbSetupDone;
	boolean mbDisposed;
	boolean mbPurchasePending;
	int miRequestCode;
	OnIabPurchaseFinishedListener moPurchaseListener;
	List<Purchase> moPurchases = new ArrayList<Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult foResult);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult foResult, Inventory foInventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult foResult, Purchase foPurchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase foPurchase, IabResult foResult);
	}

	/**
	 * Ignores the context and key, unlike the library's IabHelper, which keeps them to bind the
	 * billing service and check purchase signatures.
	 */
	public IabHelper(Context foContext, String fsBase64PublicKey) {
	}

	public void enableDebugLogging(boolean fbEnable) {
		this.mbDebugLog = fbEnable;
	}

	public void startSetup(OnIabSetupFinishedListener foListener) {
		checkNotDisposed();
		// Reports success at once. The real helper binds to the billing service and may report
		// billing as unavailable.
		this.mbSetupDone = true;
		foListener.onIabSetupFinished(new IabResult(RESPONSE_OK, "Setup successful."));
	}

	public void queryInventoryAsync(boolean fbQuerySkuDetails, List<String> foSkus, QueryInventoryFinishedListener foListener) {
		checkSetupDone();
		foListener.onQueryInventoryFinished(new IabResult(RESPONSE_OK, "Inventory refresh successful."), new Inventory());
	}

	public void launchPurchaseFlow(Activity foActivity, String fsSku, int fiRequestCode, OnIabPurchaseFinishedListener foListener, String fsDeveloperPayload) {
		checkSetupDone();
		if (this.mbPurchasePending) {
			throw new IllegalStateException("Another purchase is in progress.");
		}
		this.mbPurchasePending = true;
		this.miRequestCode = fiRequestCode;
		this.moPurchaseListener = foListener;
		// Starts a plain ACTION_BUY intent. The real helper asks the billing service for a buy
		// intent and starts its IntentSender.
		Intent loIntent = new Intent(ACTION_BUY);
		loIntent.putExtra("ITEM_ID", fsSku);
		loIntent.putExtra("DEVELOPER_PAYLOAD", fsDeveloperPayload);
		try {
			foActivity.startActivityForResult(loIntent, fiRequestCode);
		}
		catch (ActivityNotFoundException e) {
			endPurchase(new IabResult(RESPONSE_ERROR, "The store is not available."), null);
		}
	}

	public boolean handleActivityResult(int fiRequestCode, int fiResultCode, Intent foData) {
		if (!this.mbPurchasePending || fiRequestCode != this.miRequestCode) {
			return false;
		}
		String lsPurchaseData = foData == null ? null : foData.getStringExtra("INAPP_PURCHASE_DATA");
		debug("Purchase result " + fiResultCode + ": " + lsPurchaseData);
		if (fiResultCode != Activity.RESULT_OK || lsPurchaseData == null) {
			endPurchase(new IabResult(fiResultCode == Activity.RESULT_CANCELED ? RESPONSE_USER_CANCELED : RESPONSE_ERROR,
					"Purchase not completed."), null);
			return true;
		}
		try {
			// Takes the data with no signature check, unlike the real helper, which verifies
			// INAPP_DATA_SIGNATURE against the key.
			Purchase loPurchase = new Purchase(lsPurchaseData);
			this.moPurchases.add(loPurchase);
			endPurchase(new IabResult(RESPONSE_OK, "Success"), loPurchase);
		}
		catch (JSONException e) {
			endPurchase(new IabResult(RESPONSE_ERROR, "Unreadable purchase data."), null);
		}
		return true;
	}

	public void consumeAsync(Purchase foPurchase, OnConsumeFinishedListener foListener) {
		checkSetupDone();
		if (this.moPurchases.remove(foPurchase)) {
			foListener.onConsumeFinished(foPurchase, new IabResult(RESPONSE_OK, "Successful consume of sku " + foPurchase.getSku()));
		}
		else {
			foListener.onConsumeFinished(foPurchase, new IabResult(RESPONSE_ITEM_NOT_OWNED, "Item not owned."));
		}
	}

	public void dispose() {
		this.mbDisposed = true;
		this.moPurchaseListener = null;
	}

	private void endPurchase(IabResult foResult, Purchase foPurchase) {
		this.mbPurchasePending = false;
		OnIabPurchaseFinishedListener loListener = this.moPurchaseListener;
		this.moPurchaseListener = null;
		if (loListener != null) {
			loListener.onIabPurchaseFinished(foResult, foPurchase);
		}
	}

	private void checkNotDisposed() {
		if (this.mbDisposed) {
			throw new IllegalStateException("IabHelper was disposed of.");
		}
	}

	private void checkSetupDone() {
		checkNotDisposed();
		if (!this.mbSetupDone) {
			throw new IllegalStateException("IabHelper is not set up.");
		}
	}

	private void debug(String fsMessage) {
		if (this.mbDebugLog) {
			Log.d(TAG, fsMessage);
		}
	}
}
