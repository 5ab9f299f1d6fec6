/*
 * Fills both fields from the globals, and when the button is pressed parses the full-charge
 * distance and the battery percent, stores the distance in the globals and the saved config, and
 * shows the estimated range. Bad input only shows a toast.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 续航里程估算：满电里程乘以剩余电量，满电里程保存为 MAX_MILEAGE。
 */
public class MileageCalcActivity extends Activity
{
	private EditText mDistanceEditText;
	private EditText mEnergyEditText;
	private TextView mCalcDistanceTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mileage_calc);
		mDistanceEditText = (EditText) findViewById(R.id.default_distance_editText);
		mEnergyEditText = (EditText) findViewById(R.id.energy_percent_editText);
		mCalcDistanceTextView = (TextView) findViewById(R.id.calc_distance_textview);
		mDistanceEditText.setText(String.valueOf(GlobalVarData.gMaxDistance));
		mEnergyEditText.setText(String.valueOf(GlobalVarData.gCurEnergyPercent));

		findViewById(R.id.back_setname_imageview).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		findViewById(R.id.mileage_calc_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Both values are parsed before anything is stored, so if either one is empty
					// or not a number, nothing is saved.
					int nDistance = Integer.valueOf(mDistanceEditText.getText().toString());
					int nPercent = Integer.valueOf(mEnergyEditText.getText().toString());
					GlobalVarData.gMaxDistance = nDistance;
					// Only the distance is persisted, as text under REG_MAX_DISTANCE; the percent
					// is used for this one calculation only.
					GlobalVarData.saveConfigData(GlobalVarData.REG_MAX_DISTANCE, String.valueOf(nDistance));
					// Example: 60 and 75 give the int product 4500, and dividing by 100.0 keeps
					// the fraction, so the screen shows "  45.0 公里(参考值)".
					mCalcDistanceTextView.setText(String.format("  %.1f 公里(参考值)", nDistance * nPercent / 100.0));
				}
				catch (NumberFormatException e)
				{
					Toast.makeText(MileageCalcActivity.this, "请输入有效的参数，确认数值有效。", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
