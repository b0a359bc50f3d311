package com.taltavik.worm;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite: one image, or frame sequences from an ImageSet, moving inside an area. kind tells what
 * it is (99 the worm, 100 food, 2000-2004 effects, 3000-3003 enemies).
 */
public class Entity
{
	/**
	 * Creates the effect for the given id at x, y and adds it to the level.
	 */
	public static void spawnEffect(int id, int x, int y)
	{
		ImageSet loader;
		Entity effect;
		switch (id)
		{
			case 2001:
				loader = new ImageSet(1);
				loader.addFrames(EffectImages.collectFrames, 400);
				effect = new Entity(loader, 0, 0, GameEngine2.screenBounds, 3, 2000);
				// A maxLoops of 1 makes update report this effect through GameEngine2.handleEvent
				// after one full pass.
				effect.setSequence(0, true, 1);
				effect.moveTo(x, y);
				effect.setVelocity(0, 0);
				effect.layer = -1;
				GameEngine2.level.addEntity(effect);
				break;

			case 2002:
				loader = new ImageSet(1);
				loader.addFrames(EffectImages.growFrames, 500);
				effect = new Entity(loader, 0, 0, GameEngine2.screenBounds, 3, 2000);
				effect.setSequence(0, true, 1);
				effect.moveTo(x, y);
				effect.setVelocity(0, 0);
				effect.layer = -1;
				GameEngine2.level.addEntity(effect);
				break;

			case 2003:
				// The death effect follows the worm's heading: frames 0-1 and 11 right, 2-4 up,
				// 5-7 left, 8-10 down.
				if ((GameEngine2.player.frameIndex >= 0) && (GameEngine2.player.frameIndex <= 1) || (GameEngine2.player.frameIndex == 11))
				{
					loader = new ImageSet(1);
					loader.addFrames(EffectImages.deadRightFrames, 200);
					effect = new Entity(loader, 0, 0, GameEngine2.screenBounds, 3, 2003);
					effect.setSequence(0, true, 15);
					effect.moveTo(x, y);
					effect.setVelocity(0, 0);
					effect.layer = -1;
					GameEngine2.level.addEntity(effect);
				}
				else if ((GameEngine2.player.frameIndex >= 2) && (GameEngine2.player.frameIndex <= 4))
				{
					loader = new ImageSet(1);
					loader.addFrames(EffectImages.deadUpFrames, 200);
					effect = new Entity(loader, 0, 0, GameEngine2.screenBounds, 3, 2003);
					effect.setSequence(0, true, 15);
					// The up and left images are shifted 13 pixels up and left respectively.
					effect.moveTo(x, y - 13);
					effect.setVelocity(0, 0);
					effect.layer = -1;
					GameEngine2.level.addEntity(effect);
				}
				else if ((GameEngine2.player.frameIndex >= 5) && (GameEngine2.player.frameIndex <= 7))
				{
					loader = new ImageSet(1);
					loader.addFrames(EffectImages.deadLeftFrames, 200);
					effect = new Entity(loader, 0, 0, GameEngine2.screenBounds, 3, 2003);
					effect.setSequence(0, true, 15);
					effect.moveTo(x - 13, y);
					effect.setVelocity(0, 0);
					effect.layer = -1;
					GameEngine2.level.addEntity(effect);
				}
				else if ((GameEngine2.player.frameIndex >= 8) && (GameEngine2.player.frameIndex <= 10))
				{
					loader = new ImageSet(1);
					loader.addFrames(EffectImages.deadDownFrames, 200);
					effect = new Entity(loader, 0, 0, GameEngine2.screenBounds, 3, 2003);
					effect.setSequence(0, true, 15);
					effect.moveTo(x, y);
					effect.setVelocity(0, 0);
					effect.layer = -1;
					GameEngine2.level.addEntity(effect);
				}
				break;

			case 2004:
				loader = new ImageSet(1);
				loader.addFrames(EffectImages.spawnFrames, 400);
				effect = new Entity(loader, 0, 0, GameEngine2.screenBounds, 3, 2004);
				effect.setSequence(0, true, 10);
				effect.moveTo(x, y);
				effect.setVelocity(0, 0);
				effect.layer = -1;
				// For the spawn effect, ownerId holds the enemy kind it turns into.
				effect.ownerId = GameEngine2.pickBonusType();
				GameEngine2.level.addEntity(effect);
				break;
		}
	}

	/**
	 * Hit test of the two hitboxes; edges that only touch count as a hit.
	 */
	boolean collidesWith(Entity second)
	{
		Rect secondRect = second.getHitBox();

		return (this.hitBox.left <= secondRect.right) && (secondRect.left <= this.hitBox.right) && (this.hitBox.top <= secondRect.bottom) && (secondRect.top <= this.hitBox.bottom);
	}

