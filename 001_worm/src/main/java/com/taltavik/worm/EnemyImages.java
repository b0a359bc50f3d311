/*
 * Loads the enemy animation frames into four static arrays, each cut from one sheet image by
 * ImageSet.splitGrid. When total memory is below the threshold, only two sheets are read and their
 * arrays are shared by the low and high sets. Any exception stops loading and is printed, so
 * arrays after the failing sheet keep their old values.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Image;

public final class EnemyImages {

    static Image[] enemyFrames0, enemyFrames1;
    static Image[] enemyFramesLow, enemyFramesHigh;

    public static void loadEnemyImages() {

        try {
            Image tempImg;
            tempImg = ImageSet.loadImage("/worm/actors/e0.png");
            enemyFrames0 = ImageSet.splitGrid(tempImg, 0, 0, 24, 1, 40, 40);
            // Dropping the sheet reference lets it be collected before the next sheet is loaded.
            tempImg = null;

            tempImg = ImageSet.loadImage("/worm/actors/e1.png");
            enemyFrames1 = ImageSet.splitGrid(tempImg, 0, 0, 24, 1, 40, 40);
            tempImg = null;
            // low-memory devices reuse the first two sets
            if (Runtime.getRuntime().totalMemory() < 2621440L) {
                enemyFramesLow = enemyFrames0;
                enemyFramesHigh = enemyFrames1;
            } else {
                tempImg = ImageSet.loadImage("/worm/actors/e2.png");
                enemyFramesLow = ImageSet.splitGrid(tempImg, 0, 0, 24, 1, 40, 40);
                tempImg = null;

                tempImg = ImageSet.loadImage("/worm/actors/e3.png");
                enemyFramesHigh = ImageSet.splitGrid(tempImg, 0, 0, 24, 1, 40, 40);
                tempImg = null;
            }

        } catch (Exception e) {
            System.out.println("Error:Enemy:cdni:" + e);
        }
    }
}
