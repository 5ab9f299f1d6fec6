package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the PX smart lock, a BLE device that cannot be had here. It runs on Robolectric's
 * Bluetooth shadows: while not connected it advertises its name to the app's LeScanCallbacks; on
 * connectGatt it connects, offers service fff0 (fff6 to write, fff7 to notify) and answers each
 * PX- command the app writes as a notification on fff7, from the state it keeps.
 */
public class PxLock
{
	private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	private static final UUID WRITE = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
	private static final UUID NOTIFY = UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb");
	private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	private static final long ADVERTISE_SPAN = 500;

	private final Handler mRadio = new Handler(Looper.getMainLooper());
	private final BluetoothDevice mDevice;
	private final String mAddress;
	private String mName;
	private String mPassword = "12345678";
	private boolean mbPasswordOk = false;
	private boolean mbResetAdmitted = false;
	private boolean mbLocked = false;
	private int mVoltage = 25600;		// mV
	private int mTemperature = 2350;	// hundredths of a degree
	private int mStandRssi = -59;
	private String mAppVersion = "A1.2";
	private String mFirmwareVersion = "F3.4";
	private final Map<Character, Integer> mSettings = new HashMap<Character, Integer>();

	private BluetoothGatt mGatt;
	private BluetoothGattCallback mAppCallback;
	private BluetoothGattCharacteristic mNotify;

	/**
	 * Puts a lock with this name and address in range of the phone.
	 */
	public PxLock(String strName, String strAddress)
	{
		Phone.supportBluetoothLe();
		mName = strName;
		mAddress = strAddress;
		mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(strAddress);
		Shadows.shadowOf(mDevice).setName(strName);
		Shadows.shadowOf(mDevice).setGattConnectionInterceptor(this::onConnect);
		mRadio.post(new Runnable()
		{
			@Override
			public void run()
			{
				advertise();
				mRadio.postDelayed(this, ADVERTISE_SPAN);
			}
		});
	}

	public boolean isConnected()
	{
		return (null != mGatt) && ((ShadowBluetoothGatt) Shadow.extract(mGatt)).isConnected();
	}

	/** The phone's GATT link to this lock, while connected. */
	public BluetoothGatt getGatt()
	{
		return mGatt;
	}

	public boolean isLocked()
	{
		return mbLocked;
	}

	public String getName()
	{
		return mName;
	}

	public String getPassword()
	{
		return mPassword;
	}

	/** The value byte of the last PX-SP# command with this letter, or null. */
	public Integer getSetting(char cWhich)
	{
		return mSettings.get(cWhich);
	}

	public void setVoltage(int nMilliVolt)
	{
		mVoltage = nMilliVolt;
	}

	public void setTemperature(int nHundredths)
	{
		mTemperature = nHundredths;
	}

