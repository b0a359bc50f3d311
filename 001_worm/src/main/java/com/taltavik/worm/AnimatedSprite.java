package com.taltavik.worm;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite {

    /**
     * Creates the appropriate effect element based on id
     *
     */
    public static void spawnEffect(int id, int x, int y) {
        switch (id) {
            case 2001:
                ImageSet loader = new ImageSet(1);
                loader.addFrames(EffectImages.collectFrames, 400);
                AnimatedSprite effect = new AnimatedSprite(loader, 0, 0, WormGame.screenBounds, 3, 2000);
                // A maxLoops of 1 makes update report this effect through WormGame.handleEvent
                // after one full pass.
                effect.setSequence(0, true, 1);
                effect.setPosition(x, y);
                effect.setVelocity(0, 0);
                effect.direction = -1;
                WormGame.level.addSprite(effect);
                break;
            case 2002:

                loader = new ImageSet(1);
                loader.addFrames(EffectImages.growFrames, 500);
                effect = new AnimatedSprite(loader, 0, 0, WormGame.screenBounds, 3, 2000);
                effect.setSequence(0, true, 1);
                effect.setPosition(x, y);
                effect.setVelocity(0, 0);
                effect.direction = -1;
                WormGame.level.addSprite(effect);
                break;
            case 2003:
                // Because && binds tighter than ||, this reads as frames 0–1 or frame 11. A
                // frameIndex outside 0–11 spawns no effect.
                if ((WormGame.player.frameIndex >= 0) && (WormGame.player.frameIndex <= 1) || (WormGame.player.frameIndex == 11)) {

                    loader = new ImageSet(1);
                    loader.addFrames(EffectImages.deadRightFrames, 200);
                    effect = new AnimatedSprite(loader, 0, 0, WormGame.screenBounds, 3, 2003);
                    effect.setSequence(0, true, 15);
                    effect.setPosition(x, y);
                    effect.setVelocity(0, 0);
                    effect.direction = -1;
                    WormGame.level.addSprite(effect);
                } else if ((WormGame.player.frameIndex >= 2) && (WormGame.player.frameIndex <= 4)) {

                    loader = new ImageSet(1);
                    loader.addFrames(EffectImages.deadUpFrames, 200);
                    effect = new AnimatedSprite(loader, 0, 0, WormGame.screenBounds, 3, 2003);
                    effect.setSequence(0, true, 15);
                    // The second and third goal images are shifted 13 pixels up and left,
                    // respectively. The other two use the given point as is.
                    effect.setPosition(x, y - 13);
                    effect.setVelocity(0, 0);
                    effect.direction = -1;
                    WormGame.level.addSprite(effect);
                } else if ((WormGame.player.frameIndex >= 5) && (WormGame.player.frameIndex <= 7)) {

                    loader = new ImageSet(1);
                    loader.addFrames(EffectImages.deadLeftFrames, 200);
                    effect = new AnimatedSprite(loader, 0, 0, WormGame.screenBounds, 3, 2003);
                    effect.setSequence(0, true, 15);
                    effect.setPosition(x - 13, y);
                    effect.setVelocity(0, 0);
                    effect.direction = -1;
                    WormGame.level.addSprite(effect);

                } else if ((WormGame.player.frameIndex >= 8) && (WormGame.player.frameIndex <= 10)) {

                    loader = new ImageSet(1);
                    loader.addFrames(EffectImages.deadDownFrames, 200);
                    effect = new AnimatedSprite(loader, 0, 0, WormGame.screenBounds, 3, 2003);
                    effect.setSequence(0, true, 15);
                    effect.setPosition(x, y);
                    effect.setVelocity(0, 0);
                    effect.direction = -1;
                    WormGame.level.addSprite(effect);
                }
                break;

            case 2004:
                loader = new ImageSet(1);
                loader.addFrames(EffectImages.spawnFrames, 400);
                effect = new AnimatedSprite(loader, 0, 0, WormGame.screenBounds, 3, 2004);
                effect.setSequence(0, true, 10);
                effect.setPosition(x, y);
                effect.setVelocity(0, 0);
                effect.direction = -1;
                // For the drop-area effect, ownerId holds the picked bonus type rather than -1.
                effect.ownerId = WormGame.pickBonusType();
                WormGame.level.addSprite(effect);
                break;
        }
    }

    /**
     * Hit test for the two sprites
     * @param second The second sprite
     * @return true if intersects
     */
    boolean collidesWith(AnimatedSprite second) {

        // get the hitbox of the second sprite
        Rect secondRect = second.getHitBox();

        // The comparisons include the edges, so hitboxes that only touch still count as colliding.
        if (((this.hitBox.left <= secondRect.right) && (secondRect.left <= this.hitBox.right) && (this.hitBox.top <= secondRect.bottom) && (secondRect.top <= this.hitBox.bottom))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called when the sprite is eaten: spawns an effect, removes the sprite
     * and updates the score
     * @param owner the eaten sprite
     * @return always false
     */
    public static boolean onDeath(AnimatedSprite owner) {

        // spawn An  effect at his body location
        spawnEffect(2001, owner.bounds.left, owner.bounds.top);

        // remove the bonus
        WormGame.level.removeSprite(owner);

        if (WormGame.mixingSupported) {
            WormGame.gameScreen.playSoundInThread(307);
        }

        WormGame.eatenCount--;
        WormGame.score += 100;

        // Using <= rather than == still advances the level if the count overshoots below zero.
        if (WormGame.eatenCount <= 0) {
            WormGame.levelNumber++;
            WormGame.spawnFood();
            WormGame.spawnBonus();
        }

        // The countdown restarts at 5 on every eat, not only on a level change.
        WormGame.countdown = 5;
        WormGame.player.setSequence(1, false, -1);

        return false;
    }

    /**
     * Event called when the goal is reached
     * @param owner the sprite that reached the goal
     * @return always false
     */
    public static boolean onGoalReached(AnimatedSprite owner) {

        // This guard makes goal handling run once per round, because isRoundOver stays true here
        // until something else clears it.
        if (WormGame.isRoundOver) {
            return false;
        }

        // spawn An  effect at his body location
        spawnEffect(2003, owner.bounds.left, owner.bounds.top);

        WormGame.isRoundOver = true;
        WormGame.gameScreen.goalReached = true;

        if (WormGame.mixingSupported) {
            WormGame.gameScreen.playSoundInThread(303);
        }

        return false;
    }
    Rect bounds;
    Rect hitBox;
    Point velocity;
    int direction;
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
     * Handles single frames or sequences
     * @param animation
     * @param x
     * @param y
     * @param area
     * @param edgeTreatment
     * @param kind
     */
    public AnimatedSprite(ImageSet animation, int x, int y, Rect area, int edgeTreatment, int kind) {
        firstFrameShown = true;
        ownerId = -1;
        this.animation = animation;
        // The constructor runs this before bounds and hitBox exist, and it also sets
        // firstFrameShown back to false. The assignments around it are partly overwritten by it or
        // overwrite it.
        this.setSequence(0, true, -1);
        this.frameIndex = 0;
        this.maxLoops = -1;
        this.bounds = new Rect();
        this.velocity = new Point();
        this.area = new Rect();
        this.kind = kind;
        // Before any setPosition, bounds and hitBox start at (50, 50) and are sized from the first
        // frame of sequence 0.
        this.image = this.animation.frames[sequence][frameIndex];
        Rect.set(bounds, 50, 50, 50 + image.getWidth(), 50 + image.getHeight());
        createHitBox(50, 50, this.image);
        // initialize and start sprite;
        this.velocity.y = this.velocity.x = 0;
        this.direction = 0;
        this.area = area;
        this.movementMode = edgeTreatment;
    }

    /**
     * Creates a sprite from a single image
     * @param img
     * @param area
     * @param edgeTreatment not used
     * @param kind not used, the kind is always 100 (food)
     */
    public AnimatedSprite(Image img, Rect area, int edgeTreatment, int kind) {
        // This sprite has no animation. drawFrame uses ImageSet.drawImage, and update skips all
        // frame handling.
        firstFrameShown = true;
        ownerId = -1;
        this.bounds = new Rect();
        this.velocity = new Point();
        this.kind = 100;
        this.image = img;
        // set initial sprite position
        Rect.set(bounds, 50, 50, 50 + image.getWidth(), 50 + image.getHeight());
        createHitBox(50, 50, this.image);
        // initialize and start sprite;
        this.velocity.y = this.velocity.x = 0;
        this.direction = 0;
        this.area = area;
        // Mode 0 falls into the default branch of update, which clamps the sprite inside area.
        this.movementMode = 0;
    }

    public void setFrameIndex(int i) {
        this.frameIndex = i;
    }

    /**
     * Sets and configures the current sequence to be playing in multi frame
     * animations
     * @param seq
     * @param instant
     * @param loopCount
     */
    public void setSequence(int seq, boolean instant, int loopCount) {

        // Requesting the already playing sequence without instant leaves frame, loop count and
        // timing untouched.
        if ((this.sequence != seq) || (instant)) {

            this.sequence = seq;
            this.frameIndex = 0;
            this.loopCount = 0;
            this.maxLoops = loopCount;
            this.lastFrameTime = System.currentTimeMillis();
            this.image = this.animation.frames[sequence][frameIndex];
            this.firstFrameShown = false;

            // the hitbox may not exist yet while constructing
            try {
                // Besides moving the hitbox, this resets bounds.right and bounds.bottom to the new
                // frame's size.
                this.syncHitBoxToBounds();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Renders the current frame to the screen
     *
     * @param g
     * @param x
     * @param y
     */
    public void drawFrame(Graphics g, int x, int y) {
        if (this.animation == null) {
            ImageSet.drawImage(g, this.image, x, y);
            return;
        }
        if (this.animation.frames[this.sequence][this.frameIndex] != null) {
            // 20 is Graphics.TOP | Graphics.LEFT, so x and y are the frame's top-left corner. Null
            // frames are skipped without drawing.
            g.drawImage(this.animation.frames[this.sequence][this.frameIndex], x, y, 20);
        }
    }

    /**
     * Manages the looping aspect of multi-frame animation
     */
    public void updateAnimation() {
        if (this.animation.frames[this.sequence].length > 1) {
            if (this.animation.ids[this.sequence] > 0) {
                // The frame interval is the sequence duration divided by its frame count, in
                // integer math. For example, 400 ms over 4 frames advances a frame only after more
                // than 100 ms. Single-frame sequences and durations of 0 or less never advance, so
                // loopCount stays 0.
                if ((System.currentTimeMillis() - this.lastFrameTime) > (this.animation.ids[this.sequence] / this.animation.frames[this.sequence].length)) {
                    // The first due tick after setSequence only marks the frame as shown and
                    // leaves lastFrameTime alone, so the very next call passes the time check
                    // again and advances. The skip lasts one call, not one interval.
                    if (!this.firstFrameShown) {
                        this.firstFrameShown = true;
                        return;
                    }

                    this.frameIndex++;
                    this.lastFrameTime = System.currentTimeMillis();

                    // Wrapping past the last frame counts one completed loop.
                    if (this.frameIndex >= this.animation.frames[this.sequence].length) {
                        this.frameIndex = 0;
                        ++this.loopCount;
                    }

                }
            }
        }
    }

    /**
     * Updates the sprites and advance next frame(if it's an animated sprite)
     * @return 1001 normally, 1002 or 1003 when the sprite left the area
     */
    int update() {

        if (this.animation != null) {
            //Update the last animated sequence
            this.updateAnimation();
            // notify the game once the loop limit is reached
            if (this.maxLoops != -1) {
                // Once the limit is reached, handleEvent fires on every update until the sequence
                // is reset or the sprite stops being updated. With maxLoops 0 it fires on the
                // first update.
                if (this.loopCount >= this.maxLoops) {
                    WormGame.handleEvent(this);
                }
            }
            // The image is refreshed before the movement code so the frame size used below matches
            // the current frame.
            this.image = this.animation.frames[this.sequence][this.frameIndex];
        }
      
        Point newLoc = new Point();
        Point size = new Point();
        Point delta = new Point();

         //Calculate the new position and the sprite and area sizes
        newLoc.x = this.bounds.left + this.velocity.x;
        newLoc.y = this.bounds.top + this.velocity.y;
        size.x = this.bounds.right - this.bounds.left;
        size.y = this.bounds.bottom - this.bounds.top;

        delta.x = this.area.right - this.area.left;
        delta.y = this.area.bottom - this.area.top;

        // Mode 1 wraps. A sprite fully past one edge reappears just outside the opposite edge.
        if (this.movementMode == 1) {
            
            //Check horizontal movement

            if (newLoc.x + size.x < area.left) {
                newLoc.x = area.right;
            } else if (newLoc.x > area.right) {
                newLoc.x = area.left - size.x;
            }
            //Check vertical movement

            if (newLoc.y + size.y < area.top) {
                newLoc.y = area.bottom;
            } else if (newLoc.y > area.bottom) {
                newLoc.y = area.top - size.y;
            }
        } else if (this.movementMode == 4) {
            // Mode 4 wraps vertically only. The exit test uses the current bounds, so the sprite
            // is not moved in the call that returns 1002.
            if (newLoc.y + size.y < area.top) {
                newLoc.y = area.bottom;
            } else if (newLoc.y > area.bottom) {
                newLoc.y = area.top - size.y;
            }
            if (this.bounds.right < area.left) {
                return 1002; //Enemy Is out of Screen
            }
        } else if (this.movementMode == 2) {
            boolean changed = false;
            // newVelocity is the same Point as this.velocity, so each negation already reverses
            // the live velocity. The later setVelocity copies the values onto themselves.
            Point newVelocity = this.velocity;

            /*Check horizontal collision*/
            if (newLoc.x < area.left) {
                newLoc.x = area.left;
                newVelocity.x = -newVelocity.x;
                changed = true;
            } else if (newLoc.x + size.x > area.right) {
                //we were right of the screen edge - reposition and reverse

                newLoc.x = area.right - size.x;
                newVelocity.x = -newVelocity.x;
                changed = true;
            }
            /*Check vertical collision*/
            if (newLoc.y < area.top) {
                //we were above the screen edge => reposition and reverse
                newLoc.y = area.top;
                newVelocity.y = -newVelocity.y;
                changed = true;
            } else if (newLoc.y + size.y > area.bottom) {
                //we were below the screen edge => reposition and reverse
                newLoc.y = area.bottom - size.y;
                newVelocity.y = -newVelocity.y;
                changed = true;
            }
            if (changed) {
                this.setVelocity(newVelocity);
            }
        } else if (this.movementMode == 5) {
            boolean changed = false;
            Point newVelocity = this.velocity;

            if (newLoc.y < area.top) {
                //we were above the screen edge => reposition and reverse
                newLoc.y = area.top;
                newVelocity.y = -newVelocity.y;
                changed = true;
            } else if (newLoc.y + size.y > area.bottom) {
                //we were below the screen edge => reposition and reverse
                newLoc.y = area.bottom - size.y;
                newVelocity.y = -newVelocity.y;
                changed = true;
            }
            if (changed) {
                this.setVelocity(newVelocity);
            }
            // This tests the current right edge against screen x 0, not against area.left.
            if (this.bounds.right < 0) {
                return 1002;
            }

        } else if (this.movementMode == 6) {
            // no edge handling in this mode
        } else if (movementMode == 3) {
            // Mode 3 returns before moving, so a sprite that leaves the area keeps its last
            // position. Horizontal exit is checked first and wins when both apply.
            if (newLoc.x + size.x < area.left || newLoc.x > area.right) //left the area horizontally
            {
                return 1002;
            }
            if (newLoc.y + size.y < area.top || newLoc.y > area.bottom) //left the area vertically
            {
                return 1003;
            }

        } else {

            //Ensure that new location is within the screen bounds
            if (newLoc.x < area.left || newLoc.x > area.right - size.x) {
                // In the default mode, a clamp on either axis stops both velocity components. For
                // example, with area 0..240 and width 40, an x of 230 becomes 200.
                newLoc.x = Math.max(area.left, Math.min(newLoc.x, area.right - size.x));
                this.setVelocity(0, 0);
            }
            //Ensure that new location is within the screen bounds
            if (newLoc.y < area.top || newLoc.y > area.bottom - size.y) {
                newLoc.y = Math.max(area.top, Math.min(newLoc.y, area.bottom - size.y));
                this.setVelocity(0, 0);
            }
        }
        //move the sprite
        this.setPosition(newLoc);
        // 1001 is returned only after the position has been applied.
        return 1001;
    }

    void createHitBox(int x, int y, Image img) {
        this.hitBox = new Rect();
        hitBox.left = 50;
        hitBox.top = 50;
        hitBox.right = 50 + img.getWidth();
        hitBox.bottom = 50 + img.getHeight();
        hitBox.adjust(30);
    }

    void syncHitBoxToBounds() {
        hitBox.left = bounds.left;
        hitBox.top = bounds.top;
        // The chained assignment also resizes bounds to the current frame, so bounds follow frame
        // changes of a different size.
        hitBox.right = bounds.right = hitBox.left + this.getFrameWidth();
        hitBox.bottom = bounds.bottom = hitBox.top + this.getFrameHeight();
        hitBox.adjust(30);
    }

    void setPosition(int x, int y) {
        this.bounds.left = x;
        this.bounds.top = y;
        this.bounds.right = x + this.getFrameWidth();
        this.bounds.bottom = y + this.getFrameHeight();
        syncHitBoxToBounds();
    }

    void setPosition(Point new_location) {


        this.bounds.left = new_location.x;
        this.bounds.top = new_location.y;
        this.bounds.right = new_location.x + this.getFrameWidth();
        this.bounds.bottom = new_location.y + this.getFrameHeight();
        syncHitBoxToBounds();
    }

    /**
     * The passed Rect is kept, not copied. Later setPosition calls mutate the caller's object.
     */
    void setBounds(Rect r) {
        this.bounds = r;
        syncHitBoxToBounds();
    }

    void setVelocity(int x, int y) {
        this.velocity.x = x;
        this.velocity.y = y;
    }

    void setVelocity(Point v) {
        // Only the components are copied, so the caller's Point is never shared.
        this.velocity.x = v.x;
        this.velocity.y = v.y;
    }

    int getFrameWidth() {
        return this.image.getWidth();
    }

    int getFrameHeight() {
        return this.image.getHeight();
    }

    Rect getBounds() {
        return this.bounds;
    }

    Rect getHitBox() {
        return this.hitBox;
    }
}
