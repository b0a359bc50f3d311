package com.taltavik.worm;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game logic: the worm, its trail, food, bonus spots and enemies on the 240x320 play field.
 * GameCanvas runs update once a frame; it draws the scene into the canvas's back buffer.
 */
final class GameEngine2
{
	private GameMIDlet midlet;
	private Graphics graphics;

	static Random random = new Random();

	static boolean mixingSupported = false;

	/**
	 * The canvas the game plays on; the name box and the game-over menu go through it.
	 */
	static GameCanvas gameScreen;

	static EntityManager level;

	/**
	 * The background, reloaded by update when null.
	 */
	static Image backgroundImage;

	// the score label drawn at the top left
	static Image scoreIcon;
	// the worm's twelve heading frames
	static Image[] playerFrames;
	// the trail's fading frames
	static Image[] tailFrames;
	static Image[] digitImages;
	static Entity player;

	static int countdown = 0;
	/**
	 * True while the game runs; GameCanvas's loop waits while it is false (loading, paused).
	 */
	static boolean gameRunning;
	/**
	 * Set when the canvas is freed: update then does nothing.
	 */
	static boolean stopped;
	private static boolean scoreRecorded;

	static boolean isRoundOver;
	private static float speedFactor;
	static int levelNumber;
	private static boolean[] slotUsed = new boolean[17];
	static Rect screenBounds;

	static int eatenCount;

	static int score;

	// last normalized movement direction
	private float dirX;
	private float dirY;

	private Emitter snake;

	GameEngine2()
	{
	}

	GameEngine2(GameMIDlet midlet)
	{
		this.midlet = midlet;
	}

