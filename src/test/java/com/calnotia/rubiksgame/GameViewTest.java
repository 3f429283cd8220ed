package com.calnotia.rubiksgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest
{
	private GameHost host = new GameHost();

	private SharedPreferences preferences()
	{
		return host.activity.getSharedPreferences("buffelsoft_cube", Context.MODE_PRIVATE);
	}

	/**
	 * From the middle of the front face to the next segment on its right: the one move picks the
	 * turn and makes it, and the finger lifts right after.
	 */
	private void dragAcrossTheFrontFace()
	{
		// At the start, the centre of the view shows the front middle segment.
		float cx = host.view().getWidth() / 2f, cy = host.view().getHeight() / 2f;
		CubeSegment middle = host.renderer().pick(cx, cy);
		float x = cx;
		// Steps right until the pick changes: the first pixel of the neighbour.
		while (host.renderer().pick(x, cy) == middle)
			x++;
		host.touch(MotionEvent.ACTION_DOWN, cx, cy);
		// 5 px further, to be well inside the neighbour.
		host.touch(MotionEvent.ACTION_MOVE, x + 5, cy);
		host.touch(MotionEvent.ACTION_UP, x + 5, cy);
	}

	@Test
	public void aDragAcrossTwoSegmentsOfAFaceTurnsTheirRow()
	{
		host.view().reset(3);
		Cube cube = host.renderer().cube;
		float[][] before = GameHost.snapshot(cube);
		dragAcrossTheFrontFace();
		// The turn is animated, so the cube is not ready until frames have run.
		assertFalse(cube.ready);
		host.frames();

		assertEquals(1, cube.counter);
		assertTrue(cube.ready);
		float[][] after = GameHost.snapshot(cube);
		assertFalse(Arrays.deepEquals(before, after));
		for (int index = 0; index < after.length; index++)
		{
			// Only the middle row, y = 0, turned.
			if (!Arrays.equals(before[index], after[index]))
				assertEquals(0f, cube.segmentList.get(index).position.y, 0f);
		}
		// The way the finger moved: the front middle sticker is now on the right face.
		int front = cube.segmentList.indexOf(CubeTest.at(cube, 0, 0, 2));
		int right = cube.segmentList.indexOf(CubeTest.at(cube, 2, 0, 0));
		// Cells 0 to 8 belong to z+ and cells 8 to 16 to x+.
		assertArrayEquals(Arrays.copyOfRange(before[front], 0, 8), Arrays.copyOfRange(after[right], 8, 16), 0f);
	}

	@Test
	public void aOneFingerDragOffTheCubeTurnsTheView()
	{
		float cx = host.view().getWidth() / 2f, cy = host.view().getHeight() / 2f;
		CubeSegment before = host.renderer().pick(cx, cy);
		// The front face is z+, side 0.
		assertEquals(0, host.renderer().getCollisionFace());
		// (5, 5) is off the cube, so the drag turns the view.
		host.touch(MotionEvent.ACTION_DOWN, 5, 5);
		for (int step = 1; step <= 4; step++)
			host.touch(MotionEvent.ACTION_MOVE, 5 + 25 * step, 5);
		host.touch(MotionEvent.ACTION_UP, 105, 5);

		// Dragged right by more than an eighth of a turn: the left face comes to the front.
		assertNotSame(before, host.renderer().pick(cx, cy));
		// The x- side, 3, now faces the viewer.
		assertEquals(3, host.renderer().getCollisionFace());
		assertEquals(0, host.renderer().cube.counter);
	}

	@Test
	public void solvingTheCubeWinsAndRecordsItsSizeAndTimeOnlyWithTimeOn()
	{
		host.win(3, 0);
		assertTrue(host.renderer().win);
		assertTrue(preferences().getBoolean("3x3x3", false));
		// With the clock off, no time is recorded.
		assertFalse(preferences().contains("time3"));
		assertFalse(preferences().getBoolean("4x4x4", false));

		// win resets the cube, so time_on is taken up from here.
		preferences().edit().putBoolean("time_on", true).commit();
		host.win(2, 10203);
		assertEquals(10203, preferences().getInt("time2", 0));
		// A slower win keeps the record, a faster one lowers it.
		host.win(2, 20000);
		assertEquals(10203, preferences().getInt("time2", 0));
		host.win(2, 59);
		assertEquals(59, preferences().getInt("time2", 0));
		host.view().stopClock();
	}

	@Test
	public void withTimeOnTheClockCountsUpAfterTheFirstTurn() throws InterruptedException
	{
		preferences().edit().putBoolean("time_on", true).commit();
		host.view().reset(3);
		// Both looper time and real time pass, and the clock must still read 0 without a turn.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Thread.sleep(300);
		assertEquals(0, host.renderer().timerCounter.number);

		dragAcrossTheFrontFace();
		// Waits up to 5 s for the first tick.
		for (int wait = 0; wait < 50 && host.renderer().timerCounter.number == 0; wait++)
		{
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
		// The clock keeps running until stopped.
		host.view().stopClock();
		assertTrue(host.renderer().timerCounter.number > 0);
	}
}
