package com.calnotia.rubiksgame;

import android.content.Context;

import com.calnotia.rubiksgame.GMath.Line3D;
import com.calnotia.rubiksgame.GMath.Vector3D;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One cubie of the shell: a box of side 2 centred on position. Its sides are, in this order,
 * z+, x+, z-, x-, y-, y+, and each side shows one cell of the sticker texture, a row of eight
 * cells: cell 0 is the dark inner colour, cells 1 to 6 the face colours.
 */
public class CubeSegment
{
	/**
	 * Cell k of the texture spans s from k/8 to (k+1)/8, so cell 3 runs from 0.375 to 0.5.
	 */
	private static final int	CELLS		= 8;
	/**
	 * Outward normal of each side, in side order.
	 */
	private static final int[][] NORMALS	= { { 0, 0, 1 }, { 1, 0, 0 }, { 0, 0, -1 }, { -1, 0, 0 }, { 0, -1, 0 }, { 0, 1, 0 } };
	/**
	 * Corners of each side around the centre, bottom left, bottom right, top left, top right as
	 * seen from outside, so each side is a counterclockwise triangle strip.
	 */
	private static final float[] CORNERS	= {
			-1, -1, 1, 1, -1, 1, -1, 1, 1, 1, 1, 1,
			1, -1, 1, 1, -1, -1, 1, 1, 1, 1, 1, -1,
			1, -1, -1, -1, -1, -1, 1, 1, -1, -1, 1, -1,
			-1, -1, -1, -1, -1, 1, -1, 1, -1, -1, 1, 1,
			-1, -1, -1, 1, -1, -1, -1, -1, 1, 1, -1, 1,
			-1, 1, 1, 1, 1, 1, -1, 1, -1, 1, 1, -1 };
	/**
	 * Shared by every segment; it is made once for each GL context.
	 */
	private static int[]		textureID	= { 0 };
	private static GL10			textureGL;

	public Vector3D				position;
	private float[]				texCoords	= new float[8 * 6];
	private FloatBuffer			vertexBuffer;
	private FloatBuffer			texBuffer;

