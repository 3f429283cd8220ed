/*
 * Draws one counter digit as a textured quad. Every Digit shares the same static vertex and
 * texture buffers, and draw moves the quad to position and picks the texture name by digit from
 * the array the caller passes.
 */
package counter;

import com.calnotia.rubiksgame.GMath.Vector3D;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One digit of a counter: a textured square of side 0.8 centred on position, in eye space.
 */
public class Digit {
	private static float vertices[] = { -0.4f, -0.4f, 0f, 0.4f, -0.4f, 0f, -0.4f, 0.4f, 0f, 0.4f, 0.4f, 0f };
	/**
	 * The t coordinate is 1 at the bottom corners and 0 at the top ones, so the image's rows run
	 * opposite to vertex y.
	 */
	private static float texCoords[] = { 0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f };
	private static FloatBuffer vertexBuffer = buffer(vertices);
	private static FloatBuffer texBuffer = buffer(texCoords);

	public Vector3D position;
	public int digit = 0;

	public Digit(Vector3D position){
		this.position = position;
	}

	private static FloatBuffer buffer(float[] values){
		ByteBuffer bb = ByteBuffer.allocateDirect(values.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(values);
		fb.position(0);
		return fb;
	}

	public void draw(GL10 gl, int[] textureID){
		gl.glPushMatrix();
		gl.glTranslatef(position.x, position.y, position.z);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// digit indexes the caller's array of texture names, so it must lie within textureID.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID[digit]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glPopMatrix();
	}
}
