/*
 * Walks four quit paths, each ending with the MIDlet gone and then relaunched from its kept record
 * store. The exit screen's right soft key opens the download link. The menu's right soft key
 * raises an alert, where No returns to the menu and Yes quits. More games opens its link, and the
 * exit screen's -5 key quits.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import org.junit.Test;

/** Job 10 and the quit paths of job 2: exit screen, quit confirmation, more games. */
public class ExitTest {

	@Test
	public void theExitScreenDownloadsOrQuitsAndTheRightSoftKeyAsksFirst() {
		GameView menu = Game.start();
		Game.choose(menu, GameView.EXIT);
		ExitScreen exit = Phone.await(ExitScreen.class);
		exit.keyPressed(-7);
		Phone.until("the download link opened", () -> Phone.printed().contains("URL: " + Urls.downloadURL));
		Game.awaitQuit();

		menu = Game.relaunch();
		menu.keyPressed(-7);
		// The alert is answered through commandAction, as a press of its No command would be.
		GameMIDlet.midlet.commandAction(new Command("No", Command.CANCEL, 1), Phone.await(Alert.class));
		Phone.await(GameView.class);
		menu.keyPressed(-7);
		GameMIDlet.midlet.commandAction(new Command("Yes", Command.OK, 1), Phone.await(Alert.class));
		Game.awaitQuit();

		Game.choose(Game.relaunch(), GameView.MORE_GAMES);
		Phone.until("the more-games link opened", () -> Phone.printed().contains("URL: http://www.studio.example/moreapps.php"));
		Game.awaitQuit();

		Game.choose(Game.relaunch(), GameView.EXIT);
		Phone.await(ExitScreen.class).keyPressed(-5);
		Game.awaitQuit();
	}
}
