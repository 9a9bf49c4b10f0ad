package app.dialog.action

import com.google.android.material.bottomsheet.a_2
import kotlin.jvm.internal.Ref

class DismissAction2(
    private val dialog: Ref.ObjectRef<a_2>
) : Function0<Unit> {
    /**
     * The ref is read only when invoked, so the dialog must be set by then.
     */
    override fun invoke() {
        dialog.element.dismiss()
    }
}
