/*
 * Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif), whose GIF decoder is
 * native code. This ImageView shows its image through the platform's own drawable loading (a GIF
 * shows its first frame); no GIF animation is decoded.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