	/**
	 * The worm eats this food: an effect, 100 points, and the next level once the batch is gone.
	 * Always returns false.
	 */
	public static boolean onDeath(Entity owner)
	{
		spawnEffect(2001, owner.bounds.left, owner.bounds.top);

		GameEngine2.level.removeEntity(owner);

		if (GameEngine2.mixingSupported)
		{
			GameEngine2.gameScreen.startSoundThread(307);
		}

		GameEngine2.eatenCount--;
		GameEngine2.score += 100;

		// <= rather than == still advances the level if the count overshoots below zero.
		if (GameEngine2.eatenCount <= 0)
		{
			GameEngine2.levelNumber++;
			GameEngine2.spawnFood();
			GameEngine2.spawnBonus();
		}

		// The worm shows its eating frames for 5 updates after every eat.
		GameEngine2.countdown = 5;
		GameEngine2.player.setSequence(1, false, -1);

		return false;
	}

	/**
	 * The worm touched an enemy: the death effect starts and the round is over. Runs once per
	 * round, and always returns false.
	 */
	public static boolean onGoalReached(Entity owner)
	{
		if (GameEngine2.isRoundOver)
		{
			return false;
		}

		spawnEffect(2003, owner.bounds.left, owner.bounds.top);

		GameEngine2.isRoundOver = true;

		if (GameEngine2.mixingSupported)
		{
			GameEngine2.gameScreen.startSoundThread(303);
		}

		return false;
	}

	Rect bounds;
	Rect hitBox;
	Point velocity;
	/**
	 * -1 is drawn at once by EntityManager.drawEntities; any other layer after them.
	 */
	int layer;
	Rect area;
	int movementMode;
	int kind;
	Image image;
	int frameIndex;
	int sequence;
	ImageSet animation;
	long lastFrameTime;
	int loopCount;
	int maxLoops;
	int ownerId;
	boolean firstFrameShown;

	/**
	 * A sprite playing the sequences of animation inside area. edgeTreatment: 0 stops at the edges,
	 * 2 bounces, 3 reports leaving the area.
	 */
	public Entity(ImageSet animation, int x, int y, Rect area, int edgeTreatment, int kind)
	{
		firstFrameShown = true;
		ownerId = -1;
		this.animation = animation;
		// Runs before bounds and hitBox exist; the hitbox sync inside fails quietly.
		this.setSequence(0, true, -1);
		this.frameIndex = 0;
		this.maxLoops = -1;
		this.bounds = new Rect();
		this.velocity = new Point();
		this.kind = kind;
		// Until moved, bounds and hitBox start at (50, 50), sized from the first frame.
		this.image = this.animation.frames[sequence][frameIndex];
		Rect.set(bounds, 50, 50, 50 + image.getWidth(), 50 + image.getHeight());
		createHitBox(this.image);
		this.velocity.y = this.velocity.x = 0;
		this.layer = 0;
		this.area = area;
		this.movementMode = edgeTreatment;
	}

	/**
	 * A food sprite from a single image; its kind is always 100.
	 */
	public Entity(Image img, Rect area)
	{
		firstFrameShown = true;
		ownerId = -1;
		this.bounds = new Rect();
		this.velocity = new Point();
		this.kind = 100;
		this.image = img;
		Rect.set(bounds, 50, 50, 50 + image.getWidth(), 50 + image.getHeight());
		createHitBox(this.image);
		this.velocity.y = this.velocity.x = 0;
		this.layer = 0;
		this.area = area;
		this.movementMode = 0;
	}

	public void setDirection(int i)
	{
		this.frameIndex = i;
	}

	/**
	 * Starts sequence seq from its first frame; loopCount loops make update report the sprite
	 * (-1 never). The sequence already playing is left alone unless instant.
	 */
	public void setSequence(int seq, boolean instant, int loopCount)
	{
		if ((this.sequence != seq) || (instant))
		{
			this.sequence = seq;
			this.frameIndex = 0;
			this.loopCount = 0;
			this.maxLoops = loopCount;
			this.lastFrameTime = System.currentTimeMillis();
			this.image = this.animation.frames[sequence][frameIndex];
			this.firstFrameShown = false;

			// the hitbox may not exist yet while constructing
			try
			{
				this.syncHitBoxToBounds();
			}
			catch (Exception ex)
			{
			}
		}
	}

