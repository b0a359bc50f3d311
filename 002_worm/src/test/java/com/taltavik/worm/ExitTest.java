/*
 * Walks the ways out of the game: the more-games link, the right soft key's quit question and the
 * exit screen.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import org.junit.Test;

/** Job 10 and the quit paths of job 2: exit screen, quit confirmation, more games. */
public class ExitTest {

	@Test
	public void theExitScreenDownloadsOrQuitsAndTheRightSoftKeyAsksFirst() {
		GameEngine menu = Game.start();
		Game.choose(menu, GameEngine.MORE_GAMES);
		Phone.until("the more-games link opened", () -> Phone.printed().contains("URL: http://www.games.example/moreapps.php"));
		// Answering No on the quit alert brings the main menu back.
		menu.keyPressed(-7);
		GameMIDlet.midlet.commandAction(new Command("No", Command.CANCEL, 1), Phone.await(Alert.class));
		Phone.await(GameEngine.class);
		Game.choose(menu, GameEngine.EXIT);
		OverlayScreen exit = Phone.await(OverlayScreen.class);
		// Key -7 on the exit screen asks the platform to open the download link and then quits.
		exit.keyPressed(-7);
		Phone.until("the download link opened", () -> Phone.printed().contains("URL: " + Urls.downloadURL));
		Game.awaitQuit();

		menu = Game.relaunch();
		menu.keyPressed(-7);
		GameMIDlet.midlet.commandAction(new Command("Yes", Command.OK, 1), Phone.await(Alert.class));
		Game.awaitQuit();

		Game.choose(Game.relaunch(), GameEngine.EXIT);
		// At 240x320 the quit area is x >= 192 and y <= 64, so (230, 10) lies inside it.
		Phone.await(OverlayScreen.class).pointerPressed(230, 10);
		Game.awaitQuit();
	}
}
