/*
 * Holds the sprite list and draws it in two passes per frame. updateAndDraw draws sprites whose
 * direction is -1 and queues the rest, then drawPending draws the queued ones on top and empties
 * the queue. Calling updateAndDraw twice without drawPending queues the same sprites again.
 */
package com.taltavik.worm;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class SpriteManager implements Runnable {

    WormGame world;
    int frameRate;
    int screenWidth;
    int screenHeight;
    Vector sprites;
    private Vector pendingDraw;

    /**
     * Uses a fixed 240 by 400 size and builds its own WormGame; an exception here is ignored and
     * leaves the later fields null.
     */
    SpriteManager(GameCanvas canvas, boolean neverUsed) {
        try {
            screenWidth = 240;
            screenHeight = 400;
            world = new WormGame();
            sprites = new Vector();
            pendingDraw = new Vector();
        } catch (Exception e) {
        }
    }

    final void addSprite(AnimatedSprite object) {
        // Null is ignored, but duplicates are kept and drawn once per entry.
        if (object != null) {
            sprites.addElement(object);
        }
    }

    // draws sprites with direction -1 now and queues the rest for drawPending
    final void updateAndDraw(Graphics g) {
        AnimatedSprite sprite;
        for (int i = 0; i < sprites.size(); i++) {
            sprite = (AnimatedSprite) sprites.elementAt(i);
            // Sprites with kind 99 are skipped in both passes.
            if (sprite.kind != 99) {
                if (sprite.direction != -1) {
                    pendingDraw.addElement(sprite);
                } else {
                    sprite.drawFrame(g, sprite.getBounds().left, sprite.getBounds().top);
                }
            }
        }
    }

    public final void drawPending(Graphics g) {
        AnimatedSprite sprite;
        for (int i = 0; i < pendingDraw.size(); i++) {
            sprite = ((AnimatedSprite) pendingDraw.elementAt(i));
            sprite.drawFrame(g, sprite.getBounds().left, sprite.getBounds().top);
        }
        pendingDraw.removeAllElements();
    }

    public final void removeSprite(AnimatedSprite sprite) {
        // Vector.removeElement removes only the first matching entry, so a sprite added twice
        // stays in the list once.
        sprites.removeElement(sprite);
    }

    public final void run() {
    }
}
