package com.taltavik.worm;

import java.io.IOException;
import java.net.ServerSocket;

import com.sun.net.httpserver.HttpServer;

import javax.microedition.lcdui.Canvas;

/** Test helper for the 240x400 build: the way from the start to the menu and into a game. */
final class Game {

	/** Starts the MIDlet and returns the main menu. */
	static GameView start() {
		Phone.start(240, 400);
		return toMenu();
	}

	/** Answers the sound question with yes as soon as the splash is over; returns the main menu. */
	static GameView toMenu() {
		SoundScreen question = Phone.await(SoundScreen.class);
		Phone.until("the end of the splash", () -> {
			question.keyPressed(-5);
			return Phone.current() instanceof GameView;
		});
		return (GameView) Phone.current();
	}

	/** From the main menu, chooses Start and waits until the game has loaded and runs. */
	static GameCanvas play(GameView menu) {
		menu.keyPressed(-5);
		GameCanvas canvas = Phone.await(GameCanvas.class);
		Phone.until("the game to load", () -> WormGame.isFinished && !canvas.inputBlocked);
		return canvas;
	}

	/**
	 * Sets the worm on the given sprite, so the next frame finds them touching. The game thread
	 * may move the worm at the same time, so callers touch again until the frame has seen it.
	 */
	static boolean touch(AnimatedSprite sprite) {
		WormGame.player.setPosition(sprite.bounds.left, sprite.bounds.top);
		return true;
	}

	/** The first sprite of the level whose kind is in the given range, or null. */
	static AnimatedSprite find(int fromKind, int toKind) {
		for (int i = 0; i < WormGame.level.sprites.size(); i++) {
			AnimatedSprite s = (AnimatedSprite) WormGame.level.sprites.elementAt(i);
			if (s.kind >= fromKind && s.kind <= toKind) {
				return s;
			}
		}
		return null;
	}

	/** Starts the score server stand-in on a free port and points HTTP at it. */
	static HttpServer scoreServer() throws IOException {
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		return unnamed.ScoreServer.start(port);
	}

	/** Chooses the menu entry by moving the selector down to it from the top. */
	static void choose(GameView menu, int item) {
		while (menu.menu.selected != item) {
			menu.keyPressed(menu.getKeyCode(Canvas.DOWN));
		}
		menu.keyPressed(-5);
	}

	/** Waits until the MIDlet has been destroyed and the emulator's launcher runs instead. */
	static void awaitQuit() {
		Phone.until("the MIDlet to quit", () -> !(Phone.midlet() instanceof GameMIDlet));
	}

	/**
	 * Has the emulator launch the MIDlet again, as after the player quit it (its record store
	 * stays), and returns the main menu.
	 */
	static GameView relaunch() {
		Phone.relaunch();
		return toMenu();
	}
}
