package com.taltavik.worm;

import org.junit.Test;

/** Job 6: the local scores: Post sends the saved best; Back (command) returns to the menu, no ad prompt. */
public class ScoresTest {

	@Test
	public void postsTheSavedBestAndBackReturnsToTheMenu() {
		Game.choose(Game.start(), GameEngine.SCORES);
		ScoreScreen scores = Phone.await(ScoreScreen.class);
		scores.keyPressed(-7);
		Phone.until("the post request", () -> Phone.printed().contains("worm_score_feed.php?id=YOUR_APP_ID&value=100&user="));
		scores.commandAction(Game.back(), scores);
		Phone.await(GameEngine.class);
	}
}
