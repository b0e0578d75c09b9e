/*
 * Checks the premium and ad paths against a fake store, StoreBillingService, whose purchases and
 * forced query failures each test sets up. startBilling runs the BillingManager.setup the app runs
 * at its start and counts each finished setup; openArticle starts MainActivity anew and opens the
 * cat article so its ad view and Remove ads banner show the current premium state.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.StoreBillingService;
import com.fenlerel.billing.BillingManager;
import com.fenlerel.billing.SetupCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class BillingTest {
	Application app = RuntimeEnvironment.getApplication();
	int setupsFinished;

	@After
	public void storeForgetsThePurchases() {
		// Reset after every test so a purchase or forced failure set in one test does not carry
		// into the next.
		StoreBillingService.reset();
	}

	/**
	 * What the app does at its start.
	 */
	void startBilling() {
		BillingManager.setup(app, new SetupCallback() {
			@Override
			public void onSetupFinished() {
				// Counted so a test can tell a setup that ended without calling back from one that
				// finished.
				setupsFinished++;
			}
		});
	}

	View openArticle() {
		MainActivity activity = Ui.start();
		activity.onItemSelected(null, "en-fr?act=1&kt=1&key=cat");
		Ui.idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.details_pane).getView();
	}

	@Test
	public void unpaidShowsAdsAndBannerAPurchaseTurnsThemOff() {
		View article = openArticle();
		assertNotNull(article.findViewById(R.id.ad));
		assertEquals(View.VISIBLE, article.findViewById(R.id.banner).getVisibility());
		assertEquals("Remove ads", ((TextView) article.findViewById(R.id.bannerText)).getText().toString());

		// The banner's own product, bought, makes it premium (InventoryCallback).
		StoreBillingService.addPurchase("com.fenlerel.msdict.full", "payload");
		// The purchase is in the store before setup runs, so setup's query finds it, turns premium
		// on and stores isPremium in the app's preferences.
		startBilling();
		assertEquals(1, setupsFinished);
		assertTrue(BillingManager.isPremium());
		assertTrue(MSDictApp.getPreferences(app).getBoolean("isPremium", false));
		assertFalse(BillingManager.checkAdsEnabled(app));
		article = openArticle();
		assertNull(article.findViewById(R.id.ad));
		assertEquals(View.GONE, article.findViewById(R.id.banner).getVisibility());
	}

	@Test
	public void aFailedQueryIsRetriedOnce() {
		StoreBillingService.addPurchase("com.fenlerel.msdict.full", "payload");
		// With one forced failure the query is retried and the second try finds the purchase:
		// setup finishes once and the app is premium.
		StoreBillingService.failQueries(1);
		startBilling();
		assertEquals(1, setupsFinished);
		assertTrue(BillingManager.isPremium());

		StoreBillingService.reset();
		// Two failures use up the single retry: setupsFinished stays 1 and isPremium keeps its
		// earlier true value.
		StoreBillingService.failQueries(2);
		startBilling();
		assertEquals(1, setupsFinished);
		assertTrue(BillingManager.isPremium());

		StoreBillingService.reset();
		// With no failures and no purchase, setup finishes (count 2) and premium turns off.
		startBilling();
		assertEquals(2, setupsFinished);
		assertFalse(BillingManager.isPremium());
	}

	@Test
	public void bannerTapStartsThePurchaseOfTheSkuThatStaysUnpaid() {
		startBilling();
		// The banner starts a purchase of the full SKU and shows a toast; the fake store leaves it
		// unpaid.
		openArticle().findViewById(R.id.banner).performClick();
		assertEquals("com.fenlerel.msdict.full", StoreBillingService.getLastPurchaseSku());
		assertNotNull(ShadowToast.getLatestToast());
		assertFalse(BillingManager.isPremium());

		// An install referrer with utm_source=cliq switches the banner's purchase to the cliq SKU
		// for later taps.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source=cliq&utm_medium=banner"));
		Ui.idle();
		openArticle().findViewById(R.id.banner).performClick();
		assertEquals("com.fenlerel.msdict.cliq", StoreBillingService.getLastPurchaseSku());
	}
}
