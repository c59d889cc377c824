// Stand-in for videffects' VideoSurfaceView (com.sherazkhilji.videffects.view.VideoSurfaceView).
package com.sherazkhilji.videffects.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.sherazkhilji.videffects.interfaces.Filter;

/** A surface that plays a MediaPlayer's video through a Filter; the stand-in only keeps both. */
public class VideoSurfaceView extends GLSurfaceView {
    private MediaPlayer mediaPlayer;
    private Filter filter;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(MediaPlayer mediaPlayer, Filter filter) {
        this.mediaPlayer = mediaPlayer;
        this.filter = filter;
    }
}
