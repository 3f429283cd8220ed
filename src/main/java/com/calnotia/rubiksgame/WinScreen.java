/*
 * Draws a textured 6×6 square at z = 3 that shows the victory drawable. loadTexture must run on
 * the GL thread before draw, since draw binds the texture name it stores. The name sits in a
 * static array, so every instance draws the same texture.
 */
package com.calnotia.rubiksgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class WinScreen
{
	/**
	 * Static, so all instances share one texture name; it is 0 until loadTexture runs.
	 */
	private static int[] textureID = { 0 };
	/**
	 * Four corners in triangle-strip order: (-3,-3), (3,-3), (-3,3), (3,3), all at z = 3.
	 */
	private static float vertices[] = { -3f, -3f, 3f, 3f, -3f, 3f, -3f, 3f, 3f, 3f, 3f, 3f };
	private FloatBuffer vertexBuffer;
	private FloatBuffer texBuffer;
	/**
	 * The lower corners take v = 1, so the bitmap's first row, which sits at v = 0, appears at the
	 * top.
	 */
	float[] texCoords = { 0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f };

	public WinScreen()
	{
		// Direct buffers in native byte order, 4 bytes per float, as GL pointer calls expect.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);

		ByteBuffer texb = ByteBuffer.allocateDirect(texCoords.length * 4);
		texb.order(ByteOrder.nativeOrder());
		texBuffer = texb.asFloatBuffer();
		texBuffer.put(texCoords);
		texBuffer.position(0);
	}

	public void draw(GL10 gl)
	{
		// The strip's first triangle winds counter-clockwise seen from +z, so back-face culling
		// keeps the square visible from the front.
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

		// Enable the texture state
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// Point to our buffers
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);

		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);

		gl.glEnable(GL10.GL_LIGHTING);
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glClientActiveTexture(GL10.GL_TEXTURE0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID[0]);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);
		gl.glMatrixMode(GL10.GL_MODELVIEW);

		// w = 0 makes this a directional light.
		float[] lightPosition = { 100, 100, 100, 0.0f };
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);

		// 12 floats / 3 = 4 vertices, two triangles.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);

		// Texturing and lighting stay enabled after draw; only the arrays and culling are turned
		// off.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_CULL_FACE);
	}

	public void loadTexture(GL10 gl, Context context)
	{
		loadTexture(gl, context, textureID, R.drawable.victory);
	}

	/**
	 * Uploads the drawable resource as a new texture, whose name is put in textureID[0]. Must run
	 * on the GL thread with a current context.
	 */
	static void loadTexture(GL10 gl, Context context, int[] textureID, int resource)
	{
		// Each call generates a new name and overwrites textureID[0].
		gl.glGenTextures(1, textureID, 0);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID[0]);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		InputStream is = context.getResources().openRawResource(resource);

		Bitmap bitmap;
		try
		{
			bitmap = BitmapFactory.decodeStream(is);
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (IOException e)
			{

			}
		}

		// The bitmap is uploaded at mip level 0 only, which suits the NEAREST min filter set
		// above.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// Frees the bitmap pixels once GL holds its own copy.
		bitmap.recycle();
	}
}
