/*
 * Draws a dimmed overlay with a translucent blue panel over the right third, six toggle buttons
 * and whichever submenu is open, and turns touches into menu choices. On touch down, a hit button
 * toggles its submenu and closes every other button and submenu, and the open submenus then get
 * the point through select. Move events keep feeding select, and on touch up any positive result
 * finishes the hosting MenuActivity with an action name. The settings results instead flip the
 * sound or timer flag and save it to SharedPreferences. onSizeChanged sets the button rectangles,
 * text size and submenu geometry that drawing and hit tests use.
 */
package menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calnotia.rubiksgame.R;

public class MenuView extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Last touch position, cast to int for every Rect hit test and select call.
	 */
	private float x, y;
	/**
	 * Holds the inverse of the stored "sound_on" flag, so every click sound is skipped when this
	 * is true.
	 */
	boolean mute = false;
	boolean timeOn = false;
	boolean running = true;
	/**
	 * One stream at most, so a new click sound takes the place of one still playing rather than
	 * layering.
	 */
	SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	int buttonSound;
	Button newButton, loadButton, saveButton, statsButton, settingsButton, quitButton;
	NewMenu newMenu;
	LoadMenu loadMenu;
	SaveMenu saveMenu;
	StatsMenu statsMenu;
	SettingsMenu settingsMenu;
	QuitMenu quitMenu;

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs); 
		// The returned id is kept for every later play call; SoundPool loads in the background, so
		// a press right after start may play nothing.
		buttonSound = soundPool.load(context, R.raw.button, 1);
		SharedPreferences settings = context.getSharedPreferences("buffelsoft_cube", Context.MODE_PRIVATE); 
		// Missing preferences default to sound on and timer off.
		mute = !settings.getBoolean("sound_on", true);
		timeOn = settings.getBoolean("time_on", false);
		newButton = new Button("NEW");
		loadButton = new Button("LOAD");
		saveButton = new Button("SAVE");
		statsButton = new Button("STATS");
		settingsButton = new Button("SETTING");
		quitButton = new Button("QUIT");
		newMenu = new NewMenu();
		loadMenu = new LoadMenu(context);
		saveMenu = new SaveMenu(context);
		statsMenu = new StatsMenu(context);
		// The menu gets the starting flags so its labels can match the saved settings.
		settingsMenu = new SettingsMenu(mute, timeOn);
		quitMenu = new QuitMenu();
		this.bringToFront();
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				x = event.getX();
				y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Each button block follows one rule: a hit flips this button and makes its
					// submenu match, then clears the other five pairs. Tapping NEW once opens the
					// new menu, and tapping NEW again closes it, while tapping LOAD while NEW is
					// open switches to the load menu.
					if (newButton.rect.contains((int) x, (int) y)) {
						if (!mute) soundPool.play(buttonSound, 1, 1, 0, 0, 1);						
						newButton.activated = !newButton.activated;
						newMenu.activated = newButton.activated;
						loadButton.activated = false;
						loadMenu.activated = false;
						saveButton.activated = false;
						saveMenu.activated = false;
						statsButton.activated = false;
						statsMenu.activated = false;
						settingsButton.activated = false;
						settingsMenu.activated = false;
						quitButton.activated = false;
						quitMenu.activated = false;							
					}
					if (loadButton.rect.contains((int) x, (int) y)) {
						if (!mute) soundPool.play(buttonSound, 1, 1, 0, 0, 1);	
						loadButton.activated = !loadButton.activated;
						loadMenu.activated = loadButton.activated;
						newButton.activated = false;
						newMenu.activated = false;							
						saveButton.activated = false;
						saveMenu.activated = false;
						statsButton.activated = false;
						statsMenu.activated = false;
						settingsButton.activated = false;
						settingsMenu.activated = false;
						quitButton.activated = false;
						quitMenu.activated = false;							
					}
					if (saveButton.rect.contains((int) x, (int) y)) {
						if (!mute) soundPool.play(buttonSound, 1, 1, 0, 0, 1);	
						saveButton.activated = !saveButton.activated;
						saveMenu.activated = saveButton.activated;
						newButton.activated = false;
						newMenu.activated = false;
						loadButton.activated = false;
						loadMenu.activated = false;
						statsButton.activated = false;
						statsMenu.activated = false;
						settingsButton.activated = false;
						settingsMenu.activated = false;
						quitButton.activated = false;
						quitMenu.activated = false;
					}
					if (statsButton.rect.contains((int) x, (int) y)) {
						if (!mute) soundPool.play(buttonSound, 1, 1, 0, 0, 1);	
						statsButton.activated = !statsButton.activated;
						statsMenu.activated = statsButton.activated;
						newButton.activated = false;
						newMenu.activated = false;
						loadButton.activated = false;
						loadMenu.activated = false;
						saveButton.activated = false;
						saveMenu.activated = false;
						settingsButton.activated = false;
						settingsMenu.activated = false;
						quitButton.activated = false;
						quitMenu.activated = false;
					}
					if (quitButton.rect.contains((int) x, (int) y)) {
						if (!mute) soundPool.play(buttonSound, 1, 1, 0, 0, 1);	
						quitButton.activated = !quitButton.activated;
						quitMenu.activated = quitButton.activated;
						newButton.activated = false;
						newMenu.activated = false;
						loadButton.activated = false;
						loadMenu.activated = false;
						saveButton.activated = false;
						saveMenu.activated = false;
						settingsButton.activated = false;
						settingsMenu.activated = false;
						statsButton.activated = false;
						statsMenu.activated = false;
					}
					if (settingsButton.rect.contains((int) x, (int) y)) {
						if (!mute) soundPool.play(buttonSound, 1, 1, 0, 0, 1);	
						settingsButton.activated = !settingsButton.activated;
						settingsMenu.activated = settingsButton.activated;
						newButton.activated = false;
						newMenu.activated = false;
						loadButton.activated = false;
						loadMenu.activated = false;
						saveButton.activated = false;
						saveMenu.activated = false;							
						statsButton.activated = false;
						statsMenu.activated = false;
						quitButton.activated = false;
						quitMenu.activated = false;
					}
					// Runs after the toggles, so the same tap that opens a submenu is also tested
					// against that submenu's items.
					if (newMenu.activated) {
						newMenu.select((int) x, (int) y);
					}
					if (loadMenu.activated) {
						loadMenu.select((int) x, (int) y);
					}
					if (saveMenu.activated) {
						saveMenu.select((int) x, (int) y);
					}
					if (settingsMenu.activated) {
						settingsMenu.select((int) x, (int) y);
					}
					if (quitMenu.activated) {
						quitMenu.select((int) x, (int) y);
					}
				}
				// While the finger drags, the open submenus keep re-selecting under it, so the
				// choice follows the finger until release.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (newMenu.activated) {
						newMenu.select((int) x, (int) y);
					}
					if (loadMenu.activated) {
						loadMenu.select((int) x, (int) y);
					}
					if (saveMenu.activated) {
						saveMenu.select((int) x, (int) y);
					}
					if (settingsMenu.activated) {
						settingsMenu.select((int) x, (int) y);
					}
					if (quitMenu.activated) {
						quitMenu.select((int) x, (int) y);
					}
				}
				// Release commits the choice. The quit menu needs a result of exactly 1, and the
				// other menus accept any positive result as the value passed to finish.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (quitMenu.result == 1) {
						if (!mute) soundPool.play(buttonSound, 1, 1, 0, 0, 1);
						((MenuActivity) context).finish("quit", quitMenu.result);
					}
					if (newMenu.result > 0) {
						if (!mute) soundPool.play(buttonSound, 1, 1, 0, 0, 1);
						((MenuActivity) context).finish("new", newMenu.result);						
					}
					if (saveMenu.result > 0) {
						if (!mute) soundPool.play(buttonSound, 1, 1, 0, 0, 1);
						((MenuActivity) context).finish("save", saveMenu.result);						
					}
					if (loadMenu.result > 0) {
						if (!mute) soundPool.play(buttonSound, 1, 1, 0, 0, 1);
						((MenuActivity) context).finish("load", loadMenu.result);						
					}
					// Settings choices are applied in place instead of leaving the menu.
					if (settingsMenu.result > 0) {
						if (!mute) soundPool.play(buttonSound, 1, 1, 0, 0, 1);						
						// Example: with mute false, a result of 1 makes mute true, sets the label
						// to "SND OFF" and stores sound_on=false. The result is then set to -1 so
						// the next release does not toggle it again.
						if (settingsMenu.result == 1) { // sound on/off
							mute = !mute;
							if (mute)
								settingsMenu.sound.str = "SND OFF";
							else
								settingsMenu.sound.str = "SND ON";
							SharedPreferences settings = context.getSharedPreferences("buffelsoft_cube",
									Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putBoolean("sound_on", !mute);
							editor.commit();
							settingsMenu.result = -1;
							settingsMenu.sound.activated = false;
						}
						// Same pattern for the timer: the flag flips, the label follows it, the
						// value is stored under "time_on", and the result is cleared to -1.
						if (settingsMenu.result == 2) { // time on/off
							timeOn = !timeOn;
							if (timeOn)
								settingsMenu.time.str = "TIME ON";
							else
								settingsMenu.time.str = "TIME OFF";
							SharedPreferences settings = context.getSharedPreferences("buffelsoft_cube",
									Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putBoolean("time_on", timeOn);
							editor.commit();
							settingsMenu.result = -1;
							settingsMenu.time.activated = false;
						}
					}
				}
				// Redraws after every event. Returning true consumes the down event, which lets
				// the view keep receiving the move and up events that the code above relies on.
				invalidate();
				return true;
			}

		});
	}

	/**
	 * The menu is its activity's only view, so it leaves the window when the activity is destroyed.
	 */
	@Override
	protected void onDetachedFromWindow() {
		// Frees the loaded click sound and the pool's native resources; the pool cannot play after
		// this.
		soundPool.release();
		super.onDetachedFromWindow();
	}

	/**
	 * Grows the text size by 1 until the width of "X" reaches w_h, so the result is the first
	 * integer size at or past that width. If the paint already measures wide enough, the size is
	 * left unchanged.
	 */
	public void setTextSize(int w_h, Paint paint) {
		int i = 1;
		while (paint.measureText("X") < w_h) {
			paint.setTextSize(i++);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Black at alpha 200 dims whatever lies beneath the view.
		canvas.drawARGB(200, 0, 0, 0);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.argb(200, 0, 0, 225));
		// Left edge is width minus a third: at a width of 900 the panel spans 600 to 900.
		Rect rect = new Rect(getWidth() - getWidth() / 3, 0, getWidth(), getHeight());
		canvas.drawRect(rect, paint);
		paint.setTypeface(Typeface.SERIF);
		paint.setTextAlign(Align.CENTER);
		newButton.draw(canvas, paint);
		loadButton.draw(canvas, paint);
		saveButton.draw(canvas, paint);
		statsButton.draw(canvas, paint);
		settingsButton.draw(canvas, paint);
		quitButton.draw(canvas, paint);
		// Submenus are drawn after the buttons so an open one paints over them.
		if (newMenu.activated) newMenu.draw(canvas, paint);
		if (loadMenu.activated) loadMenu.draw(canvas, paint);
		if (saveMenu.activated) saveMenu.draw(canvas, paint);
		if (statsMenu.activated) statsMenu.draw(canvas, paint);
		if (settingsMenu.activated) settingsMenu.draw(canvas, paint);
		if (quitMenu.activated) quitMenu.draw(canvas, paint);		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int d;
		// Sizes follow the longer side. Example: at 1920x1080, "X" is sized to 64 px wide and d is
		// 128, so the text is half of d.
		if (getWidth() > getHeight()) {
			setTextSize(getWidth() / 30, paint);
			d = getWidth() / 15;
		} else {
			setTextSize(getHeight() / 30, paint);
			d = getHeight() / 15;
		}
		// All six buttons start at 3/5 of the width and are 4d wide and d tall, with tops stepping
		// by 3/20 of the height from 1/20 to 16/20. At 1920x1080 NEW spans x 1152 to 1664 and y 54
		// to 182.
		newButton.rect = new Rect(getWidth() * 3 / 5, getHeight() / 20, getWidth() * 3 / 5 + 4 * d, getHeight() / 20 + d);
		loadButton.rect = new Rect(getWidth() * 3 / 5, getHeight() * 4 / 20, getWidth() * 3 / 5 + 4
				* d, getHeight() * 4 / 20 + d);
		saveButton.rect = new Rect(getWidth() * 3 / 5, getHeight() * 7 / 20, getWidth() * 3 / 5 + 4
				* d, getHeight() * 7 / 20 + d);
		statsButton.rect = new Rect(getWidth() * 3 / 5, getHeight() * 10 / 20, getWidth() * 3 / 5 + 4
				* d, getHeight() * 10 / 20 + d);
		settingsButton.rect = new Rect(getWidth() * 3 / 5, getHeight() * 13 / 20, getWidth() * 3 / 5 + 4
				* d, getHeight() * 13 / 20 + d);
		quitButton.rect = new Rect(getWidth() * 3 / 5, getHeight() * 16 / 20, getWidth() * 3 / 5 + 4
				* d, getHeight() * 16 / 20 + d);
		// Each submenu lays itself out from the same width, height and unit d as the buttons.
		newMenu.onSizeChanged(getWidth(), getHeight(), d);
		loadMenu.onSizeChanged(getWidth(), getHeight(), d);
		saveMenu.onSizeChanged(getWidth(), getHeight(), d);
		statsMenu.onSizeChanged(getWidth(), getHeight(), d);
		settingsMenu.onSizeChanged(getWidth(), getHeight(), d);
		quitMenu.onSizeChanged(getWidth(), getHeight(), d);
	}

}
