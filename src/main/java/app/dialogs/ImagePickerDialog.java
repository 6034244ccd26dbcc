/*
 * Lets the user pick a profile photo from the gallery or the camera and hands it to imageCallback
 * as PNG bytes plus a bitmap. showChoiceDialog shows the choice popup. onClick then launches the
 * gallery (request 2221) or the camera (request 1112), and the camera writes to a fixed cache
 * file. The host must forward its onActivityResult here. That method decodes the image, or on API
 * 21 first sends gallery picks through a crop activity (request 3134). decodeRotated applies
 * orientation and scales to 720 px wide, and saveBitmap compresses and delivers.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zalmefen.skywards.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import app.util.AppUtils;

public class ImagePickerDialog implements View.OnClickListener {

    public Activity activity = null;
    public Fragment fragment = null;
    public Context context = null;
    public Dialog choiceDialog;
    public Button galleryButton;
    public Button captureButton;
    public Button cancelButton;
    /**
     * Holds the last PNG bytes made by saveBitmap and survives between picks, so a failed
     * compression leaves the previous photo's bytes here.
     */
    public byte[] imageBytes;
    /**
     * Must be assigned before any result arrives, because saveBitmap calls it with no null check.
     */
    public ImageCallback imageCallback;

    /**
     * The fragment starts the activities and its activity serves as the context. The fragment must
     * be attached, or context is null and showChoiceDialog fails.
     */
    public ImagePickerDialog(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    /**
     * aspectX and aspectY ask for a 720:512 frame. return-data asks the cropper to put the cropped
     * bitmap in the "data" extra, which the 3134 branch reads.
     */
    public final Intent buildCropIntent(Uri photoUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 720);
        intent.putExtra("aspectY", 512);
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * The path is always the same one in the cache directory. The camera therefore overwrites any
     * earlier capture, and the 1112 branch finds the photo without being told its name.
     */
    public final File createImageFile() {
        String fileName = context.getApplicationContext().getCacheDir().getAbsolutePath() + File.separator
                + "profile_image.jpg";
        return new File(fileName);
    }

    /**
     * resultCode -1 is Activity.RESULT_OK. A cancelled or unknown request matches no branch and
     * nothing is delivered. Any exception, including a null bitmap reaching saveBitmap, is printed
     * and swallowed, so the callback simply does not run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 2221
                    && resultCode == -1
                    && data != null
                    && data.getData() != null) {

                Bitmap rotatedBitmap = null;

                // Only on API level 21 exactly does a gallery pick go to the crop activity, whose
                // result returns as request 3134. If no activity handles the crop intent, the pick
                // is dropped silently.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) { // Lollipop
                    try {
                        if (fragment != null) {
                            fragment.startActivityForResult(buildCropIntent(data.getData()), 3134);
                        } else if (activity != null) {
                            activity.startActivityForResult(buildCropIntent(data.getData()), 3134);
                        }
                    } catch (ActivityNotFoundException error) {
                        // No crop activity available
                    }
                    return;
                } else {
                    rotatedBitmap = decodeRotated(data.getData());
                }

                saveBitmap(rotatedBitmap);

            } else if (requestCode == 1112
                    && resultCode == -1) {

                Bitmap rotatedBitmap = null;
                // The camera was given this same file through EXTRA_OUTPUT, so the photo is read
                // back from that file rather than from the result intent.
                File imageFile = createImageFile();
                Uri fileUri = Uri.fromFile(imageFile);

                rotatedBitmap = decodeRotated(fileUri);
                saveBitmap(rotatedBitmap);

            } else if (requestCode == 3134 && resultCode == -1) {

                //get the returned data
                Bundle extras = data.getExtras();
                //get the cropped bitmap
                Bitmap rotatedBitmap = (Bitmap) extras.get("data");

                // Rotation is 0 here, so the matrix only scales. A 360 px wide crop gets ratio 2.0
                // and becomes 720 px wide, with its height scaled alike. If scaling fails, the
                // unscaled crop is saved instead.
                try {
                    Matrix matrix = new Matrix();
                    float imageRotation = 0;
                    matrix.setRotate(imageRotation, (float) rotatedBitmap.getWidth() / 2, (float) rotatedBitmap.getHeight() / 2);

                    float objWidth = 720f;
                    float ratio = objWidth / rotatedBitmap.getWidth();
                    matrix.postScale(ratio, ratio);

                    Bitmap rotateBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), matrix, true);
                    rotatedBitmap = rotateBitmap;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                saveBitmap(rotatedBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PNG is lossless, so the 100 quality value has no effect. After an OutOfMemoryError,
     * imageBytes keeps its earlier value but the callback still runs. A null bitmap throws before
     * the callback.
     */
    public final void saveBitmap(Bitmap bitmap) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            imageBytes = stream.toByteArray();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

        imageCallback.onPhotoLoaded(imageBytes, bitmap);
    }

    /**
     * Decodes the image at srcUri through the content resolver, then rotates it by its recorded
     * orientation and scales it to 720 px wide. Returns null when decoding fails. If rotating or
     * scaling fails, it returns the decoded bitmap unchanged.
     */
    public final Bitmap decodeRotated(final Uri srcUri) {
        Bitmap rotatedBitmap = null;
        InputStream imageStream = null;
        BitmapFactory.Options options = null;

        try {
            if (fragment != null) {
                imageStream = fragment.getActivity().getBaseContext().getContentResolver().openInputStream(srcUri);
            } else if (activity != null) {
                imageStream = activity.getBaseContext().getContentResolver().openInputStream(srcUri);
            }
            options = new BitmapFactory.Options();
            rotatedBitmap = BitmapFactory.decodeStream(imageStream, null, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Orientation lookup and scaling both need a bitmap, so a failed decode returns null here;
        // saveBitmap then throws before the callback.
        if (rotatedBitmap == null)
            return rotatedBitmap;
        int angle = 0;
        try {
            // MediaStore's orientation column is tried first, and it already holds degrees. When
            // the query gives no cursor, the EXIF orientation tag is read from the Uri's path and
            // mapped to 90, 180 or 270 degrees.
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(srcUri, new String[]{MediaStore.Images.Media.ORIENTATION}, null, null, null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    angle = cursor.getInt(0);
                } finally {
                    cursor.close();
                }
            } else {
                int orientation = 1;
                ExifInterface ei = new ExifInterface(srcUri.getPath());
                // A missing tag defaults to 1, the normal orientation, so angle stays 0. Flipped
                // and transposed orientations also leave angle at 0.
                orientation = ei.getAttribute(ExifInterface.TAG_ORIENTATION) != null ? Integer.parseInt(ei.getAttribute(ExifInterface.TAG_ORIENTATION)) : 1;

                if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                    angle = 90;
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                    angle = 180;
                if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                    angle = 270;
            }
        } catch (Exception error) {
            // A failed lookup keeps angle at 0, so the image is only scaled.
            error.printStackTrace();
        }
        try {
            Matrix matrix = new Matrix();
            // Rotation is about the centre, and the scale makes the original width 720. A 3000 px
            // wide photo gets ratio 0.24. For a 90 or 270 degree turn, that width becomes the
            // height, so the final height is 720.
            matrix.setRotate(angle, (float) rotatedBitmap.getWidth() / 2, (float) rotatedBitmap.getHeight() / 2);
            float objWidth = 720f;
            float ratio = objWidth / rotatedBitmap.getWidth();

            matrix.postScale(ratio, ratio);
            Bitmap bitmapRotated = Bitmap.createBitmap(rotatedBitmap, 0, 0,
                    options.outWidth, options.outHeight, matrix, true);

            rotatedBitmap = bitmapRotated;

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception error) {
            error.printStackTrace();
        }

        return rotatedBitmap;
    }

    @Override
    public void onClick(View v) {

        // The choice popup closes on every tap, so Cancel needs no branch of its own.
        if (choiceDialog != null) {
            choiceDialog.dismiss();
        }

        if (v == galleryButton) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            if (fragment != null) {
                fragment.startActivityForResult(intent, 2221);
            } else if (activity != null) {
                activity.startActivityForResult(intent, 2221);
            }
        } else if (v == captureButton) {
            /* Take new, high quality photo from camera */
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The camera receives a FileProvider content Uri for the cache file. The authority is
            // the package name plus ".fileProvider", which must match a provider declared for this
            // app.
            File imageFile = createImageFile();
            String authorities = context.getApplicationContext().getPackageName() + ".fileProvider";
            Uri uri = FileProvider.getUriForFile(context, authorities, imageFile);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            // From API 21 the platform copies EXTRA_OUTPUT into ClipData itself. On older versions
            // it is set by hand, so that the write-permission flag below covers this Uri.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                intent.setClipData(ClipData.newUri(context.getContentResolver(), null, uri));
            }
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            if (fragment != null) {
                fragment.startActivityForResult(intent, 1112);
            } else if (activity != null) {
                activity.startActivityForResult(intent, 1112);
            }
        }

    }

    /**
     * Builds a new popup on each call and replaces the stored button fields, so onClick compares
     * taps against the latest popup's buttons. The remove-image button in the shared layout is
     * hidden.
     */
    public void showChoiceDialog() {
        choiceDialog = new Dialog(context, R.style.dialog_style_simple);
        choiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choiceDialog.setContentView(R.layout.popup_image_choice);
        choiceDialog.setCancelable(true);
        choiceDialog.setCanceledOnTouchOutside(true);

        galleryButton = (Button) choiceDialog.findViewById(R.id.btn_image_from_gallry);
        AppUtils.tintDrawable(galleryButton.getBackground());
        galleryButton.setOnClickListener(this);

        captureButton = (Button) choiceDialog.findViewById(R.id.btn_image_capture);
        AppUtils.tintDrawable(captureButton.getBackground());
        captureButton.setOnClickListener(this);

        cancelButton = (Button) choiceDialog.findViewById(R.id.btn_cancel_image_choice_popup);
        cancelButton.setOnClickListener(this);
        choiceDialog.findViewById(R.id.btn_remove_image_popup).setVisibility(View.GONE);

        choiceDialog.show();
    }


    /**
     * Receives the picked photo from saveBitmap: the PNG bytes and the bitmap they were made from.
     */
    public interface ImageCallback {
        void onPhotoLoaded(byte[] factoryImg, Bitmap croppedImg);
    }

}