	final boolean init(GameCanvas canvas, boolean flag, Graphics g)
	{
		try
		{
			graphics = g;
			gameScreen = canvas;
			stopped = false;
			level = new EntityManager(canvas, true);
			// frames per second, read by getFrameRate
			level.frameRate = 30;
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}

	final void start()
	{
		try
		{
			gameRunning = false;
			scoreRecorded = false;
			isRoundOver = false;
			speedFactor = 5;
			levelNumber = 1;
			eatenCount = 0;
			score = 0;
			screenBounds = new Rect(0, 0, level.screenWidth, level.screenHeight);

			try
			{
				// Two sequences of 12 heading frames, 32x32 each: moving, and eating.
				ImageSet imageLoader = new ImageSet(2);
				playerFrames = ImageSet.splitTilesReversed(ImageSet.loadImage("/worm/player.png"), 0, 0, 12, 1, 32, 32);
				imageLoader.addFrames(playerFrames, 0);
				imageLoader.addFrames(ImageSet.splitTilesReversed(ImageSet.loadImage("/worm/player_eat.png"), 0, 0, 12, 1, 32, 32), 0);
				player = new Entity(imageLoader, 0, 0, new Rect(0, 0, level.screenWidth, level.screenHeight), 0, 99);
				// Centres the worm: 120 - 16 = 104 across, 160 - 16 = 144 down.
				player.moveTo(level.screenWidth / 2 - player.width() / 2, level.screenHeight / 2 - player.height() / 2);
				player.setVelocity(0, 0);
				level.addEntity(player);
			}
			catch (Exception e)
			{
				System.out.println("errror:" + e);
			}
			backgroundImage = ImageSet.loadImage("/worm/bg.png");
			scoreIcon = ImageSet.loadImage("/worm/ui/score.png");
			digitImages = new Image[10];
			for (int i = 0; i < 10; i++)
			{
				digitImages[i] = ImageSet.loadImage("/worm/ui/" + i);
			}

			try
			{
				// Each food image is one frame, read back as element [0].
				FoodImages.food0 = loadFood(0);
				FoodImages.food1 = loadFood(1);
				FoodImages.food2 = loadFood(2);
				FoodImages.food3 = loadFood(3);
				FoodImages.food4 = loadFood(4);
				FoodImages.food5 = loadFood(5);
				FoodImages.food6 = loadFood(6);
				FoodImages.food7 = loadFood(7);
				FoodImages.food8 = loadFood(8);
				FoodImages.food9 = loadFood(9);
				FoodImages.food10 = loadFood(10);
				FoodImages.food11 = loadFood(11);
				FoodImages.food12 = loadFood(12);
				FoodImages.food13 = loadFood(13);
				FoodImages.food14 = loadFood(14);
				FoodImages.food15 = loadFood(15);
				FoodImages.food16 = loadFood(16);
			}
			catch (Exception e)
			{
				System.out.println("Error:Food3sn:" + e);
			}

			EffectImages.loadFrames();
			EnemyImages.loadFrames();

			// After the food and effect images: spawnFood reads them to place its items.
			spawnFood();
			spawnBonus();

			tailFrames = ImageSet.splitGrid(ImageSet.loadImage("/worm/tail.png"), 0, 0, 11, 1, 20, 20);
			snake = new Emitter(tailFrames, new Vec2(100, 100), new Vec2(0, 0), 0, 300, 35);
		}
		catch (Exception e)
		{
			System.out.println("GameStart:Exception:" + e);
		}

		// eat and die sounds play only where the device mixes sounds
		String mixing = System.getProperty("supports.mixing");
		if (mixing != null)
		{
			mixingSupported = mixing.trim().toLowerCase().equals("true");
		}
		else
		{
			mixingSupported = false;
		}
	}

	private static Image[] loadFood(int i)
	{
		Image temp = ImageSet.loadImage("/worm/eatable/food" + i + ".png");
		return ImageSet.splitGrid(temp, 0, 0, 1, 1, temp.getWidth(), temp.getHeight());
	}

	private void drawScore()
	{
		graphics.drawImage(scoreIcon, 5, 5, 0);
		int xpos = 0;
		int ypos = 23;
		String str = "" + score;
		// Each decimal character of the score selects a digit image.
		for (int i = 0; i < str.length(); i++)
		{
			Image img = digitImages[Integer.parseInt(str.charAt(i) + "")];
			graphics.drawImage(img, xpos + 5, ypos, 0);
			xpos += img.getWidth();
		}
	}

	/**
	 * One frame: moves every entity, handles eating and enemy touches, steers the worm and draws
	 * the scene into the back buffer.
	 */
	final void update()
	{
		if (stopped)
			return;

		// Back from the name box: the game-over menu takes the input again.
		if (gameScreen.nameEntered)
		{
			gameScreen.nameEntered = false;
			gameScreen.gameOver = true;
			gameScreen.busy = false;
		}

		if (countdown > 0)
		{
			countdown--;
			if (countdown <= 0)
			{
				countdown = 0;
				// back to the moving frames after eating
				player.setSequence(0, false, -1);
			}
		}
		EntityManager objManager = level;

		for (int i = 0; i < objManager.entities.size(); i++)
		{
			Entity sprite = (Entity) (objManager.entities.elementAt(i));

			// The bounds before this frame's move, restored when the sprite hits another.
			Rect temp = new Rect(sprite.bounds);
			int lifeReturn = 0;
			if (sprite.kind == 99)
			{
				// The worm is moved by hand below.
				lifeReturn = 1001;
			}
			else if (sprite.kind == 3000 || sprite.kind == 3001 || sprite.kind == 3002 || sprite.kind == 3003)
			{
				// ownerId counts the enemy's updates; it changes course every 100 (150 for 3003).
				switch (sprite.kind)
				{
					case 3000:
						sprite.ownerId += 1;
						if (sprite.ownerId >= 100)
						{
							sprite.ownerId = 0;

							// bounce in a random direction
							if (random.nextInt() % 2 == 0)
								sprite.velocity.x = -sprite.velocity.x;
							if (random.nextInt() % 2 == 0)
								sprite.velocity.y = -sprite.velocity.y;
						}
						sprite.update();
						break;

					case 3001:
						sprite.ownerId += 1;
						if (sprite.ownerId >= 100)
						{
							sprite.ownerId = 0;
							chase(sprite, player.bounds.left, player.bounds.top);
						}
						sprite.update();
						break;

					case 3002:
						sprite.ownerId += 1;
						if (sprite.ownerId >= 100)
						{
							sprite.ownerId = 0;

							// half the time a random bounce, else towards the worm
							if (random.nextInt() % 2 == 0)
							{
								if (random.nextInt() % 2 == 0)
									sprite.velocity.x = -sprite.velocity.x;
								if (random.nextInt() % 2 == 0)
									sprite.velocity.y = -sprite.velocity.y;
							}
							else
							{
								chase(sprite, player.bounds.left, player.bounds.top);
							}
						}
						sprite.update();
						break;

					case 3003:
						sprite.ownerId += 1;
						if (sprite.ownerId >= 150)
						{
							sprite.ownerId = 0;

							// Heads for the first food in the list, or the centre when none is left.
							Point destPoint = new Point(objManager.screenWidth / 2, objManager.screenHeight / 2);
							for (int n = 0; n < objManager.entities.size(); n++)
							{
								Entity temp0 = (Entity) (objManager.entities.elementAt(n));
								if (temp0.kind == 100)
								{
									destPoint.x = temp0.bounds.left;
									destPoint.y = temp0.bounds.top;
									break;
								}
							}
							chase(sprite, destPoint.x, destPoint.y);
						}
						sprite.update();
						break;
				}
				// Enemies are never removed.
				lifeReturn = 1001;
			}
			else
			{
				lifeReturn = sprite.update();
			}

			if (lifeReturn == 1003)
			{
				objManager.entities.removeElementAt(i);
				// Steps back so the sprite that slid into this index is not skipped.
				i--;
				continue;
			}

			// At most one collision is handled per sprite per frame: the first overlap ends the
			// search.
			boolean intersects = false;
			for (int j = 0; j != objManager.entities.size(); j++)
			{
				Entity anotherSprite = (Entity) (objManager.entities.elementAt(j));

				if (sprite == anotherSprite)
					continue;

				if (sprite.collidesWith(anotherSprite))
				{
					// worm touches food: onDeath always gets the food
					if ((anotherSprite.kind == 99 && sprite.kind == 100) || (anotherSprite.kind == 100 && sprite.kind == 99))
					{
						intersects = anotherSprite.kind == 99 ? Entity.onDeath(sprite) : Entity.onDeath(anotherSprite);
					}
					// worm touches an enemy: onGoalReached always gets the worm
					else if ((anotherSprite.kind == 99 && sprite.kind >= 3000 && sprite.kind <= 3003) || (sprite.kind == 99 && anotherSprite.kind >= 3000 && anotherSprite.kind <= 3003))
					{
						intersects = anotherSprite.kind == 99 ? Entity.onGoalReached(anotherSprite) : Entity.onGoalReached(sprite);
					}
					break;
				}
			}

			if (intersects)
			{
				sprite.setBounds(temp);
			}
		}

		// the trail follows the worm's centre
		snake.position.x = player.bounds.left + player.width() / 2 - snake.frames[0].getWidth() / 2;
		snake.position.y = player.bounds.top + player.height() / 2 - snake.frames[0].getHeight() / 2;

		if (!isRoundOver)
		{
			// Keys, touch and tilt all steer through averageX/averageY; x is stored negated.
			Vec2 acceleration = new Vec2((float) -GameMIDlet.averageX, (float) GameMIDlet.averageY);

			// With no input the worm does not move.
			if (Vec2.isZero(acceleration) == false)
			{
				acceleration.normalize();
			}

			dirX = acceleration.x;
			dirY = -acceleration.y;

			// The cast truncates: (0.7, 0.7) scaled by 5 moves 3 pixels on each axis.
			Vec2 moveDir = Vec2.scale(speedFactor, acceleration);
			int xPos = (int) (moveDir.x);
			int yPos = (int) (moveDir.y);

			player.moveTo(player.bounds.left + xPos, player.bounds.top + yPos);

			// keep the worm on the field
			if (player.bounds.left < 0)
			{
				player.moveTo(0, player.bounds.top);
			}
			else if (player.bounds.right > level.screenWidth)
			{
				player.moveTo(level.screenWidth - player.width(), player.bounds.top);
			}

			if (player.bounds.top < 0)
			{
				player.moveTo(player.bounds.left, 0);
			}
			else if (player.bounds.bottom > level.screenHeight)
			{
				player.moveTo(player.bounds.left, level.screenHeight - player.height());
			}

			// One of the 12 heading frames: 0.26, 0.707 and 0.966 are the sines of 15, 45 and 75
			// degrees. 0 is right, 3 up, 6 left and 9 down.
			float lx = dirX;
			float ly = dirY;

			if (lx >= 0 && ly >= 0)
			{
				if (ly >= 0 && ly <= 0.26F)
					player.setDirection(0);
				else if (ly >= 0.26F && ly <= 0.707F)
					player.setDirection(1);
				else if (ly >= 0.707F && ly <= 0.966F)
					player.setDirection(2);
				else if (ly >= 0.966F && ly <= 1)
					player.setDirection(3);
			}
			else if (lx < 0 && ly >= 0)
			{
				if (ly >= 0.966F && ly <= 1)
					player.setDirection(3);
				else if (ly >= 0.707F && ly <= 0.966F)
					player.setDirection(4);
				else if (ly >= 0.26F && ly <= 0.707F)
					player.setDirection(5);
				else if (ly >= 0 && ly <= 0.26F)
					player.setDirection(6);
			}
			else if (lx < 0 && ly < 0)
			{
				ly = -ly;
				if (ly >= 0 && ly <= 0.26F)
					player.setDirection(6);
				else if (ly >= 0.26F && ly <= 0.707F)
					player.setDirection(7);
				else if (ly >= 0.707F && ly <= 0.966F)
					player.setDirection(8);
				else if (ly >= 0.966F && ly <= 1)
					player.setDirection(9);
			}
			else if (lx >= 0 && ly < 0)
			{
				ly = -ly;
				if (ly >= 0.966F && ly <= 1)
					player.setDirection(9);
				else if (ly >= 0.707F && ly <= 0.966F)
					player.setDirection(10);
				else if (ly >= 0.26F && ly <= 0.707F)
					player.setDirection(11);
				else if (ly >= 0 && ly <= 0.26F)
					player.setDirection(0);
			}
		}

		// The trail grows only while the round is on.
		snake.update(!isRoundOver);

		if (backgroundImage == null)
			backgroundImage = ImageSet.loadImage("/worm/bg.png");

		ImageSet.drawImage(graphics, backgroundImage, 0, 0);

		// Once the round is over, the trail is drawn first so that the entities cover it.
		if (isRoundOver)
		{
			drawActors();
			level.drawEntities(graphics);
			level.drawDeferred(graphics);
		}
		else
		{
			level.drawEntities(graphics);
			level.drawDeferred(graphics);
			drawActors();
		}
		drawScore();
	}

	/**
	 * Points the sprite's velocity towards x, y, keeping its speed.
	 */
	private static void chase(Entity sprite, int x, int y)
	{
		if ((x - sprite.bounds.left) > 0)
			sprite.velocity.x = Math.abs(sprite.velocity.x);
		else
			sprite.velocity.x = -Math.abs(sprite.velocity.x);

		if ((y - sprite.bounds.top) > 0)
			sprite.velocity.y = Math.abs(sprite.velocity.y);
		else
			sprite.velocity.y = -Math.abs(sprite.velocity.y);
	}

	/**
	 * Drops the level's entities; a new init builds the next level.
	 */
	static void unload()
	{
		level.world = null;
		level.entities = null;
	}

	/**
	 * Releases the images; start must run again before update.
	 */
	final void stop()
	{
		backgroundImage = null;
		digitImages = null;

		snake.frames = null;
		FoodImages.food16 = null;
		FoodImages.food15 = null;
		FoodImages.food14 = null;
		FoodImages.food13 = null;
		FoodImages.food12 = null;
		FoodImages.food11 = null;
		FoodImages.food10 = null;
		FoodImages.food9 = null;
		FoodImages.food8 = null;
		FoodImages.food7 = null;
		FoodImages.food6 = null;
		FoodImages.food5 = null;
		FoodImages.food4 = null;
		FoodImages.food3 = null;
		FoodImages.food2 = null;
		FoodImages.food1 = null;
		FoodImages.food0 = null;

		EffectImages.spawnFrames = null;
		EffectImages.deadDownFrames = null;
		EffectImages.deadUpFrames = null;
		EffectImages.deadRightFrames = null;
		EffectImages.deadLeftFrames = null;
		EffectImages.growFrames = null;
		EffectImages.collectFrames = null;

		EnemyImages.enemyFrames3 = null;
		EnemyImages.enemyFrames2 = null;
		EnemyImages.enemyFrames1 = null;
		EnemyImages.enemyFrames0 = null;
	}

	/**
	 * Frames per second of GameCanvas's loop, set by init.
	 */
	public static int getFrameRate()
	{
		return level.frameRate;
	}

	/**
	 * Called by an entity whose loop limit is reached: 2000 effects go, 2004 turns into the enemy
	 * kept in its ownerId, and 2003 (the worm's death) ends the round.
	 */
	public static void handleEvent(Entity sprite)
	{
		if (sprite.kind == 2000)
		{
			level.removeEntity(sprite);
		}
		else if (sprite.kind == 2004)
		{
			Image[] enemyFrames = null;
			switch (sprite.ownerId)
			{
				case 3000:
					enemyFrames = EnemyImages.enemyFrames0;
					break;
				case 3001:
					enemyFrames = EnemyImages.enemyFrames1;
					break;
				case 3002:
					enemyFrames = EnemyImages.enemyFrames2;
					break;
				case 3003:
					enemyFrames = EnemyImages.enemyFrames3;
					break;
			}
			ImageSet imageLoader = new ImageSet(1);
			imageLoader.addFrames(enemyFrames, 1000);
			Entity bomb = new Entity(imageLoader, 0, 0, screenBounds, 2, sprite.ownerId);
			bomb.setSequence(0, true, -1);
			bomb.moveTo(sprite.bounds.left, sprite.bounds.top);
			bomb.setVelocity(1, 1);
			bomb.ownerId = 0;
			level.addEntity(bomb);

			level.removeEntity(sprite);
		}
		else if (sprite.kind == 2003)
		{
			// once per round, though the event repeats every update
			if (!scoreRecorded)
			{
				// Stepping down from the last game-over entry puts the ring on Restart.
				gameScreen.menuState = GameCanvas.SELECTED_FB_SCORE;
				gameScreen.changeMenuState(Canvas.DOWN);

				// The best score is replaced and saved only when beaten.
				if (score > GameMIDlet.bestScore)
				{
					GameMIDlet.bestScore = score;
					GameCanvas.gameMidletRef.saveScoreToRMS();
				}

				// ask for a name while the default one is set
				if (GameMIDlet.playerName.equals("Player"))
				{
					gameScreen.busy = true;
					gameScreen.enteringName = true;
					GameCanvas.gameMidletRef.setNameBox();
				}
				else
				{
					gameScreen.paused = false;
					gameScreen.gameOver = true;
					gameScreen.busy = false;
				}

				scoreRecorded = true;
			}
		}
	}

	/**
	 * Adds a batch of food: 3 + level/5 items up to level 30, then 6 + level/10, each with its
	 * grow effect. A cleared batch starts the next level.
	 */
	public static void spawnFood()
	{
		int count = 0;
		if (levelNumber <= 30)
		{
			count = 3 + levelNumber / 5;
		}
		else
		{
			count = 6 + levelNumber / 10;
		}

		// No food image repeats within a batch while the 17 slots last.
		for (int j = 0; j < slotUsed.length; j++)
		{
			slotUsed[j] = false;
		}
		for (int i = 1; i <= count; i++)
		{
			int index = random.nextInt(17);

			int i1 = 0;
			while (slotUsed[index])
			{
				index = index + 1;
				i1++;
				if (index >= 17)
					index = 0;
				if (i1 > 17)
				{
					for (int k = 0; k < slotUsed.length; k++)
					{
						slotUsed[k] = false;
					}
					index = random.nextInt(17);
					break;
				}
			}

			slotUsed[index] = true;

			int xPos = random.nextInt(level.screenWidth - 50);
			int yPos = random.nextInt(level.screenHeight - 50) + 30;

			Image food = foodImage(index);
			// The food's area reaches 20 pixels past the right and bottom edges.
			Entity sprite = new Entity(food, new Rect(0, 0, level.screenWidth + 20, level.screenHeight + 20));
			sprite.moveTo(xPos, yPos);
			sprite.setVelocity(0, 0);
			level.addEntity(sprite);

			// Centres the grow effect over the food: a 24-pixel food under a 40-pixel effect
			// frame gives xPos + 12 - 20 = xPos - 8.
			xPos = xPos + (food.getWidth() / 2 - EffectImages.growFrames[0].getWidth() / 2);
			yPos = yPos + (food.getHeight() / 2 - EffectImages.growFrames[0].getHeight() / 2);

			Entity.spawnEffect(2002, xPos, yPos);

			eatenCount++;
		}
	}

	private static Image foodImage(int index)
	{
		switch (index)
		{
			case 0: return FoodImages.food0[0];
			case 1: return FoodImages.food1[0];
			case 2: return FoodImages.food2[0];
			case 3: return FoodImages.food3[0];
			case 4: return FoodImages.food4[0];
			case 5: return FoodImages.food5[0];
			case 6: return FoodImages.food6[0];
			case 7: return FoodImages.food7[0];
			case 8: return FoodImages.food8[0];
			case 9: return FoodImages.food9[0];
			case 10: return FoodImages.food10[0];
			case 11: return FoodImages.food11[0];
			case 12: return FoodImages.food12[0];
			case 13: return FoodImages.food13[0];
			case 14: return FoodImages.food14[0];
			case 15: return FoodImages.food15[0];
			default: return FoodImages.food16[0];
		}
	}

	private void drawActors()
	{
		snake.render(graphics);

		if (!isRoundOver)
		{
			player.draw(graphics, player.bounds.left, player.bounds.top + 2);
		}
	}

	/**
	 * One bonus spot on levels 1, 7, 15 and 25, and on every tenth level from 40; it turns into an
	 * enemy.
	 */
	public static void spawnBonus()
	{
		int count = 0;
		if (levelNumber == 1 || levelNumber == 7 || levelNumber == 15 || levelNumber == 25)
		{
			count = 1;
		}
		else if (levelNumber >= 40)
		{
			count = levelNumber % 10 == 0 ? 1 : 0;
		}

		for (int i = 1; i <= count; i++)
		{
			// The -15 offsets can place the effect up to 15 pixels past the left edge.
			Entity.spawnEffect(2004, random.nextInt(level.screenWidth - 50) - 15, random.nextInt(level.screenHeight - 50) + 30 - 15);
		}
	}

	/**
	 * The enemy kind a bonus spot turns into, by level.
	 */
	public static int pickBonusType()
	{
		if (levelNumber == 1)
			return 3000;
		else if (levelNumber == 7)
			return random.nextInt() % 2 == 0 ? 3002 : 3003;
		else if (levelNumber == 15)
		{
			if (random.nextInt() % 2 == 0)
				return 3000;
			else
				return random.nextInt() % 2 == 0 ? 3002 : 3003;
		}
		else if (levelNumber == 25)
			return random.nextInt() % 2 == 0 ? 3001 : 3003;
		else
		{
			// 3000 half the time, 3001 a quarter, 3002 and 3003 an eighth each
			if (random.nextInt() % 2 == 0)
				return 3000;
			else if (random.nextInt() % 2 == 0)
				return 3001;
			else
				return random.nextInt() % 2 == 0 ? 3002 : 3003;
		}
	}

	/**
	 * A new round on the same level objects: the worm back in the centre, the rest removed, a new
	 * batch of food.
	 */
	public static void restart()
	{
		scoreRecorded = false;
		isRoundOver = false;
		speedFactor = 5;
		levelNumber = 1;
		eatenCount = 0;
		score = 0;

		player.moveTo(level.screenWidth / 2 - player.width() / 2, level.screenHeight / 2 - player.height() / 2);

		for (int i = 0; i < level.entities.size(); i++)
		{
			Entity sprite = (Entity) (level.entities.elementAt(i));
			if (sprite.kind != player.kind)
			{
				level.entities.removeElementAt(i);
				i--;
			}
		}

		GameCanvas.engine.snake.clear();
		spawnFood();
		spawnBonus();
	}

	/**
	 * A tap steers the worm towards it, unless the accelerometer steers.
	 */
	public final void handlePointer(int pX, int pY)
	{
		if (!GameMIDlet.accelerometerSupported)
		{
			// Offsets from the worm's top-left corner; x is stored negated, as the keys do.
			GameMIDlet.averageX = -(pX - player.bounds.left);
			GameMIDlet.averageY = pY - player.bounds.top;
		}
	}
}
