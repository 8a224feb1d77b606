/*
 * Holds one named int constant, which javac inlines into callers at compile time.
 */
package app.res2;

public final class MenuRes {
	public static final int crop_image_menu = 0x7f0e0002;
}
