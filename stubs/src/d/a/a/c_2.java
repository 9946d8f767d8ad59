// Stand-in: Glide under its shrunk name; hands on to com.bumptech.glide.Glide.
package d.a.a;

import android.app.Activity;

import com.bumptech.glide.Glide;

public class c_2 {
    public static k_2 a(Activity activity) {
        return new k_2(Glide.with(activity));
    }
}
