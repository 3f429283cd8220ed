/*
 * Shows a settings panel with a sound button and a time button, whose labels are fixed when the
 * menu is built from two flags. onSizeChanged places the panel and both buttons. select clears
 * both highlights and then sets result to 1 for sound, 2 for time, or -1 for a miss.
 */
package menu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

public class SettingsMenu {
	protected int width;
	protected int height;
	protected int result = -1;
	protected boolean activated = false;
	protected RectF rect = new RectF(100f,100f,500f,200f);
	protected Rect textRect = new Rect();
	protected String str = "SETTINGS";
	
	/**
	 * Both buttons are assigned in the constructor, and nothing in this class changes their labels
	 * afterwards.
	 */
	protected Button sound,time;
	
	/**
	 * The labels follow the flags as given: mute true labels sound "SND OFF", and timeOn true labels
	 * time "TIME ON".
	 */
	public SettingsMenu(boolean mute,boolean timeOn){
		if(mute) sound = new Button("SND OFF");
		else sound = new Button("SND ON");
		if(timeOn) time = new Button("TIME ON");
		else time = new Button("TIME OFF");
	}
	
	public void draw(Canvas canvas, Paint paint){
		paint.setColor(Color.argb(200, 0, 40, 100));
		paint.setStyle(Style.FILL);
		canvas.drawRoundRect(rect, 10f, 10f, paint);
		paint.setColor(Color.argb(200, 0, 40, 150));
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(5);
		canvas.drawRoundRect(rect, 10f, 10f, paint);
		paint.getTextBounds("X", 0, 1, textRect);
		paint.setColor(Color.argb(200, 0, 255, 100));
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(1);
		canvas.drawText(str, rect.centerX(), rect.top+textRect.height()/2, paint);
		paint.setColor(Color.argb(200, 0, 150, 100));
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawText(str, rect.centerX(), rect.top+textRect.height()/2, paint);
		sound.draw(canvas,paint);
		time.draw(canvas,paint);
	}
	
	protected void onSizeChanged(int w, int h,int heightButton){
		width = w;
		height = h;
		// The panel is 4.5*heightButton tall, enough for the two 1.5-unit button rows with half-unit
		// margins.
		rect = new RectF(w/2-heightButton*9/2, heightButton/2, w/2, heightButton*10/2);
		// Both buttons are 4*heightButton wide and centred in a panel 4.5 units wide. With w=800
		// and heightButton=40 the panel spans x 220..400 and the buttons span x 230..390.
		sound.rect = new Rect((int) rect.centerX()-heightButton*2,(int) rect.top+heightButton/2, (int) rect.centerX()+heightButton*2, (int) rect.top+heightButton*4/2);
		time.rect = new Rect((int) rect.centerX()-heightButton*2,(int) rect.top+heightButton*5/2, (int) rect.centerX()+heightButton*2, (int) rect.top+heightButton*8/2);
	}
	
	protected void select(int x,int y){
		sound.activated = false;
		time.activated = false;
		result = -1;
		// Sound is checked first, but the two rows are half a unit apart, so a touch never matches
		// both.
		if(sound.rect.contains(x, y)){
			sound.activated = true;
			result = 1;
		}else if(time.rect.contains(x, y)){
			time.activated = true;
			result = 2;
		}
	}
}