	public CubeSegment(Vector3D position, int[] face)
	{
		this.position = position;
		for (int side = 0; side < 6; side++)
		{
			// t is 1 at the bottom corners and 0 at the top ones, matching the corner order of
			// CORNERS.
			float s0 = (float) face[side] / CELLS, s1 = (float) (face[side] + 1) / CELLS;
			float[] block = { s0, 1, s1, 1, s0, 0, s1, 0 };
			System.arraycopy(block, 0, texCoords, side * 8, 8);
		}

		// A direct buffer in native byte order, 4 bytes per float, as GL reads it outside the Java
		// heap.
		ByteBuffer vbb = ByteBuffer.allocateDirect(CORNERS.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();
		for (int counter = 0; counter < CORNERS.length; counter += 3)
		{
			// The position is baked into the vertices here, so a later change to position does not
			// move the drawn box.
			vertexBuffer.put(position.x + CORNERS[counter]);
			vertexBuffer.put(position.y + CORNERS[counter + 1]);
			vertexBuffer.put(position.z + CORNERS[counter + 2]);
		}
		// Rewound so GL reads from the first vertex.
		vertexBuffer.position(0);

		ByteBuffer texb = ByteBuffer.allocateDirect(texCoords.length * 4);
		texb.order(ByteOrder.nativeOrder());
		// Left empty: draw fills it from texCoords each frame, so turns and loads show without
		// rebuilding the buffers.
		texBuffer = texb.asFloatBuffer();
	}

	/**
	 * Returns the live array, not a copy; GameHost.solve writes into it.
	 */
	public float[] getTexCoords()
	{
		return texCoords;
	}

	/**
	 * Takes src's sides turned by the quarter turn of code (see Cube.rotate): the side of src
	 * with outward normal n lands on the side with normal R n. Code 1 turns about x by
	 * R(x,y,z) = (x, z, -y), code 3 about y by (z, y, -x), code 5 about z by (y, -x, z); the even
	 * codes are their inverses.
	 */
	public void setTexCoords(float[] src, int code)
	{
		// The copy comes first because src may be this segment's own array, and a side must not be
		// overwritten before it is read.
		float[] copy = src.clone();
		for (int side = 0; side < 6; side++)
		{
			int[] n = NORMALS[side];
			int[] r;
			switch (code)
			{
			case 1:
				r = new int[] { n[0], n[2], -n[1] };
				break;
			case 2:
				r = new int[] { n[0], -n[2], n[1] };
				break;
			case 3:
				r = new int[] { n[2], n[1], -n[0] };
				break;
			case 4:
				r = new int[] { -n[2], n[1], n[0] };
				break;
			case 5:
				r = new int[] { n[1], -n[0], n[2] };
				break;
			case 6:
				r = new int[] { -n[1], n[0], n[2] };
				break;
			default:
				// Any other code keeps every side where it is.
				r = n;
			}
			// Each r is again a unit axis vector, so sideOf finds a side here.
			System.arraycopy(copy, side * 8, texCoords, sideOf(r) * 8, 8);
		}
	}

	/**
	 * The side whose outward normal equals normal, or -1 if none does.
	 */
	private static int sideOf(int[] normal)
	{
		for (int side = 0; side < 6; side++)
		{
			if (NORMALS[side][0] == normal[0] && NORMALS[side][1] == normal[1] && NORMALS[side][2] == normal[2])
			{
				return side;
			}
		}
		return -1;
	}

	/**
	 * Writes 48 floats in texCoords order; load reads the same count back, so the two must stay in
	 * step.
	 */
	public void save(DataOutputStream dataStream) throws IOException
	{
		for (float value : texCoords)
		{
			dataStream.writeFloat(value);
		}
	}

	public void load(DataInputStream dataStream) throws IOException
	{
		for (int counter = 0; counter < texCoords.length; counter++)
		{
			texCoords[counter] = dataStream.readFloat();
		}
	}

	/**
	 * Leaves GL_TEXTURE_2D on and the sticker texture bound; only culling and the client arrays
	 * are switched off again.
	 */
	public void draw(GL10 gl)
	{
		texBuffer.put(texCoords);
		texBuffer.position(0);

		// Counterclockwise fronts match the corner order, so back culling skips the sides that
		// face away.
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID[0]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);

		for (int side = 0; side < 6; side++)
		{
			// One strip per side: a single strip over all 24 vertices would add triangles between
			// sides.
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, side * 4, 4);
		}

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_CULL_FACE);
	}

	/**
	 * Must run on the GL thread with a current context. Cube.loadTexture calls it for every
	 * segment; the texture is uploaded only on the first call for a context.
	 */
	public void loadTexture(GL10 gl, Context context)
	{
		// A different GL10 is taken as a new context and gets the texture again; the same one
		// skips the upload.
		if (gl == textureGL)
			return;
		textureGL = gl;
		WinScreen.loadTexture(gl, context, textureID, R.drawable.stickers);
	}

	/**
	 * Whether the ray crosses this segment's box.
	 */
	public boolean collisionWithLine(Line3D line)
	{
		return getCollisionFace(line) >= 0;
	}

	/**
	 * The side through which the ray enters the box, or -1 when it misses. Slab test: the ray
	 * enters through the side of the axis whose entry comes last.
	 */
	public int getCollisionFace(Line3D line)
	{
		float[] start = { line.start.x, line.start.y, line.start.z };
		float[] direction = { line.direction.x, line.direction.y, line.direction.z };
		float[] centre = { position.x, position.y, position.z };
		float near = -Float.MAX_VALUE, far = Float.MAX_VALUE;
		int face = -1;
		for (int axis = 0; axis < 3; axis++)
		{
			float low = centre[axis] - 1, high = centre[axis] + 1;
			// A ray parallel to this axis can only hit if it starts between the two planes.
			if (direction[axis] == 0)
			{
				if (start[axis] < low || start[axis] > high)
					return -1;
				continue;
			}
			// With centre 0, a z start of 20 and a z direction of -20: t1 = 1.05, t2 = 0.95, so
			// the ray enters at 0.95 through z+.
			float t1 = (low - start[axis]) / direction[axis];
			float t2 = (high - start[axis]) / direction[axis];
			// Strict comparison: on a tie the earlier axis keeps the side.
			if (Math.min(t1, t2) > near)
			{
				near = Math.min(t1, t2);
				// Moving up the axis, the ray comes in through the low side.
				int[] normal = new int[3];
				normal[axis] = direction[axis] > 0 ? -1 : 1;
				face = sideOf(normal);
			}
			far = Math.min(far, Math.max(t1, t2));
		}
		// far < 0 means the box lies wholly behind the start.
		if (near > far || far < 0)
			return -1;
		return face;
	}
}
