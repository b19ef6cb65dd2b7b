package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import flipboard.model.Image;

/**
 * Shows an image loaded from its URL. FILL (the default) crops the image to cover the view, FIT
 * shows all of it; without scaling the image is never enlarged (and FILL does not resize it).
 */
public class FLImageView extends ImageView {
    private FLImageView$Align align = FLImageView$Align.FILL;
    private boolean scaling = true;
    private boolean fade;
    private boolean allowPreloadOnUIThread;
    private int imageWidth;
    private int imageHeight;
    private FLImageView$Listener listener;

    public FLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateScaleType();
    }

    public void setImage(Image image) {
        load(image != null ? image.getLargestAvailableUrl() : null);
    }

    /**
     * The image with its original width and height; a null image clears the view.
     */
    public void setImage(Image image, int width, int height) {
        setImageSize(width, height);
        setImage(image);
    }

    public void setImage(String url) {
        load(url);
    }

    /**
     * Shows a drawable resource instead of a loaded image.
     */
    public void setBitmap(int drawableId) {
        Glide.clear(this);
        setImageResource(drawableId);
    }

    /**
     * The original size of the image to come. Until it loads, a view whose height is not fixed
     * takes the image's proportions.
     */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        requestLayout();
    }

    public void setAlign(FLImageView$Align align) {
        this.align = align;
        updateScaleType();
    }

    public void setScaling(boolean scaling) {
        this.scaling = scaling;
        updateScaleType();
    }

    /**
     * Whether a loaded image fades in.
     */
    public void setFade(boolean fade) {
        this.fade = fade;
    }

    /**
     * Whether a load starts at once, in the UI thread's current work; otherwise it starts after
     * that work.
     */
    public void setAllowPreloadOnUIThread(boolean allow) {
        allowPreloadOnUIThread = allow;
    }

    public void setListener(FLImageView$Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageWidth > 0 && imageHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = width * imageHeight / imageWidth;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void updateScaleType() {
        if (align == FLImageView$Align.FIT) {
            setScaleType(scaling ? ScaleType.FIT_CENTER : ScaleType.CENTER_INSIDE);
        } else {
            setScaleType(scaling ? ScaleType.CENTER_CROP : ScaleType.CENTER);
        }
    }

    private void load(final String url) {
        if (url == null) {
            Glide.clear(this);
            setImageDrawable(null);
        } else if (allowPreloadOnUIThread) {
            startLoad(url);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    startLoad(url);
                }
            });
        }
    }

    private void startLoad(String url) {
        DrawableRequestBuilder<String> request = Glide.with(getContext()).load(url);
        request = fade ? request.crossFade() : request.dontAnimate();
        request.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (listener != null) {
                    listener.onImageLoaded(FLImageView.this);
                }
                return false;
            }
        }).into(this);
    }
}
