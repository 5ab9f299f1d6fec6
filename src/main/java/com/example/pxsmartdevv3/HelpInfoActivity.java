/*
 * Shows the help screen layout and closes it when the back image is tapped.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

public class HelpInfoActivity extends Activity {
	private ImageView mBackImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_info);
		
		mBackImageView = (ImageView)  this.findViewById(R.id.back_imageView);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true but adds no items, so the options menu has nothing to show.
		return true;
	}
}
