/*
 * Drives the app's lock screens against a PxLock running on Robolectric's Bluetooth shadows. After
 * each step it checks three things: the lock's own state (locked, name, password, settings), the
 * app's globals in GlobalVarData, and the screen text or toast. Most tests call startConnected,
 * act through slide, type and click, then use waitFor wherever the lock's answer arrives later as
 * a notification posted on the main looper. History rows are checked both in the in-memory list
 * and in the config database.
 */
package com.example.pxsmartdevv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothStatusCodes;
import android.view.View;

import com.px.bean.db.OperHistoryRecord;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

import standin.PxLock;

public class LockControlTest extends AppTestBase
{
	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own lock,
	 * unlocked and with password 12345678; defaultPasswordIsPointedOut and changePassword rely on
	 * that.
	 */
	private final PxLock mLock = new PxLock("PXBike", ConnectTest.ADDRESS);

	/** Lock and unlock by sliding; each answer saves a history row and the screen follows. */
	@Test
	public void slideLocksAndUnlocks()
	{
		CtrlNewActivity main = startConnected(mLock);
		slide(main, true);
		// The lock's answer comes back as a posted notification, so the screen is polled instead
		// of read right after the slide; the tip view turns visible on lock and invisible on
		// unlock.
		waitFor("locked shown", () -> main.findViewById(R.id.oper_tips_textview).getVisibility() == View.VISIBLE);
		assertTrue(mLock.isLocked());
		// The expected text ends in a space, and the comparison is exact.
		assertEquals("状态：上锁 ", text(main, R.id.devstate_textview));

		slide(main, false);
		waitFor("unlocked shown", () -> main.findViewById(R.id.oper_tips_textview).getVisibility() == View.INVISIBLE);
		assertFalse(mLock.isLocked());

		// There is one row per answered command, oldest first: index 0 is the lock and index 1 the
		// unlock.
		assertEquals(2, GlobalVarData.gOperHistoryRecord.size());
		OperHistoryRecord locked = GlobalVarData.gOperHistoryRecord.get(0);
		assertEquals(2, locked.getOperType());
		assertEquals("上锁", locked.getOperDesc());
		assertEquals("PXBike", locked.getDevName());
		assertEquals("开锁", GlobalVarData.gOperHistoryRecord.get(1).getOperDesc());
		// The same two rows must also be in the config database, not only in the in-memory list.
		assertEquals(2, GlobalVarData.gConfigDB.queryOperHistoryRecords().size());
	}

	/** With history off, the lock still locks but no row is kept. */
	@Test
	public void noHistoryRowWhenHistoryIsOff()
	{
		CtrlNewActivity main = startConnected(mLock);
		// The flag is turned off after connecting but before the slide, so this checks the value
		// at the time of the command, not at start.
		GlobalVarData.REG_OPER_HISTORY = false;
		slide(main, true);
		// Both conditions are needed: the lock's state alone would not show that the app had
		// handled the answer and had its chance to write a row.
		waitFor("locked", () -> mLock.isLocked() && main.findViewById(R.id.oper_tips_textview).getVisibility() == View.VISIBLE);
		assertEquals(0, GlobalVarData.gConfigDB.queryOperHistoryRecords().size());
	}

	/** The phone takes one write at a time: a command refused while a write is pending is sent again. */
	@Test
	public void commandRefusedWhileAWriteIsPendingIsSentAgain()
	{
		CtrlNewActivity main = startConnected(mLock);
		ShadowBluetoothGatt phone = Shadow.extract(mLock.getGatt());
		// With BUSY set before the slide, the app's first write is refused; the thread below
		// switches the result to SUCCESS after about 50 ms.
		phone.setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
		new Thread(() ->
		{
			sleep(50);
			phone.setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
		}).start();
		// If the refused command were not sent again, the lock would stay unlocked and this wait
		// would fail.
		slide(main, true);
		waitFor("locked", () -> mLock.isLocked());
	}

	/**
	 * Without startConnected the lock still advertises but the app holds no link, so the slide is
	 * answered with a toast, read without waiting, and the lock stays unlocked.
	 */
	@Test
	public void slideWithoutConnectionAsksToReconnect()
	{
		CtrlNewActivity main = startApp();
		slide(main, true);
		assertEquals("蓝牙未连接，请重新连接!", toast());
		assertFalse(mLock.isLocked());
	}

	/** Default-password hint: the first operation on 12345678 advises a change. */
	@Test
	public void defaultPasswordIsPointedOut()
	{
		CtrlNewActivity main = startConnected(mLock);
		slide(main, true);
		// The hint depends on the lock still having the default password, which a fresh PxLock
		// has.
		waitFor("the hint", () -> showed("当前设备密码为默认初始密码12345678，为防盗我们建议您修改密码！"));
	}

	/** Rename: the lock takes the new name, restarts, and a history row is kept. */
	@Test
	public void renameReachesTheLock()
	{
		CtrlNewActivity main = startConnected(mLock);
		SetNameActivity rename = openFromSettings(main, R.id.set_name_layout, SetNameActivity.class);
		type(rename, R.id.name_editText, "Road");
		click(rename, R.id.name_ok_button);

		waitFor("renamed", () -> showed("设备名修改成功,Road,蓝牙自动断开并重新连接。"));
		// The lock stores the name exactly as sent, so the "PX" in front of the typed "Road" comes
		// from the app.
		assertEquals("PXRoad", mLock.getName());
		// The link drops because the lock answers the app's restart command by disconnecting.
		waitFor("the link dropped", () -> !mLock.isConnected());
		assertEquals("修改设备名", GlobalVarData.gOperHistoryRecord.get(0).getOperDesc());
	}

