/*
 * Base for weather scenes: a subclass supplies the two-digit number, day and night fills and an
 * icon, and the constructor fixes the code and the fill from isDay. Callers pass the view size to
 * setSize and then call draw, which fills the canvas and adds shapes chosen by the code's number.
 * Before setSize every unit is 0, so the shapes collapse toward zero size.
 */
package app.weather.shared.widget.background;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class WeatherBackground {
    public final boolean isDay;
    /** Weather code, e.g. "d06". */
    public final String code;
    /**
     * Set only through setSize; scatter and the fog bands read height.
     */
    public int width, height;
    /**
     * One hundredth of width, the unit for positions and sizes: width 1080 gives u 10.8 and a
     * stroke of 5.4.
     */
    private float u;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color, iconRes;

    protected WeatherBackground(boolean isDay, String num, int dayColor, int nightColor, int iconRes) {
        this.isDay = isDay;
        code = (isDay ? "d" : "n") + num;
        color = isDay ? dayColor : nightColor;
        this.iconRes = iconRes;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        u = width / 100f;
        paint.setStrokeWidth(u / 2);
    }

    public int getColor() {
        return color;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void draw(Canvas canvas) {
        canvas.drawColor(color);
        // Translucent white is the default for clouds, rain and snow; the other cases override it.
        paint.setColor(0x88FFFFFF);
        switch (code.substring(1)) {
            case "01":
                paint.setColor(isDay ? 0xFFFFD54F : 0xFFF5F0D0);
                canvas.drawCircle(75 * u, 30 * u, 12 * u, paint);
                break;
            case "02":
                paint.setColor(0x66D8C8A0);
                scatter(canvas, 60, 0, false);
                break;
            // There is no break here, so overcast falls into the cloudy case and draws four
            // clouds, all in this grey.
            case "04":
                paint.setColor(0x66D0D5DA);
                cloud(canvas, 60, 45);
                cloud(canvas, -10, 45);
            case "03":
                cloud(canvas, 10, 30);
                cloud(canvas, 50, 25);
                break;
            case "05":
                paint.setColor(0x44FFFFFF);
                // Draws six bands at 30% to 80% of height, each 3u tall.
                for (int i = 3; i < 9; i++) {
                    canvas.drawRect(0, height * i / 10f, width, height * i / 10f + 3 * u, paint);
                }
                break;
            case "06":
                scatter(canvas, 40, 0, true);
                break;
            case "07":
                scatter(canvas, 20, 0, true);
                scatter(canvas, 20, 5, false);
                break;
            case "08":
                scatter(canvas, 40, 0, false);
        }
    }

    private void scatter(Canvas canvas, int n, int offset, boolean lines) {
        for (int i = 0; i < n; i++) {
            // The multipliers 37 and 61 share no factor with 100, so the first 100 indices land on
            // distinct positions: i = 2 gives x = 74u and y at 22% of height. offset moves x by
            // that many units and y by that many percent of height.
            float x = (i * 37 % 100 + offset) * u, y = (i * 61 % 100 + offset) / 100f * height;
            if (lines) {
                // Each streak runs 1u left and 4u down, which gives it a slant.
                canvas.drawLine(x, y, x - u, y + 4 * u, paint);
            } else {
                canvas.drawCircle(x, y, u, paint);
            }
        }
    }

    private void cloud(Canvas canvas, float x, float y) {
        // Draws three circles, the middle one larger and 4u higher; x and y are both in u, so a
        // cloud's height follows the width, not the height.
        canvas.drawCircle((x + 8) * u, y * u, 8 * u, paint);
        canvas.drawCircle((x + 18) * u, (y - 4) * u, 10 * u, paint);
        canvas.drawCircle((x + 28) * u, y * u, 8 * u, paint);
    }
}