	private void advertise()
	{
		if (isConnected())
		{
			return;
		}
		byte[] name = mName.getBytes(StandardCharsets.UTF_8);
		byte[] record = new byte[name.length + 2];
		record[0] = (byte) (name.length + 1);
		record[1] = 0x09;	// complete local name
		System.arraycopy(name, 0, record, 2, name.length);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothAdapter.LeScanCallback callback : Shadows.shadowOf(adapter).getLeScanCallbacks())
		{
			// Every scan result here carries a fixed RSSI of -60, whereas a real radio reports the
			// signal strength it measures.
			callback.onLeScan(mDevice, -60, record);
		}
	}

	private void onConnect(BluetoothGatt gatt)
	{
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
		mNotify = new BluetoothGattCharacteristic(NOTIFY,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		mNotify.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(write);
		service.addCharacteristic(mNotify);

		final ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
		shadowGatt.addDiscoverableService(service);
		shadowGatt.allowCharacteristicNotification(mNotify);
		shadowGatt.setRssi(-60);
		mAppCallback = shadowGatt.getGattCallback();
		shadowGatt.setGattCallback(new Link());
		mGatt = gatt;
		mbPasswordOk = false;
		mRadio.post(() -> shadowGatt.notifyConnection(mAddress));
	}

	private void onCommand(byte[] cmd)
	{
		String strCmd = new String(cmd, StandardCharsets.UTF_8);
		if (strCmd.length() < 6)
		{
			return;
		}
		String strArg = strCmd.substring(6);
		switch (strCmd.substring(0, 6))
		{
		case "PX-PW#":
			mbPasswordOk = strArg.equals(mPassword);
			answer(mbPasswordOk ? "PX-PW#OK" : "PX-PW#FAIL");
			break;
		case "PX-LK#":
		case "PX-UL#":
			if (mbPasswordOk)
			{
				mbLocked = strCmd.startsWith("PX-LK#");
				answer(strCmd.substring(0, 6) + "OK");
			}
			break;
		case "PX-CN#":
			if (mbPasswordOk)
			{
				mName = strArg;
				answer("PX-CN#OK");
			}
			break;
		case "PX-FC#":
			mbResetAdmitted = strArg.equalsIgnoreCase(mAddress.replace(":", ""));
			break;
		case "PX-CP#":
			if (mbPasswordOk || mbResetAdmitted)
			{
				mPassword = strArg;
				mbResetAdmitted = false;
				answer("PX-CP#OK");
			}
			break;
		case "PX-SP#":
			if (cmd.length > 7)
			{
				mSettings.put(strCmd.charAt(6), cmd[7] & 0xff);
				answer("PX-SP#OK");
			}
			break;
		case "PX-RE#":
			restart();
			break;
		case "PX-GS#":
			report(strCmd.charAt(6));
			break;
		default:
			// PX-CH#, PX-SD#: nothing to answer.
			break;
		}
	}

	/** PX-GS#n: "PX-PS#" + n + payload. */
	private void report(char cWhich)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(("PX-PS#" + cWhich).getBytes(StandardCharsets.US_ASCII));
		switch (cWhich)
		{
		case '4':
			for (int i = 0; i < 4; i++)
			{
				out.write(mVoltage >> (8 * i));
			}
			break;
		case '5':
			writeSigned(out, mTemperature);
			break;
		case '6':
			writeSigned(out, mStandRssi);
			break;
		case '7':
			out.write(mbLocked ? 1 : 0);
			break;
		case '8':
			out.writeBytes(mAppVersion.getBytes(StandardCharsets.US_ASCII));
			break;
		case '9':
			out.writeBytes(mFirmwareVersion.getBytes(StandardCharsets.US_ASCII));
			break;
		default:
			return;
		}
		answer(out.toByteArray());
	}

	/** A sign byte (1 below zero), then the size as b0 + b1*256. */
	private static void writeSigned(ByteArrayOutputStream out, int nValue)
	{
		out.write(nValue < 0 ? 1 : 0);
		out.write(Math.abs(nValue) % 256);
		out.write(Math.abs(nValue) / 256);
	}

	/** PX-RE#: the link drops and the lock comes back advertising its name. */
	private void restart()
	{
		final BluetoothGatt gatt = mGatt;
		mRadio.post(() ->
		{
			mbPasswordOk = false;
			Shadows.shadowOf(mDevice).setName(mName);
			((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(mAddress);
		});
	}

	private void answer(String strAnswer)
	{
		answer(strAnswer.getBytes(StandardCharsets.UTF_8));
	}

	private void answer(final byte[] value)
	{
		final BluetoothGatt gatt = mGatt;
		mRadio.post(() ->
		{
			mNotify.setValue(value);
			mAppCallback.onCharacteristicChanged(gatt, mNotify, value);
		});
	}

	/** Sits between the link and the app's callback, and hands the lock what the app writes. */
	private class Link extends BluetoothGattCallback
	{
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
		{
			mAppCallback.onConnectionStateChange(gatt, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			mAppCallback.onServicesDiscovered(gatt, status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
		{
			mAppCallback.onCharacteristicRead(gatt, characteristic, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
		{
			mAppCallback.onCharacteristicWrite(gatt, characteristic, status);
			onCommand(characteristic.getValue());
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
		{
			mAppCallback.onDescriptorWrite(gatt, descriptor, status);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status)
		{
			mAppCallback.onReadRemoteRssi(gatt, rssi, status);
		}
	}
}
