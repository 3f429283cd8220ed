/*
 * Runs an OpenGL cube puzzle view that turns touch gestures into layer twists and whole-cube
 * rotations, and keeps sound, an optional move timer and saved games in step with the renderer.
 * The constructor wires up the renderer, reads preferences, restores the "default" save and
 * installs the touch listener. A touch-down picks a segment. Dragging past a distance threshold
 * picks a second segment, either under the finger or at the point mirrored around the start. The
 * pair of segments gives the axis and direction passed to spinnSelection. Otherwise a one-finger
 * drag rotates the view, and a second finger rolls it about the screen axis.
 */
package com.calnotia.rubiksgame;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import counter.Ticker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class GameView extends GLSurfaceView
{
	/**
	 * Mirrors the "time_on" preference; the constructor and reset create a Ticker only when it is
	 * true.
	 */
	public boolean timeOn = false;
	private static final int INVALID_POINTER_ID = -1;
	
	/**
	 * pickedX/pickedY hold where segment1 was picked, oldx/oldy the last position a drag was
	 * measured from, and x2/y2 the second finger.
	 */
	private float pickedX, pickedY, x, y, oldx, oldy, x2, y2;

	/**
	 * Minimum drag length in pixels before a twist is decided; onSizeChanged recomputes it from
	 * the view size.
	 */
	private float fatLength = 100;
	private GLRenderer renderer;
	SoundPool soundPool;
	int twistSound;
	/**
	 * Index of the second finger, or INVALID_POINTER_ID while only one finger is down.
	 */
	int newPointerIndex = INVALID_POINTER_ID;

	/**
	 * segment1 is the segment under touch-down, segment2 the one under the moving finger, and
	 * segment3 the one under the mirrored point.
	 */
	CubeSegment segment1, segment2, segment3;

	public GameView(Context context, AttributeSet set)
	{
		super(context, set);
		renderer = new GLRenderer(context);
		setRenderer(renderer);
		renderer.gameView = this;
		// Frames are drawn only on requestRender until a turn, clock update or reset switches to
		// continuous mode.
		this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		// With a maximum of one stream, a new twist sound cuts off one that is still playing.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		twistSound = soundPool.load(context, R.raw.twist, 1);
		SharedPreferences settings = context.getSharedPreferences("buffelsoft_cube", Context.MODE_PRIVATE);
		mute = !settings.getBoolean("sound_on", true);
		timeOn = settings.getBoolean("time_on", false);
		if(timeOn)
			ticker = new Ticker(this);

		((GameActivity)context).game = this;
		// load calls reset, which reads the preferences again and may create the ticker; a missing
		// file is caught inside load.
		load("default");
		init();
	}
	
	/**
	 * Negative values are clamped to 0, and continuous rendering makes the new counter value show.
	 */
	public void setClockCounter(int value) {
		if(value < 0)
			value = 0;
		renderer.timerCounter.number = value;
		this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}
	
	/**
	 * Does nothing when the timer is off. Enabled sets the counter to 0; disabled sets it to
	 * 999999 and disables the ticker, which is what load uses after restoring a game.
	 */
	public void resetClock(boolean enabled) {
		if(ticker != null) {
			ticker.stopTicking();
			if(enabled) {
				ticker.enable();
				setClockCounter(0);
			}
			if(!enabled) {
				ticker.disable();
				setClockCounter(999999);
			}
			this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}
	}
	
	public void stopClock() {
		if(ticker != null)
			ticker.stopTicking();
	}
	
	protected Ticker ticker;
	boolean mute = false;

	/**
	 * Reads the preferences again so changes take effect, creates or drops the ticker to match
	 * timeOn, zeroes the clock, then rebuilds the renderer at the given dimension.
	 */
	public void reset(int dimension)
	{
		SharedPreferences settings = getContext().getSharedPreferences("buffelsoft_cube", Context.MODE_PRIVATE);
		mute = !settings.getBoolean("sound_on", true);
        timeOn = settings.getBoolean("time_on", false);
		if(timeOn && ticker == null)
			ticker = new Ticker(this);
		if(!timeOn) {
			if(ticker != null)
				ticker.stopTicking();
			ticker = null;
		}
		resetClock(true);
		renderer.reset(dimension);
		this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

	}

	/**
	 * Writes the current time as 16 two-byte chars and then the cube state; any failure is only
	 * printed, so a failed save is silent to the caller.
	 */
	public void save(String name)
	{
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy:MM:dd HH:mm", java.util.Locale.US);
		String now = sdf.format(new java.util.Date());
		try (FileOutputStream fileOutputStream = getContext().openFileOutput(name, Context.MODE_PRIVATE);
			DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream))
		{
			dataOutputStream.writeChars(now);
			renderer.cube.save(dataOutputStream);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void load(String name)
	{
		try (FileInputStream fileInputStream = getContext().openFileInput(name);
			DataInputStream dataInputStream = new DataInputStream(fileInputStream))
		{
			// skip the saved date header
			for (int counter = 0; counter < 16; counter++)
			{
				// The 16 matches the save pattern "yyyy:MM:dd HH:mm", which always formats to 16
				// characters.
				dataInputStream.readChar();
			}
			// read() gives one unsigned byte (0–255) for each value, or -1 at end of stream.
			int dim = dataInputStream.read();
			int count = dataInputStream.read();
			// reset runs before the counter and cube data are applied, so they land on the cube
			// that reset leaves in renderer.cube.
			reset(dim);
			renderer.cube.counter = count;
			renderer.cube.load(dataInputStream);
			resetClock(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Runs even when loading failed, so the current state is drawn.
		this.requestRender();
	}

	/**
	 * True while a drag may rotate the view; cleared when a second finger lifts or a twist is
	 * fixed, restored on ACTION_UP.
	 */
	boolean action = true;
	/**
	 * The touch began on a segment and no twist has been decided yet.
	 */
	boolean cubeActivated = false;
	GMath.Vector3D oldVector = new GMath.Vector3D(), vector = new GMath.Vector3D();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// Gesture state from before the resize no longer matches screen coordinates, so it is
		// dropped; resizing makes the next move skip rotation.
		newPointerIndex = INVALID_POINTER_ID;
		cubeActivated = false;
		turnActivated = false;
		action = true;

		face1 = -1;
		face2 = -1;
		face3 = -1;
		resizing = true;

		// Example: 1080×1920 with cubeSize 3 gives 1920 / 26, about 73 pixels.
		fatLength = Math.max(w, h) / (renderer.cubeSize * 2 + 20);
	}

	int face1 = -1, face2 = -1, face3 = -1;
	boolean resizing = false;

	/**
	 * A twist has been fixed and runs later in the same move event.
	 */
	boolean turnActivated;

	private void init()
	{
		this.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getActionMasked())
				{
				case MotionEvent.ACTION_DOWN:
					oldx = event.getX();
					oldy = event.getY();
					// Picks only if no segment is held; ACTION_UP and a finished twist clear it.
					// Each face is read straight after its pick, before the next pick.
					if (segment1 == null)
					{
						segment1 = renderer.pick(oldx, oldy);
						face1 = renderer.getCollisionFace();
					}
					if (segment1 != null)
					{
						pickedX = oldx;
						pickedY = oldy;
						cubeActivated = true;
					}
					break;

				case MotionEvent.ACTION_UP:
					segment1 = null;
					segment2 = null;
					cubeActivated = false;
					turnActivated = false;
					action = true;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					if (action)
					{
						// getX()/getY() without an index read pointer 0, so oldVector points from
						// the first finger to the new one.
						newPointerIndex = event.getActionIndex();
						x = event.getX();
						y = event.getY();

						x2 = event.getX(newPointerIndex);
						y2 = event.getY(newPointerIndex);

						oldVector = new GMath.Vector3D(x2 - x, y2 - y, 0);
						oldVector.normalize();
					}
					break;

				case MotionEvent.ACTION_POINTER_UP:
					// Lifting either finger ends view rotation until every finger is up, since
					// action stays false until ACTION_UP.
					newPointerIndex = INVALID_POINTER_ID;
					oldx = x;
					oldy = y;
					action = false;
					break;

				case MotionEvent.ACTION_MOVE:
					if (cubeActivated && renderer.cube.ready)
					{
						x = event.getX();
						y = event.getY();

						segment2 = renderer.pick(x, y);
						face2 = renderer.getCollisionFace();
						
						// pick the point mirrored around the initial touch position
						segment3 = renderer.pick(x + 2*(pickedX-x), y + 2*(pickedY-y));
						// Example: start (100,200) and finger (140,200) give the mirrored point
						// (60,200).
						face3 = renderer.getCollisionFace();
						GMath.Vector3D vect = new GMath.Vector3D(x - oldx, y - oldy, 0);

						// Distance is measured from oldx/oldy; shorter drags leave without
						// rotating the view.
						if (vect.length() < fatLength)
							break;

						// Picks on another face are marked -1 so that only same-face segments can
						// fix a twist.
						if (face2 != face1)
							face2 = -1;
						
						if (face3 != face1)
							face3 = -1;

						if (segment1 != null)
						{
							// A different segment on the touched face fixes the turn. The turn
							// itself runs below in this same event, so a finger lifted right
							// after it still turns.
							if(segment2 != null && (face1 == face2) & (segment1.position.x != segment2.position.x | segment1.position.y != segment2.position.y | segment1.position.z != segment2.position.z)) 
							{
								turnActivated = true;
								cubeActivated = false;
								action = false;
							}
							else if(segment3 != null && (face1 == face3) &  (segment1.position.x != segment3.position.x | segment1.position.y != segment3.position.y | segment1.position.z != segment3.position.z)) 
							{
								// Clearing segment2 sends the code below into the swap: the
								// mirrored segment becomes the start and the original becomes the
								// target, giving the same direction as the drag.
								segment2 = null;

								turnActivated = true;
								cubeActivated = false;
								action = false;
							}
						}
						// While no twist is decided, the drag neither twists nor rotates the view.
						if (!turnActivated)
							break;
					}

					if (turnActivated && renderer.cube.ready && !renderer.win)
					{
						// If segment3 was null, segment1 becomes null here, no face case matches,
						// and axis stays 0.
						if (segment2 == null || face1 != face2)
						{
							segment2 = segment1;
							segment1 = segment3;
						}

						int dir = 1;
						int axis = 0;

						// For each face, a segment pair differing in exactly one coordinate
						// selects a layer axis, and the sign of the difference sets dir. Example
						// on face 0: equal x and z, segment1.y = 2, segment2.y = 1 gives axis 1,
						// dir -1.
						if (face1 == 0)
						{
							if (segment2 != null && segment1 != null && segment1.position.x == segment2.position.x && segment1.position.y != segment2.position.y && segment1.position.z == segment2.position.z)
							{
								renderer.selectFromSegment(segment1, 1);
								axis = 1;
								if (segment1.position.y > segment2.position.y)
									dir = -1;
							}

							if (segment2 != null && segment1 != null && segment1.position.x != segment2.position.x && segment1.position.y == segment2.position.y && segment1.position.z == segment2.position.z)
							{
								renderer.selectFromSegment(segment1, 2);
								axis = 2;
								if (segment1.position.x < segment2.position.x)
									dir = -1;
							}
						}

						if (face1 == 1)
						{
							if (segment2 != null && segment1 != null && segment1.position.x == segment2.position.x && segment1.position.y == segment2.position.y && segment1.position.z != segment2.position.z)
							{
								renderer.selectFromSegment(segment1, 2);
								axis = 2;
								if (segment1.position.z > segment2.position.z)
									dir = -1;
							}

							if (segment2 != null && segment1 != null && segment1.position.x == segment2.position.x && segment1.position.y != segment2.position.y && segment1.position.z == segment2.position.z)
							{
								renderer.selectFromSegment(segment1, 3);
								axis = 3;
								if (segment1.position.y < segment2.position.y)
									dir = -1;
							}
						}

						if (face1 == 2)
						{
							if (segment2 != null && segment1 != null && segment1.position.x != segment2.position.x && segment1.position.y == segment2.position.y && segment1.position.z == segment2.position.z)
							{
								renderer.selectFromSegment(segment1, 2);
								axis = 2;
								if (segment1.position.x > segment2.position.x)
									dir = -1;
							}

							if (segment2 != null && segment1 != null && segment1.position.x == segment2.position.x && segment1.position.y != segment2.position.y && segment1.position.z == segment2.position.z)
							{
								renderer.selectFromSegment(segment1, 1);
								axis = 1;
								if (segment1.position.y < segment2.position.y)
									dir = -1;
							}
						}

						if (face1 == 3)
						{
							if (segment2 != null && segment1 != null && segment1.position.x == segment2.position.x && segment1.position.y == segment2.position.y && segment1.position.z != segment2.position.z)
							{
								renderer.selectFromSegment(segment1, 2);
								axis = 2;
								if (segment1.position.z < segment2.position.z)
									dir = -1;
							}

							if (segment2 != null && segment1 != null && segment1.position.x == segment2.position.x && segment1.position.y != segment2.position.y && segment1.position.z == segment2.position.z)
							{
								renderer.selectFromSegment(segment1, 3);
								axis = 3;
								if (segment1.position.y > segment2.position.y)
									dir = -1;
							}
						}

						if (face1 == 4)
						{
							if (segment2 != null && segment1 != null && segment1.position.x == segment2.position.x && segment1.position.y == segment2.position.y && segment1.position.z != segment2.position.z)
							{
								renderer.selectFromSegment(segment1, 1);
								axis = 1;
								if (segment1.position.z > segment2.position.z)
									dir = -1;
							}

							if (segment2 != null && segment1 != null && segment1.position.x != segment2.position.x && segment1.position.y == segment2.position.y && segment1.position.z == segment2.position.z)
							{
								renderer.selectFromSegment(segment1, 3);
								axis = 3;
								if (segment1.position.x < segment2.position.x)
									dir = -1;
							}
						}

						if (face1 == 5)
						{
							if (segment2 != null && segment1 != null && segment1.position.x == segment2.position.x && segment1.position.y == segment2.position.y && segment1.position.z != segment2.position.z)
							{
								renderer.selectFromSegment(segment1, 1);
								axis = 1;
								if (segment1.position.z < segment2.position.z)
									dir = -1;
							}

							if (segment2 != null && segment1 != null && segment1.position.x != segment2.position.x && segment1.position.y == segment2.position.y && segment1.position.z == segment2.position.z)
							{
								renderer.selectFromSegment(segment1, 3);
								axis = 3;
								if (segment1.position.x > segment2.position.x)
									dir = -1;
							}
						}

						// Only when spinnSelection reports a turn do the sound play, continuous
						// rendering start and the ticker run.
						if(renderer.spinnSelection(axis, dir))
						{
							if(!mute)
								soundPool.play(twistSound, 1, 1, 0, 0, 1);
							setRenderMode(RENDERMODE_CONTINUOUSLY);
							if(ticker != null)
								ticker.startTicking();
						}
						// Cleared whether or not the turn happened, so the next twist needs a new
						// touch-down.
						turnActivated = false;
						segment1 = null;
						segment2 = null;
					}

					if(resizing | !action)
						break;

					if (renderer.cube.ready)
					{
						x = event.getX();
						y = event.getY();

						// With one finger the drag from the last to the current point rotates the
						// cube.
						if (newPointerIndex == INVALID_POINTER_ID)
							renderer.rotate(oldx, oldy, x, y);

						oldx = x;
						oldy = y;

						if (newPointerIndex > 0)
						{
							x2 = event.getX(newPointerIndex);
							y2 = event.getY(newPointerIndex);

							vector = new GMath.Vector3D(x2 - x, y2 - y, 0);

							vector.normalize();

							// Angles are measured from the y axis. Example: old (1,0) gives π/2
							// and new (0,1) gives 0, so the view rolls by π/2 radians.
							final float angle = (float) Math.atan2(oldVector.x, oldVector.y) - (float) Math.atan2(vector.x, vector.y);

							renderer.rotateZ(angle);

							oldVector = vector;
						}
					}
					break;
				}

				// The skip applies only to the first event after a resize.
				resizing = false;

				requestRender();

				// Every event is consumed, so the view receives the whole gesture.
				return true;
			}
		});
	}

}
