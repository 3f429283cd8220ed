package com.calnotia.rubiksgame;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.calnotia.rubiksgame.GMath.Line3D;
import com.calnotia.rubiksgame.GMath.Vector3D;

import counter.Counter;
import counter.TimerCounter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the move counter, the clock, the cube and, once the cube is solved, the win screen.
 */
public class GLRenderer implements GLSurfaceView.Renderer
{
	private static final float	FIELD_OF_VIEW	= 45f;

	public GameView				gameView;
	/**
	 * reset replaces the cube while frames are drawn; volatile so the next frame sees the new one.
	 */
	public volatile Cube		cube;
	public int					cubeSize		= 3;
	public boolean				win				= false;
	public TimerCounter			timerCounter	= new TimerCounter();
	private Counter				counter			= new Counter();
	private WinScreen			winScreen		= new WinScreen();
	private Context				context;
	/**
	 * Set by reset, so that the new cube's textures are loaded on the GL thread.
	 */
	private volatile boolean	texturesPending	= false;
	/**
	 * The cube's turn. Quaternion.matrix is row-major, so glMultMatrixf applies its inverse.
	 */
	private Quaternion			orientation		= new Quaternion(0, 1, 0, 0);
	private float[]				projection		= new float[16];
	private int					width			= 1, height = 1;
	/**
	 * Tangent of the half angle that the narrower side of the screen spans.
	 */
	private float				fitTangent		= (float) Math.tan(Math.toRadians(FIELD_OF_VIEW / 2));

