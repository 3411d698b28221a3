/*
 * Holds the look of a seek bar indicator. Colors take fixed defaults at construction, while the
 * text sizes, paddings, bottom margin and arrow height are pixel values computed from the
 * Context's display metrics in the constructor.
 */
package ui.seekbar.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import app.db.migration.ApiRequests;

public class IndicatorStyle {
    public int accentColor = Color.parseColor("#FF4081");
    public int textColor = Color.parseColor("#FFFFFF");
    /**
     * Pixel sizes start at zero and only get real values in the constructor.
     */
    public int textSize = 0;
    public int paddingLeft = 0;

    public int trackColor = Color.parseColor("#D7D7D7");

    public int paddingRight = 0;

    public int thumbColor = Color.parseColor("#FF4081");
    public int labelColor = Color.parseColor("#FF4081");
    public int arrowHeight = 0;

    public int borderColor = Color.parseColor("#FF4081");
    public int shadowColor = Color.parseColor("#FF4081");
    public int smallTextSize = 0;
    public Typeface typeface = Typeface.DEFAULT;
    public int highlightColor = Color.parseColor("#FF4081");
    public int bottomMargin = 0;

    public IndicatorStyle(Context context) {
        // Converts 14 sp to pixels using scaledDensity, adding 0.5 so the int cast rounds;
        // scaledDensity 2.0 gives 28.5, which becomes 28.
        textSize = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        paddingLeft = ApiRequests.dpToPx(context, 2f);
        paddingRight = ApiRequests.dpToPx(context, 2f);
        bottomMargin = ApiRequests.dpToPx(context, 10f);
        // Same rounding for 13 sp; scaledDensity 1.5 gives 20.0, which becomes 20.
        smallTextSize = (int) (13 * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        arrowHeight = ApiRequests.dpToPx(context, 14f);
    }
}
