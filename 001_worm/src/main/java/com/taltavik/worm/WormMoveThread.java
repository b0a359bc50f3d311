/*
 * Drives the worm along a looping list of direction vectors on a background thread. The thread
 * starts as soon as the object is built and runs while game.running stays true. Each tick moves
 * the worm up to 4 px along the next vector, keeps it inside the view, picks a heading frame,
 * centres the snake on it, updates the snake and repaints the view. Ticks are paced to about 33
 * ms, and the thread reads and writes GameView fields such as pathIndex and worm directly.
 */
package com.taltavik.worm;

final class WormMoveThread implements Runnable
{

    Thread thread;
    private GameView game;
    private int frameDelay;

    WormMoveThread(GameView game)
    {
        this.game = game;
        frameDelay = 33;
        thread = new Thread(this);
        thread.start();
    }

    public void run()
    {
        while (game.running)
        {
            long start = System.currentTimeMillis();

            Vec2 vector = new Vec2(game.pathX[game.pathIndex], game.pathY[game.pathIndex]);

            // The index wraps to 0 after the last entry, counted by pathY's length, so the path
            // loops.
            game.pathIndex += 1;
            if (game.pathIndex >= game.pathY.length)
            {
                game.pathIndex = 0;
            }

            // A zero vector is left as is, so that tick moves nothing and its heading falls to
            // frame 0.
            if (!Vec2.isZero(vector))
            {
                vector.normalize();
            }

            float rcosine = vector.x;
            // Screen y grows downward, so y is negated to give a sine that is positive for upward
            // movement.
            float rsine = -vector.y;

            vector = Vec2.scale(4, vector);

            // The casts truncate toward zero: the vector (3, 4) normalises to (0.6, 0.8), scales
            // to (2.4, 3.2) and moves the worm by (2, 3).
            int newX = (int) vector.x;
            int newY = (int) vector.y;

            game.worm.setPosition(game.worm.bounds.left + newX, game.worm.bounds.top + newY);

            // Edges are clamped one axis at a time. A left or top edge below 0 moves to 0, and a
            // right or bottom edge past the view sets the frame flush with that edge.
            if (game.worm.bounds.left < 0)
            {
                game.worm.setPosition(0, game.worm.bounds.top);
            }
            else if (game.worm.bounds.right > game.getWidth())
            {
                game.worm.setPosition(game.getWidth() - game.worm.getFrameWidth(), game.worm.bounds.top);
            }

            if (game.worm.bounds.top < 0)
            {
                game.worm.setPosition(game.worm.bounds.left, 0);
            }
            else if (game.worm.bounds.bottom > game.getHeight())
            {
                game.worm.setPosition(game.worm.bounds.left, game.getHeight() - game.worm.getFrameHeight());
            }

            // pick one of the twelve direction frames from the heading's sine and cosine
            if (rcosine >= 0 && rsine >= 0)
            {
                // Frame 0 serves rightward headings, 3 upward, 6 leftward and 9 downward. Those
                // four are reached from both neighbouring quadrants, and a value exactly on a
                // threshold takes the first matching test.
                if (rsine >= 0 && rsine <= 0.26F)
                {
                    game.worm.setFrameIndex(0);
                }
                else if (rsine >= 0.26F && rsine <= 0.707F)
                {
                    game.worm.setFrameIndex(1);
                }
                else if (rsine >= 0.707F && rsine <= 0.966F)
                {
                    game.worm.setFrameIndex(2);
                }
                else if (rsine >= 0.966F && rsine <= 1.0F)
                {
                    game.worm.setFrameIndex(3);
                }
            }
            else if (rcosine < 0 && rsine >= 0)
            {
                 if (rsine >= 0.966F && rsine <= 1.0F)
                {
                    game.worm.setFrameIndex(3);
                }
                else if (rsine >= 0.707F && rsine <= 0.966F)
                {
                    game.worm.setFrameIndex(4);
                }
                else if (rsine >= 0.26F && rsine <= 0.707F)
                {
                    game.worm.setFrameIndex(5);
                }
                else if (rsine >= 0 && rsine <= 0.26F)
                {
                    game.worm.setFrameIndex(6);
                }
            }
            else if (rcosine < 0 && rsine < 0)
            {
                rsine = -rsine;

                if (rsine >= 0 && rsine <= 0.26F)
                {
                    game.worm.setFrameIndex(6);
                }
                else if (rsine >= 0.26F && rsine <= 0.707F)
                {
                    game.worm.setFrameIndex(7);
                }
                else if (rsine >= 0.707F && rsine <= 0.966F)
                {
                    game.worm.setFrameIndex(8);
                }
                else if (rsine >= 0.966F && rsine <= 1.0F)
                {
                    game.worm.setFrameIndex(9);
                }
            }
            else if (rcosine >= 0 && rsine < 0)
            {
                // Screen heading (0.6, 0.8) gives rcosine 0.6 and rsine -0.8, so this branch runs
                // with rsine flipped to 0.8. That lies between 0.707 and 0.966 and selects frame
                // 10.
                rsine = -rsine;

                if (rsine >= 0.966F && rsine <= 1.0F)
                {
                    game.worm.setFrameIndex(9);
                }
                else if (rsine >= 0.707F && rsine <= 0.966F)
                {
                    game.worm.setFrameIndex(10);
                }
                else if (rsine >= 0.26F && rsine <= 0.707F)
                {
                    game.worm.setFrameIndex(11);
                }
                else if (rsine >= 0 && rsine <= 0.26F)
                {
                    game.worm.setFrameIndex(0);
                }
            }
            // Centres the snake on the worm. A 40 px worm and a 20 px first snake frame give an
            // offset of 10.
            game.snake.position.x = game.worm.bounds.left + (game.worm.getFrameWidth() / 2) - (game.snake.frames[0].getWidth() / 2);
            game.snake.position.y = game.worm.bounds.top + (game.worm.getFrameHeight() / 2) - (game.snake.frames[0].getHeight() / 2);
            game.snake.update(true);
            game.repaint();

            long delta = System.currentTimeMillis() - start;

            // Sleeps for what is left of the 33 ms frame: 10 ms of work gives 23 ms of sleep, and
            // work of 33 ms or more still sleeps 5 ms.
            long sleepTime = frameDelay - delta;

            if (sleepTime <= 0)
            {
                sleepTime = 5;
            }
            try
            {
                Thread.sleep(sleepTime);
            }
            catch (Exception ex)
            {
                System.out.println("thread sleep error");
            }
        }
    }
}
