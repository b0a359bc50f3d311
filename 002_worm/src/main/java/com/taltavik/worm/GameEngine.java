package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu: one button per entry under the logo, with the worm's head crawling its path around
 * them on the GameLoop. GameMIDlet.next frees it when an entry opens its screen.
 */
final class GameEngine extends Canvas
{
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
	private static final int BUTTON_Y = 62;
	private static final int BUTTON_PITCH = 36;

	/**
	 * The menu's entries, their labels in the bitmap font, and the one the selector is on.
	 */
	static final class Menu
	{
		String[] items = {"Start", "Scores", "Options", "Help", "About", "More games", "Exit"};
		Image[][] images;
		int selected;
	}

	private GameMIDlet midlet;
	boolean running;
	/**
	 * Set once an entry is chosen; later input is ignored.
	 */
	boolean exiting;
	Menu menu;
	GameLoop animator;
	Image backgroundImage, logoImage, buttonImages, selectorImage;
	// freed by next with the rest; this layout draws none of them
	Image titleImage, iconImage;
	Image[] menuImages;

	// the head's path: one heading per frame, a loop around the buttons
	float[] pathX, pathY;
	int pathIndex;
	Entity head;
	Emitter emitter;

	GameEngine(GameMIDlet midlet)
	{
		this.midlet = midlet;
		// As on the other portrait screens, a width of 320 asks to turn the phone back.
		if(getWidth() == 320){GameMIDlet.wrongOrientation=true;}
		else{GameMIDlet.wrongOrientation=false;}

		menu = new Menu();
		menu.images = new Image[menu.items.length][];
		for (int i = 0; i < menu.items.length; i++)
		{
			menu.images[i] = BitmapFont.imagesForText(menu.items[i]);
		}
		try
		{
			backgroundImage = ImageSet.loadImage("/worm/bg.png");
			logoImage = ImageSet.loadImage("/logo.png");
			selectorImage = ImageSet.loadImage("/selector.png");
			buttonImages = ImageSet.loadImage("/button.png");

			// 220 steps of 4 px along the headings of an oval 100 px across and 150 px down: a
			// loop around the buttons.
			pathX = new float[220];
			pathY = new float[220];
			for (int i = 0; i < pathX.length; i++)
			{
				double angle = 2 * Math.PI * i / pathX.length;
				pathX[i] = (float) (-100 * Math.sin(angle));
				pathY[i] = (float) (150 * Math.cos(angle));
			}
			ImageSet frames = new ImageSet(1);
			frames.addFrames(ImageSet.splitTilesReversed(ImageSet.loadImage("/worm/player.png"), 0, 0, 12, 1, 32, 32), 0);
			head = new Entity(frames, 0, 0, new Rect(0, 0, 240, 320), 0, 99);
			head.moveTo(220 - head.width() / 2, 160 - head.height() / 2);
			emitter = new Emitter(ImageSet.splitGrid(ImageSet.loadImage("/worm/tail.png"), 0, 0, 11, 1, 20, 20), new Vec2(100, 100), new Vec2(0, 0), 0, 300, 35);
		}
		catch (Exception e)
		{
			System.out.println("Error:menu:" + e);
		}
		setFullScreenMode(true);
		running = true;
		animator = new GameLoop(this);
	}

	/**
	 * Called by the GameLoop after each step of the head.
	 */
	final void update()
	{
		repaint();
	}

	public final void paint(Graphics g)
	{
		if (GameMIDlet.wrongOrientation)
		{
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());
			drawCentred(g, "Please switch", getHeight() / 2 - 20);
			drawCentred(g, "to", getHeight() / 2 - 5);
			drawCentred(g, "portrait view.", getHeight() / 2 + 10);
			return;
		}
		// next frees the images while the loop may still ask for a last frame
		try
		{
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(logoImage, getWidth() / 2 - logoImage.getWidth() / 2, 6, Graphics.TOP | Graphics.LEFT);
			for (int i = 0; i < menu.items.length; i++)
			{
				int y = BUTTON_Y + i * BUTTON_PITCH;
				if (i == menu.selected)
				{
					g.drawImage(selectorImage, getWidth() / 2 - selectorImage.getWidth() / 2, y + buttonImages.getHeight() / 2 - selectorImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
				}
				g.drawImage(buttonImages, BUTTON_X, y, Graphics.TOP | Graphics.LEFT);
				drawCentred(g, menu.images[i], menu.items[i].length(), y + buttonImages.getHeight() / 2 - BitmapFont.fontHeight() / 2);
			}
			emitter.render(g);
			head.draw(g, head.bounds.left, head.bounds.top);
		}
		catch (Exception e)
		{
		}
	}

	private void drawCentred(Graphics g, String line, int y)
	{
		drawCentred(g, BitmapFont.imagesForText(line), line.length(), y);
	}

	// draws the glyphs centred across the screen, at about 10 px a character
	private void drawCentred(Graphics g, Image[] images, int length, int y)
	{
		int x = getWidth() / 2 - length * 10 / 2;
		for (int i = 0; i < images.length; i++)
		{
			g.drawImage(images[i], x, y, Graphics.TOP | Graphics.LEFT);
			x += images[i].getWidth() + 1;
		}
	}

	protected final void keyPressed(int keyCode)
	{
		if (exiting) return;
		int gameAction = 0;
		try
		{
			gameAction = getGameAction(keyCode);
		}
		catch (Exception e)
		{
		}
		if (keyCode == -7)
		{
			midlet.quitApp();
		}
		else if (keyCode == -5 || keyCode == -6 || keyCode == KEY_NUM5 || gameAction == FIRE)
		{
			choose(menu.selected);
		}
		else if (gameAction == UP || keyCode == KEY_NUM2)
		{
			menu.selected = (menu.selected + menu.items.length - 1) % menu.items.length;
			repaint();
		}
		else if (gameAction == DOWN || keyCode == KEY_NUM8)
		{
			menu.selected = (menu.selected + 1) % menu.items.length;
			repaint();
		}
	}

	public final void pointerPressed(int x, int y)
	{
		if (exiting || buttonImages == null) return;
		for (int i = 0; i < menu.items.length; i++)
		{
			int top = BUTTON_Y + i * BUTTON_PITCH;
			if (x >= BUTTON_X && x <= BUTTON_X + buttonImages.getWidth() && y >= top && y <= top + buttonImages.getHeight())
			{
				menu.selected = i;
				choose(i);
				return;
			}
		}
	}

	private void choose(int item)
	{
		if (item == MORE_GAMES)
		{
			midlet.moreGames();
			return;
		}
		exiting = true;
		switch (item)
		{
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

	protected final void sizeChanged(int width, int height)
	{
		if(width==320){GameMIDlet.wrongOrientation=true;}
		else{GameMIDlet.wrongOrientation=false;}
		repaint();
	}
}
