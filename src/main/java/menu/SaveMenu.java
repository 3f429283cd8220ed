/*
 * Shows three save slots and reports which one a touch hits. Each slot shows a date text and a
 * size read from its own private app file. The constructor reads the files once, so the labels
 * reflect the files as they were when the menu was built. onSizeChanged must run before draw or
 * select to place the slots. select sets result to the slot number, 1 to 3, or to -1 on a miss.
 */
package menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.DataInputStream;

public class SaveMenu {
	protected int width;
	protected int height;
	protected int result = -1;
	/**
	 * This starts empty because the constructor appends to it one char at a time.
	 */
	String date1 = "";
	int dim1 = 0;
	String date2 = "";
	int dim2 = 0;
	String date3 = "";
	int dim3 = 0;
	protected boolean activated = false;
	protected RectF rect = new RectF(100f,100f,500f,200f);
	protected Rect textRect = new Rect();
	protected String str = "SAVE";
	Button slot1 = new Button("SLOT 1");
	Button slot2 = new Button("SLOT 2");
	Button slot3 = new Button("SLOT 3");
	public SaveMenu(Context c) {
    	// Each file is read as 16 chars of two bytes each, as DataInputStream.readChar takes them,
    	// followed by one byte for the size. Any exception, such as a missing file or fewer than
    	// 16 chars, replaces the partly built text with "empty" and the size with 0. If the file
    	// ends right after the chars, read returns -1 instead of throwing, so the size shown is
    	// -1.
    	try (DataInputStream fi = new DataInputStream(c.openFileInput("slot1"))) {
    		for(int i=0;i<16;i++) date1+=fi.readChar();
        	dim1 = fi.read();
    	} catch (Exception e) {
    		date1 = "empty";
    		dim1 = 0;
    	}
    	try (DataInputStream fi = new DataInputStream(c.openFileInput("slot2"))) {
    		for(int i=0;i<16;i++) date2+=fi.readChar();
        	dim2 = fi.read();
    	} catch (Exception e) {
    		date2 = "empty";
    		dim2 = 0;
    	}
    	try (DataInputStream fi = new DataInputStream(c.openFileInput("slot3"))) {
    		for(int i=0;i<16;i++) date3+=fi.readChar();
        	dim3 = fi.read();
    	} catch (Exception e) {
    		date3 = "empty";
    		dim3 = 0;
    	}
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
		slot1.draw(canvas,paint);
		slot2.draw(canvas,paint);
		slot3.draw(canvas,paint);
		// The slot details are drawn at 60% of the current text size, and the size is restored
		// afterwards. The style and colour set here are not restored. Date baselines are offset by
		// the cap height measured at full size, and the size line sits on the slot's bottom edge.
		float oldSize = paint.getTextSize();
		paint.setTextSize(0.6f*oldSize);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.argb(200, 0, 50, 50));
		canvas.drawText(date1, slot1.rect.centerX(), slot1.rect.top+textRect.height()/2,paint);
		canvas.drawText("size "+dim1, slot1.rect.centerX(), slot1.rect.bottom,paint);
		canvas.drawText(date2, slot2.rect.centerX(), slot2.rect.top+textRect.height()/2,paint);
		canvas.drawText("size "+dim2, slot2.rect.centerX(), slot2.rect.bottom,paint);
		canvas.drawText(date3, slot3.rect.centerX(), slot3.rect.top+textRect.height()/2,paint);
		canvas.drawText("size "+dim3, slot3.rect.centerX(), slot3.rect.bottom,paint);
		paint.setTextSize(oldSize);
	}
	
	protected void onSizeChanged(int w, int h,int heightButton){
		width = w;
		height = h;
		// Slot rows are 1.5*heightButton tall and 2 units apart, leaving half a unit between them.
		// With heightButton=40 the rows span y 40..100, 120..180 and 200..260 when rect.top is 20.
		rect = new RectF(w/2-heightButton*9/2, heightButton/2, w/2, heightButton*15/2);
		slot1.rect = new Rect((int) rect.centerX()-heightButton*2, (int) rect.top+heightButton/2, (int) rect.centerX()+heightButton*2, (int) rect.top+heightButton*4/2);
		slot2.rect = new Rect((int) rect.centerX()-heightButton*2, (int) rect.top+heightButton*5/2, (int) rect.centerX()+heightButton*2, (int) rect.top+heightButton*8/2);
		slot3.rect = new Rect((int) rect.centerX()-heightButton*2, (int) rect.top+heightButton*9/2, (int) rect.centerX()+heightButton*2, (int) rect.top+heightButton*12/2);
	}
	
	protected void select(int x,int y){
		slot1.activated = false;
		slot2.activated = false;
		slot3.activated = false;
		result = -1;
		if(slot1.rect.contains(x, y)){
			slot1.activated = true;
			result = 1;
		}else if(slot2.rect.contains(x, y)){
			slot2.activated = true;
			result = 2;
		}else if(slot3.rect.contains(x, y)){
			slot3.activated = true;
			result = 3;
		}
	}
}
