package com.example.pxsmartdevv3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.PxLock;

public class VoltageTest extends AppTestBase
{
	private final PxLock mLock = new PxLock("PXBike", ConnectTest.ADDRESS);

	/** Voltage / charge graph: the lock's figures, and its button opens the parameters. */
	@Test
	public void graphShowsTheLocksFigures()
	{
		CtrlNewActivity main = startConnected(mLock);
		click(main, R.id.engery_Layout1);
		VoltageGraphActivity graph = next(main, VoltageGraphActivity.class);
		assertEquals("电压 25.6 V", text(graph, R.id.voltage_textview));
		assertEquals("电量 57%", text(graph, R.id.energy_textview));
		click(graph, R.id.voltage_param_button);
		next(graph, SetVoltageParamActivity.class);
	}

	/** Voltage parameters: saved with the lock's address, then the charge is worked out from them. */
	@Test
	public void parametersAreSavedAndUsedForThatLock()
	{
		CtrlNewActivity main = startConnected(mLock);
		assertEquals("57% ", text(main, R.id.engery_tips_textview));
		click(main, R.id.engery_Layout1);
		VoltageGraphActivity graph = next(main, VoltageGraphActivity.class);
		click(graph, R.id.voltage_param_button);
		SetVoltageParamActivity param = next(graph, SetVoltageParamActivity.class);
		type(param, R.id.ref_voltage_editText, "24");
		type(param, R.id.battery_count_editText, "2");
		click(param, R.id.voltage_param_button);

		assertEquals("参考电压:24.0 电池节数：2", toast());
		assertEquals("24.0", config("STANDARD_VOLTAGE"));
		assertEquals("2", config("BATTERY_COUNT"));
		assertEquals(ConnectTest.ADDRESS, config("VOLTAGE_DEV_ADDR"));
		waitFor("the charge from the standard voltage", () -> text(main, R.id.engery_tips_textview).equals("76% "));
	}

	/** The settings menu shows the connected lock, its charge and the range it gives. */
	@Test
	public void settingsShowTheConnectedLock()
	{
		CtrlNewActivity main = startConnected(mLock);
		click(main, R.id.seting_imageview);
		SetingActivity setting = next(main, SetingActivity.class);
		assertEquals("(设备：PXBike)", text(setting, R.id.dev_name_textview));
		assertEquals("电量：57%", text(setting, R.id.dev_energe_percent_textview));
		assertEquals("  28.5 公里(参考值)", text(setting, R.id.run_distance_ref_textview));
	}
}
