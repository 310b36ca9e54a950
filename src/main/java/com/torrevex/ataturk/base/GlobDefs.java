/*
 * Holds app-wide static values: a font asset path and a flag.
 */
package com.torrevex.ataturk.base;

public class GlobDefs {
    public static boolean fontOK = false;
    public static String fontAddr = "fonts/font.ttf";
}
