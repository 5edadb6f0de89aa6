/*
 * Shows the player's song counts from the local database and adds one buy row for each song set
 * that still fits in the songs left to unlock. Each row starts an in-app purchase that carries a
 * payload of the form "SetId:<id>|Songs:<count>". onCreate builds the screen first and then starts
 * the billing helper, which queries inventory for moProductList once setup finishes. A successful
 * purchase records the token and adds the songs in the database, then consumes the purchase. The
 * consume callback reads the song count back from the payload and opens PurchaseComplete.
 */
package app.QuizMaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.QuizMaster.billing.IabHelper;
import app.QuizMaster.billing.IabResult;
import app.QuizMaster.billing.Inventory;
import app.QuizMaster.billing.Purchase;
import app.QuizMaster.controls.ButtonControl;
import app.QuizMaster.controls.TextViewControl;
import app.QuizMaster.database.DatabaseManager;
import app.QuizMaster.manager.SharedPreferenceManager;
import app.QuizMaster.util.Common;
import app.QuizMaster.util.Log;
import app.QuizMaster00s.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class UnlockSongs extends Activity {

	IabHelper moHelper;
	List<String> moProductList;
	static final String TAG = "Unlock Songs";

	/**
	 * Request code passed to launchPurchaseFlow, so onActivityResult can recognise the purchase
	 * result when it returns.
	 */
	static final int RC_REQUEST = 10001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and its layout applied after
		// it; requesting a window feature after the content is set throws.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.unlock_songs);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_bar);
		// Runs before inappbilling, so moProductList is already filled by addBuyOptions when the
		// inventory query reads it.
		initializeComponents();
		
		inappbilling();
	}
	
	private void inappbilling() {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY"; 
		moHelper = new IabHelper(this, base64EncodedPublicKey);
		moHelper.enableDebugLogging(true);
		moHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	            public void onIabSetupFinished(IabResult result)
	            {
	                if (!result.isSuccess()) {
	                    Log.i(TAG, "In-app Billing setup failed: " + result);
	                } else {
	                    Log.i(TAG, "In-app Billing is set up OK");
	                }
	                // The inventory query runs whether setup succeeded or not;
	                // moGotInventoryListener only logs its outcome.
	                moHelper.queryInventoryAsync(true, moProductList,
		                    moGotInventoryListener);
	            }
	        });
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data.toString());

        // Pass on the activity result to the helper for handling
        if (moHelper != null) {
            // Purchase extras are logged only for this activity's own request code with RESULT_OK;
            // everything is still passed to the helper below.
            if (requestCode == RC_REQUEST) {
            	if(resultCode == Activity.RESULT_OK){
            		Log.i(TAG, "Purchase Data: " + data.getStringExtra("INAPP_PURCHASE_DATA") + " Item: " + data.getStringExtra("INAPP_PURCHASE_ITEM_LIST"));
            	}          
            }
            // The helper returns false for results it does not own, and those fall back to the
            // default handling.
            if (!moHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
            else {
                Log.i(TAG, "onActivityResult handled by IABUtil.");
            }
        }  
    }
	
	IabHelper.QueryInventoryFinishedListener moGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	    	// moHelper is set to null in onDestroy, so a callback arriving after that returns
	    	// without using it.
	    	if (moHelper == null) return;
	        if (result.isFailure()) {
	        	Log.i(TAG,"**** Error: Failed to query inventory: " + result);
	        }
	     }
	};
	
	IabHelper.OnConsumeFinishedListener moConsumedFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Called by consumeAsync after a purchase is stored. Only on success does it read the
		// second payload field: "SetId:4|Songs:25" gives "Songs:25", so 25 is sent as the "songs"
		// extra and this screen closes.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if(result != null) {
				Log.i(TAG,"Consumed Finish Result: " + result.getMessage());
				if(result.isSuccess()) {
					String lsDevPayload = purchase.getDeveloperPayload();
					Log.i(TAG,"Developer payload: " + lsDevPayload);
					// split takes a regular expression, so the pipe is escaped; an unescaped "|"
					// would split between every character.
					String[] lsSplitString = lsDevPayload.split("\\|");
					String[] lsGName = lsSplitString[1].split(":");
					int liGPlayers = Integer.parseInt(lsGName[1]);
					Intent loIntent = new Intent(UnlockSongs.this, PurchaseComplete.class);
					loIntent.putExtra("songs", liGPlayers);
					UnlockSongs.this.startActivity(loIntent);
					UnlockSongs.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
					UnlockSongs.this.finish();
				}				
			}
		}
	};
	
