/*
 * Tests the auto-lock screen reached from the settings menu: its range checks, what it saves and
 * sends to the PxLock, its refusal without a connection, and the app's behaviour while auto-lock
 * is on. Each test drives the app through taps using AppTestBase's helpers.
 */
package com.example.pxsmartdevv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.PxLock;

public class AutoLockTest extends AppTestBase
{
	/**
	 * JUnit makes a new instance for each test, so each test gets its own lock at the shared
	 * address.
	 */
	private final PxLock mLock = new PxLock("PXBike", ConnectTest.ADDRESS);

	private SetAutoLockActivity openAutoLock(CtrlNewActivity main)
	{
		return openFromSettings(main, R.id.moto_layout, SetAutoLockActivity.class);
	}

	/** Auto-lock: the range is checked, then the setting is saved with the lock's address and sent. */
	@Test
	public void autoLockIsSavedAndSent()
	{
		CtrlNewActivity main = startConnected(mLock);
		SetAutoLockActivity screen = openAutoLock(main);
		// The checkbox starts off, and one click turns it on, shown as "打开".
		click(screen, R.id.auto_lock_checkbox);
		assertEquals("打开", text(screen, R.id.auto_lock_checkbox));
		// 4 and 201 fall just outside the range 5 to 200 named in the two toasts, and each one is
		// rejected.
		type(screen, R.id.delay_editText, "4");
		click(screen, R.id.set_auto_lock_button);
		assertEquals("自动感应上锁时间不能低于5秒!", toast());
		type(screen, R.id.delay_editText, "201");
		click(screen, R.id.set_auto_lock_button);
		assertEquals("自动感应上锁时间不能大于200秒!", toast());

		type(screen, R.id.delay_editText, "30");
		click(screen, R.id.set_auto_lock_button);
		assertEquals("设置自动感应开锁!打开.", toast());
		// A valid delay closes the screen and saves the flag, the delay and the lock's address.
		assertTrue(screen.isFinishing());
		assertEquals("true", config("AUTO_LOCK_CAR"));
		assertEquals("30", config("AUTO_LOCK_DELAY"));
		assertEquals(ConnectTest.ADDRESS, config("AUTO_LOCK_DEV_ADDR"));
		// Sending runs asynchronously, so the test waits until the lock holds 30 under setting
		// 'k'.
		waitFor("sent", () -> Integer.valueOf(30).equals(mLock.getSetting('k')));

		SetAutoLockActivity off = openAutoLock(main);
		// The reopened screen is toggled once and saved again, which clears the saved address and
		// sends 0.
		click(off, R.id.auto_lock_checkbox);
		click(off, R.id.set_auto_lock_button);
		assertEquals("", config("AUTO_LOCK_DEV_ADDR"));
		waitFor("sent off", () -> Integer.valueOf(0).equals(mLock.getSetting('k')));
	}

	@Test
	public void autoLockNeedsTheLock()
	{
		// Started without connecting, so the screen must refuse and leave the global flag false.
		CtrlNewActivity main = startApp();
		SetAutoLockActivity screen = openAutoLock(main);
		type(screen, R.id.delay_editText, "30");
		click(screen, R.id.set_auto_lock_button);
		assertEquals("未连接车锁，无法设置!", toast());
		assertFalse(GlobalVarData.AUTO_LOCK_CAR);
	}

	/** While on, the lock is unlocked when found locked, and connected again when seen. */
	@Test
	public void autoLockUnlocksAndReconnects()
	{
		CtrlNewActivity main = startConnected(mLock);
		SetAutoLockActivity screen = openAutoLock(main);
		click(screen, R.id.auto_lock_checkbox);
		type(screen, R.id.delay_editText, "30");
		click(screen, R.id.set_auto_lock_button);

		// Sliding from the left locks the bike; with auto-lock on, the app then unlocks it without
		// user action and shows a toast.
		slide(main, true);
		waitFor("locked", () -> mLock.isLocked());
		waitFor("unlocked by itself", () -> !mLock.isLocked() && showed("自动感应解锁。"));

		// Opening the scan screen from the menu drops the connection, and going back connects
		// again by itself.
		click(main, R.id.menu_imageView);
		DevScanActivity scan = next(main, DevScanActivity.class);
		assertFalse(mLock.isConnected());
		click(scan, R.id.back_search_imageview);
		waitFor("connected again", () -> mLock.isConnected());

		// A broadcast battery level of 15 out of 100 makes the main title show the low-battery
		// warning; idle(0) lets the receiver run.
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 15).putExtra("scale", 100);
		RuntimeEnvironment.getApplication().sendBroadcast(battery);
		idle(0);
		assertEquals("电量低, 请关自动感应", text(main, R.id.title_textview));
	}
}
