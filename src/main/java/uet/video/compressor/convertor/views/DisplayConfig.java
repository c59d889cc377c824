package uet.video.compressor.convertor.views;

import com.sherazkhilji.videffects.interfaces.Filter;

/**
 * The effect NoCropActivity gives its surface preview, built from three values; (0, 0, 0) leaves
 * the picture as it is, and the stand-in surface applies no effect.
 */
public class DisplayConfig implements Filter {
    public DisplayConfig(int first, int second, int third) {
    }
}