	/** Change password: the checks, a wrong old password, then a change the lock and config keep. */
	@Test
	public void changePassword()
	{
		CtrlNewActivity main = startConnected(mLock);
		SetPasswordActivity screen = openFromSettings(main, R.id.set_password_layout, SetPasswordActivity.class);

		// A password under six characters is refused on the screen itself, with a toast read
		// without waiting.
		type(screen, R.id.old_password_editText, "12345");
		click(screen, R.id.pw_ok_button);
		assertEquals("设备原始密码长度至少六位.", toast());
		type(screen, R.id.old_password_editText, "12345678");
		type(screen, R.id.new_password_editText, "24681357");
		// The confirmation differs in its last digit, so the mismatch check fires.
		type(screen, R.id.new_password_confirm_editText, "24681350");
		click(screen, R.id.pw_ok_button);
		assertEquals("请确认两次输入的新码一致.", toast());

		// The fields keep their earlier text: only the old password and the confirmation are
		// retyped, so the new password stays 24681357.
		type(screen, R.id.old_password_editText, "87654321");
		type(screen, R.id.new_password_confirm_editText, "24681357");
		click(screen, R.id.pw_ok_button);
		// This message needs a round trip to the lock, hence waitFor; the lock's password must be
		// unchanged afterwards.
		waitFor("refused", () -> showed("操作失败！原始密码不正确，请重新输入！"));
		assertEquals("12345678", mLock.getPassword());

		type(screen, R.id.old_password_editText, "12345678");
		click(screen, R.id.pw_ok_button);
		waitFor("changed", () -> showed("密码修改成功,新密码：24681357"));
		assertEquals("24681357", mLock.getPassword());
		// The new password is also written to the config under REG_DEV_PASSWORD.
		assertEquals("24681357", config("REG_DEV_PASSWORD"));
		assertEquals("修改密码", GlobalVarData.gOperHistoryRecord.get(0).getOperDesc());
	}

	/** Reset password: the lock's MAC admits a new password without the old one. */
	@Test
	public void resetPasswordWithTheMac()
	{
		CtrlNewActivity main = startConnected(mLock);
		SetPasswordActivity change = openFromSettings(main, R.id.set_password_layout, SetPasswordActivity.class);
		click(change, R.id.forget_pwd_button);
		ReSetPasswordActivity reset = next(change, ReSetPasswordActivity.class);

		// The code is the lock's address without colons; this one differs in its last character
		// and is refused with a toast read without waiting.
		type(reset, R.id.old_password_editText, "001122AABBCD");
		type(reset, R.id.new_password_editText, "11223344");
		type(reset, R.id.new_password_confirm_editText, "11223344");
		click(reset, R.id.pw_ok_button);
		assertEquals("验证码不正确,请确认验证码或联系客服微信号:demo_support.", toast());

		// Lower-case hex is accepted, so the comparison of the code ignores case.
		type(reset, R.id.old_password_editText, "001122aabbcc");
		click(reset, R.id.pw_ok_button);
		waitFor("reset", () -> showed("密码重置成功,新密码：11223344"));
		assertEquals("11223344", mLock.getPassword());
		// After a reset, the app's current password follows the new one as well.
		assertEquals("11223344", GlobalVarData.gCurPassword);
	}

	/** Power delay: the value reaches the lock as PX-SP#g and its answer is shown. */
	@Test
	public void powerDelayReachesTheLock()
	{
		startConnected(mLock);
		// The screen is built directly rather than opened from another screen, so it works only
		// from the connection startConnected left behind.
		SetDelayActivity delay = org.robolectric.Robolectric.buildActivity(SetDelayActivity.class).setup().get();
		type(delay, R.id.name_editText, "6");
		click(delay, R.id.set_auto_lock_button);
		waitFor("set", () -> showed("控制延迟参数设置成功！"));
		// The lock stores the byte after "PX-SP#g" as a number, so 6 means the app sent the value
		// as one raw byte; the character '6' would read as 54.
		assertEquals(Integer.valueOf(6), mLock.getSetting('g'));
	}

	/** About: the firmware version the lock reported. */
	@Test
	public void aboutShowsFirmwareVersion()
	{
		CtrlNewActivity main = startConnected(mLock);
		// The version arrives from the lock after connecting, so the test waits for it before
		// opening the About screen.
		waitFor("the version", () -> null != GlobalVarData.gCurFirewareVersion);
		AuthorInfoActivity about = openFromSettings(main, R.id.about_us_layout, AuthorInfoActivity.class);
		// The lock reports only "F3.4"; the rest of the line is added by the app.
		assertEquals("固件版本：F3.4, 2015/10/26", text(about, R.id.dev_version_textview));
	}

	/** Debug screen, started by explicit intent: its setting reaches the lock. */
	@Test
	public void debugCommandsReachTheLock()
	{
		startConnected(mLock);
		FunDebugActivity debug = org.robolectric.Robolectric.buildActivity(FunDebugActivity.class).setup().get();
		type(debug, R.id.spance_editText, "7");
		click(debug, R.id.set_voltage_button);
		// The 7 typed here reaches the lock as the value byte of a PX-SP#i command.
		waitFor("sent", () -> Integer.valueOf(7).equals(mLock.getSetting('i')));
		click(debug, R.id.query_state_button);
		// The lock sends nothing back for "h", so only the command the app last built is checked,
		// straight after the click.
		assertEquals("PX-GS#h", new String(GlobalVarData.gCurCmdBuf));
	}
}
