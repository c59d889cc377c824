package uet.video.compressor.convertor.views;

import com.sherazkhilji.videffects.interfaces.Filter;

/**
 * The effect NoCropActivity gives its surface preview, built from three values; (0, 0, 0) leaves
 * the picture as it is.
 */
public class DisplayConfig implements Filter {
    private final int first;
    private final int second;
    private final int third;

    public DisplayConfig(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
