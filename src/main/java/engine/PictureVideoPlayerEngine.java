package engine;

import com.luck.picture.lib.engine.MediaPlayerEngine;

/**
 * The picker's video preview player: PictureSelector's own MediaPlayer-based engine.
 */
public class PictureVideoPlayerEngine extends MediaPlayerEngine {
}
