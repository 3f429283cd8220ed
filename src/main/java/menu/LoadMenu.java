/*
 * Shows a load panel with three save-slot buttons. The constructor reads each private file slot1
 * to slot3 as 16 chars followed by one size byte. onSizeChanged must run before draw or select,
 * because it creates the button rects. select hit-tests a touch point and stores 1, 2 or 3 in
 * result, or -1 when the point misses every slot.
 */
package menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.DataInputStream;

public class LoadMenu {
	protected int width;
	protected int height;
	/**
	 * Holds 1 to 3 for the chosen slot, or -1 when none is chosen.
	 */
	protected int result=-1;
	/**
	 * One text/size pair per slot; it becomes "empty" and 0 when that slot's file can't be read.
	 */
	String date1="";
	int dim1=0;
	String date2="";
	int dim2=0;
	String date3="";
	int dim3=0;
	protected boolean activated = false;
	/**
	 * A placeholder until onSizeChanged replaces it.
	 */
	protected RectF rect = new RectF(100,100,500,200);
	protected Rect textRect = new Rect();
	protected String str="LOAD";
	Button slot1 = new Button("SLOT 1");
	Button slot2 = new Button("SLOT 2");
	Button slot3 = new Button("SLOT 3");

	public LoadMenu(Context context){
		int counter1;
		// readChar takes two bytes per char. read() returns -1 at end of file instead of throwing,
		// so a file holding exactly 16 chars shows size -1.
		try(DataInputStream dis = new DataInputStream(context.openFileInput("slot1"))){
			for(counter1=0; counter1<16; counter1++)
				date1=date1+dis.readChar();
			dim1=dis.read();
		}catch(Exception e){
			date1="empty";
			dim1=0;
		}
		try(DataInputStream dis = new DataInputStream(context.openFileInput("slot2"))){
			for(counter1=0; counter1<16; counter1++)
				date2=date2+dis.readChar();
			dim2=dis.read();
		}catch(Exception e){
			date2="empty";
			dim2=0;
		}
		try(DataInputStream dis = new DataInputStream(context.openFileInput("slot3"))){
			for(counter1=0; counter1<16; counter1++)
				date3=date3+dis.readChar();
			dim3=dis.read();
		}catch(Exception e){
			date3="empty";
			dim3=0;
		}


	}
	public void draw(Canvas canvas, Paint paint){
	paint.setColor(Color.argb(200, 0, 40, 100));
	paint.setStyle(Paint.Style.FILL);
	canvas.drawRoundRect(rect, 10, 10, paint);
	paint.setColor(Color.argb(200, 0, 40,150));
	paint.setStyle(Paint.Style.STROKE);
	paint.setStrokeWidth(5);
	canvas.drawRoundRect(rect, 10,10, paint);
	paint.getTextBounds("X", 0, 1, textRect);
	paint.setColor(Color.argb(200, 0, 255, 100));
	paint.setStyle(Paint.Style.FILL);
	paint.setStrokeWidth(1);
	// The baseline sits half an "X" height below the top edge, which centres the title on the
	// panel's top border.
	canvas.drawText(str, rect.centerX(),
	rect.top+textRect.height()/2, paint);
	paint.setColor(Color.argb(200, 0, 150, 100));
	paint.setStyle(Paint.Style.STROKE);
	paint.setStrokeWidth(2);
	canvas.drawText(str, rect.centerX(),
	rect.top+textRect.height()/2, paint);


	slot1.draw(canvas, paint);
	slot2.draw(canvas, paint);
	slot3.draw(canvas, paint);
	// Slot details are drawn at 60 percent size, and the size is restored at the end so the
	// caller's paint is unchanged.
	float oldSize = paint.getTextSize();
	paint.setTextSize(0.6f*oldSize);
	paint.setStyle(Paint.Style.FILL);
	paint.setColor(Color.argb(200, 0, 50,50));
	// textRect still holds the full-size measurement taken before the shrink. The size line's
	// baseline sits on the button's bottom edge.
	canvas.drawText(date1, slot1.rect.centerX(),
	slot1.rect.top+textRect.height()/2, paint);
	canvas.drawText("size "+dim1, slot1.rect.centerX(),
	slot1.rect.bottom, paint);
	canvas.drawText(date2, slot2.rect.centerX(),
	slot2.rect.top+textRect.height()/2, paint);
	canvas.drawText("size "+dim2, slot2.rect.centerX(),
	slot2.rect.bottom, paint);
	canvas.drawText(date3, slot3.rect.centerX(),
	slot3.rect.top+textRect.height()/2, paint);
	canvas.drawText("size "+dim3, slot3.rect.centerX(),
	slot3.rect.bottom, paint);
	paint.setTextSize(oldSize);
	}
	protected void onSizeChanged(int width, int height, int heightButton){
		this.width=width;
		this.height=height;
		// Example: width 1000 and heightButton 100 give a panel at (50,50,500,750) with centre x
		// 275. The slots become (75,100,475,250), (75,300,475,450) and (75,500,475,650).
		rect = new RectF(width/2-heightButton*9/2,heightButton/2,
			width/2,heightButton*15/2);
		slot1.rect = new Rect((int)rect.centerX()-heightButton*2,
		(int)rect.top+heightButton/2,(int)rect.centerX()+heightButton*2,
		(int)rect.top+heightButton*4/2);
		slot2.rect = new Rect((int)rect.centerX()-heightButton*2,
		(int)rect.top+heightButton*5/2,(int)rect.centerX()+heightButton*2,
		(int)rect.top+heightButton*8/2);
		slot3.rect = new Rect((int)rect.centerX()-heightButton*2,
		(int)rect.top+heightButton*9/2,(int)rect.centerX()+heightButton*2,
		(int)rect.top+heightButton*12/2);
	}
	protected void select(int x, int y){
	// Every slot is cleared first so at most one stays active; the first slot that contains the
	// point, in order 1 to 3, wins.
	slot1.activated=false;
	slot2.activated=false;
	slot3.activated=false;
	result=-1;
	if(slot1.rect.contains(x, y)){
		slot1.activated=true;
		result=1;
	}
	else if(slot2.rect.contains(x, y)){
		slot2.activated=true;
		result=2;
	}
	else if(slot3.rect.contains(x, y)){
		slot3.activated=true;
		result=3;
	}
	}



}
