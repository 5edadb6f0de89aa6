// Stand-in for the store's in-app billing (no store can be reached here): one purchase, read
// from the JSON that the store's buy screen hands back.
package app.QuizMaster.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	String msSku;
	String msToken;
	String msDeveloperPayload;

	/**
	 * Takes only the JSON, whereas the real Purchase also takes item type and signature.
	 */
	public Purchase(String fsPurchaseData) throws JSONException {
		JSONObject loData = new JSONObject(fsPurchaseData);
		this.msSku = loData.getString("productId");
		this.msToken = loData.getString("purchaseToken");
		this.msDeveloperPayload = loData.optString("developerPayload");
	}

	public String getSku() {
		return this.msSku;
	}

	public String getToken() {
		return this.msToken;
	}

	public String getDeveloperPayload() {
		return this.msDeveloperPayload;
	}
}
