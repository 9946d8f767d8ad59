// Stand-in: Glide's RequestBuilder under its shrunk name; hands on to com.bumptech.glide.RequestBuilder.
package d.a.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

import d.a.a.s.f_2;

public class j_2 {
    private RequestBuilder<Drawable> builder;

    j_2(RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    public j_2 a(f_2 options) {
        builder = builder.apply(options.options);
        return this;
    }

    public void a(ImageView view) {
        builder.into(view);
    }
}
