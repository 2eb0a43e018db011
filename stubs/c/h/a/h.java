// Stand-in for the image slider's page: an image that Glide loads from the page's URL.
package c.h.a;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class h {
    /** An image resource; 0 while the page shows the URL e. */
    public int d;
    /** The image's URL. */
    public String e;
    public ImageView.ScaleType f;
    private final Context context;

    public h(Context context) {
        this.context = context;
    }

    public View createView() {
        ImageView image = new ImageView(context);
        image.setScaleType(f);
        Glide.with(context).load(e).into(image);
        return image;
    }
}
