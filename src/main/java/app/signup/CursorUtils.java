/*
 * Moves the caret of toView to an offset equal to the length of fromView's text; that offset must
 * not exceed the length of toView's own text.
 */
package app.signup;

import android.widget.EditText;

public final class CursorUtils {
    public static void placeCursorAtEnd(EditText fromView, EditText toView) {
        toView.setSelection(fromView.getText().length());
    }
}
