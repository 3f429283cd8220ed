/*
 * Draws a six-digit number in OpenGL ES with one texture per decimal digit. loadTexture fills a
 * static array of ten texture names, where index i holds the image for digit i, and it has to run
 * before onDrawFrame, which passes that array to every Digit. onSizeChanged places the six Digit
 * objects in a row, each 0.8 units left of the one before, from an anchor chosen by screen
 * orientation. onDrawFrame splits number into decimal digits, lowest first, and draws each one.
 */
package counter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.calnotia.rubiksgame.R;
import com.calnotia.rubiksgame.GMath.Vector3D;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class Counter{
	/**
	 * Static, so every Counter shares these ten names and each loadTexture call overwrites them;
	 * the index equals the digit shown.
	 */
	private static int[] textureID= new int[10];
	public void loadTexture(GL10 gl, Context context){
		gl.glGenTextures(10, textureID, 0);
		for(int i=0; i<10; i++){
			// Binding first makes the parameter and image calls below apply to texture i.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID[i]);

			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			InputStream is = null;
			// Maps the loop index to that digit's drawable, so textureID[3] ends up holding the
			// image for three.
			switch(i){
				case 0:
				 	is = context.getResources().openRawResource(R.drawable.zero);
					break;
				case 1:
				 	is = context.getResources().openRawResource(R.drawable.one);
					break;
				case 2:
				 	is = context.getResources().openRawResource(R.drawable.two);
					break;
				case 3:
				 	is = context.getResources().openRawResource(R.drawable.three);
					break;
				case 4:
				 	is = context.getResources().openRawResource(R.drawable.four);
					break;
				case 5:
				 	is = context.getResources().openRawResource(R.drawable.five);
					break;
				case 6:
				 	is = context.getResources().openRawResource(R.drawable.six);
					break;
				case 7:
				 	is = context.getResources().openRawResource(R.drawable.seven);
					break;
				case 8:
				 	is = context.getResources().openRawResource(R.drawable.eight);
					break;
				case 9:
				 	is = context.getResources().openRawResource(R.drawable.nine);
					break;
			}
		    Bitmap bitmap;
			try{

				bitmap = BitmapFactory.decodeStream(is);

			}finally{
				try{
					is.close();
				}
				catch(IOException e){
	
				}		    
			}
			// Uploads the bitmap as level 0 of the bound texture; GL keeps its own copy, so the
			// Bitmap can be recycled at once.
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap,0);
			bitmap.recycle();
		}
	}

	public int number=0;

	public Vector3D position= new Vector3D(0,0,0);

	/**
	 * Index 0 is the ones digit and sits rightmost.
	 */
	Digit digit[] = new Digit[6];

	public Counter(){
		for(int i=0; i<6; i++){
		// Uses the initial origin position; the real placement comes from onSizeChanged.
		digit[i]=new Digit(
			new Vector3D(position.x-i*0.8f, position.y, position.z));
		}
	}
	public void onSizeChanged(int width, int height){
		if(width>height)
			position = new Vector3D(-6f, -4.5f, -15f);
		else
			position = new Vector3D(2f, -5f, -15f);

		for(int i=0; i<6; i++){
		// With landscape x = -6, digit 5 lands at -6 - 5*0.8 = -10.
		digit[i].position=
			new Vector3D(position.x-i*0.8f, position.y, position.z);
		}
	}

	public void onDrawFrame(GL10 gl){
		int rest = number;
		for(int i=0; i<6;i++){
			// Example: 1234 gives 4,3,2,1,0,0 for i = 0..5; only the lowest six digits appear, so
			// 1234567 shows 234567.
			digit[i].digit= rest%10;
			rest=(rest-rest%10)/10;
			digit[i].draw(gl, textureID);
		}
 	}

}
