package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tortevan.official.R;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlayHelper {
    public static final int[] overlayAttrs;
    public static final int[] themeAttrs;

    static {
        // Index order matters. getResourceId(0) reads android:theme and getResourceId(1) reads the
        // app's theme attribute.
        themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
        overlayAttrs = new int[]{R.attr.materialThemeOverlay};
    }

    /**
     * Returns the context unchanged when no materialThemeOverlay is set or the same overlay is
     * already applied; otherwise returns a new ContextThemeWrapper.
     */
    public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int themeResId;
        TypedArray overlayArray = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int overlayResId = overlayArray.getResourceId(0, 0);
        overlayArray.recycle();
        // Comparing getThemeResId() stops a second wrap with the same overlay.
        boolean alreadyApplied = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == overlayResId;
        if (overlayResId == 0 || alreadyApplied) {
            return context;
        }
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, overlayResId);
        TypedArray themeArray = context.obtainStyledAttributes(attrs, themeAttrs);
        int androidThemeResId = themeArray.getResourceId(0, 0);
        int appThemeResId = themeArray.getResourceId(1, 0);
        themeArray.recycle();
        // Prefer android:theme, fall back to the app's theme attribute.
        if (androidThemeResId != 0) {
            themeResId = androidThemeResId;
        } else {
            themeResId = appThemeResId;
        }
        if (themeResId != 0) {
            // This is applied with force true after the overlay, so values from the view's own
            // theme override the overlay's.
            themedContext.getTheme().applyStyle(themeResId, true);
        }
        return themedContext;
    }
}
