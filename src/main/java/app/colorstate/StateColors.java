/*
 * Builds translucent color state lists from a base ColorStateList and inspects raw state arrays.
 * createStateList samples the base list twice through getStateColor, which doubles each sampled
 * alpha up to a cap of 255, and packs both results into a two-entry list: one for selected and one
 * for every other state. checkDefaultColor replaces a null list with a fully transparent one and
 * otherwise only logs a warning on older platforms. isEnabledAndActive works on its own and reads
 * no state from the rest of the class.
 */
package app.colorstate;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

public class StateColors {
    public static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};
    public static final int[] STATE_SELECTED_PRESSED = new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] STATE_SELECTED = new int[]{android.R.attr.state_selected};
    public static final int[] STATE_ENABLED_PRESSED = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
    public static final String TAG = StateColors.class.getSimpleName();

    /**
     * Entry order matters because ColorStateList returns the first entry whose state set matches.
     * STATE_SELECTED must come before StateSet.NOTHING, which matches any state and so acts as the
     * fallback. Both entries take their colors from pressed states of the base list. For example,
     * if the base pressed color has alpha 0x33, every non-selected state gets alpha 0x66.
     */
    public static ColorStateList createStateList(ColorStateList baseColorStateList) {
        int[][] states = new int[2][];
        int[] colors = new int[2];

        states[0] = STATE_SELECTED;
        colors[0] = getStateColor(baseColorStateList, STATE_SELECTED_PRESSED);

        states[1] = StateSet.NOTHING;
        colors[1] = getStateColor(baseColorStateList, STATE_PRESSED);

        return new ColorStateList(states, colors);
    }

    public static int getStateColor(ColorStateList baseColorStateList, int[] stateSetToGet) {
        // A null list gives 0, which stays fully transparent after doubling. A state set the list
        // does not cover falls back to the default color. Worked example: alpha 64 becomes 128,
        // while alpha 200 doubles to 400 and is clamped to 255.
        int baseColor = baseColorStateList != null ? baseColorStateList.getColorForState(stateSetToGet, baseColorStateList.getDefaultColor()) : 0;
        // Use twice the color alpha when checked / pressed.
        return ColorUtils.setAlphaComponent(baseColor, Math.min(Color.alpha(baseColor) * 2, 255));
    }

    public static ColorStateList checkDefaultColor(ColorStateList baseColorStateList) {
        if (baseColorStateList != null) {
            // The warning fires only at API 27 or lower, and only when the default color is fully
            // transparent while the enabled+pressed color is not. The list is returned unchanged
            // in both cases.
            if (Build.VERSION.SDK_INT <= 27
                    && Color.alpha(baseColorStateList.getDefaultColor()) == 0
                    && Color.alpha(baseColorStateList.getColorForState(STATE_ENABLED_PRESSED, 0)) != 0) {

                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            return baseColorStateList;
        }
        // A null input becomes a single-color list of 0, so callers always receive a non-null
        // list.
        return ColorStateList.valueOf(0);
    }

    /**
     * Returns true only when the array contains state_enabled and also at least one of focused,
     * pressed or hovered. The order of entries does not matter, and an empty array gives false.
     */
    public static boolean isEnabledAndActive(int[] stateSet) {
        boolean enabled = false;
        boolean activeState = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                activeState = true;
            }
        }
        return enabled && activeState;
    }
}
