/*
 * Shows a screen with one text line, made of a label, the current firmware version from
 * GlobalVarData and a fixed date, and a back image that closes the activity.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AuthorInfoActivity extends Activity{
	
	private ImageView mBackImageView;
	private TextView  mDevInfoTextView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_info);
        
        mBackImageView = (ImageView)findViewById(R.id.back_imageView3);
        mDevInfoTextView = (TextView)findViewById(R.id.dev_version_textview);
        // The version is read only once, when the activity is created, so a later change to
        // gCurFirewareVersion shows only after the screen is opened again.
        mDevInfoTextView.setText("固件版本：" + GlobalVarData.gCurFirewareVersion +", 2015/10/26");
        //返回按钮
		mBackImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
         return true;
    }

}
