package com.taltavik.worm;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frame sets kept in parallel arrays by insertion order, each with its id and the size of its
 * first frame.
 */
public class ImageSet {

    private int count;
    Image[][] frames;
    int[] ids;
    private int[] widths;
    private int[] heights;

    public ImageSet(int initialCapacity) {
        ids = new int[initialCapacity];
        widths = new int[initialCapacity];
        heights = new int[initialCapacity];
        frames = new Image[initialCapacity][];
    }

    /**
     * Adds a set of frames under the given id, growing the store by one when full.
     * The first frame gives the stored width and height.
     */
    public final void addFrames(Image[] set, int id) {
        // count grows before the capacity check, so the slot just past the end gets one new entry
        // in every array.
        int index = count++;
        if (index >= frames.length) {
            ids = Emitter.growArray(ids, 1);
            widths = Emitter.growArray(widths, 1);
            heights = Emitter.growArray(heights, 1);
            Image[][] tmp = frames;
            frames = new Image[frames.length + 1][];
            System.arraycopy(tmp, 0, frames, 0, tmp.length);
        }
        ids[index] = id;
        // set must hold at least one image, since set[0] gives the stored size.
        widths[index] = set[0].getWidth();
        heights[index] = set[0].getHeight();
        frames[index] = set;
    }

    public static final void drawImage(Graphics g, Image img, int x, int y) {
        g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Copies the region at x, y of the given width and height into a new image.
     */
    private static Image extractImage(Image source, int x, int y, int width,
            int height) {

        int[] extractedRGBArray = new int[width * height];
        // A scan length of width packs the region row by row into the array.
        source.getRGB(extractedRGBArray, 0, width, x, y, width, height);

        if (x + width > source.getWidth() || y + height > source.getHeight()) {
            // the requested region reaches past the source image
            System.out.println("Warning: attempting extract using (" + x + "," + y + "," + width + "," + height + ")"
                    + " when image is (" + source.getWidth() + "," + source.getHeight() + ")");
        }
        // processAlpha is true, so transparent pixels stay transparent.
        Image image = Image.createRGBImage(extractedRGBArray, width, height, true);
        return image;
    }

    /**
     * Splits a grid-tile image into separate images, row by row,
     * starting at the top left corner of the source.
     * @param source image holding the tiles
     * @param x unused
     * @param y unused
     * @param width number of tiles across
     * @param height number of tiles down
     * @param w tile width
     * @param h tile height
     * return Array of subtile images in the given order
     */
    public static final Image[] splitGrid(Image source, int x, int y, int width,
            int height, int w, int h) {
        // Tiles are row-major: index = j * width + i, e.g. 3 across, tile column 1, row 2 gives
        // index 7.
        Image[] returnSet = new Image[width * height];
        int count = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                returnSet[count++] = extractImage(source, i * w, j * h, w, h);
            }
        }
        return returnSet;
    }

    /**
     * Takes twelve 32x32 tiles from the top row of the source and
     * returns them in reverse order; the other parameters are unused.
     */
    public static final Image[] splitTilesReversed(Image source, int x, int y, int width,
            int height, int w, int h) {
        Image[] returnSet = new Image[12];
        int count = returnSet.length - 1;
        for (int j = 0; j <= 0; j++) {
            for (int i = 0; i < 12; i++) {
                // i << 5 is i * 32; tile 0 lands at index 11 and tile 11 at index 0.
                returnSet[count--] = extractImage(source, i << 5, 0, 32, 32);
            }
        }
        return returnSet;
    }

    /**
     * @param filename - filename in JAR including path
     */
    public static final Image loadImage(String filename) {
        // Normalises the name, so "a" and "/a.png" both load "/a.png".
        if (!filename.startsWith("/")) {
            filename = "/" + filename;
        }
        if (!filename.endsWith(".png")) {
            filename += ".png";
        }
        try {
            return createImageFromPath(filename);
        } catch (Exception e) {
            System.out.println("Error loadImage from ImageSet:d9nd:" + e);
            // Returns null on failure, so callers must handle a missing image.
            return null;
        }
    }

    private static Image createImageFromPath(String f) throws IOException {
        if (f.endsWith(".png")) {
            // Cuts the extension, then splits around the last '/' into a folder and a base name.
            f = f.substring(0, f.indexOf(".png"));
        }

        String fileName = f.substring(f.lastIndexOf('/') + 1, f.length());
        String folderName = f.substring(0, f.lastIndexOf('/') + 1);
        if ("noEncodingFound".equals("noEncodingFound")) {
            return Image.createImage(folderName + fileName + ".png");
        }

        try {

            InputStream in = ImageSet.class.getResourceAsStream(folderName + "noEncodingFound");
            InputStreamReader imgReader = new InputStreamReader(in);

            int size = 1000;
            byte[] buffer = new byte[size];
            int count = 0;
            int ch;
            while ((ch = imgReader.read()) != -1) {
                buffer[count++] = (byte) ch;
                if (count >= buffer.length) {
                    byte[] tmp = buffer;
                    buffer = new byte[buffer.length + size];
                    System.arraycopy(tmp, 0, buffer, 0, tmp.length);
                }
            }
            return Image.createImage(buffer, 151, count - 151);
        } catch (Exception e) {
            System.out.println("Error 44843:" + e);
        }
        return null;
    }
}
