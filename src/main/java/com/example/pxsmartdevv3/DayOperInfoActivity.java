/*
 * Lists the operation history records that fall on one selected day. The day is a static start
 * time in seconds, set through setSelDay before the activity is opened and shared by every
 * instance, and onCreate shows it as the heading. Each onResume builds a new OperListAdapter,
 * which filters GlobalVarData.gOperHistoryRecord to the 24 hours starting at that time, and binds
 * it to the list. The adapter's getView also reads the same static day to turn each record's
 * timestamp into an hour and minute within that day.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.px.bean.db.OperHistoryRecord;
import com.px.db.SystemConfigDB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayOperInfoActivity extends Activity
{
	/**
	 * Start of the selected day in seconds, not milliseconds; it stays 0 until setSelDay is
	 * called.
	 */
	static private long mSelDay = 0;
	private OperListAdapter	 mOperListAdapter = null;
	private ListView		 mOperListView = null;
	private TextView		 mDateTextView = null;
	private ImageView        mBackImageView = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_operinfo);
        mOperListView = (ListView)findViewById(R.id.oper_listview);
        mDateTextView = (TextView)findViewById(R.id.oper_date_textview);
        mBackImageView = (ImageView)findViewById(R.id.back_imageView);
        
        // SimpleDateFormat uses the device's default time zone here, and the pattern's trailing
        // space is kept in the heading text.
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy年MM月dd日 ");
        // Date takes milliseconds, so the stored seconds are multiplied by 1000.
        Date curDate = new Date(mSelDay*1000);
        String strDateTime = sFormat.format(curDate); 
        mDateTextView.setText(strDateTime);
        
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
	
    /***************************************************************************
	* <p>功能描述: 获取选中的日期</p>
	* @param    无
	* @return	long - 选中的日期, 以秒为单位
	***************************************************************************/
	static public long getSelDay()
	{
		return mSelDay;
	}
	
	/***************************************************************************
	* <p>功能描述: 设置选中的日期</p>
	* @param    selDay - 选中的日期, 以秒为单位
	* @return	无
	***************************************************************************/
	static public void setSelDay(long selDay)
	{
		mSelDay = selDay;
	}
    
	/***************************************************************************
	* <p>功能描述: 恢复时执行的操作</p>
	***************************************************************************/
	@Override
	protected void onResume()
	{
		super.onResume();
		// A fresh adapter on every resume filters the shared history list again, so records added
		// while the screen was paused appear, and any row selection resets to -1.
		mOperListAdapter = new OperListAdapter(this);
		mOperListAdapter.initData(GlobalVarData.gOperHistoryRecord, mSelDay);
		mOperListView.setAdapter(mOperListAdapter);
	}
	
	/***************************************************************************
	* <p>功能描述: 暂停时执行的操作</p>
	***************************************************************************/
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	/**
	 * 操作记录列表适配器
	 */
	public class OperListAdapter extends BaseAdapter 
	{
		private Activity 	mContext;
		private ArrayList<OperHistoryRecord> mOperRecords;
		private LayoutInflater mInflator;
		/**
		 * Index of the highlighted row, -1 for none; getView compares each position with it to
		 * choose the row background.
		 */
		private int             mSelected;
		
		public OperListAdapter(Activity c)
		{
			mContext = c;
			mOperRecords = new ArrayList<OperHistoryRecord>();
			mInflator = mContext.getLayoutInflater();
			mSelected = -1;
		}
		
		/***************************************************************************
		* <p>功能描述: 初始化数据</p>
		* 
		* @param	operRecords - 操作记录信息
		* @param    lCurDate    - 当前的日期
		* 
		* @return	无
		***************************************************************************/
		public  void initData(List<OperHistoryRecord> operRecords, long lCurDate)
		{
		    // Clearing first means a second initData call does not duplicate rows; kept records
		    // stay in the order of the source list.
		    mOperRecords.clear();
		    // One day is 86400 seconds. The end is exclusive, so a record stamped exactly at
		    // lEndDate is listed only on the next day.
		    long lEndDate = lCurDate + 86400; //　２４小时之后
		    
			for(OperHistoryRecord operRecord: operRecords)
			{
				if( (lCurDate <= operRecord.getDateLine()) && (lEndDate > operRecord.getDateLine()) )
				{
					mOperRecords.add(operRecord);
				}
			}
		}
		
		public void clear()
		{
			mOperRecords.clear();
		}
		
		@Override
		public int getCount()
		{
			return mOperRecords.size();
		}

		@Override
		public Object getItem(int i)
		{
			return mOperRecords.get(i);
		}

		@Override
		public long getItemId(int i)
		{
			// The row position is used as the id, so ids change whenever initData refills the
			// list.
			return i;
		}
		
		/***************************************************************************
		* <p>功能描述: 获取选中项</p>
		* @return	int - 选中项
		***************************************************************************/
		public int getSelected()
		{
			return mSelected;
		}
		
		/***************************************************************************
		* <p>功能描述: 设置选中项</p>
		* @param    nSelected - 选中项
		* @return   无
		***************************************************************************/
		public void setSelected(int nSelected)
		{
			mSelected = nSelected;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) 
		{
			// General ListView optimization code.
			ViewHolder viewHolder;
			if (view == null) 
			{
				// A row is inflated only when the list offers no recycled view; its child views
				// are cached in a ViewHolder tag so reused rows skip findViewById.
				view = mInflator.inflate(R.layout.listitem_day_oper, null);
				viewHolder = new ViewHolder();
				viewHolder.devName = (TextView) view.findViewById(R.id.oper_dev_name);
				viewHolder.operType = (TextView)view.findViewById(R.id.oper_dev_type);
				viewHolder.operTime = (TextView)view.findViewById(R.id.oper_time);
				viewHolder.operImageView = (ImageView) view.findViewById(R.id.oper_imageview);
				view.setTag(viewHolder);
			} 
			else 
			{
				viewHolder = (ViewHolder) view.getTag();
			}

			OperHistoryRecord operRecord = mOperRecords.get(i);
			
			String strOperDesc = operRecord.getOperDesc();
			// A null or empty description falls back to a fixed default label.
			if ((strOperDesc != null) && (strOperDesc.length() > 0))
			{
				viewHolder.devName.setText(""+strOperDesc);
			} 
			else
			{
				viewHolder.devName.setText("蓝牙锁");
			}

			viewHolder.operType.setText("设备：" + operRecord.getDevName());
			
			// An unlock shows the unlock icon and a lock the lock icon; any other type shows the
			// settings icon.
			if(SystemConfigDB.UNLOCK_OPER == operRecord.getOperType())  //开锁
			{
				viewHolder.operImageView.setImageResource(R.drawable.ic_n_unlock);
			}
			else if(SystemConfigDB.LOCK_OPER == operRecord.getOperType()) //关锁
			{
				viewHolder.operImageView.setImageResource(R.drawable.ic_n_lock);
			}
			else
			{
				viewHolder.operImageView.setImageResource(R.drawable.ic_n_seting);
			}
			
			//操作时间
			long lTimeOffset = operRecord.getDateLine() - mSelDay;
			long lHour = lTimeOffset / 3600;
			long lMi = (lTimeOffset - lHour * 3600) / 60;
			String operTime = " " + lHour + ":" + lMi;
			viewHolder.operTime.setText(operTime);
			
            if(i == mSelected)
            {
            	// ARGB colour: alpha 0x9F makes the blue highlight partly transparent, and other
            	// rows get fully transparent 0x00000000, which also clears a highlight left on a
            	// recycled view.
            	view.setBackgroundColor(0x9F0000CC);
            }
            else
            {
            	view.setBackgroundColor(0x00000000);
            }
			return view;
		}
		
		/**
		 * Holds a row's child views so they are looked up once per inflated row.
		 */
		class ViewHolder 
		{
			TextView  devName;
			TextView  operType;
			TextView  operTime;
			ImageView operImageView;
		}
	}
}
