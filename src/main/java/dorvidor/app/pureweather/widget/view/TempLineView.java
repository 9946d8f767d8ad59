/*
 * A TempCurveView that sets the inherited smooth flag to false right after the parent constructor
 * has run.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.util.AttributeSet;

public class TempLineView extends TempCurveView {
    public TempLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        smooth = false;
    }
}
