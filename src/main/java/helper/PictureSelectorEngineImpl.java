/*
 * Hands PictureSelector its fallback engines. The image loader is whatever
 * PictureImageEngine.getInstance returns, and the video player is a new PictureVideoPlayerEngine
 * built on each call. Every other factory method returns null, so no engine of those kinds comes
 * from here.
 */
package helper;

import com.luck.picture.lib.basic.IBridgeLoaderFactory;
import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ExtendLoaderEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.luck.picture.lib.engine.SandboxFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.engine.VideoPlayerEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import engine.PictureImageEngine;
import engine.PictureVideoPlayerEngine;

/**
 * The engines PictureSelector falls back to (through App) when a picker is restored without the
 * ones its caller set: the Glide image engine and the video player; nothing else is customised.
 */
public class PictureSelectorEngineImpl implements PictureSelectorEngine {

    @Override
    public ImageEngine createImageLoaderEngine() {
        // The same getInstance result is used by CompressVideoActivity when it opens the picker,
        // so a restored picker loads images the same way as a freshly opened one.
        return PictureImageEngine.getInstance();
    }

    @Override
    public CompressEngine createCompressEngine() {
        // A null return means this factory supplies no compression engine at all.
        return null;
    }

    @Override
    public CompressFileEngine createCompressFileEngine() {
        return null;
    }

    @Override
    public ExtendLoaderEngine createLoaderDataEngine() {
        return null;
    }

    @Override
    public VideoPlayerEngine createVideoPlayerEngine() {
        // A fresh engine per call, unlike the image engine above. It carries no settings of its
        // own, since the class adds nothing to MediaPlayerEngine.
        return new PictureVideoPlayerEngine();
    }

    @Override
    public IBridgeLoaderFactory onCreateLoader() {
        return null;
    }

    @Override
    public SandboxFileEngine createSandboxFileEngine() {
        return null;
    }

    @Override
    public UriToFileTransformEngine createUriToFileTransformEngine() {
        return null;
    }

    @Override
    public OnInjectLayoutResourceListener createLayoutResourceListener() {
        return null;
    }

    @Override
    public OnResultCallbackListener<LocalMedia> getResultCallbackListener() {
        return null;
    }
}
