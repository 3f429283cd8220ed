/*
 * Draws a labelled rectangle on a Canvas with a Paint the caller shares. The caller must set rect
 * before draw, because the constructor leaves it null.
 */
package menu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Button{
	protected String str;
	protected Rect rect;
	protected Rect textRect;
	/**
	 * Changes only the fill colour, to a brighter cyan.
	 */
	protected boolean activated=false;

	public Button(String str){
		this.str=str;
		textRect = new Rect();
	}
	public void draw(Canvas canvas, Paint paint){
		paint.setStyle(Paint.Style.FILL);
		if(activated) 
			paint.setColor(Color.argb(200, 0, 250, 250));
		else 
			paint.setColor(Color.argb(200, 0, 150, 150));
		canvas.drawRect(rect, paint);

		paint.setStrokeWidth(5);
		paint.setColor(Color.argb(200, 0, 100,100));
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(rect, paint);

		// drawText takes a baseline, so adding half the height of "X" puts the middle of the
		// letters near the centre of rect.
		paint.getTextBounds("X", 0, 1, textRect);
		paint.setColor(Color.argb(200, 0, 255, 100));
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		// The text is centred horizontally only if the caller set the paint's alignment to center.
		canvas.drawText(str, rect.centerX(), rect.centerY()+textRect.height()/2,
			paint);

		// The second pass outlines the same text and leaves the paint in STROKE style at width 2.
		paint.setColor(Color.argb(200, 0, 150, 100));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawText(str, rect.centerX(), rect.centerY()+textRect.height()/2,
			paint);


	}
}
