/*
 * Keeps the Bluetooth devices reported by a scan in the order they were first seen and draws each
 * row with its name, or a fallback text, and its address. The row at mSelected is highlighted; -1
 * means no row is highlighted, because no position equals it.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 扫描到的蓝牙设备列表适配器
 */
public class LeDeviceListAdapter extends BaseAdapter
{
	private ArrayList<BluetoothDevice> mLeDevices;
	private LayoutInflater mInflator;
	private int mSelected;

	public LeDeviceListAdapter(Activity c)
	{
		mLeDevices = new ArrayList<BluetoothDevice>();
		mInflator = c.getLayoutInflater();
		mSelected = -1;
	}

	/**
	 * Each device is listed once, however often the scan reports it.
	 */
	public void addDevice(BluetoothDevice device)
	{
		// contains does a linear search, so each scan report costs time in proportion to the
		// number of devices already listed.
		if (!mLeDevices.contains(device))
		{
			mLeDevices.add(device);
		}
	}

	public BluetoothDevice getDevice(int position)
	{
		return mLeDevices.get(position);
	}

	public void clear()
	{
		mLeDevices.clear();
		// The selection is reset with the list, because an old position would point at whatever
		// device is added next.
		mSelected = -1;
	}

	public void setSelected(int nSelected)
	{
		mSelected = nSelected;
	}

	@Override
	public int getCount()
	{
		return mLeDevices.size();
	}

	@Override
	public Object getItem(int i)
	{
		return mLeDevices.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// The position doubles as the id, so ids are not stable across clear.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		// Recycled rows are reused; a row is inflated only when none is given, with attach false
		// because the list adds the row itself.
		if (view == null)
		{
			view = mInflator.inflate(R.layout.listitem_device, viewGroup, false);
		}
		BluetoothDevice device = mLeDevices.get(i);
		String deviceName = device.getName();
		((TextView) view.findViewById(R.id.device_name)).setText(
				(deviceName != null && deviceName.length() > 0) ? deviceName : "未知设备");
		((TextView) view.findViewById(R.id.device_address)).setText(device.getAddress());
		// Both branches set the background, because a recycled row keeps its old colour; otherwise
		// a reused row could stay highlighted. Unselected rows are fully transparent.
		view.setBackgroundColor((i == mSelected) ? 0x9F0000CC : 0x00000000);
		return view;
	}
}
