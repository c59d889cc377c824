/*
 * Layers a CropView over a PlayerView, sizes itself to the video's displayed aspect ratio, and
 * maps the crop window from view pixels back to video pixels. The host must call setVideoSize
 * before layout, because onSizeChanged uses the stored size to set its bounds and reset the crop
 * window. getCropRect scales the shared Edge coordinates and swaps axes for 90 and 270 degree
 * rotations.
 */
package uet.video.compressor.convertor.videcrop.cropview.window;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import edge.Edge;

import uet.video.compressor.convertor.R;

public class CropVideoView extends FrameLayout {
    private PlayerView playerView;
    private CropView cropView;
    private int guideMode = 1;
    private boolean fixedAspect = false;
    private int aspectRatioX = 1, aspectRatioY = 1;
    /**
     * These are all 0 until setVideoSize; onSizeChanged and getCropRect both depend on them.
     */
    private int videoWidth, videoHeight, rotation;

    public void setVideoSize(int videoWidth, int videoHeight, int rotation){
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.rotation = rotation;
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY){
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        cropView.setAspectRatioX(aspectRatioX);
        cropView.setAspectRatioY(aspectRatioY);
    }

    /**
     * Each axis scales by video size over view size. For example, in a 540-wide view over video
     * 1920 wide, left 135 and right 405 map to 480 and 1440, and right then becomes the span 960.
     */
    public Rect getCropRect(){
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();

        Rect rect = new Rect();
        if (rotation == 90 || rotation == 270){
            if (rotation == 90){
                // At 90 degrees, the view's vertical axis runs backwards along the video width.
                // With a 960-high view over 1920x1080 video, bottom 720 gives left 1920 - 1440 =
                // 480 and top 240 gives right 1440.
                rect.left = videoWidth - (int) (bottom * videoWidth / (getHeight() * 1.0f));
                rect.right = videoWidth - (int) (top * videoWidth / (getHeight() * 1.0f));
                rect.top = (int) (left * videoHeight / (getWidth() * 1.0f));
                rect.bottom = (int) (right * videoHeight / (getWidth() * 1.0f));
            }else {
                // At 270 degrees, top and bottom map directly while right and left are mirrored
                // along the height.
                rect.left = (int) (top * videoWidth / (getHeight() * 1.0f));
                rect.right = (int) (bottom * videoWidth / (getHeight() * 1.0f));

                rect.top = videoHeight - (int) (right * videoHeight / (getWidth() * 1.0f));
                rect.bottom = videoHeight - (int) (left * videoHeight / (getWidth() * 1.0f));
            }

            // right/bottom hold width/height from here on
            int tempX = rect.right;
            // right becomes the top-to-bottom span and bottom the left-to-right span. Continuing
            // the 90 degree example with top 0 and bottom 1080, right becomes 1080 and bottom
            // becomes 1440 - 480 = 960.
            rect.right = rect.bottom - rect.top;
            rect.bottom = tempX - rect.left;
        }else {
            rect.left = (int) (left * videoWidth/ (getWidth() * 1.0f));
            rect.right = (int) (right * videoWidth/ (getWidth() * 1.0f));
            rect.top = (int) (top * videoHeight / (getHeight() * 1.0f));
            rect.bottom = (int) (bottom * videoHeight / (getHeight() * 1.0f));

            rect.right = rect.right - rect.left;
            rect.bottom = rect.bottom - rect.top;
        }

        return rect;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only unlinks the player from the PlayerView; releasing it is left to the owner.
        playerView.setPlayer(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Fits the offered w by h to the displayed aspect, swapping for rotated video. 1920x1080
        // unrotated in w 1080 gets height 607, and at 90 degrees in h 1500 gets width 843. Before
        // setVideoSize, the 0/0 ratio is NaN and casts to 0.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        if (rotation == 90 || rotation == 270){
            if (videoWidth >= videoHeight){
                layoutParams.width = (int) ((videoHeight * 1f/ videoWidth) * h);
                layoutParams.height = h;
            }else {
                layoutParams.width = w;
                layoutParams.height = (int) ((videoWidth * 1f/ videoHeight) * w);
            }
        }else {
            if (videoWidth >= videoHeight){
                layoutParams.width = w;
                layoutParams.height = (int) ((videoHeight * 1.0f / videoWidth) * w);
            }else {
                layoutParams.width = (int) ((videoWidth * 1.0f / videoHeight) * h);
                layoutParams.height = h;
            }
        }
        setLayoutParams(layoutParams);
        Rect rect = new Rect(0, 0, layoutParams.width, layoutParams.height);
        cropView.setBitmapRect(rect);
        cropView.resetCropWindow();
    }

    public void setFixedAspectRatio(boolean value){
        cropView.setFixedAspectRatio(value);
    }

    public void setPlayer(ExoPlayer player){
        playerView.setPlayer(player);
        cropView.resetCropWindow();
    }

    public CropVideoView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CropVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The defaults match the field initialisers, so both constructors give CropView the same
        // starting values; the array is recycled even if a read throws.
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.CropVideoView,
                0,
                0);

        try {
            guideMode = a.getInteger(R.styleable.CropVideoView_guidelines, 1);
            fixedAspect = a.getBoolean(R.styleable.CropVideoView_fixAspectRatio, false);
            aspectRatioX = a.getInteger(R.styleable.CropVideoView_aspectRatioX, 1);
            aspectRatioY = a.getInteger(R.styleable.CropVideoView_aspectRatioY, 1);
        } finally {
            a.recycle();
        }

        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cropvideo, this, true);
        playerView = view.findViewById(R.id.playerView);
        cropView = view.findViewById(R.id.cropView);
        cropView.setInitialAttributeValues(guideMode,fixedAspect,aspectRatioX, aspectRatioY);
    }
}