	/**
	 * Draws the current frame with its top-left corner at x, y.
	 */
	public void draw(Graphics g, int x, int y)
	{
		if (this.animation == null)
		{
			ImageSet.drawImage(g, this.image, x, y);
			return;
		}
		if (this.animation.frames[this.sequence][this.frameIndex] != null)
		{
			g.drawImage(this.animation.frames[this.sequence][this.frameIndex], x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Advances the frame once its share of the sequence time has passed: 400 ms over 4 frames
	 * advances after more than 100 ms. Wrapping past the last frame counts a loop.
	 */
	public void updateAnimation()
	{
		if (this.animation.frames[this.sequence].length > 1)
		{
			if (this.animation.ids[this.sequence] > 0)
			{
				if ((System.currentTimeMillis() - this.lastFrameTime) > (this.animation.ids[this.sequence] / this.animation.frames[this.sequence].length))
				{
					// The first due tick after setSequence only marks the frame as shown.
					if (!this.firstFrameShown)
					{
						this.firstFrameShown = true;
						return;
					}

					this.frameIndex++;
					this.lastFrameTime = System.currentTimeMillis();

					if (this.frameIndex >= this.animation.frames[this.sequence].length)
					{
						this.frameIndex = 0;
						++this.loopCount;
					}
				}
			}
		}
	}

	/**
	 * Animates and moves the sprite one step.
	 * @return 1001 normally, 1002 or 1003 when the sprite left the area (mode 3)
	 */
	int update()
	{
		if (this.animation != null)
		{
			this.updateAnimation();
			// Once the loop limit is reached, handleEvent fires on every update.
			if (this.maxLoops != -1)
			{
				if (this.loopCount >= this.maxLoops)
				{
					GameEngine2.handleEvent(this);
				}
			}
			this.image = this.animation.frames[this.sequence][this.frameIndex];
		}

		Point newLoc = new Point();
		Point size = new Point();

		newLoc.x = this.bounds.left + this.velocity.x;
		newLoc.y = this.bounds.top + this.velocity.y;
		size.x = this.bounds.right - this.bounds.left;
		size.y = this.bounds.bottom - this.bounds.top;

		if (this.movementMode == 2)
		{
			// Bounces off the area's edges by reversing the velocity.
			if (newLoc.x < area.left)
			{
				newLoc.x = area.left;
				velocity.x = -velocity.x;
			}
			else if (newLoc.x + size.x > area.right)
			{
				newLoc.x = area.right - size.x;
				velocity.x = -velocity.x;
			}
			if (newLoc.y < area.top)
			{
				newLoc.y = area.top;
				velocity.y = -velocity.y;
			}
			else if (newLoc.y + size.y > area.bottom)
			{
				newLoc.y = area.bottom - size.y;
				velocity.y = -velocity.y;
			}
		}
		else if (movementMode == 3)
		{
			// Returns before moving, so a sprite that leaves the area keeps its last position.
			if (newLoc.x + size.x < area.left || newLoc.x > area.right)
			{
				return 1002;
			}
			if (newLoc.y + size.y < area.top || newLoc.y > area.bottom)
			{
				return 1003;
			}
		}
		else
		{
			// A clamp on either axis stops both velocity components.
			if (newLoc.x < area.left || newLoc.x > area.right - size.x)
			{
				newLoc.x = Math.max(area.left, Math.min(newLoc.x, area.right - size.x));
				this.setVelocity(0, 0);
			}
			if (newLoc.y < area.top || newLoc.y > area.bottom - size.y)
			{
				newLoc.y = Math.max(area.top, Math.min(newLoc.y, area.bottom - size.y));
				this.setVelocity(0, 0);
			}
		}
		this.moveTo(newLoc.x, newLoc.y);
		return 1001;
	}

	/**
	 * The hitbox is the image's box shrunk by 30 percent.
	 */
	void createHitBox(Image img)
	{
		this.hitBox = new Rect(50, 50, 50 + img.getWidth(), 50 + img.getHeight());
		hitBox.adjust(30);
	}

	void syncHitBoxToBounds()
	{
		hitBox.left = bounds.left;
		hitBox.top = bounds.top;
		// Also resizes bounds to the current frame.
		hitBox.right = bounds.right = hitBox.left + this.width();
		hitBox.bottom = bounds.bottom = hitBox.top + this.height();
		hitBox.adjust(30);
	}

	void moveTo(int x, int y)
	{
		this.bounds.left = x;
		this.bounds.top = y;
		this.bounds.right = x + this.width();
		this.bounds.bottom = y + this.height();
		syncHitBoxToBounds();
	}

	/**
	 * The passed Rect is kept, not copied.
	 */
	void setBounds(Rect r)
	{
		this.bounds = r;
		syncHitBoxToBounds();
	}

	void setVelocity(int x, int y)
	{
		this.velocity.x = x;
		this.velocity.y = y;
	}

	int width()
	{
		return this.image.getWidth();
	}

	int height()
	{
		return this.image.getHeight();
	}

	Rect getPosition()
	{
		return this.bounds;
	}

	Rect getHitBox()
	{
		return this.hitBox;
	}
}
