package com.calnotia.rubiksgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import menu.MenuActivity;
import menu.MenuTester;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: starts GameActivity under Robolectric and plays the host's GL part, calling the
 * renderer with a GL10 stand-in whose glGenTextures hands out names and whose other calls do
 * nothing.
 */
final class GameHost
{
	/**
	 * setup runs the activity up to resumed, so the layout has built the GameView.
	 */
	final ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
	final GameActivity activity = controller.get();
	final GL10 gl = standInGL();
	MenuActivity menu;

	GameHost()
	{
		// The renderer is called directly on the test thread with gl.
		renderer().onSurfaceCreated(gl, null);
		renderer().onSurfaceChanged(gl, view().getWidth(), view().getHeight());
	}

	GameView view()
	{
		return activity.game;
	}

	GLRenderer renderer()
	{
		try
		{
			// renderer is a private field of GameView, read by reflection.
			Field field = GameView.class.getDeclaredField("renderer");
			field.setAccessible(true);
			return (GLRenderer) field.get(view());
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	/**
	 * Two frames 200 ms apart: long enough for a started quarter turn to finish.
	 */
	void frames()
	{
		renderer().onDrawFrame(gl);
		// Runs main-looper work due within 200 ms between the two frames.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		renderer().onDrawFrame(gl);
	}

	void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Back opens the menu, as a player would.
	 */
	MenuActivity openMenu()
	{
		pressBack(activity);
		// The menu is built from the Intent Back started, so it sees the same extras.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
		return menu;
	}

	static void pressBack(Activity activity)
	{
		// Down and then up, as one key press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Touches each label in turn in a newly opened menu, then hands the menu's answer back to
	 * the game once it has closed.
	 */
	void choose(String... labels)
	{
		openMenu();
		for (String label : labels)
		{
			MenuTester.tap(menu, label);
		}
		closeMenu();
	}

	void closeMenu()
	{
		// Finished here if the taps did not finish it, so a result is always handed back.
		if (!menu.isFinishing())
			menu.finish();
		ShadowActivity shadow = shadowOf(menu);
		// Hands the menu's result to the game, as onActivityResult would receive it.
		shadowOf(activity).receiveResult(menu.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
	}

	/**
	 * Solves a cube of that size one turn from solved with the last turn, the clock showing time.
	 */
	void win(int size, int time)
	{
		view().reset(size);
		Cube cube = renderer().cube;
		solve(cube);
		// Turned away directly, then back through the renderer, so the solve is seen in
		// onDrawFrame.
		CubeSegment segment = cube.segmentList.get(0);
		cube.selectFromSegment(segment, 1);
		cube.rotate(1);
		// Set before the winning frame, so this time is the one recorded.
		renderer().timerCounter.number = time;
		renderer().selectFromSegment(segment, 1);
		renderer().spinnSelection(1, -1);
		frames();
	}

	static float[][] snapshot(Cube cube)
	{
		float[][] state = new float[cube.segmentList.size()][];
		for (int counter = 0; counter < state.length; counter++)
		{
			// Cloned because getTexCoords returns the live array, which later turns change.
			state[counter] = cube.segmentList.get(counter).getTexCoords().clone();
		}
		return state;
	}

	/**
	 * Gives every outer side the colour of its face, as a new cube has before its shuffle.
	 */
	static void solve(Cube cube)
	{
		float offset = offset(cube);
		for (CubeSegment segment : cube.segmentList)
		{
			boolean[] outer = outerSides(segment.position, offset);
			int[] face = new int[6];
			for (int side = 0; side < 6; side++)
			{
				// Outer side k gets colour k + 1, so z+ shows colour 1.
				face[side] = outer[side] ? side + 1 : 0;
			}
			// The new segment only computes the coordinates; they are copied into the live array.
			System.arraycopy(new CubeSegment(segment.position, face).getTexCoords(), 0, segment.getTexCoords(), 0, 48);
		}
	}

	/**
	 * Where the outer layers lie: the largest coordinate of any segment.
	 */
	static float offset(Cube cube)
	{
		float offset = 0;
		for (CubeSegment segment : cube.segmentList)
		{
			// x alone is enough, as the shell spans the same range on every axis.
			offset = Math.max(offset, segment.position.x);
		}
		return offset;
	}

	/**
	 * For each side, in side order, whether it lies on the outside of the cube.
	 */
	static boolean[] outerSides(GMath.Vector3D p, float offset)
	{
		return new boolean[] { p.z == offset, p.x == offset, p.z == -offset, p.x == -offset, p.y == -offset, p.y == offset };
	}

	static GL10 standInGL()
	{
		// Names start at 1, since 0 is GL's default texture.
		int[] next = { 1 };
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			if (method.getName().equals("glGenTextures"))
			{
				int[] names = (int[]) args[1];
				// args are the count, the name array and its offset.
				for (int counter = 0; counter < (Integer) args[0]; counter++)
				{
					names[(Integer) args[2] + counter] = next[0]++;
				}
			}
			// A proxy must not return null for a primitive result, so ints and booleans get 0 and
			// false.
			if (method.getReturnType() == int.class)
				return 0;
			if (method.getReturnType() == boolean.class)
				return false;
			return null;
		});
	}
}
