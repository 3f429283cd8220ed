/*
 * An activity that shows the activity_menu layout without a title bar. finish(String, int) sends
 * RESULT_OK back to the caller, with extras "menu" and "value", and then closes the activity.
 */
package menu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

import com.calnotia.rubiksgame.R;

public class MenuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * The bundle's keys "menu" and "value" are the ones the calling activity reads back from the
	 * result intent.
	 */
	public void finish(String menu,int value){
		Bundle conData = new Bundle();
		conData.putString("menu", menu);
		conData.putInt("value",value);
	
		Intent intent = new Intent();
		intent.putExtras(conData);
		setResult(RESULT_OK, intent);
		finish();

	}

}
