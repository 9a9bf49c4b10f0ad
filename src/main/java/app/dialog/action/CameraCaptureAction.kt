package app.dialog.action

import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.view.member.memberInfo.BasicInfoActivity
import java.io.File

class CameraCaptureAction(
    private val activity: BasicInfoActivity,
    private val dialog: BottomSheetDialog
) : Function0<Unit> {
    override fun invoke() {
        val intent = Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
        // The millisecond timestamp gives each capture its own file name unless two start within
        // one millisecond.
        val file = File(
            Environment.getExternalStorageDirectory().toString(),
            "${System.currentTimeMillis()}.jpg"
        )
        // The activity keeps the target URI to read the photo once the camera returns
        activity.avatarUri = FileProvider
            .getUriForFile(activity, "com.tortevan.official.fileprovider", file)
        // The camera writes the full image to this URI rather than returning it in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.avatarUri)
        // Request code 1: photo taken with the camera
        activity.startActivityForResult(intent, 1)
        dialog.dismiss()
    }
}
