/*
 * Lays out, draws and hit-tests a size picker of twelve buttons labelled 2n to 13n. onSizeChanged
 * builds the panel rect and every button rect from the screen size and heightButton, so it must
 * run before draw or select can work with the current screen. draw paints the panel, its title and
 * then each button with one shared Paint. select marks the touched button and stores its number in
 * result, or -1 on a miss.
 */
package menu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

public class NewMenu {
	protected int width;
	protected int height;
	/**
	 * The number picked by the last select call, from 2 to 13, or -1 when no button was hit.
	 */
	protected int result = -1;
	protected boolean activated = false;
	protected RectF rect = new RectF(100f,100f,500f,200f);
	protected Rect textRect = new Rect();
	protected String str = "SIZE";
	
	Button n2 = new Button("2n");
	Button n3 = new Button("3n");
	Button n4 = new Button("4n");
	Button n5 = new Button("5n");
	Button n6 = new Button("6n");
	Button n7 = new Button("7n");
	Button n8 = new Button("8n");
	Button n9 = new Button("9n");
	Button n10 = new Button("10n");
	Button n11 = new Button("11n");
	Button n12 = new Button("12n");
	Button n13 = new Button("13n");

	
	/**
	 * This changes the caller's Paint and leaves it in STROKE style with width 2 and the title's
	 * outline colour, and the buttons are drawn with that state.
	 */
	public void draw(Canvas canvas, Paint paint){
		paint.setColor(Color.argb(200, 0, 40, 100));
		paint.setStyle(Style.FILL);
		canvas.drawRoundRect(rect, 10f, 10f, paint);
		paint.setColor(Color.argb(200, 0, 40, 150));
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(5);
		canvas.drawRoundRect(rect, 10f, 10f, paint);
		// The baseline is set at rect.top plus half the cap height of "X" in the current text
		// size, so the title's capitals straddle the panel's top edge.
		paint.getTextBounds("X", 0, 1, textRect);
		paint.setColor(Color.argb(200, 0, 255, 100));
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(1);
		// The title is drawn filled and then stroked in a darker green at the same spot, which
		// gives it an outline.
		canvas.drawText(str, rect.centerX(), rect.top+textRect.height()/2, paint);
		paint.setColor(Color.argb(200, 0, 150, 100));
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawText(str, rect.centerX(), rect.top+textRect.height()/2, paint);
		n2.draw(canvas,paint);
		n3.draw(canvas,paint);
		n4.draw(canvas,paint);
		n5.draw(canvas,paint);
		n6.draw(canvas,paint);
		n7.draw(canvas,paint);
		n8.draw(canvas,paint);
		n9.draw(canvas,paint);
		n10.draw(canvas,paint);
		n11.draw(canvas,paint);
		n12.draw(canvas,paint);
		n13.draw(canvas,paint);
	}
	/**
	 * heightButton is the layout unit for every size here. Portrait gives one column of twelve;
	 * landscape gives two columns of six.
	 */
	protected void onSizeChanged(int w, int h,int heightButton){
		width = w;
		height = h;
		// Integer math truncates w/2 and heightButton/2 before the RectF is built, so with
		// heightButton=41 the top margin is 20 px. A square screen, where h equals w, takes the
		// landscape branch.
		if(h>w){
			// Panel spans w/2-4*heightButton..w/2, so centerX is w/2-2*heightButton. The bottom at
			// 13.5*heightButton leaves room for twelve rows of height heightButton below a top
			// margin of heightButton/2.
			rect = new RectF(w/2-heightButton*4, heightButton/2, w/2, heightButton*27/2);
			// Row k's top is rect.top+(heightButton*(2k-1)+3)/2, and its bottom is 3/2 px above the
			// next odd half-unit. This leaves about a 3 px gap between rows. With heightButton=40, n2
			// spans y 41..78 and n3 spans y 81..118.
			n2.rect = new Rect((int) rect.centerX()-heightButton, (int) rect.top+(heightButton+3)/2, (int) rect.centerX()+heightButton, (int) rect.top+(heightButton*3-3)/2);
			// Buttons are 2*heightButton wide and centred on the panel. With w=480 and
			// heightButton=40 the panel spans x 80..240 and every button spans x 120..200. The
			// last row, n13, ends at y 518, inside the 540 px panel bottom.
			n3.rect = new Rect((int) rect.centerX()-heightButton, (int) rect.top+(heightButton*3+3)/2, (int) rect.centerX()+heightButton, (int) rect.top+(heightButton*5-3)/2);
			n4.rect = new Rect((int) rect.centerX()-heightButton, (int) rect.top+(heightButton*5+3)/2, (int) rect.centerX()+heightButton, (int) rect.top+(heightButton*7-3)/2);
			n5.rect = new Rect((int) rect.centerX()-heightButton, (int) rect.top+(heightButton*7+3)/2, (int) rect.centerX()+heightButton, (int) rect.top+(heightButton*9-3)/2);
			n6.rect = new Rect((int) rect.centerX()-heightButton, (int) rect.top+(heightButton*9+3)/2, (int) rect.centerX()+heightButton, (int) rect.top+(heightButton*11-3)/2);
			n7.rect = new Rect((int) rect.centerX()-heightButton, (int) rect.top+(heightButton*11+3)/2, (int) rect.centerX()+heightButton, (int) rect.top+(heightButton*13-3)/2);
			n8.rect = new Rect((int) rect.centerX()-heightButton, (int) rect.top+(heightButton*13+3)/2, (int) rect.centerX()+heightButton, (int) rect.top+(heightButton*15-3)/2);
			n9.rect = new Rect((int) rect.centerX()-heightButton, (int) rect.top+(heightButton*15+3)/2, (int) rect.centerX()+heightButton, (int) rect.top+(heightButton*17-3)/2);
			n10.rect = new Rect((int) rect.centerX()-heightButton, (int) rect.top+(heightButton*17+3)/2, (int) rect.centerX()+heightButton, (int) rect.top+(heightButton*19-3)/2);
			n11.rect = new Rect((int) rect.centerX()-heightButton, (int) rect.top+(heightButton*19+3)/2, (int) rect.centerX()+heightButton, (int) rect.top+(heightButton*21-3)/2);
			n12.rect = new Rect((int) rect.centerX()-heightButton, (int) rect.top+(heightButton*21+3)/2, (int) rect.centerX()+heightButton, (int) rect.top+(heightButton*23-3)/2);
			n13.rect = new Rect((int) rect.centerX()-heightButton, (int) rect.top+(heightButton*23+3)/2, (int) rect.centerX()+heightButton, (int) rect.top+(heightButton*25-3)/2);
		}else{
			// The panel is 5*heightButton wide, so centerX is w/2-2.5*heightButton. n2..n7 sit left
			// of centerX and n8..n13 sit right of it, in the same rows.
			rect = new RectF(w/2-heightButton*5, heightButton/2, w/2, heightButton*15/2);
			// With w=1000 and heightButton=40 the panel spans x 300..500 and y 20..300. The left
			// buttons span x 320..400 and the right ones 400..480, and n7 ends at y 278.
			n2.rect = new Rect((int) rect.centerX()-heightButton*2, (int) rect.top+(heightButton+3)/2, (int) rect.centerX(), (int) rect.top+(heightButton*3-3)/2);
			n3.rect = new Rect((int) rect.centerX()-heightButton*2, (int) rect.top+(heightButton*3+3)/2, (int) rect.centerX(), (int) rect.top+(heightButton*5-3)/2);
			n4.rect = new Rect((int) rect.centerX()-heightButton*2, (int) rect.top+(heightButton*5+3)/2, (int) rect.centerX(), (int) rect.top+(heightButton*7-3)/2);
			n5.rect = new Rect((int) rect.centerX()-heightButton*2, (int) rect.top+(heightButton*7+3)/2, (int) rect.centerX(), (int) rect.top+(heightButton*9-3)/2);
			n6.rect = new Rect((int) rect.centerX()-heightButton*2, (int) rect.top+(heightButton*9+3)/2, (int) rect.centerX(), (int) rect.top+(heightButton*11-3)/2);
			n7.rect = new Rect((int) rect.centerX()-heightButton*2, (int) rect.top+(heightButton*11+3)/2, (int) rect.centerX(), (int) rect.top+(heightButton*13-3)/2);
			// Right-column rects start at the x where left-column rects end. Android's
			// Rect.contains excludes the right edge, so a touch exactly at x = centerX misses
			// n2..n7 and lands in n8..n13.
			n8.rect = new Rect((int) rect.centerX(), (int) rect.top+(heightButton+3)/2, (int) rect.centerX()+heightButton*2, (int) rect.top+(heightButton*3-3)/2);
			n9.rect = new Rect((int) rect.centerX(), (int) rect.top+(heightButton*3+3)/2, (int) rect.centerX()+heightButton*2, (int) rect.top+(heightButton*5-3)/2);
			n10.rect = new Rect((int) rect.centerX(), (int) rect.top+(heightButton*5+3)/2, (int) rect.centerX()+heightButton*2, (int) rect.top+(heightButton*7-3)/2);
			n11.rect = new Rect((int) rect.centerX(), (int) rect.top+(heightButton*7+3)/2, (int) rect.centerX()+heightButton*2, (int) rect.top+(heightButton*9-3)/2);
			n12.rect = new Rect((int) rect.centerX(), (int) rect.top+(heightButton*9+3)/2, (int) rect.centerX()+heightButton*2, (int) rect.top+(heightButton*11-3)/2);
			n13.rect = new Rect((int) rect.centerX(), (int) rect.top+(heightButton*11+3)/2, (int) rect.centerX()+heightButton*2, (int) rect.top+(heightButton*13-3)/2);
		}
	}
	
