package app.model;

/**
 * A theme's colours: the preview background and the button (accent) colour.
 */
public class Range {
    public int backgroundColor;
    public int buttonColor;

    public Range(int i, int backgroundColor, int i2, int buttonColor) {
        this.backgroundColor = backgroundColor;
        this.buttonColor = buttonColor;
    }
}
