package com.px.battery;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnergyCalcTest
{
	private static final double DELTA = 0.001;

	/** At rest: the battery count is found from the voltage, then 12.2 to 13.4 V a cell maps to 15 to 100 %. */
	@Test
	public void noLoadCountsBatteriesAndScalesPerCell()
	{
		EnergyCalc calc = new EnergyCalc();
		assertEquals(0.575, calc.calcEnergyCalc(25.6, false), DELTA);
		assertEquals(2, calc.getBatteryCount());
		assertEquals(calc.NO_LOAD, calc.getWorkState());

		EnergyCalc low = new EnergyCalc();
		low.setBatteryCount(1);
		assertEquals(0.15 * (11.0 - 10.52) / (12.2 - 10.52), low.calcEnergyCalc(11.0, false), DELTA);
		assertEquals(0.0, low.calcEnergyCalc(10.0, false), DELTA);
		assertEquals(1.0, low.calcEnergyCalc(13.9, false), DELTA);
	}

	/** Under load: 11.5 to 12.7 V a cell maps to 15 to 100 %, below that down to 0 %, and 1 % past the stop voltage. */
	@Test
	public void workingUsesTheLoadCurve()
	{
		EnergyCalc calc = new EnergyCalc();
		assertEquals(0.15 + 0.85 * 0.5 / 1.2, calc.calcEnergyCalc(24.0, true), DELTA);
		assertEquals(2, calc.getBatteryCount());
		assertEquals(calc.FULL_LOAD, calc.getWorkState());
		assertEquals(0.14 * (22.0 / 2 - 10.52) / (11.5 - 10.52), calc.calcEnergyCalc(22.0, true), DELTA);
		assertEquals(0.01, calc.calcEnergyCalc(20.0, true), DELTA);
	}

	/** A standard voltage replaces the per-cell curve at rest: 98 to 110 % of it gives 15 to 100 %. */
	@Test
	public void standardVoltageSetsTheScale()
	{
		EnergyCalc calc = new EnergyCalc();
		calc.setBatteryCount(2);
		calc.setStandardVoltage(24.0);
		assertEquals(0.15 + 0.85 * (25.6 - 23.52) / (26.4 - 23.52), calc.calcEnergyCalc(25.6, false), DELTA);
		assertEquals(0.02 + 0.13 * (22.0 - 20.4) / (23.52 - 20.4), calc.calcEnergyCalc(22.0, false), DELTA);
		assertEquals(0.0, calc.calcEnergyCalc(20.0, false), DELTA);
	}

	/** A battery count that is set is kept, and with none that fits the voltage one battery is assumed. */
	@Test
	public void batteryCountIsKeptOrFallsBackToOne()
	{
		EnergyCalc three = new EnergyCalc();
		three.setBatteryCount(3);
		assertEquals(0.575, three.calcEnergyCalc(38.4, false), DELTA);
		assertEquals(3, three.getBatteryCount());

		EnergyCalc none = new EnergyCalc();
		none.calcEnergyCalc(11.0, false);
		assertEquals(1, none.getBatteryCount());
	}

	/** A first reading below the stop voltage counts one battery and shows empty; low and high states stay set. */
	@Test
	public void lowAndHighVoltageKeepTheirState()
	{
		EnergyCalc dead = new EnergyCalc();
		assertEquals(0.0, dead.calcEnergyCalc(10.0, false), DELTA);
		assertEquals(1, dead.getBatteryCount());
		assertEquals(dead.LOW_VOLTAGE, dead.getWorkState());
		assertEquals("电压过低", dead.getWorkTips());

		EnergyCalc high = new EnergyCalc();
		high.setBatteryCount(1);
		assertEquals(1.0, high.calcEnergyCalc(15.0, false), DELTA);
		assertEquals(high.HIGH_VOLTAGE, high.getWorkState());
		assertEquals("电压过高", high.getWorkTips());
	}
}
