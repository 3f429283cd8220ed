/*
 * Draws a statistics panel with a title and one line for each of twelve keys, 2x2x2 through
 * 13x13x13. The constructor reads twelve boolean flags and twelve packed time values from a
 * private SharedPreferences file once. draw never reads the preferences again, so it shows only
 * the values present when the object was built. onSizeChanged replaces the panel rectangle and
 * sets the row spacing from the caller's button height. Before that call, the fixed rectangle from
 * the constructor is used and buttonHeight is 0, so every row is drawn on the panel's top edge.
 */
package menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

public class StatsMenu {
	protected int width;
	protected int height;
	
	/**
	 * Panel bounds; onSizeChanged replaces the constructor's fixed value.
	 */
	protected RectF rect;
	/**
	 * Scratch rectangle that receives the glyph bounds of "X", which are used to place the title
	 * vertically.
	 */
	protected Rect textRect;
	protected boolean activated=false;
	
	protected String str;
	
	SharedPreferences settings;
	
	/**
	 * Row spacing: row N is drawn at rect.top + N*buttonHeight for N from 2 to 13. It stays 0
	 * until onSizeChanged runs.
	 */
	float buttonHeight;
	
	/**
	 * Each flag is loaded from the key of the same label. True draws the row in the bright colour
	 * with its time or "done"; false draws a dimmed "...." row.
	 */
	boolean size2=false;
	boolean size3=false;
	boolean size4=false;
	boolean size5=false;
	boolean size6=false;
	boolean size7=false;
	boolean size8=false;
	boolean size9=false;
	boolean size10=false;
	boolean size11=false;
	boolean size12=false;
	boolean size13=false;
	
	/**
	 * Packed decimal times with digits HHMMSS: hours = value/10000, minutes = (value/100)%100,
	 * seconds = value%100. The value 999999 is read as no stored time.
	 */
	int record2=0;
	int record3=0;
	int record4=0;
	int record5=0;
	int record6=0;
	int record7=0;
	int record8=0;
	int record9=0;
	int record10=0;
	int record11=0;
	int record12=0;
	int record13=0;
	
	
	public StatsMenu(Context context){
		rect=new RectF(100,100,500,200);
		textRect=new Rect();
		str="STATISTICS";
		
		// Key names here must match the keys used by whatever writes these preferences, or every
		// lookup falls back to its default.
		settings = context.getSharedPreferences("buffelsoft_cube", Context.MODE_PRIVATE);
		size2=settings.getBoolean("2x2x2", false);
		size3=settings.getBoolean("3x3x3", false);
		size4=settings.getBoolean("4x4x4", false);
		size5=settings.getBoolean("5x5x5", false);
		size6=settings.getBoolean("6x6x6", false);
		size7=settings.getBoolean("7x7x7", false);
		size8=settings.getBoolean("8x8x8", false);
		size9=settings.getBoolean("9x9x9", false);
		size10=settings.getBoolean("10x10x10", false);
		size11=settings.getBoolean("11x11x11", false);
		size12=settings.getBoolean("12x12x12", false);
		size13=settings.getBoolean("13x13x13", false);

		// 999999 is returned when a key is absent, so an unset time takes the "done" branch in
		// draw rather than being decoded.
		record2=settings.getInt("time2", 999999);
		record3=settings.getInt("time3", 999999);
		record4=settings.getInt("time4", 999999);
		record5=settings.getInt("time5", 999999);
		record6=settings.getInt("time6", 999999);
		record7=settings.getInt("time7", 999999);
		record8=settings.getInt("time8", 999999);
		record9=settings.getInt("time9", 999999);
		record10=settings.getInt("time10", 999999);
		record11=settings.getInt("time11", 999999);
		record12=settings.getInt("time12", 999999);
		record13=settings.getInt("time13", 999999);
	}
	
	
	
