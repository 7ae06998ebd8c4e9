package meltevio.app.myphotokeyboard.item;

/**
 * One cell of the theme colour grid: a colour resource id and the name shown under it.
 */
public class ItemTheme {
    private int idTheme;
    private String name;

    public ItemTheme(int idTheme, String name) {
        this.idTheme = idTheme;
        this.name = name;
    }

    public int getIdTheme() {
        return idTheme;
    }

    public String getName() {
        return name;
    }
}
