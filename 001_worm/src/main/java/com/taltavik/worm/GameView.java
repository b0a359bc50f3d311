package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu: one button per entry under the logo, with the worm crawling its path around them on
 * the WormMoveThread. GameMIDlet.next releases it when an entry opens its screen.
 */
final class GameView extends Canvas {

    // entry order of menu.items
    static final int START = 0;
    static final int SCORES = 1;
    static final int OPTIONS = 2;
    static final int HELP = 3;
    static final int ABOUT = 4;
    static final int MORE_GAMES = 5;
    static final int EXIT = 6;

    // the buttons' column, and the top and pitch of their rows
    private static final int BUTTON_X = 40;
    private static final int BUTTON_Y = 110;
    private static final int BUTTON_PITCH = 40;

    /**
     * The menu's entries and the one the selector is on.
     */
    static final class Menu {
        String[] items = {"Start", "Scores", "Options", "Help", "About", "More games", "Exit"};
        int selected;
    }

    private GameMIDlet midlet;
    boolean running;
    private boolean leaving;
    Menu menu;
    Image background, logo, selector, buttons;
    Image[][] labels;

    // the worm's path: one heading per frame, a loop around the buttons
    float[] pathX, pathY;
    int pathIndex;
    AnimatedSprite worm;
    Emitter snake;

    GameView(GameMIDlet midlet) {
        this.midlet = midlet;
        // As on the game screen, a 400-pixel width means the phone is turned: paint asks to turn
        // it back.
        GameMIDlet.wrongOrientation = getWidth() == 400;
        menu = new Menu();
        labels = new Image[menu.items.length][];
        for (int i = 0; i < menu.items.length; i++) {
            labels[i] = BitmapFont.imagesForText(menu.items[i]);
        }
        try {
            background = ImageSet.loadImage("/worm/bg.png");
            logo = ImageSet.loadImage("/logo.png");
            selector = ImageSet.loadImage("/selector.png");
            buttons = ImageSet.loadImage("/button.png");

            // an ellipse of 228 steps of 4 px, 100 px across and 180 px down from the centre
            pathX = new float[228];
            pathY = new float[228];
            for (int i = 0; i < pathX.length; i++) {
                double angle = 2 * Math.PI * i / pathX.length;
                pathX[i] = (float) (-100 * Math.sin(angle));
                pathY[i] = (float) (180 * Math.cos(angle));
            }
            ImageSet frames = new ImageSet(1);
            frames.addFrames(ImageSet.splitTilesReversed(ImageSet.loadImage("/worm/player.png"), 0, 0, 12, 1, 32, 32), 0);
            worm = new AnimatedSprite(frames, 0, 0, new Rect(0, 0, 240, 400), 0, 99);
            worm.setPosition(220 - worm.getFrameWidth() / 2, 200 - worm.getFrameHeight() / 2);
            snake = new Emitter(ImageSet.splitGrid(ImageSet.loadImage("/worm/tail.png"), 0, 0, 11, 1, 20, 20), new Vec2(100, 100), new Vec2(0, 0), 0, 300, 35);
        } catch (Exception e) {
            System.out.println("Error:menu:" + e);
        }
        setFullScreenMode(true);
        running = true;
        new WormMoveThread(this);
    }

    public final void paint(Graphics g) {
        if (GameMIDlet.wrongOrientation) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            drawCentred(g, "Please switch", getHeight() / 2 - 20);
            drawCentred(g, "to", getHeight() / 2 - 5);
            drawCentred(g, "portrait view.", getHeight() / 2 + 10);
            return;
        }
        // next() releases the images while the mover may still be drawing a last frame
        try {
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(logo, getWidth() / 2 - logo.getWidth() / 2, 10, Graphics.TOP | Graphics.LEFT);
            for (int i = 0; i < menu.items.length; i++) {
                int y = BUTTON_Y + i * BUTTON_PITCH;
                if (i == menu.selected) {
                    g.drawImage(selector, getWidth() / 2 - selector.getWidth() / 2, y + buttons.getHeight() / 2 - selector.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                }
                g.drawImage(buttons, BUTTON_X, y, Graphics.TOP | Graphics.LEFT);
                drawCentred(g, menu.items[i], y + buttons.getHeight() / 2 - BitmapFont.fontHeight() / 2);
            }
            snake.render(g);
            worm.drawFrame(g, worm.bounds.left, worm.bounds.top);
        } catch (Exception e) {
        }
    }

    // draws the text in the bitmap font, about 10 px a character, centred across the screen
    private void drawCentred(Graphics g, String line, int y) {
        Image[] images = BitmapFont.imagesForText(line);
        int x = getWidth() / 2 - line.length() * 10 / 2;
        for (int i = 0; i < images.length; i++) {
            g.drawImage(images[i], x, y, Graphics.TOP | Graphics.LEFT);
            x += images[i].getWidth() + 1;
        }
    }

    protected final void keyPressed(int keyCode) {
        if (leaving) return;
        int gameAction = 0;
        try {
            gameAction = getGameAction(keyCode);
        } catch (Exception e) {
        }
        if (keyCode == -7) {
            midlet.quitApp();
        } else if (keyCode == -5 || keyCode == -6 || keyCode == KEY_NUM5 || gameAction == FIRE) {
            choose(menu.selected);
        } else if (gameAction == UP || keyCode == KEY_NUM2) {
            menu.selected = (menu.selected + menu.items.length - 1) % menu.items.length;
            repaint();
        } else if (gameAction == DOWN || keyCode == KEY_NUM8) {
            menu.selected = (menu.selected + 1) % menu.items.length;
            repaint();
        }
    }

    public final void pointerPressed(int x, int y) {
        if (leaving || buttons == null) return;
        for (int i = 0; i < menu.items.length; i++) {
            int top = BUTTON_Y + i * BUTTON_PITCH;
            if (x >= BUTTON_X && x <= BUTTON_X + buttons.getWidth() && y >= top && y <= top + buttons.getHeight()) {
                menu.selected = i;
                choose(i);
                return;
            }
        }
    }

    private void choose(int item) {
        if (item == MORE_GAMES) {
            midlet.moreGames();
            return;
        }
        leaving = true;
        switch (item) {
            case START:
                midlet.next("start");
                break;
            case SCORES:
                midlet.next("score");
                break;
            case OPTIONS:
                midlet.next("options");
                break;
            case HELP:
                midlet.next("help");
                break;
            case ABOUT:
                midlet.next("about");
                break;
            case EXIT:
                midlet.next("exit");
                break;
        }
    }

    protected final void sizeChanged(int w, int h) {
        GameMIDlet.wrongOrientation = w == 400;
        repaint();
    }
}
