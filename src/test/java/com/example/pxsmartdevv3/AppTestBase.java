package com.example.pxsmartdevv3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.px.db.SystemConfigDB;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import standin.Phone;
import standin.PxLock;

/**
 * Starts the app as a user would, on Robolectric; each test begins as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	private static final Map<Field, Object> FRESH_GLOBALS = new HashMap<Field, Object>();
	private final List<Activity> mOpened = new ArrayList<Activity>();

	static
	{
		for (Field field : GlobalVarData.class.getDeclaredFields())
		{
			if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()))
			{
				try
				{
					FRESH_GLOBALS.put(field, field.get(null));
				}
				catch (IllegalAccessException e)
				{
					throw new AssertionError(e);
				}
			}
		}
	}

	/** The app's statics as a new process has them. */
	protected static void freshProcess() throws Exception
	{
		for (Map.Entry<Field, Object> entry : FRESH_GLOBALS.entrySet())
		{
			entry.getKey().set(null, entry.getValue());
		}
	}

	@Before
	public void setUpApp() throws Exception
	{
		freshProcess();
		Phone.supportBluetoothLe();
	}

	/** The app's timers run on threads of their own: stop them with the test. */
	@After
	public void stopTimers() throws Exception
	{
		for (Activity activity : mOpened)
		{
			Field timer = activity.getClass().getDeclaredField("mTimer");
			timer.setAccessible(true);
			((Timer) timer.get(activity)).cancel();
		}
	}

	/** The launcher screen, started as Android starts it. */
	protected CtrlNewActivity startApp()
	{
		CtrlNewActivity activity = Robolectric.buildActivity(CtrlNewActivity.class).setup().get();
		mOpened.add(activity);
		return activity;
	}

	/** The launcher screen, connected to the lock through the scan list, its status shown. */
	protected CtrlNewActivity startConnected(PxLock lock)
	{
		CtrlNewActivity main = startApp();
		pickFromScanList(main);
		waitFor("the status shown", () -> lock.isConnected() && !text(main, R.id.voltage_textview).equals("0.0V"));
		// The app reads fff7 half a second after it finds the services.
		idle(600);
		return main;
	}

	/** Opens the scan list from the main screen and taps the lock it lists. */
	protected void pickFromScanList(CtrlNewActivity main)
	{
		click(main, R.id.search_button);
		ListView list = (ListView) next(main, DevScanActivity.class).findViewById(R.id.device_listview);
		waitFor("the lock listed", () -> list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
	}

	/** A screen of the settings menu, opened from the main screen's settings icon. */
	protected <T extends Activity> T openFromSettings(Activity main, int nItem, Class<T> screen)
	{
		click(main, R.id.seting_imageview);
		SetingActivity setting = next(main, SetingActivity.class);
		click(setting, nItem);
		return next(setting, screen);
	}

	/** Slides the lock control from one end to the other. */
	protected static void slide(Activity main, boolean bFromLeft)
	{
		View view = main.findViewById(R.id.fly_unlock_view);
		float fFrom = bFromLeft ? 1 : view.getWidth() - 1;
		float fTo = bFromLeft ? view.getWidth() - 1 : 1;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fFrom, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, (fFrom + fTo) / 2, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, fTo, 10, 0));
	}

	/** The value saved under this name in px_db, or null. */
	protected static String config(String strName)
	{
		try (Cursor cursor = GlobalVarData.gConfigDB.select())
		{
			while (cursor.moveToNext())
			{
				if (strName.equals(cursor.getString(SystemConfigDB.NAME_FIELD_INDEX)))
				{
					return cursor.getString(SystemConfigDB.VALUE_FIELD_INDEX);
				}
			}
		}
		return null;
	}

	protected static boolean showed(String strToast)
	{
		return ShadowToast.showedToast(strToast);
	}

	/** The screen that `from` has just started, opened with the intent it was given. */
	protected <T extends Activity> T next(Activity from, Class<T> screen)
	{
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		if (activity instanceof VoltageGraphActivity)
		{
			mOpened.add(activity);
		}
		return activity;
	}

	protected static void click(Activity activity, int nId)
	{
		activity.findViewById(nId).performClick();
		idle(0);
	}

	protected static void type(Activity activity, int nId, String strText)
	{
		((TextView) activity.findViewById(nId)).setText(strText);
	}

	protected static String text(Activity activity, int nId)
	{
		return text(activity.getWindow().getDecorView(), nId);
	}

	protected static String text(View view, int nId)
	{
		return ((TextView) view.findViewById(nId)).getText().toString();
	}

	protected static String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	/** Lets the app run for about this long, its timers on the clock and its handlers with them. */
	protected static void idle(long lMillis)
	{
		long lEnd = System.currentTimeMillis() + lMillis;
		do
		{
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
			if (lMillis > 0)
			{
				sleep(25);
			}
		} while (System.currentTimeMillis() < lEnd);
	}

	/** Lets the app run until the condition holds, failing after ten seconds. */
	protected static void waitFor(String strWhat, BooleanSupplier condition)
	{
		long lEnd = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > lEnd)
			{
				throw new AssertionError("timed out waiting for " + strWhat);
			}
			idle(50);
		}
	}

	protected static void sleep(long lMillis)
	{
		try
		{
			Thread.sleep(lMillis);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
