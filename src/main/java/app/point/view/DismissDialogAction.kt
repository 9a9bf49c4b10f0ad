/*
 * Dismisses the dialog the reference holds when invoked, so the dialog may be set after this
 * action is built.
 */
package app.point.view

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

internal class DismissDialogAction(
  private val dialog: Ref.ObjectRef<BottomSheetDialog>
) : () -> Unit {
  override fun invoke() {
    dialog.element.dismiss()

  }
}
