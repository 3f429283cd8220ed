/*
 * Draws a six-digit value in OpenGL ES in the same way as Counter, but with its own static set of
 * ten digit textures and its own layout. loadTexture must fill textureID before onDrawFrame uses
 * it. onSizeChanged sets an anchor by orientation and spaces the digits so they form three pairs.
 * onDrawFrame draws nothing when number is 999999, and otherwise draws the six lowest decimal
 * digits, ones digit rightmost.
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

public class TimerCounter {
	/**
	 * This array is separate from Counter's, so each class loads its own copies of the same ten
	 * drawables.
	 */
	private static int[] textureID= new int[10];
	public void loadTexture(GL10 gl, Context context){
		gl.glGenTextures(10, textureID, 0);
		for(int i=0; i<10; i++){
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID[i]);

			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			InputStream is = null;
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
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap,0);
			bitmap.recycle();
		}
	}

	public int number=0;

	public Vector3D position= new Vector3D(0,0,0);

	Digit digit[] = new Digit[6];

	public TimerCounter(){
		for(int i=0; i<6; i++){
		digit[i]=new Digit(new Vector3D(position.x-i*0.8f,
						position.y,position.z));
		}
	}
	public void onSizeChanged(int width, int height){
		if(width>height){
			// Landscape anchor; both anchors sit farther from the camera than Counter's.
			position = new Vector3D(-10f,7f,-20f);
		}
		else{
			position = new Vector3D(2f,9f,-25f);
		}
		for(int i=0; i<6; i++){
			// every second digit is shifted so the digits form pairs
			float shift = 0;
			// Odd indexes move 0.2 right. With x = -10 the digits fall at -10, -10.8, -12, -12.8,
			// -14 and -14.8: the gap is 0.8 inside a pair and 1.2 between pairs.
			if((i+1)%2==0) shift = 0.2f;
			digit[i].position=
				new Vector3D(position.x-i*1+shift, position.y, position.z);
		}
	}

	public void onDrawFrame(GL10 gl){
		int rest = number;
		// 999999 hides the whole counter for that frame.
		if(rest == 999999) return;
		for(int i=0; i<6;i++){
			// Same extraction as Counter: 5 stays in digit 0 for 105, and 0 then 1 fill digits 1
			// and 2.
			digit[i].digit= rest%10;
			rest=(rest-rest%10)/10;
			digit[i].draw(gl, textureID);
		}
 	}

}
