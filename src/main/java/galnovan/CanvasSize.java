package galnovan;

/**
 * A canvas size in pixels. getInstance() is the canvas last chosen through CanvasPresets.select.
 */
public class CanvasSize {
    static CanvasSize current;
    private final int width;
    private final int height;

    public CanvasSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static CanvasSize getInstance() {
        return current;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
