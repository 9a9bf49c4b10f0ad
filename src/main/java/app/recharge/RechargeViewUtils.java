package app.recharge;

import android.view.View;
import android.widget.TextView;

import com.tortevan.official.view.recharge.RechargeActivity;

/**
 * Calls nest, with the view returned by one call passed as textView to the next.
 */
public final class RechargeViewUtils {
    // Sets the text of the given view and returns the cached view with the given id
    public static final View setTextAndFindView(RechargeActivity rechargeActivity, int textRes, TextView textView, int viewId) {
        textView.setText(rechargeActivity.getString(textRes));
        return rechargeActivity.findCachedView(viewId);
    }
}
