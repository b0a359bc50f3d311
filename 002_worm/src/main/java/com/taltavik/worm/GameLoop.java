/*
 * Runs the game's frames on a thread that the constructor starts, until engine.running turns
 * false; stop() sets that flag and then joins the thread. Each frame reads the next pathX/pathY
 * vector as the heading and moves the head 4 px along it. It then clamps the head inside the
 * engine's width and height and picks one of 12 head directions. Last, it centers the emitter on
 * the head, updates the emitter and the engine, and sleeps out the rest of the frame.
 */
package com.taltavik.worm;

final class GameLoop																														implements Runnable
{
	private GameEngine	engine;
	private int			frameDelay;
	Thread				thread;

	GameLoop(GameEngine engine)
	{
		this.engine = engine;
		frameDelay = 33;
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Ends the loop and waits out its last frame, so the menu's images can be freed after it.
	 */
	final void stop()
	{
		engine.running = false;
		try
		{
			thread.join();
		}
		catch (Exception e)
		{
		}
	}

	public final void run()
	{
		while (engine.running)
		{
			long startTime = System.currentTimeMillis();

			// pathIndex is wrapped against pathY's length only, so pathX must be at least as long
			// as pathY.
			Vec2 dir = new Vec2(engine.pathX[engine.pathIndex], engine.pathY[engine.pathIndex]);

			engine.pathIndex++;

			if (engine.pathIndex >= engine.pathY.length)
			{
				engine.pathIndex = 0;
			}

			// A zero vector is left as is: the head does not move, and its sin of -0.0f compares
			// >= 0, so it lands on direction 0.
			if (!Vec2.isZero(dir))
			{
				dir.normalize();
			}

			float cos = dir.x;
			// Screen y grows downward, so sin is negated to make upward headings positive. For
			// example, path (3, -4) normalizes to (0.6, -0.8), giving cos 0.6 and sin 0.8.
			float sin = -dir.y;

			Vec2 velo = Vec2.scale(4.0F, dir);

			// The cast truncates toward zero, so the example's velocity (2.4, -3.2) moves the head
			// by (2, -3).
			int x = (int) velo.x;
			int y = (int) velo.y;

			engine.head.moveTo(engine.head.bounds.left + x, engine.head.bounds.top + y);

			int worldMinX = 0;
			int worldMinY = 0;
			int worldMaxX = engine.getWidth();
			int worldMaxY = engine.getHeight();
			if (engine.head.bounds.left < worldMinX)
			{
				engine.head.moveTo(worldMinX, engine.head.bounds.top);
			}
			else if (engine.head.bounds.right > worldMaxX)
			{
				engine.head.moveTo(worldMaxX - engine.head.width(), engine.head.bounds.top);
			}

			if (engine.head.bounds.top < worldMinY)
			{
				engine.head.moveTo(engine.head.bounds.left, worldMinY);
			}
			else if (engine.head.bounds.bottom > worldMaxY)
			{
				engine.head.moveTo(engine.head.bounds.left, worldMaxY - engine.head.height());
			}

			// pick one of the 12 head directions (0..11) from the heading's quadrant and slope
			if (cos >= 0 && sin >= 0)
			{
				// The bands share their end values and the earlier test wins, so sin exactly 0.26
				// gives direction 0. The example's sin of 0.8 lands in the third band, which is
				// direction 2.
				if (sin >= 0 && sin <= 0.26f)
				{
					engine.head.setDirection(0);
				}
				else if (sin >= 0.26f && sin <= 0.707f)
				{
					engine.head.setDirection(1);
				}
				else if (sin >= 0.707f && sin <= 0.966f)
				{
					engine.head.setDirection(2);
				}
				else if (sin >= 0.966f && sin <= 1f)
				{
					engine.head.setDirection(3);
				}
			}
			else if (cos < 0 && sin >= 0) // 2st
			{
				if (sin >= 0.966f && sin <= 1f)
				{
					engine.head.setDirection(3);
				}
				else if (sin >= 0.707f && sin <= 0.966f)
				{
					engine.head.setDirection(4);
				}
				else if (sin >= 0.26f && sin <= 0.707f)
				{
					engine.head.setDirection(5);
				}
				else if (sin >= 0 && sin <= 0.26f)
				{
					engine.head.setDirection(6);
				}
			}
			else if (cos < 0 && sin < 0) // 3
			{
				sin = -sin;
				if (sin >= 0 && sin <= 0.26f)
				{
					engine.head.setDirection(6);
				}
				else if (sin >= 0.26f && sin <= 0.707f)
				{
					engine.head.setDirection(7);
				}
				else if (sin >= 0.707f && sin <= 0.966f)
				{
					engine.head.setDirection(8);
				}
				else if (sin >= 0.966f && sin <= 1f)
				{
					engine.head.setDirection(9);
				}

			}
			else if (cos >= 0 && sin < 0) // 4st Right, Down
			{
				sin = -sin;

				if (sin >= 0.966f && sin <= 1f)
				{
					engine.head.setDirection(9);
				}
				else if (sin >= 0.707f && sin <= 0.966f)
				{
					engine.head.setDirection(10);
				}
				else if (sin >= 0.26f && sin <= 0.707f)
				{
					engine.head.setDirection(11);
				}
				else if (sin >= 0 && sin <= 0.26f)
				{
					engine.head.setDirection(0);
				}
			}
			// ---align with worm -
			engine.emitter.position.x = engine.head.bounds.left + engine.head.width() / 2 - engine.emitter.frames[0].getWidth() / 2;
			engine.emitter.position.y = engine.head.bounds.top + engine.head.height() / 2 - engine.emitter.frames[0].getHeight() / 2;

			engine.emitter.update(true);
			engine.update();

			startTime = System.currentTimeMillis() - startTime;
			// Sleeps for what is left of the 33 ms frame: 10 ms of work sleeps 23 ms, and work of
			// 33 ms or more sleeps 5 ms.
			if ((startTime = frameDelay - startTime) <= 0)
			{
				startTime = 5;
			}
			try
			{
				Thread.sleep(startTime);
			}
			catch(Exception e)
			{
				System.out.println("thread sleep error");
			}

		}
	}
}
