package meltevio.app.myphotokeyboard.item;

/**
 * The saved keyboard theme, stored as JSON by ShareThemeSave. It always holds a background.
 */
public class ObjectTheme {
    private BackgroundKeyboard backgroundKeyboard = new BackgroundKeyboard();

    public BackgroundKeyboard getBackgroundKeyboard() {
        return backgroundKeyboard;
    }
}
