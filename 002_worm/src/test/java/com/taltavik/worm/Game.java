package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

/** Test helper for the 240x320 build: the way from the start to the menu, into a game and to its end. */
final class Game {

	/** Starts the MIDlet and returns the main menu, shown once the loading bar is full. */
	static GameEngine start() {
		Phone.start(240, 320);
		return Phone.await(GameEngine.class);
	}

	/** From the main menu, chooses Start and waits until the game has loaded and runs. */
	static GameCanvas play(GameEngine menu) {
		menu.keyPressed(-5);
		GameCanvas canvas = Phone.await(GameCanvas.class);
		Phone.until("the game to load", () -> GameEngine2.gameRunning && !canvas.busy);
		return canvas;
	}

	/**
	 * Sets the worm on the given sprite, so the next frame finds them touching. The game thread
	 * may move the worm at the same time, so callers touch again until the frame has seen it.
	 */
	static boolean touch(Entity sprite) {
		GameEngine2.player.moveTo(sprite.bounds.left, sprite.bounds.top);
		return true;
	}

	/** The first sprite of the level whose kind is in the given range, or null. */
	static Entity find(int fromKind, int toKind) {
		for (int i = 0; i < GameEngine2.level.entities.size(); i++) {
			Entity s = (Entity) GameEngine2.level.entities.elementAt(i);
			if (s.kind >= fromKind && s.kind <= toKind) {
				return s;
			}
		}
		return null;
	}

	/** Waits for the bonus spot to hatch its enemy and runs the worm into it. */
	static void endRound() {
		Phone.until("the bonus spot to hatch an enemy", () -> find(3000, 3003) != null);
		Entity enemy = find(3000, 3003);
		Phone.until("the round to end", () -> touch(enemy) && GameEngine2.isRoundOver);
	}

	/** The Back command, as the screens and the name box add it. */
	static Command back() {
		return new Command("Back", Command.BACK, 1);
	}

	/** The name box's OK command. */
	static Command ok() {
		return new Command("OK", Command.OK, 0);
	}

	/** Types the name into the name box and answers it with the command; returns the game canvas. */
	static GameCanvas answerName(String name, Command command) {
		TextBox box = Phone.await(TextBox.class);
		box.setString(name);
		GameMIDlet.midlet.commandAction(command, box);
		return Phone.await(GameCanvas.class);
	}

	/** Chooses the menu entry by moving the selector down to it from the top. */
	static void choose(GameEngine menu, int item) {
		while (menu.menu.selected != item) {
			menu.keyPressed(menu.getKeyCode(Canvas.DOWN));
		}
		menu.keyPressed(-5);
	}

	/** Waits until the MIDlet has been destroyed and the emulator's launcher runs instead. */
	static void awaitQuit() {
		Phone.until("the MIDlet to quit", () -> !(Phone.midlet() instanceof GameMIDlet));
	}

	/** Has the emulator launch the MIDlet again (its record store stays); returns the main menu. */
	static GameEngine relaunch() {
		Phone.relaunch();
		return Phone.await(GameEngine.class);
	}
}
