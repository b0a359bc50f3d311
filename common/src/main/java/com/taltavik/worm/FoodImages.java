package com.taltavik.worm;

import javax.microedition.lcdui.Image;

/**
 * The seventeen food frame sets, filled by the game when a round starts and freed with its images.
 */
final class FoodImages {
	static Image[] food0;
	static Image[] food1;
	static Image[] food2;
	static Image[] food3;
	static Image[] food4;
	static Image[] food5;
	static Image[] food6;
	static Image[] food7;
	static Image[] food8;
	static Image[] food9;
	static Image[] food10;
	static Image[] food11;
	static Image[] food12;
	static Image[] food13;
	static Image[] food14;
	static Image[] food15;
	static Image[] food16;
}
