/*
 * Drives GameActivity through MenuActivity the way a player would. GameHost opens the menu with
 * Back, taps labels, then feeds the menu's result back to the game. The tests check the renderer's
 * cube, the preferences and the finishing state that follow.
 */
package com.calnotia.rubiksgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import menu.MenuActivity;
import menu.MenuTester;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric and plays it through its menu, touching MenuView where it
 * draws each button. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
	private GameHost host = new GameHost();

	@Test
	public void backOpensTheMenuAndNewFiveGivesAFiveCube()
	{
		Cube cube = host.renderer().cube;
		MenuActivity menu = host.openMenu();
		GameHost.pressBack(menu);
		assertTrue(menu.isFinishing());
		host.closeMenu();
		// The same Cube object shows that the closed menu gave the game nothing to act on.
		assertSame(cube, host.renderer().cube);

		host.choose("NEW", "5n");
		assertEquals(5, host.renderer().cubeSize);
		// 125 - 27 = 98 shell segments.
		assertEquals(5 * 5 * 5 - 3 * 3 * 3, host.renderer().cube.segmentList.size());
	}

	@Test
	public void aSavedSlotLoadsBackAfterANewGame()
	{
		host.choose("NEW", "3n");
		Cube saved = host.renderer().cube;
		saved.counter = 7;
		host.choose("SAVE", "SLOT 2");
		host.choose("NEW", "4n");

		MenuActivity menu = host.openMenu();
		MenuTester.tap(menu, "LOAD");
		// A used slot lists when it was saved and its size; an unused one reads as size 0.
		assertTrue(MenuTester.loadSlot(menu, 2).matches("\\d{4}:\\d\\d:\\d\\d \\d\\d:\\d\\d size 3"));
		assertEquals("empty size 0", MenuTester.loadSlot(menu, 3));
		MenuTester.tap(menu, "SLOT 2");
		host.closeMenu();

		assertEquals(3, host.renderer().cubeSize);
		assertEquals(7, host.renderer().cube.counter);
		assertArrayEquals(GameHost.snapshot(saved), GameHost.snapshot(host.renderer().cube));
	}

	@Test
	public void loadingAnEmptySlotLeavesTheGame()
	{
		Cube cube = host.renderer().cube;
		host.choose("LOAD", "SLOT 3");
		assertSame(cube, host.renderer().cube);
	}

	@Test
	public void quitFinishesTheGameOnlyAfterYes()
	{
		MenuActivity menu = host.openMenu();
		MenuTester.tap(menu, "QUIT");
		// QUIT alone leaves the menu open; YES closes it, and the answer then finishes the game
		// activity.
		assertFalse(menu.isFinishing());
		MenuTester.tap(menu, "YES");
		host.closeMenu();
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void settingsPersistAndTheNextNewGameTakesThemUp()
	{
		host.choose("SETTING", "SND ON", "TIME OFF");
		SharedPreferences settings = host.activity.getSharedPreferences("buffelsoft_cube", Context.MODE_PRIVATE);
		// Each key is read with the default opposite to the expected value, so a key that was
		// never written fails too.
		assertFalse(settings.getBoolean("sound_on", true));
		assertTrue(settings.getBoolean("time_on", false));
		// The view's clock setting changes only when the next game starts.
		assertFalse(host.view().timeOn);

		host.choose("NEW", "2n");
		assertTrue(host.view().mute);
		assertTrue(host.view().timeOn);
		host.view().stopClock();
	}

	@Test
	public void statsShowASizeAsDoneAfterAWin()
	{
		host.win(4, 0);
		MenuActivity menu = host.openMenu();
		MenuTester.tap(menu, "STATS");
		assertTrue(MenuTester.statsDone(menu, 4));
		assertFalse(MenuTester.statsDone(menu, 3));
	}

	@Test
	public void theAutosaveBringsTheGameBackAfterARestart()
	{
		host.choose("NEW", "6n");
		Cube cube = host.renderer().cube;
		cube.counter = 12;
		// Pausing runs GameActivity.onPause, which saves as "default"; the new host's GameView
		// restores that save when it is built.
		host.controller.pause().stop().destroy();

		GameHost restarted = new GameHost();
		assertEquals(6, restarted.renderer().cubeSize);
		assertEquals(12, restarted.renderer().cube.counter);
		assertArrayEquals(GameHost.snapshot(cube), GameHost.snapshot(restarted.renderer().cube));
	}
}
