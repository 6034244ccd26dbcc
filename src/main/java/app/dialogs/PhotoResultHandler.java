/*
 * Applies a photo chosen in ImagePickerDialog to a ProfileEditDialog. It shows the cropped bitmap,
 * keeps the raw bytes on the dialog and enables its update button. A null cropped image leaves
 * everything unchanged.
 */
package app.dialogs;

import android.graphics.Bitmap;

public class PhotoResultHandler implements ImagePickerDialog.ImageCallback {
    public final ProfileEditDialog owner;

    public PhotoResultHandler(ProfileEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPhotoLoaded(byte[] factoryImg, Bitmap croppedImg) {
        if (croppedImg != null) {
            owner.updateButton.setEnabled(true);
            owner.profileImage.setImageBitmap(croppedImg);
            owner.photoBytes = factoryImg;
        }
    }
}
