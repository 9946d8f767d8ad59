// Stand-in: Glide's RequestManager under its shrunk name; hands on to com.bumptech.glide.RequestManager.
package d.a.a;

import com.bumptech.glide.RequestManager;

import java.io.File;

public class k_2 {
    private final RequestManager manager;

    k_2(RequestManager manager) {
        this.manager = manager;
    }

    public j_2 a(File file) {
        return new j_2(manager.load(file));
    }
}
