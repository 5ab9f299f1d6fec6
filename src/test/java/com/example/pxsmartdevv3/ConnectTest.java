/*
 * Tests the connection path: finding and choosing the lock in the scan list, the status shown
 * after connecting, keeping the address for the next start, searching again right after
 * connecting, and stopping each screen's timer when that screen is left.
 */
package com.example.pxsmartdevv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import standin.PxLock;

public class ConnectTest extends AppTestBase
{
	/**
	 * Shared with the other test classes so that saved addresses can be compared.
	 */
	static final String ADDRESS = "00:11:22:AA:BB:CC";

	/** Scan list: the lock is listed and connects; another device only toasts. */
	@Test
	public void scanListConnectsTheLock()
	{
		PxLock lock = new PxLock("PXBike", ADDRESS);
		CtrlNewActivity main = startApp();
		// The main screen's own scan finds the lock before the scan list is opened.
		waitFor("the lock found", () -> text(main, R.id.cur_devname_textview).equals("发现：PXBike"));

		click(main, R.id.search_button);
		DevScanActivity scan = next(main, DevScanActivity.class);
		// A second device is fed straight into every registered LE scan callback, with RSSI -70
		// and an empty scan record.
		BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		Shadows.shadowOf(headset).setName("Headset");
		for (BluetoothAdapter.LeScanCallback callback : Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())
		{
			callback.onLeScan(headset, -70, new byte[0]);
		}
		ListView list = (ListView) scan.findViewById(R.id.device_listview);
		waitFor("both listed", () -> list.getAdapter().getCount() == 2);

		// The list order is not assumed; with exactly two rows, the lock is at 1 minus the
		// headset's index.
		int nHeadset = ((BluetoothDevice) list.getAdapter().getItem(0)).getName().equals("Headset") ? 0 : 1;
		list.performItemClick(null, nHeadset, nHeadset);
		// Choosing a device that is not a lock only shows a toast and keeps the scan screen open;
		// choosing the lock closes it.
		assertEquals("该设备非智能锁，无法连接！", toast());
		assertFalse(scan.isFinishing());

		list.performItemClick(null, 1 - nHeadset, 1 - nHeadset);
		assertTrue(scan.isFinishing());
		waitFor("connected", () -> lock.isConnected() && text(main, R.id.title_textview).equals("Bike"));
	}

	/** Connect and status: the lock's figures shown, its address kept for the next start. */
	@Test
	public void connectShowsStatusAndReconnectsOnNextStart() throws Exception
	{
		PxLock lock = new PxLock("PXBike", ADDRESS);
		// The lock reports -1234, and the main screen is expected to show -12℃.
		lock.setTemperature(-1234);
		CtrlNewActivity main = startConnected(lock);
		assertEquals("25.6V", text(main, R.id.voltage_textview));
		assertEquals("57% ", text(main, R.id.engery_tips_textview));
		assertEquals("Bike", text(main, R.id.title_textview));
		assertEquals("-12℃", text(main, R.id.temperature_textview));
		assertEquals("状态：解锁 ", text(main, R.id.devstate_textview));

		assertEquals(ADDRESS, config("CUR_BLE_DEV_ADDR"));
		// Exit must drop the connection before the restart is simulated.
		click(main, R.id.exit_imageview);
		assertFalse(lock.isConnected());
		// The first screen's timer is stopped by hand because freshProcess resets the statics
		// while the database stays, as it would across processes; the @After cancel runs again,
		// which Timer allows.
		stopTimers();
		freshProcess();
		CtrlNewActivity again = startApp();
		// The saved address is loaded on start, and the app connects again without the scan list.
		assertEquals(ADDRESS, GlobalVarData.gPrvOpenDevAddr);
		waitFor("connected again", () -> lock.isConnected() && text(again, R.id.title_textview).equals("Bike"));
	}

	/** Going back to the scan list just after connecting leaves the app running. */
	@Test
	public void searchRightAfterConnecting()
	{
		PxLock lock = new PxLock("PXBike", ADDRESS);
		CtrlNewActivity main = startApp();
		pickFromScanList(main);
		waitFor("connected", () -> lock.isConnected());
		click(main, R.id.search_button);
		// 600 ms covers the half-second delayed read that follows a connection.
		idle(600);
		assertFalse(main.isFinishing());
	}

	/** Leaving the main screen or the voltage graph stops that screen's timer. */
	@Test
	public void leavingAScreenStopsItsTimer()
	{
		// Built directly rather than through startApp, so stopTimers does not track it; the test
		// instead checks that leaving each screen stops its timer.
		ActivityController<CtrlNewActivity> app = Robolectric.buildActivity(CtrlNewActivity.class).setup();
		click(app.get(), R.id.engery_Layout1);
		Intent intent = Shadows.shadowOf(app.get()).getNextStartedActivity();
		ActivityController<VoltageGraphActivity> graph = Robolectric.buildActivity(VoltageGraphActivity.class, intent).setup();
		click(graph.get(), R.id.back_setname_imageview);
		graph.pause().stop().destroy();
		click(app.get(), R.id.exit_imageview);
		app.pause().stop().destroy();
		idle(0);
		// A real sleep gives any timer thread time to post; afterwards neither handler may have
		// its timer message queued.
		sleep(1500);
		assertFalse(app.get().mTimerHandler.hasMessages(105));
		assertFalse(graph.get().mTimerHandler.hasMessages(620));
	}
}
