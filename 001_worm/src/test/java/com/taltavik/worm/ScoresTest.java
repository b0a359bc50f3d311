/*
 * Opens the online scores three times. With the server up, the board's first row holds the default
 * name and score, and rows up to index 29 are filled with "-" and "0". With the server stopped, -5
 * on the retry prompt tries again. With no server at all, -7 gives up and returns to the menu.
 */
package com.taltavik.worm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Job 6: the online scores: post, the board's top rows, Back; the retry prompt when it is down. */
public class ScoresTest {

	/**
	 * Counts the printed connection errors. With a limit of -1, split keeps trailing empty parts,
	 * so n occurrences give n+1 parts: one "error in conn:" at the end of the text splits into 2,
	 * giving 1.
	 */
	private static int failures() {
		return Phone.printed().split("error in conn:", -1).length - 1;
	}

	@Test
	public void postsTheScoreShowsTheBoardAndRetriesWhenTheServerIsDown() throws Exception {
		HttpServer server = Game.scoreServer();
		int port = server.getAddress().getPort();
		GameView menu = Game.start();
		Game.choose(menu, GameView.SCORES);
		ScoreScreen scores = Phone.await(ScoreScreen.class);
		Phone.until("the board", () -> "100".equals(scores.playerScores[0]));
		assertEquals("Player", scores.playerNames[0]);
		assertEquals("-", scores.playerNames[29]);
		assertEquals("0", scores.playerScores[29]);
		scores.keyPressed(-5);

		// With the proxy port closed, opening the scores fails once and shows the retry prompt.
		server.stop(0);
		Game.choose(Phone.await(GameView.class), GameView.SCORES);
		ScoreScreen retry = Phone.await(ScoreScreen.class);
		Phone.until("the retry prompt", () -> failures() == 1);
		retry.keyPressed(-5);
		Phone.until("the retry to fail again", () -> failures() == 2);
		// Starts a server again on the same port, which the proxy properties still name, so the
		// next retry reaches it.
		unnamed.ScoreServer.start(port);
		retry.keyPressed(-5);
		Phone.until("the board after the retry", () -> "100".equals(retry.playerScores[0]));
		retry.keyPressed(-5);

		// Takes a free port, points the proxy at it and closes it, leaving a port where nothing
		// listens.
		server = unnamed.ScoreServer.start(0);
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		server.stop(0);
		Game.choose(Phone.await(GameView.class), GameView.SCORES);
		ScoreScreen giveUp = Phone.await(ScoreScreen.class);
		Phone.until("the retry prompt", () -> failures() == 3);
		giveUp.keyPressed(-7);
		Phone.await(GameView.class);
	}
}
