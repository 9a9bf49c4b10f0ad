/*
 * Opens a content picker limited to images, then closes the sheet.
 */
package app.dialog.action

import android.content.Intent
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 宣告「從相簿選照片」的行為（lambda）。
 */
class PickImageAction(
    private val fragment: BasicInfoFragment,
    private val dialogRef: BottomSheetDialog
): () -> Unit {
    override fun invoke(){
        // 從相簿取得照片
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
        }

        // Request code 0 separates this result from the camera's code 1.
        fragment.startActivityForResult(intent, 0)
        dialogRef.dismiss()
    }
}
