/*
 * Holds one public static Timer, created when the class loads.
 */
package meltevio.app.myphotokeyboard;

import java.util.Timer;

public class KeypadGreenUtils {

    public static Timer timer = new Timer();

}
