// Stand-in: glide-transformations' BlurTransformation under its shrunk name.
package g.a.a.a;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class b_2 extends BlurTransformation {
    public b_2(int radius, int sampling) {
        super(radius, sampling);
    }
}
