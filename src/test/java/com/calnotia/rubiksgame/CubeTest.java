/*
 * Checks Cube without a GL context: shuffling, layer turns, saving and loading, and ray picking.
 * Most turns go through turn, which checks the sticker layout after each step of a sequence, not
 * just at its end. Sticker states are compared as snapshots of each segment's texture coordinates.
 */
package com.calnotia.rubiksgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calnotia.rubiksgame.GMath.Line3D;
import com.calnotia.rubiksgame.GMath.Vector3D;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class CubeTest
{
	/**
	 * Compares positions with ==, which relies on segment centres being whole numbers such as -2,
	 * 0 and 2 on a size 3 cube; an absent position fails the test.
	 */
	static CubeSegment at(Cube cube, float x, float y, float z)
	{
		for (CubeSegment segment : cube.segmentList)
		{
			if (segment.position.x == x && segment.position.y == y && segment.position.z == z)
				return segment;
		}
		throw new AssertionError("no segment at " + x + " " + y + " " + z);
	}

	private static void turn(Cube cube, CubeSegment segment, int axis, int direction)
	{
		cube.selectFromSegment(segment, axis);
		cube.rotate(direction);
		assertStickersOutside(cube);
	}

	/**
	 * Every outer side shows a face colour and every inner side the dark cell, and each colour
	 * covers exactly one face's worth of sides.
	 */
	private static void assertStickersOutside(Cube cube)
	{
		float offset = GameHost.offset(cube);
		// Segments have side 2, so the outer layer sits at size - 1: offset 2 gives size 3, and
		// offset 3 gives size 4.
		int size = Math.round(offset) + 1;
		int[] count = new int[8];
		for (CubeSegment segment : cube.segmentList)
		{
			Vector3D p = segment.position;
			boolean[] outer = GameHost.outerSides(p, offset);
			for (int side = 0; side < 6; side++)
			{
				// A side's first s coordinate is cell / 8, so multiplying by 8 recovers the cell:
				// cell 3 gives 0.375, which gives back 3, and rounding absorbs float error.
				int cell = Math.round(segment.getTexCoords()[side * 8] * 8);
				assertEquals("side " + side + " at " + p.x + " " + p.y + " " + p.z, outer[side], cell != 0);
				count[cell]++;
			}
		}
		for (int colour = 1; colour <= 6; colour++)
		{
			assertEquals(size * size, count[colour]);
		}
	}

	@Test
	public void everySizeShufflesIntoARealCube()
	{
		for (int size = 2; size <= 13; size++)
		{
			Cube cube = new Cube(null, size);
			// Only the shell is built: size 3 gives 27 - 1 = 26 segments, and size 2 gives 8 - 0 =
			// 8.
			assertEquals(size * size * size - (size - 2) * (size - 2) * (size - 2), cube.segmentList.size());
			assertStickersOutside(cube);
			assertFalse(cube.solved);
		}
	}

	@Test
	public void anOuterLayerOfEachAxisTurnsBackAfterFourTurns()
	{
		Cube cube = new Cube(null, 3);
		for (int axis = 1; axis <= 3; axis++)
		{
			float[][] before = GameHost.snapshot(cube);
			turn(cube, at(cube, 2, 2, 2), axis, 1);
			assertFalse(Arrays.deepEquals(before, GameHost.snapshot(cube)));
			for (int counter = 0; counter < 3; counter++)
			{
				turn(cube, at(cube, 2, 2, 2), axis, 1);
			}
			assertArrayEquals(before, GameHost.snapshot(cube));
		}
	}

	@Test
	public void rightUpRightBackUpBackSixTimesGivesTheStateBack()
	{
		Cube cube = new Cube(null, 3);
		float[][] before = GameHost.snapshot(cube);
		for (int round = 1; round <= 6; round++)
		{
			turn(cube, at(cube, 2, 0, 0), 1, 1);
			turn(cube, at(cube, 0, 2, 0), 2, 1);
			turn(cube, at(cube, 2, 0, 0), 1, -1);
			turn(cube, at(cube, 0, 2, 0), 2, -1);
			// The commutator must return the start on the sixth round and not before.
			assertEquals(round == 6, Arrays.deepEquals(before, GameHost.snapshot(cube)));
		}
	}

	@Test
	public void aMiddleSliceTurnsAndATurnCanSolve()
	{
		Cube cube = new Cube(null, 3);
		GameHost.solve(cube);
		turn(cube, at(cube, 0, 2, 2), 1, 1);
		// The x = 0 slice holds nine positions, but the shell has no centre segment, which leaves
		// 8.
		assertEquals(8, cube.selectedSegments.size());
		assertFalse(cube.solved);
		turn(cube, at(cube, 0, 2, 2), 1, -1);
		assertTrue(cube.solved);
	}

	@Test
	public void aSavedCubeLoadsIntoANewCubeOfThatSize() throws Exception
	{
		Cube cube = new Cube(null, 4);
		cube.counter = 17;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		cube.save(new DataOutputStream(bytes));

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// save writes the size and then the counter as one byte each. load is handed the stream
		// after them, and the -1 at the end shows it read all the rest.
		assertEquals(4, in.read());
		assertEquals(17, in.read());
		Cube loaded = new Cube(null, 4);
		loaded.load(in);
		assertArrayEquals(GameHost.snapshot(cube), GameHost.snapshot(loaded));
		assertEquals(-1, in.read());
	}

	@Test
	public void aRayHitsTheNearestSegmentThroughTheSideItEnters()
	{
		Cube cube = new Cube(null, 3);
		assertSame(at(cube, 0, 0, 2), cube.testCollision(new Line3D(new Vector3D(0.5f, 0.5f, 20), new Vector3D(0.5f, 0.5f, 0))));
		assertEquals(0, cube.getCollisionFace());
		assertSame(at(cube, -2, 2, 2), cube.testCollision(new Line3D(new Vector3D(-20, 2, 2), new Vector3D(-19, 2.02f, 1.98f))));
		assertEquals(3, cube.getCollisionFace());
		assertSame(at(cube, 2, -2, 0), cube.testCollision(new Line3D(new Vector3D(1.5f, -20, 0), new Vector3D(2.5f, 0, 0))));
		assertEquals(4, cube.getCollisionFace());
		// This ray reaches the box on its top edge, where the y and z entries tie at t = 6.
		// CubeSegment.getCollisionFace keeps the earlier axis on a tie, which gives side 5.
		assertSame(at(cube, 0, 2, -2), cube.testCollision(new Line3D(new Vector3D(0, 9, -9), new Vector3D(0, 8, -8))));
		assertEquals(5, cube.getCollisionFace());
		// A miss, and a ray pointing away, leave the face as it was.
		assertNull(cube.testCollision(new Line3D(new Vector3D(20, 20, 20), new Vector3D(20, 21, 20))));
		assertNull(cube.testCollision(new Line3D(new Vector3D(0, 0, 20), new Vector3D(0, 0, 30))));
		assertEquals(5, cube.getCollisionFace());
	}
}
