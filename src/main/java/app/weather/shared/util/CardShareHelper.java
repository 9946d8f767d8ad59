/*
 * Builds a white card with rounded corners whose only child is a vertical LinearLayout padded on
 * all sides; callers add their rows to that layout, which getContentLayout fetches back.
 */
package app.weather.shared.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import support.toolkit.android.core.common.utils.DensityUtils;

public class CardShareHelper {

    public static CardView createCard(Context context) {
        CardView card = new CardView(context);
        card.setCardBackgroundColor(Color.WHITE);
        card.setRadius(DensityUtils.dp2px(8));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) DensityUtils.dp2px(16);
        content.setPadding(padding, padding, padding, padding);
        card.addView(content);
        return card;
    }

    public static LinearLayout getContentLayout(CardView card) {
        // The cast holds only for cards from createCard, where the content layout is the child at
        // index 0.
        return (LinearLayout) card.getChildAt(0);
    }
}