IabHelper.OnIabPurchaseFinishedListener moPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	   // Handles the purchase flow's outcome. On success it parses both payload fields, stores the
	   // purchase and the added songs, then consumes the item. On failure it only logs.
	   public void onIabPurchaseFinished(IabResult result, Purchase info) {
	        if (result != null && !result.isFailure()) 
	        {
	        	Log.i(TAG, "Purchase: " + info.getSku() + " Info: " + info.getToken());
	        	// Payload format: SetId:<id>|Songs:<count>
	        	String lsDevPayload = info.getDeveloperPayload();
	        	Log.i(TAG, "Developer payload: " + lsDevPayload);
	        	// For "SetId:4|Songs:25", index 0 gives the set id 4 and index 1 gives the song
	        	// count 25. Both come from the payload, not from the SKU.
	        	String[] lsSplitString = lsDevPayload.split("\\|");
	        	String[] lsGID = lsSplitString[0].split(":");
	        	String[] lsGName = lsSplitString[1].split(":");
	        	int liGID = Integer.parseInt(lsGID[1]);
	        	int liGPlayers = Integer.parseInt(lsGName[1]);
	        	DatabaseManager loDb = new DatabaseManager(UnlockSongs.this);
	        	loDb.open();
	        	loDb.insertPurchase(liGID,info.getToken(),Common.getCurrentDateTimeString());
	        	loDb.updateSongs(liGID,liGPlayers);
	        	loDb.close();
	        	// Consumption starts only after the database has been written and closed, so the
	        	// songs are already granted locally when PurchaseComplete opens.
	        	moHelper.consumeAsync(info, moConsumedFinishedListener);
	        } 
	        else if(result != null) 
	        {
	        	if(info != null)
	        		Log.i(TAG,"Error Info: " + info.getSku());
	    		Log.i(TAG,"Error Purchasing: " + result);
	        }
	   }    
	};
	
	private void initializeComponents() {
		TextView loTvTitleBar = (TextView)findViewById(R.id.tvTitleBar);
		loTvTitleBar.setText("Unlock Songs");
		TextViewControl loTvUnlockMessage = (TextViewControl) findViewById(R.id.tvUnlockMessage); 
		// getExtras is read directly, so the starting Intent must carry the "message" extra.
		boolean lbShowMessage = getIntent().getExtras().getBoolean("message");
		if (lbShowMessage){
			loTvUnlockMessage.setVisibility(View.VISIBLE);
			SharedPreferenceManager loSharedPreferenceManager = new SharedPreferenceManager(this);
			// The counter rises on each visit that shows the message. It only triggers at exactly
			// 3 while the rate flag is unset, and then it resets to 0, so visits 1 and 2 skip the
			// popup and visit 3 shows it.
			loSharedPreferenceManager.setRateCount(loSharedPreferenceManager.getRateCount()+1);
			if(loSharedPreferenceManager.getRateCount() == 3 && !loSharedPreferenceManager.getRateFlag()) {
				loSharedPreferenceManager.setRateCount(0);
				RatePopup loDialog = new RatePopup(this);
				loDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
				loDialog.setCanceledOnTouchOutside(true);
				loDialog.show();
			}          
		}
		else if (lbShowMessage == false)
			loTvUnlockMessage.setVisibility(View.GONE);
		
		int liSongsPlayed = 0;
		int liUnlockedSongs = 0;
		int liTotalSongsAvailable = 0;
		
		DatabaseManager loDb = new DatabaseManager(this);
		loDb.open();
		
		Cursor loCursor = loDb.getSongsPlayed();
		if(loCursor != null) {
			// Songs played is the number of rows returned. Unlocked and total songs are instead
			// read from a named column of the first row.
			liSongsPlayed = loCursor.getCount();
			loCursor.close();
		}
		
		loCursor = loDb.getUnlockedSongs();
		if(loCursor != null){
			if(loCursor.getCount()>0){
				// Moves from before-first onto the first row. An empty cursor never gets here, so
				// the value stays 0.
				if(loCursor.isBeforeFirst()){
					loCursor.moveToNext();
				}
				if(!loCursor.isAfterLast())
					liUnlockedSongs = loCursor.getInt(loCursor.getColumnIndex("Unlocked Songs"));
			}
			loCursor.close();
		}
		
		loCursor = loDb.getTotalSongs();
		if(loCursor != null){
			if(loCursor.getCount()>0){
				if(loCursor.isBeforeFirst()){
					loCursor.moveToNext();
				}
				if(!loCursor.isAfterLast())
					liTotalSongsAvailable = loCursor.getInt(loCursor.getColumnIndex("Total Songs"));
			}
			loCursor.close();
		}
		
		TextViewControl loTvUnlockedSongs = (TextViewControl) findViewById(R.id.tvUnlockedSongs);
		loTvUnlockedSongs.setText(Html.fromHtml("<small>Unlocked Songs</small><br><big>" + liUnlockedSongs + "</big>"));
		TextViewControl loTvSongsPlayed = (TextViewControl) findViewById(R.id.tvSongsPlayed);
		loTvSongsPlayed.setText(Html.fromHtml("<small>Songs Played</small><br><big>" + liSongsPlayed + "</big>"));
		TextViewControl loTvTotalAvailableSongs = (TextViewControl) findViewById(R.id.tvTotalAvailableSongs);
		loTvTotalAvailableSongs.setText(Html.fromHtml("<small>Total Songs Available</small><br><big>" + liTotalSongsAvailable + "</big>"));
		
		loDb.updateProductID();
		// Each set becomes a map keyed by the column names that addBuyOptions reads back.
		ArrayList<HashMap<String,Object>> loSetsArray = new ArrayList<HashMap<String,Object>>();
		Cursor loSetsCursor = loDb.getSets();
		if(loSetsCursor != null) {
			if(loSetsCursor.getCount() > 0) {
				if(loSetsCursor.isBeforeFirst()) loSetsCursor.moveToNext();
				while(!loSetsCursor.isAfterLast()){
					HashMap<String,Object> loSets = new HashMap<String,Object>();
					loSets.put("inSetId",loSetsCursor.getInt(loSetsCursor.getColumnIndex("inSetId")));
					loSets.put("inSongs",loSetsCursor.getInt(loSetsCursor.getColumnIndex("inSongs")));
					loSets.put("dcPrice",loSetsCursor.getDouble(loSetsCursor.getColumnIndex("dcPrice")));
					loSets.put("stGoogleProductId",loSetsCursor.getString(loSetsCursor.getColumnIndex("stGoogleProductId")));
					loSetsArray.add(loSets);
					loSetsCursor.moveToNext();
				}
			}
			loSetsCursor.close();
		}
		loDb.close();
		
		LinearLayout loParentView = (LinearLayout) findViewById(R.id.llBuyOptions);
		loParentView.removeAllViews();
		// Songs still lockable are the total minus the unlocked ones. For example, 100 total with
		// 40 unlocked gives 60, so a 50-song set is offered and a 75-song set is not.
		addBuyOptions(loParentView, loSetsArray, liTotalSongsAvailable - liUnlockedSongs);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Adds one inflated row per set whose song count fits within fiSongsAvailableToUnlock. Each
	 * row's button starts the purchase for that set.
	 */
	public void addBuyOptions(LinearLayout foParentView, ArrayList<HashMap<String, Object>> foSetsArray, int fiSongsAvailableToUnlock){
		for(int i=0;i<foSetsArray.size();i++) {
			HashMap<String,Object> loSets = foSetsArray.get(i);
			// The Integer stored by initializeComponents is unboxed into a final local so the
			// click listener can capture it.
			final int liSongs = (Integer) loSets.get("inSongs");
			if(fiSongsAvailableToUnlock>= liSongs) {
				// A new list is made for each offered set, so after the loop it holds only the
				// last offered set's product id.
				moProductList = new ArrayList<String>();
				final String lsProductId = loSets.get("stGoogleProductId").toString();
				final int liSetId = (Integer) loSets.get("inSetId");
				moProductList.add(lsProductId);
				
				LayoutInflater loInflater = (LayoutInflater)UnlockSongs.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View view = loInflater.inflate(R.layout.item_unlock_songs, null);
				TextViewControl loTvUnlockSongs = (TextViewControl) view.findViewById(R.id.tvUnlockSongs);
				loTvUnlockSongs.setText("Unlock " + loSets.get("inSongs").toString() + " Songs");
				TextViewControl loTvSongsPrice = (TextViewControl) view.findViewById(R.id.tvSongsPrice);
				// The price is shown in the double's own string form, so 0.99 shows as "$0.99" and
				// 1.0 as "$1.0".
				loTvSongsPrice.setText("$" + loSets.get("dcPrice"));
				ButtonControl loBtnBuyNow = (ButtonControl) view.findViewById(R.id.btnBuyNow);
				loBtnBuyNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						Log.i(TAG, "Product is: " + lsProductId);
						
						if (moHelper != null) {
							try{
								// Both purchase listeners split this payload, so any change to its
								// format must be matched in both.
								moHelper.launchPurchaseFlow(UnlockSongs.this, lsProductId, RC_REQUEST, moPurchaseFinishedListener, "SetId:"+liSetId+"|Songs:"+liSongs);
							}
							catch(IllegalStateException e){
								// An IllegalStateException from the helper becomes a retry prompt
								// instead of ending the activity.
								Toast.makeText(UnlockSongs.this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				foParentView.addView(view);
			}
		}
	}
	
	public void onBackClick(View foView) {
		this.finish();
		// Calling this after finish applies the fade to the closing transition.
		this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
		if (moHelper != null) {
			// Releases the billing helper. Clearing the field makes the null checks in the
			// listeners and the buy buttons skip it afterwards.
			moHelper.dispose();
			moHelper = null;
		}
	}
}