	public GLRenderer(Context context)
	{
		this.context = context;
		cube = new Cube(context, cubeSize);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

		// Everything is loaded just below, so a pending load from reset is no longer needed.
		texturesPending = false;
		cube.loadTexture(gl, context);
		counter.loadTexture(gl, context);
		timerCounter.loadTexture(gl, context);
		winScreen.loadTexture(gl, context);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{
		// At least 1, so the aspect and the pixel-to-device mapping in pick never divide by zero.
		width = Math.max(w, 1);
		height = Math.max(h, 1);
		float aspect = (float) width / height;
		// perspectiveM takes the vertical angle; at aspect 0.5 the width is narrower and the
		// tangent becomes 0.414 × 0.5 = 0.207.
		fitTangent = (float) Math.tan(Math.toRadians(FIELD_OF_VIEW / 2)) * Math.min(aspect, 1f);
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		Matrix.perspectiveM(projection, 0, FIELD_OF_VIEW, aspect, 1f, 200f);
		gl.glLoadMatrixf(projection, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		counter.onSizeChanged(width, height);
		timerCounter.onSizeChanged(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		// Read once, so a whole frame uses one cube even if reset swaps it meanwhile.
		Cube cube = this.cube;
		if (texturesPending)
		{
			texturesPending = false;
			cube.loadTexture(gl, context);
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// WinScreen.draw leaves lighting on, which would darken everything drawn after it.
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		counter.number = cube.counter;
		counter.onDrawFrame(gl);
		if (gameView.timeOn)
			timerCounter.onDrawFrame(gl);

		// After the counters, which are drawn with the identity in eye space.
		gl.glMultMatrixf(modelView(), 0);
		cube.onDrawFrame(gl);

		// win is set once, so the results are written once per solve; reset clears it.
		if (cube.solved && !win)
		{
			win = true;
			gameView.stopClock();
			SharedPreferences settings = context.getSharedPreferences("buffelsoft_cube", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// "NxNxN" marks the size as done; "timeN" keeps the lowest time, and the default
			// 999999 lets the first timed win set it.
			editor.putBoolean(cubeSize + "x" + cubeSize + "x" + cubeSize, true);
			if (gameView.timeOn && timerCounter.number < settings.getInt("time" + cubeSize, 999999))
				editor.putInt("time" + cubeSize, timerCounter.number);
			editor.commit();
		}
		if (win)
		{
			// Over everything, at a fixed distance in front of the eye.
			gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
			gl.glLoadIdentity();
			gl.glTranslatef(0f, 0f, -18f);
			winScreen.draw(gl);
		}
	}

	/**
	 * The cube's model-view: moved back until its bounding sphere fits the narrower side, then
	 * turned by the orientation.
	 */
	private float[] modelView()
	{
		// The bounding sphere has radius size·√3; at a half-angle tangent of 0.414 a 3 cube sits
		// 5.196 / 0.383 ≈ 13.6 away, inside the far plane of 200.
		float distance = (float) (cubeSize * Math.sqrt(3) / Math.sin(Math.atan(fitTangent)));
		float[] translation = new float[16], turn = new float[16], result = new float[16];
		Matrix.setIdentityM(translation, 0);
		Matrix.translateM(translation, 0, 0f, 0f, -distance);
		orientation.matrix(turn);
		Matrix.multiplyMM(result, 0, translation, 0, turn, 0);
		return result;
	}

	/**
	 * A new shuffled cube of that size.
	 */
	public void reset(int dimension)
	{
		// Built before the swap, so a frame never sees a half-built cube; its textures wait for
		// the GL thread.
		Cube newCube = new Cube(context, dimension);
		cubeSize = dimension;
		win = false;
		cube = newCube;
		texturesPending = true;
	}

	/**
	 * The segment under the screen point, or null.
	 */
	public CubeSegment pick(float x, float y)
	{
		float[] combined = new float[16], inverse = new float[16];
		Matrix.multiplyMM(combined, 0, projection, 0, modelView(), 0);
		Matrix.invertM(inverse, 0, combined, 0);
		// Pixels to device coordinates, with y flipped as screen y grows downward; x = 540 on a
		// 1080-wide view gives 0.
		float nx = 2f * x / width - 1f, ny = 1f - 2f * y / height;
		// From the near plane (z = -1) to the far plane (z = 1) through the touched point.
		return cube.testCollision(new Line3D(unproject(inverse, nx, ny, -1f), unproject(inverse, nx, ny, 1f)));
	}

	/**
	 * The point at normalized device coordinates (x, y, z), in cube coordinates.
	 */
	private static Vector3D unproject(float[] inverse, float x, float y, float z)
	{
		float[] point = new float[4];
		Matrix.multiplyMV(point, 0, inverse, 0, new float[] { x, y, z, 1f }, 0);
		// Divided by w to undo the perspective.
		return new Vector3D(point[0] / point[3], point[1] / point[3], point[2] / point[3]);
	}

	public int getCollisionFace()
	{
		return cube.getCollisionFace();
	}

	public void selectFromSegment(CubeSegment segment, int axis)
	{
		cube.selectFromSegment(segment, axis);
	}

	public boolean spinnSelection(int axis, int direction)
	{
		return cube.spinnSelection(axis, direction);
	}

	/**
	 * A one-finger drag: turns the cube about the screen axis across the drag, half a turn for a
	 * drag across the narrower side. The orientation is multiplied by the inverse turn, since it
	 * is drawn inverted.
	 */
	public void rotate(float oldx, float oldy, float x, float y)
	{
		// A drag along x turns about y and a drag along y turns about x; 100 px on an 800 px side
		// gives π/8.
		Vector3D axis = new Vector3D(y - oldy, x - oldx, 0);
		float angle = (float) (axis.length() * Math.PI / Math.min(width, height));
		// A zero drag has no axis to normalize.
		if (angle == 0)
			return;
		axis.normalize();
		orientation = orientation.mult(new Quaternion(-angle, axis.x, axis.y, axis.z));
	}

	/**
	 * A two-finger twist of angle radians, clockwise on screen for a positive angle.
	 */
	public void rotateZ(float angle)
	{
		orientation = orientation.mult(new Quaternion(angle, 0, 0, 1));
	}
}
