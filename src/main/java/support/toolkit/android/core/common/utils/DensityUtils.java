/*
 * Converts dp to pixels with the system display density; for example, 10 dp at density 3 is 30 px.
 */
package support.toolkit.android.core.common.utils;

import android.content.res.Resources;

public class DensityUtils {

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
