/*
 * Opens a content picker limited to image types so the user can choose a picture. It then closes
 * the bottom sheet that offered the choice.
 */
package app.dialog.action

import android.content.Intent
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.view.member.memberInfo.BasicInfoActivity

class GalleryPickerAction(
    private val activity: BasicInfoActivity,
    private val dialog: BottomSheetDialog
) : Function0<Unit> {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply { type = "image/*" }
        // Request code 0: image picked from the gallery
        activity.startActivityForResult(intent, 0)
        // The sheet is dismissed right after the picker launches, so it is already closed when the
        // result comes back.
        dialog.dismiss()
    }
}
