/*
 * Shows one month as a grid of day numbers, lets the user step between months, clears the stored
 * operation history, and opens one day's records. mCurMonth always holds the first of the shown
 * month, so each month button only moves it and calls showMonth. showMonth rebuilds the grid's
 * adapter with blank cells followed by the day numbers. A tapped day is turned into that day's
 * midnight in seconds and passed to DayOperInfoActivity through its static setSelDay before that
 * screen is started.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 操作历史：按月显示日期，点击某天查看当天的操作记录。
 */
public class HistoryActivity extends Activity
{
	private TextView mCurMonthTextView;
	private GridView mCalendarView;
	// The first day of the month shown, at local midnight.
	private Calendar mCurMonth;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		mCurMonthTextView = (TextView) findViewById(R.id.tvCurrentMonth);
		mCalendarView = (GridView) findViewById(R.id.vp_calendar);

		// The six-argument set moves the date to day 1 at 00:00:00 but leaves the milliseconds as
		// they were, so the next line clears them; later month steps and day picks then land on
		// exact midnights.
		mCurMonth = Calendar.getInstance();
		mCurMonth.set(mCurMonth.get(Calendar.YEAR), mCurMonth.get(Calendar.MONTH), 1, 0, 0, 0);
		mCurMonth.set(Calendar.MILLISECOND, 0);
		showMonth();

		findViewById(R.id.btnPreMonth).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// add carries into the year, so January minus one month gives December of the year
				// before; because the day is 1, no day-of-month clamping can happen.
				mCurMonth.add(Calendar.MONTH, -1);
				showMonth();
			}
		});

		findViewById(R.id.btnNextMonth).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mCurMonth.add(Calendar.MONTH, 1);
				showMonth();
			}
		});

		findViewById(R.id.clear_imagebtn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The database is cleared first; the in-memory list is cleared only if it has been
				// loaded, since it may still be null.
				GlobalVarData.gConfigDB.clearHistoryRecord();
				if (null != GlobalVarData.gOperHistoryRecord)
				{
					GlobalVarData.gOperHistoryRecord.clear();
				}
				Toast.makeText(HistoryActivity.this, "历史记录已清空", Toast.LENGTH_SHORT).show();
			}
		});

		findViewById(R.id.back_search_imageview).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		mCalendarView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				String strDay = (String) parent.getItemAtPosition(position);
				// Padding cells hold empty strings, and Integer.valueOf("") would throw
				// NumberFormatException, so a tap on one is ignored.
				if (strDay.length() == 0)
				{
					return;
				}
				// The clone keeps mCurMonth on day 1, which the month buttons and showMonth depend
				// on.
				Calendar day = (Calendar) mCurMonth.clone();
				day.set(Calendar.DAY_OF_MONTH, Integer.valueOf(strDay));
				// Example: a tap on "15" gives local midnight of the 15th; dividing the
				// milliseconds by 1000 gives seconds, the unit used by
				// OperHistoryRecord.getDateLine.
				DayOperInfoActivity.setSelDay(day.getTimeInMillis() / 1000);
				startActivity(new Intent(HistoryActivity.this, DayOperInfoActivity.class));
			}
		});
	}

	private void showMonth()
	{
		mCurMonthTextView.setText(mCurMonth.get(Calendar.YEAR) + "年" + (mCurMonth.get(Calendar.MONTH) + 1) + "月");
		List<String> days = new ArrayList<String>();
		// Blank cells up to the first day's weekday, the week starting on Sunday.
		for (int i = Calendar.SUNDAY; i < mCurMonth.get(Calendar.DAY_OF_WEEK); i++)
		{
			days.add("");
		}
		// Example: for a month starting on a Wednesday, DAY_OF_WEEK is 4, so the loop above added
		// three blanks for i = 1..3; getActualMaximum then gives 28 to 31, and 29 for February of
		// a leap year.
		for (int i = 1; i <= mCurMonth.getActualMaximum(Calendar.DAY_OF_MONTH); i++)
		{
			days.add(String.valueOf(i));
		}
		// A new adapter is set on each call, so the grid always matches the month now held.
		mCalendarView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, days));
	}
}
