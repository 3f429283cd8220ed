package com.calnotia.rubiksgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import menu.MenuActivity;

/**
 * Shows the cube full screen. Back opens the menu, whose answer comes back as the extras "menu"
 * and "value".
 */
public class GameActivity extends Activity
{
	/**
	 * Set by the GameView itself when the layout builds it.
	 */
	public GameView game;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_game);
	}

	@Override
	public void onBackPressed()
	{
		// The request code is not checked when the answer comes back.
		startActivityForResult(new Intent(this, MenuActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving the menu with Back gives no OK result, so the game stays as it is.
		if (resultCode != RESULT_OK || data == null)
			return;
		String menu = data.getStringExtra("menu");
		// -1 when the menu sent no value.
		int value = data.getIntExtra("value", -1);
		if ("new".equals(menu))
			game.reset(value);
		else if ("save".equals(menu))
			game.save("slot" + value);
		else if ("load".equals(menu))
			game.load("slot" + value);
		else if ("quit".equals(menu))
			finish();
	}

	/**
	 * The game is saved as "default", which GameView restores when it is built.
	 */
	@Override
	protected void onPause()
	{
		game.save("default");
		game.onPause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		game.onResume();
	}
}
