package com.px.battery;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VoltageStateGraphTest
{
	/** The first sample is taken as it is, later ones into a moving average; a point is kept at most every time span. */
	@Test
	public void averagesSamplesAndKeepsOnePointASpan()
	{
		VoltageStateGraph graph = new VoltageStateGraph();
		graph.inputCurVoltage(24.0);
		graph.inputCurVoltage(25.0);
		assertEquals(1, graph.getBufferDataCount());
		assertEquals(24.0, graph.getVoltageBuffer()[0], 1e-9);

		graph.setTimeSpan(-1);
		graph.inputCurVoltage(25.0);
		assertEquals(2, graph.getBufferDataCount());
		assertEquals(24.19, graph.getVoltageBuffer()[1], 1e-9);
	}

	/** Past 1490 points the oldest 60 are dropped before the next is added. */
	@Test
	public void fullBufferDropsTheOldestSixty()
	{
		VoltageStateGraph graph = new VoltageStateGraph();
		graph.setTimeSpan(-1);
		graph.setTotalCount(1);
		for (int i = 0; i < 1491; i++)
		{
			graph.inputCurVoltage(i + 1);
		}
		assertEquals(1491, graph.getBufferDataCount());
		graph.inputCurVoltage(5000);
		assertEquals(1432, graph.getBufferDataCount());
		assertEquals(61.0, graph.getVoltageBuffer()[0], 1e-9);
		assertEquals(1491.0, graph.getVoltageBuffer()[1430], 1e-9);
		assertEquals(5000.0, graph.getVoltageBuffer()[1431], 1e-9);
	}
}
