package s6;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the views and map helpers.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