	public void draw(Canvas canvas, Paint paint){
		// The same rounded rectangle is filled, then stroked 5 px wide in a lighter blue to give
		// it a border.
		paint.setColor(Color.argb(200, 0, 40, 100));
		paint.setStyle(Style.FILL);
		canvas.drawRoundRect(rect, 10, 10, paint);
		paint.setColor(Color.argb(200, 0, 40, 150));
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(5);
		canvas.drawRoundRect(rect, 10, 10, paint);
		
		// The "X" bounds stand in for the capital letter height. With the baseline at rect.top +
		// height/2 (integer division), the title's upper half sits above the panel's top edge.
		paint.getTextBounds("X", 0, 1, textRect);

		
		// The title is drawn twice, first filled and then as a 2 px stroke, to outline it. The x
		// position is centerX, so the horizontal placement depends on the text alignment the
		// caller set on the shared Paint.
		paint.setColor(Color.argb(200, 0, 255, 100));
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(1);
		canvas.drawText(str, rect.centerX(), rect.top+textRect.height()/2, paint);
		paint.setColor(Color.argb(200, 0, 150, 100));
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawText(str, rect.centerX(), rect.top+textRect.height()/2, paint);
		
		// The Paint belongs to the caller, so its text size is saved here, halved for the rows and
		// restored after the last row.
		float textSize=paint.getTextSize();
		paint.setTextSize(textSize*0.5f);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.argb(200, 200, 150, 50));
		// Local line text; the title field stays unchanged
		String str;
		// Each of the twelve blocks follows this pattern. Example: record2=12345 gives time=123,
		// so hrs=1, min=23 and sec=45, and the row reads "2* 01:23:45". "%02d" only pads, so hours
		// of 100 or more print three digits.
		if(size2){
			paint.setColor(Color.argb(200, 200, 150, 50));
			// A flagged key with the default time shows "done" and no time.
			if(record2==999999)str="2x2x2 done";
			else{
				int time=record2;
				time/=100;
				int hrs=time/100;
				int min=time%100;
				// Seconds come from the original record, not from the divided copy, because the
				// copy has already lost the last two digits.
				int sec=record2%100;
				String strh=String.format("%02d", hrs);
				String strm=String.format("%02d", min);
				String strs=String.format("%02d", sec);
				str="2* "+strh+":"+strm+":"+strs;
			}
		}
		else{
			// Alpha 100 instead of 200 dims rows whose flag is false.
			paint.setColor(Color.argb(100, 100, 150, 50));
			str="2x2x2 ....";
		}
		// With heightButton=40, buttonHeight is 20, so this row sits at top+40 and row 13 at
		// top+260. With top=20 that is 280, inside the panel bottom of 300.
		canvas.drawText(str, rect.centerX(), rect.top+buttonHeight*2, paint);
		// Same steps as the 2x2x2 block, using the 3x3x3 flag and record3.
		if(size3){
			paint.setColor(Color.argb(200, 200, 150, 50));
			if(record3==999999)str="3x3x3 done";
			else{
				int time=record3;
				time/=100;
				int hrs=time/100;
				int min=time%100;
				int sec=record3%100;
				String strh=String.format("%02d", hrs);
				String strm=String.format("%02d", min);
				String strs=String.format("%02d", sec);
				str="3* "+strh+":"+strm+":"+strs;
			}
		}
		else{
			paint.setColor(Color.argb(100, 100, 150, 50));
			str="3x3x3 ....";
		}
		canvas.drawText(str, rect.centerX(), rect.top+buttonHeight*3, paint);
		if(size4){
			paint.setColor(Color.argb(200, 200, 150, 50));
			if(record4==999999)str="4x4x4 done";
			else{
				int time=record4;
				time/=100;
				int hrs=time/100;
				int min=time%100;
				int sec=record4%100;
				String strh=String.format("%02d", hrs);
				String strm=String.format("%02d", min);
				String strs=String.format("%02d", sec);
				str="4* "+strh+":"+strm+":"+strs;
			}
		}
		else{
			paint.setColor(Color.argb(100, 100, 150, 50));
			str="4x4x4 ....";
		}
		canvas.drawText(str, rect.centerX(), rect.top+buttonHeight*4, paint);
		if(size5){
			paint.setColor(Color.argb(200, 200, 150, 50));
			if(record5==999999)str="5x5x5 done";
			else{
				int time=record5;
				time/=100;
				int hrs=time/100;
				int min=time%100;
				int sec=record5%100;
				String strh=String.format("%02d", hrs);
				String strm=String.format("%02d", min);
				String strs=String.format("%02d", sec);
				str="5* "+strh+":"+strm+":"+strs;
			}
		}
		else{
			paint.setColor(Color.argb(100, 100, 150, 50));
			str="5x5x5 ....";
		}
		canvas.drawText(str, rect.centerX(), rect.top+buttonHeight*5, paint);
		if(size6){
			paint.setColor(Color.argb(200, 200, 150, 50));
			if(record6==999999)str="6x6x6 done";
			else{
				int time=record6;
				time/=100;
				int hrs=time/100;
				int min=time%100;
				int sec=record6%100;
				String strh=String.format("%02d", hrs);
				String strm=String.format("%02d", min);
				String strs=String.format("%02d", sec);
				str="6* "+strh+":"+strm+":"+strs;
			}
		}
		else{
			paint.setColor(Color.argb(100, 100, 150, 50));
			str="6x6x6 ....";
		}
		canvas.drawText(str, rect.centerX(), rect.top+buttonHeight*6, paint);
		if(size7){
			paint.setColor(Color.argb(200, 200, 150, 50));
			if(record7==999999)str="7x7x7 done";
			else{
				int time=record7;
				time/=100;
				int hrs=time/100;
				int min=time%100;
				int sec=record7%100;
				String strh=String.format("%02d", hrs);
				String strm=String.format("%02d", min);
				String strs=String.format("%02d", sec);
				str="7* "+strh+":"+strm+":"+strs;
			}
		}
		else{
			paint.setColor(Color.argb(100, 100, 150, 50));
			str="7x7x7 ....";
		}
		canvas.drawText(str, rect.centerX(), rect.top+buttonHeight*7, paint);
		if(size8){
			paint.setColor(Color.argb(200, 200, 150, 50));
			if(record8==999999)str="8x8x8 done";
			else{
				int time=record8;
				time/=100;
				int hrs=time/100;
				int min=time%100;
				int sec=record8%100;
				String strh=String.format("%02d", hrs);
				String strm=String.format("%02d", min);
				String strs=String.format("%02d", sec);
				str="8* "+strh+":"+strm+":"+strs;
			}
		}
		else{
			paint.setColor(Color.argb(100, 100, 150, 50));
			str="8x8x8 ....";
		}
		canvas.drawText(str, rect.centerX(), rect.top+buttonHeight*8, paint);
		if(size9){
			paint.setColor(Color.argb(200, 200, 150, 50));
			if(record9==999999)str="9x9x9 done";
			else{
				int time=record9;
				time/=100;
				int hrs=time/100;
				int min=time%100;
				int sec=record9%100;
				String strh=String.format("%02d", hrs);
				String strm=String.format("%02d", min);
				String strs=String.format("%02d", sec);
				str="9* "+strh+":"+strm+":"+strs;
			}
		}
		else{
			paint.setColor(Color.argb(100, 100, 150, 50));
			str="9x9x9 ....";
		}
		canvas.drawText(str, rect.centerX(), rect.top+buttonHeight*9, paint);
		if(size10){
			paint.setColor(Color.argb(200, 200, 150, 50));
			if(record10==999999)str="10x10x10 done";
			else{
				int time=record10;
				time/=100;
				int hrs=time/100;
				int min=time%100;
				int sec=record10%100;
				String strh=String.format("%02d", hrs);
				String strm=String.format("%02d", min);
				String strs=String.format("%02d", sec);
				str="10* "+strh+":"+strm+":"+strs;
			}
		}
		else{
			paint.setColor(Color.argb(100, 100, 150, 50));
			str="10x10x10 ....";
		}
		canvas.drawText(str, rect.centerX(), rect.top+buttonHeight*10, paint);
		if(size11){
			paint.setColor(Color.argb(200, 200, 150, 50));
			if(record11==999999)str="11x11x11 done";
			else{
				int time=record11;
				time/=100;
				int hrs=time/100;
				int min=time%100;
				int sec=record11%100;
				String strh=String.format("%02d", hrs);
				String strm=String.format("%02d", min);
				String strs=String.format("%02d", sec);
				str="11* "+strh+":"+strm+":"+strs;
			}
		}
		else{
			paint.setColor(Color.argb(100, 100, 150, 50));
			str="11x11x11 ....";
		}
		canvas.drawText(str, rect.centerX(), rect.top+buttonHeight*11, paint);
		if(size12){
			paint.setColor(Color.argb(200, 200, 150, 50));
			if(record12==999999)str="12x12x12 done";
			else{
				int time=record12;
				time/=100;
				int hrs=time/100;
				int min=time%100;
				int sec=record12%100;
				String strh=String.format("%02d", hrs);
				String strm=String.format("%02d", min);
				String strs=String.format("%02d", sec);
				str="12* "+strh+":"+strm+":"+strs;
			}
		}
		else{
			paint.setColor(Color.argb(100, 100, 150, 50));
			str="12x12x12 ....";
		}
		canvas.drawText(str, rect.centerX(), rect.top+buttonHeight*12, paint);
		if(size13){
			paint.setColor(Color.argb(200, 200, 150, 50));
			if(record13==999999)str="13x13x13 done";
			else{
				int time=record13;
				time/=100;
				int hrs=time/100;
				int min=time%100;
				int sec=record13%100;
				String strh=String.format("%02d", hrs);
				String strm=String.format("%02d", min);
				String strs=String.format("%02d", sec);
				str="13* "+strh+":"+strm+":"+strs;
			}
		}
		else{
			paint.setColor(Color.argb(100, 100, 150, 50));
			str="13x13x13 ....";
		}
		canvas.drawText(str, rect.centerX(), rect.top+buttonHeight*13, paint);
		// Restores the caller's text size, so later text drawn with the same Paint is not half
		// size.
		paint.setTextSize(textSize);
	}
	
	/**
	 * heightButton is the caller's base unit; the panel and row spacing both scale from it.
	 */
	protected void onSizeChanged(int w,int h, int heightButton) {
		// width and height are only stored here; draw uses rect and buttonHeight instead.
		width=w;
		height=h;
		
		// Integer division runs before the float conversion, so an odd heightButton loses half a
		// unit: heightButton=45 gives 22.
		buttonHeight=heightButton/2;
		
		// Panel spans from 4.5 units left of center to the center, and from 0.5 to 7.5 units down;
		// w=1000, heightButton=40 gives 320,20 to 500,300, all with integer division.
		rect=new RectF(w/2-9*heightButton/2, heightButton/2, w/2, 15*heightButton/2);
	}
	

}
