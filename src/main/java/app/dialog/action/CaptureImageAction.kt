/*
 * Launches the camera so it saves a photo into a new file shared through a FileProvider URI, then
 * closes the sheet. The URI is kept on the fragment before launch, and the request uses code 1.
 */
package app.dialog.action

import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File

/**
 * 宣告「開相機拍照」的行為（lambda）。
 */
class CaptureImageAction(
    private val fragment: BasicInfoFragment,
    private val dialogRef: BottomSheetDialog
): () -> Unit {
    override fun invoke() {
        // 開相機拍照
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The file name is the current time in milliseconds, so each capture gets a new file in
        // external storage.
        val temp = File(
            Environment.getExternalStorageDirectory().toString(),
            "${System.currentTimeMillis()}.jpg"
        )
        // The camera receives this URI through EXTRA_OUTPUT and writes the photo there, not into
        // the result intent.
        fragment.avatarUri =
            FileProvider.getUriForFile(fragment.requireContext(), "com.tortevan.official.fileprovider", temp)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.avatarUri)
        // Request code 1 tells this result apart from PickImageAction's 0.
        fragment.startActivityForResult(intent, 1)
        dialogRef.dismiss()
    }
}
