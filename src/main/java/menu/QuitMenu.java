/*
 * Shows a confirmation panel at the bottom of the screen with a single YES button. onSizeChanged
 * sizes the panel and the button from the screen and heightButton, and draw paints them with the
 * shared Paint. select sets result to 1 when the touch falls on YES and to -1 otherwise.
 */
package menu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

public class QuitMenu {
	protected int width;
	protected int height;
	protected int result = -1;
	protected boolean activated = false;
	protected RectF rect = new RectF(100f,100f,500f,200f);
	protected Rect textRect = new Rect();
	protected String str = "REALLY?";
	Button yes;
	
	public QuitMenu(){
		yes = new Button("YES");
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
		yes.draw(canvas,paint);
	}
	
	protected void onSizeChanged(int w, int h,int heightButton){
		width = w;
		height = h;
		// The panel is anchored to the screen bottom, from h-2.5*heightButton to h-0.5*heightButton,
		// so it is 2*heightButton tall. With h=800 and heightButton=40 it spans y 700..780.
		rect = new RectF(w/2-heightButton*9/2, h-heightButton*5/2, w/2, h-heightButton/2);
		// YES is 4*heightButton wide and one unit tall, starting half a unit below the panel top.
		// With h=800 and heightButton=40 it spans y 720..760.
		yes.rect = new Rect((int) rect.centerX()-heightButton*2,(int) rect.top+heightButton/2, (int) rect.centerX()+heightButton*2, (int) rect.top+heightButton*3/2);
	}
	
	/**
	 * The flag is cleared first, so a miss also removes the highlight left by an earlier touch.
	 */
	protected void select(int x,int y){
		yes.activated = false;
		result = -1;
		if(yes.rect.contains(x, y)){
			yes.activated = true;
			result = 1;
		}
	}
}