	/**
	 * All flags are cleared and result is reset first, so a touch that hits nothing also removes
	 * any earlier highlight.
	 */
	protected void select(int x,int y){
		n2.activated = false;
		n3.activated = false;
		n4.activated = false;
		n5.activated = false;
		n6.activated = false;
		n7.activated = false;
		n8.activated = false;
		n9.activated = false;
		n10.activated = false;
		n11.activated = false;
		n12.activated = false;
		n13.activated = false;
		result = -1;
		// Checks stop at the first hit. The rects from onSizeChanged do not overlap, so at most
		// one button matches, and a touch in the gaps between rows matches none.
		if(n2.rect.contains(x, y)){
			n2.activated = true;
			result = 2;
		}else if(n3.rect.contains(x, y)){
			n3.activated = true;
			result = 3;
		}else if(n4.rect.contains(x, y)){
			n4.activated = true;
			result = 4;
		}else if(n5.rect.contains(x, y)){
			n5.activated = true;
			result = 5;
		}else if(n6.rect.contains(x, y)){
			n6.activated = true;
			result = 6;
		}else if(n7.rect.contains(x, y)){
			n7.activated = true;
			result = 7;
		}else if(n8.rect.contains(x, y)){
			n8.activated = true;
			result = 8;
		}else if(n9.rect.contains(x, y)){
			n9.activated = true;
			result = 9;
		}else if(n10.rect.contains(x, y)){
			n10.activated = true;
			result = 10;
		}else if(n11.rect.contains(x, y)){
			n11.activated = true;
			result = 11;
		}else if(n12.rect.contains(x, y)){
			n12.activated = true;
			result = 12;
		}else if(n13.rect.contains(x, y)){
			n13.activated = true;
			result = 13;
		}
	}
}
