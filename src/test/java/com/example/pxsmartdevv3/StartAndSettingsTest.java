/*
 * Checks start-up and the settings screens without a connected lock. It covers what a first start
 * writes to the config database, what a later start reads back after freshProcess, and that
 * settings saved on one screen survive a restart. Screens are reached either by clicks followed by
 * the next started activity, or by building them directly with Robolectric. Stored values are
 * checked both in GlobalVarData fields and as strings read through config.
 */
package com.example.pxsmartdevv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.view.KeyEvent;

import com.px.bean.db.RegDev;
import com.px.db.RegDevDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartAndSettingsTest extends AppTestBase
{
	/** Start: a first run writes the default rows and scans; a later run loads what was saved. */
	@Test
	public void firstStartWritesDefaultsAndLaterStartsLoadThem() throws Exception
	{
		startApp();
		// A first start writes 16 rows; REG_OPER_HISTORY defaults to "true" and MAX_MILEAGE to
		// "50".
		assertEquals(16, GlobalVarData.gConfigDB.select().getCount());
		assertEquals("true", config("REG_OPER_HISTORY"));
		assertEquals("50", config("MAX_MILEAGE"));
		// An enabled adapter with at least one registered LeScanCallback shows that the start
		// began scanning; those callbacks are what a PxLock advertises to.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		assertTrue(adapter.isEnabled());
		assertFalse(Shadows.shadowOf(adapter).getLeScanCallbacks().isEmpty());

		// Both keys already exist among the defaults, so saving them changes rows rather than
		// adding them.
		GlobalVarData.saveConfigData("MAX_MILEAGE", "80");
		GlobalVarData.saveConfigData("AUTO_LOCK_DELAY", "30");
		GlobalVarData.gConfigDB.insertOperRecord(1, null, "PXBike");
		stopTimers();
		// The second start is checked for the values saved before it: 80, 30 and one history row.
		freshProcess();
		startApp();
		assertEquals(80, GlobalVarData.gMaxDistance);
		assertEquals(30, GlobalVarData.gnAutoLockDelay);
		assertEquals(1, GlobalVarData.gOperHistoryRecord.size());
		// The defaults and the one row added since, none written twice.
		assertEquals(17, GlobalVarData.gConfigDB.select().getCount());
	}

	/** px_db, made at the start, also keeps registered locks. */
	@Test
	public void registeredLocksAreKeptBesideTheSettings()
	{
		// startApp returns the main activity, which serves here as the context that opens px_db.
		RegDevDB regDevs = new RegDevDB(startApp());
		RegDev lock = new RegDev();
		lock.setDevType(1);
		lock.setDevAddr(ConnectTest.ADDRESS);
		lock.setDevName("PXBike");
		regDevs.insert(lock);
		assertEquals("PXBike", regDevs.queryRegDevs().get(0).getDevName());
	}

	/** The back key asks before leaving; cancelling keeps the app open. */
	@Test
	public void backKeyAsksBeforeLeaving()
	{
		CtrlNewActivity main = startApp();
		// onKeyDown is called directly instead of dispatching a key event through the window.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否退出程序", Shadows.shadowOf(dialog).getMessage().toString());
		// The negative button cancels, so the dialog must close and the activity must not be
		// finishing.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	/** Settings menu: opens every settings screen; the history switch is saved and reloaded. */
	@Test
	public void settingsOpenEachScreenAndKeepTheHistorySwitch() throws Exception
	{
		CtrlNewActivity main = startApp();
		click(main, R.id.seting_imageview);
		SetingActivity setting = next(main, SetingActivity.class);
		assertEquals("(设备未连接)", text(setting, R.id.dev_name_textview));
		assertEquals("电量：未知", text(setting, R.id.dev_energe_percent_textview));
		// items and screens are parallel arrays, so items[i] must open screens[i] and both arrays
		// change together; note that config_imageview opens the voltage parameters and moto_layout
		// opens the auto-lock screen.
		int[] items = { R.id.set_name_layout, R.id.set_password_layout, R.id.mileage_layout, R.id.config_imageview,
				R.id.help_layout, R.id.about_us_layout, R.id.moto_layout };
		Class<?>[] screens = { SetNameActivity.class, SetPasswordActivity.class, MileageCalcActivity.class,
				SetVoltageParamActivity.class, ViewFlipperActivity.class, AuthorInfoActivity.class, SetAutoLockActivity.class };
		for (int i = 0; i < items.length; i++)
		{
			click(setting, items[i]);
			// getNextStartedActivity removes the intent it returns, so each pass checks only the
			// screen its own click started.
			assertEquals(screens[i].getName(), Shadows.shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		}

		// History is on by default, so one click turns it off, and both the flag and the stored
		// string must change.
		click(setting, R.id.history_checkBox);
		assertFalse(GlobalVarData.REG_OPER_HISTORY);
		assertEquals("false", config("REG_OPER_HISTORY"));
		stopTimers();
		freshProcess();
		startApp();
		// The switch has to come back from the config after the restart.
		assertFalse(GlobalVarData.REG_OPER_HISTORY);
	}

	/** Mileage: range from full-charge distance and charge; the distance is kept. */
	@Test
	public void mileageIsEstimatedAndItsDistanceKept()
	{
		CtrlNewActivity main = startApp();
		MileageCalcActivity mileage = openFromSettings(main, R.id.mileage_layout, MileageCalcActivity.class);
		// The distance field starts from MAX_MILEAGE, which is "50" by default.
		assertEquals("50", text(mileage, R.id.default_distance_editText));

		type(mileage, R.id.default_distance_editText, "60");
		type(mileage, R.id.energy_percent_editText, "75");
		click(mileage, R.id.mileage_calc_button);
		// 60 km at 75 % gives 60 * 0.75 = 45.0, shown with one decimal, two leading spaces and the
		// reference-value suffix; the typed distance is saved as the new MAX_MILEAGE.
		assertEquals("  45.0 公里(参考值)", text(mileage, R.id.calc_distance_textview));
		assertEquals(60, GlobalVarData.gMaxDistance);
		assertEquals("60", config("MAX_MILEAGE"));

		// An empty charge field is refused with a toast.
		type(mileage, R.id.energy_percent_editText, "");
		click(mileage, R.id.mileage_calc_button);
		assertEquals("请输入有效的参数，确认数值有效。", toast());
		click(mileage, R.id.back_setname_imageview);
		assertTrue(mileage.isFinishing());
	}

	/** Help guide: three steps, then it closes. */
	@Test
	public void guideStepsThroughItsPagesThenCloses()
	{
		CtrlNewActivity main = startApp();
		ViewFlipperActivity guide = openFromSettings(main, R.id.help_layout, ViewFlipperActivity.class);
		// Each click on the flipper moves one page: two clicks go from step 1 to step 3, and a
		// click on the last page closes the screen.
		assertEquals("第1/3步，点击图片继续", text(guide, R.id.finish_tips_textview));
		click(guide, R.id.vf_activity);
		click(guide, R.id.vf_activity);
		assertEquals("第3/3步，点击图片完成", text(guide, R.id.finish_tips_textview));
		assertFalse(guide.isFinishing());
		click(guide, R.id.vf_activity);
		assertTrue(guide.isFinishing());
	}

	/** Help info, started by explicit intent: its back icon closes it. */
	@Test
	public void helpInfoOpensAndCloses()
	{
		HelpInfoActivity help = Robolectric.buildActivity(HelpInfoActivity.class).setup().get();
		click(help, R.id.back_imageView);
		assertTrue(help.isFinishing());
	}
}
