// Stand-in for the edmodo Android Image Cropper, which is not served for this build. Not the real
// library: no crop screen. It finishes at once with RESULT_OK and the source Uri
// unchanged as the result, or with CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE when it was given none.
// Declared in the app's manifest.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        CropImage.ActivityResult result = source == null
                ? new CropImage.ActivityResult(null, new IllegalArgumentException("No image to crop"))
                : new CropImage.ActivityResult(source, null);
        setResult(source == null ? CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE : RESULT_OK,
                new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result));
        finish();
    }
}
