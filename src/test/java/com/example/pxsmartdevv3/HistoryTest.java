/*
 * Tests the history screens with rows put straight into SystemConfigDB before the app starts:
 * picking a day lists only that day's rows, clearing empties both the database and the in-memory
 * list, loading closes its cursor, and a day's bounds are checked.
 */
package com.example.pxsmartdevv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.px.bean.db.OperHistoryRecord;
import com.px.db.SystemConfigDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class HistoryTest extends AppTestBase
{
	/**
	 * Gives local midnight of today in seconds; the milliseconds are not cleared, but integer
	 * division by 1000 drops them.
	 */
	private static long todayMidnight()
	{
		Calendar day = Calendar.getInstance();
		day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return day.getTimeInMillis() / 1000;
	}

	private static OperHistoryRecord record(long lDateLine, int nType)
	{
		OperHistoryRecord record = new OperHistoryRecord();
		record.setDateLine(lDateLine);
		record.setOperType(nType);
		record.setDevName("PXBike");
		return record;
	}

	/** History: a tapped day lists that day's rows only; clear empties the history. */
	@Test
	public void dayShowsItsRowsAndClearEmptiesHistory()
	{
		long lDay = todayMidnight();
		SystemConfigDB db = new SystemConfigDB(RuntimeEnvironment.getApplication());
		// The three rows are one minute before today, 01:05 today and the next midnight; only the
		// middle one belongs to today.
		db.insert(record(lDay - 60, 1));
		db.insert(record(lDay + 3600 + 5 * 60, 2));
		db.insert(record(lDay + 86400, 1));
		CtrlNewActivity main = startApp();
		click(main, R.id.history_imageview);
		HistoryActivity history = next(main, HistoryActivity.class);
		Calendar now = Calendar.getInstance();
		String strMonth = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
		assertEquals(strMonth, text(history, R.id.tvCurrentMonth));
		click(history, R.id.btnPreMonth);
		click(history, R.id.btnNextMonth);
		assertEquals(strMonth, text(history, R.id.tvCurrentMonth));

		GridView calendar = (GridView) history.findViewById(R.id.vp_calendar);
		int nCell = 0;
		// The walk skips the blank padding cells; the string is compared with the adapter's item
		// object.
		while (!String.valueOf(now.get(Calendar.DAY_OF_MONTH)).equals(calendar.getAdapter().getItem(nCell)))
		{
			nCell++;
		}
		calendar.performItemClick(null, nCell, nCell);
		DayOperInfoActivity day = next(history, DayOperInfoActivity.class);
		// The selected day must equal this test's midnight, in seconds.
		assertEquals(lDay, DayOperInfoActivity.getSelDay());
		ListView rows = (ListView) day.findViewById(R.id.oper_listview);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(2, ((OperHistoryRecord) rows.getAdapter().getItem(0)).getOperType());
		// The row for 01:05 is expected to show its time as " 1:5".
		assertEquals(" 1:5", text(rows.getAdapter().getView(0, null, rows), R.id.oper_time));

		// The history screen is still open, so its clear button can be tapped after the day
		// screen.
		click(history, R.id.clear_imagebtn);
		assertTrue(GlobalVarData.gOperHistoryRecord.isEmpty());
		assertEquals(0, GlobalVarData.gConfigDB.queryOperHistoryRecords().size());
	}

	/** The start reads the history and closes the cursor it read it through. */
	@Test
	public void historyIsLoadedAndItsCursorClosed()
	{
		new SystemConfigDB(RuntimeEnvironment.getApplication()).insert(record(todayMidnight(), 1));
		startApp();
		assertEquals(1, GlobalVarData.gOperHistoryRecord.size());
		// ShadowCloseGuard records where each unclosed resource was opened; none of them may come
		// from queryOperHistoryRecords.
		for (Throwable opened : ShadowCloseGuard.getErrors())
		{
			for (StackTraceElement frame : opened.getStackTrace())
			{
				assertFalse(frame.getClassName().equals(SystemConfigDB.class.getName())
						&& frame.getMethodName().equals("queryOperHistoryRecords"));
			}
		}
	}

	/** A day runs from its midnight up to, not including, the next. */
	@Test
	public void dayFilterKeepsItsStartAndLeavesTheNextMidnight()
	{
		// The list is set because this test builds DayOperInfoActivity directly, without the app's
		// start.
		GlobalVarData.gOperHistoryRecord = new ArrayList<OperHistoryRecord>();
		DayOperInfoActivity day = Robolectric.buildActivity(DayOperInfoActivity.class).setup().get();
		// OperListAdapter is an inner class, so it needs the activity as its outer instance.
		DayOperInfoActivity.OperListAdapter adapter = day.new OperListAdapter(day);
		// The cases at -1, 0, 86399 and 86400 seconds test a half-open day: only the middle two
		// are kept, in order.
		long lDay = 1445817600;
		adapter.initData(Arrays.asList(record(lDay - 1, 1), record(lDay, 1), record(lDay + 86399, 2), record(lDay + 86400, 2)), lDay);
		assertEquals(2, adapter.getCount());
		assertEquals(lDay, ((OperHistoryRecord) adapter.getItem(0)).getDateLine());
		assertEquals(lDay + 86399, ((OperHistoryRecord) adapter.getItem(1)).getDateLine());
	}
}
