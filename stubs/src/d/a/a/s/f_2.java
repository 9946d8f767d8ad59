// Stand-in: Glide's RequestOptions under its shrunk name; hands on to com.bumptech.glide.request.RequestOptions.
package d.a.a.s;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class f_2 {
    public final RequestOptions options;

    private f_2(RequestOptions options) {
        this.options = options;
    }

    public static f_2 b(Transformation<Bitmap> transformation) {
        return new f_2(RequestOptions.bitmapTransform(transformation));
    }
}
