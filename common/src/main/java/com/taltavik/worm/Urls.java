package com.taltavik.worm;

/**
 * Links the game opens through the platform.
 */
final class Urls {
	static String downloadURL = "http://www.studio.example/download.php";
}
