/*
 * Holds the app's billing state in static fields. setup must run first: it loads the settings,
 * creates the helper and starts setup with an InventoryQueryListener. The inventory callbacks then
 * fill in premium, adsEnabled, premiumPayload and setupDone. launchPurchase and the ad checks read
 * those fields and the grace-period settings.
 */
package com.fenlerel.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.config.AdGracePeriod;
import com.fenlerel.msdict.viewer.operations.OperationManager;

public class BillingManager {
	static boolean premium = false;
	static boolean adsEnabled = false;
	static String premiumPayload = null;
	static BillingHelper billingHelper;
	static boolean premiumChecked = false;
	static OperationManager settings;
	static boolean setupDone = false;
	
	
	public static String getPremiumPayload() {
		return premiumPayload;
	}
	
	public static void launchPurchase(final Activity owner, boolean startedFromUserUI, final SetupCallback callback)
	{
		// Ends any helper operation still marked in progress before a new purchase starts.
		billingHelper.endAsyncOperation();
		
		String sku = settings.getBillingSku();
		final String referrer = MSDictApp.getPreferences(owner).getString("referrer", null);
		
		// A referrer containing cliq swaps the sku's last dotted part, so a.b.full becomes
		// a.b.cliq. The sku needs a dot: otherwise lastIndexOf gives -1 and substring throws.
		if (referrer != null && referrer.contains("cliq"))
			sku = sku.substring(0, sku.lastIndexOf('.')) + ".cliq"; //change the end
		
		billingHelper.launchPurchase(owner, sku, 10001, new PurchaseListener(callback, startedFromUserUI, owner));
	}
	
	public static void setup(Context context, SetupCallback callback)
	{
		settings = OperationManager.getInstance(context);
		
		String key = settings.getBillingKey();
		String sku = settings.getBillingSku();
		
        billingHelper = new BillingHelper(context, key);   
        billingHelper.setDebugLogging(true);   
        
        Log.d("Notifications", "Starting setup.");
		billingHelper.startSetup(new InventoryQueryListener(sku, context, callback));
	}
	
	public static boolean checkAdsEnabled(Context context)
	{
		// premiumChecked holds whether the grace period is active. This line can only clear
		// adsEnabled, so once it is false it stays false.
		if(settings.hasAdGracePeriod())
		{
			premiumChecked = AdGracePeriod.getInstance(context).isActive(settings.getGracePeriodStart(), settings.getGracePeriodLength());
		}
		adsEnabled = adsEnabled && !premiumChecked;
		return adsEnabled;		
	}
	
	public static boolean isPremium()
	{
		return MSDictApp.isFullVersion() || premium;
	}
	
	public static boolean isAdRequired(Context owner)
	{
		boolean noAds = false;
		
		// noAds becomes true once setup is done with a grace period configured and that period has
		// ended. It also becomes true while a dictionary download runs for a non-premium user.
		if (setupDone && settings.hasAdGracePeriod()) {
			if (!AdGracePeriod.getInstance(owner).isActive(settings.getGracePeriodStart(), settings.getGracePeriodLength()))
				noAds = true;
			
			MainActivity ma = MainActivity.getInstance();
			
			if (ma.isDownloadingDictionary()) {
				if (!isPremium())
					noAds = true;
			}
		}
		
		return noAds; 
	}
	
	public static BillingHelper getBillingHelper() {
		return billingHelper;
	}
}
