package edge;

/**
 * The four edges of the crop window. Each holds its coordinate in the crop view's pixels: x for
 * LEFT and RIGHT, y for TOP and BOTTOM. The values are shared, so the crop view writes them and
 * CropVideoView reads them when it maps the window to the video.
 */
public enum Edge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    private float coordinate;

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    public void offset(float distance) {
        coordinate += distance;
    }

    /**
     * Width of the crop window.
     */
    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    /**
     * Height of the crop window.
     */
    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }
}
