package ratio;

/**
 * One entry of the crop ratio list. The label reads width:height, while the constructor takes the
 * height part first: ("9:16", 16, 9) is 9 wide by 16 high. 0:0 stands for the free ratio.
 */
public class AspectRatio {
    private final String label;
    private final int ratioX;
    private final int ratioY;
    private boolean selected;

    public AspectRatio(String label, int ratioY, int ratioX) {
        this.label = label;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Width part of the ratio.
     */
    public int getRatioX() {
        return ratioX;
    }

    /**
     * Height part of the ratio.
     */
    public int getRatioY() {
        return ratioY;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
