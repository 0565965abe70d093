package com.elleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.velridor.billing.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PurchaseGateTest extends AppCase {

	@After
	public void storeOwnsNothing() {
		IabHelper.setOwned("bali_inapp_item", false);
	}

	static BaseActivity diveSites() {
		return start(DiveSites.class, intent(DiveSites.class));
	}

	static BaseActivity fishes() {
		return start(FishCoralListing.class, intent(FishCoralListing.class).putExtra("type", 1));
	}

	/**
	 * performItemClick passes the position as the id too; the tests expect started to give null
	 * when a paid row is held at the gate.
	 */
	static Intent tap(BaseActivity screen, int listId, int pos) {
		ListView list = screen.findViewById(listId);
		list.performItemClick(null, pos, pos);
		return started(screen);
	}

	// DiveSites rows: 0 site 1, 1-5 points 1-5; FishCoralListing rows: fish 1, 2, 3...
	@Test
	public void freeEntriesOpenAndBuyEndsUnpaid() {
		BaseActivity[] screens = { diveSites(), fishes() };
		int[] lists = { R.id.list_dive, R.id.list_fish_coral };
		// Index 0 is DiveSites, 1 is FishCoralListing: DiveSites row 2 (point 2) is free and row 3
		// (point 3) paid; fish row 1 is free and row 2 paid.
		int[] free = { 2, 1 }, paid = { 3, 2 };
		Class<?>[] details = { DivePointsDetail.class, FishCoralDetail.class };
		for (int i = 0; i < 2; i++) {
			assertEquals(details[i].getName(), tap(screens[i], lists[i], free[i]).getComponent().getClassName());
			assertNull(tap(screens[i], lists[i], paid[i]));
			AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(choice.isShowing());
			shadowOf(choice).clickOnItem(0);
			assertNull(started(screens[i]));
			assertFalse(screens[i].isPurchased());
			// Clears the recorded dialog, so the next check must see a new one: a failed purchase
			// leaves the gate in place.
			ShadowAlertDialog.reset();
			assertNull(tap(screens[i], lists[i], paid[i]));
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		}
	}

	@Test
	public void anOwnedItemOpensPaidEntries() {
		IabHelper.setOwned("bali_inapp_item", true);
		BaseActivity sites = diveSites();
		assertTrue(sites.isPurchased());
		Intent point = tap(sites, R.id.list_dive, 3);
		assertEquals(DivePointsDetail.class.getName(), point.getComponent().getClassName());
		assertEquals("3", point.getStringExtra("point_id"));
		Intent fish = tap(fishes(), R.id.list_fish_coral, 2);
		assertEquals(FishCoralDetail.class.getName(), fish.getComponent().getClassName());
		assertEquals(2, fish.getIntExtra("pos", -1));
	}

	@Test
	public void homeAndBackButtons() {
		for (BaseActivity screen : new BaseActivity[] { diveSites(), fishes() }) {
			screen.findViewById(R.id.right_btn).performClick();
			assertEquals(MainActivity.class.getName(), started(screen).getComponent().getClassName());
			// Home starts MainActivity and finishes the screen; Back below only finishes, starting
			// nothing.
			assertTrue(screen.isFinishing());
		}
		BaseActivity screen = fishes();
		screen.findViewById(R.id.back_btn).performClick();
		assertTrue(screen.isFinishing());
		assertNull(started(screen));
	}
}
