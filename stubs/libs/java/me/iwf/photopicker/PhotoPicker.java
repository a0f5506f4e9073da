// Stand-in for PhotoPicker (me.iwf.photopicker): the builder asks the device for photos through
// startActivityForResult: the gallery (request 233, or 666 when cropping) or the camera (request 101).
// The answer comes back to the activity's onActivityResult from the device's picker / camera app.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class PhotoPicker {

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;
        private boolean crop;
        private int cropX = 1;
        private int cropY = 1;
        private boolean openCamera;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        /** There is no preview screen here, so this changes nothing. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public PhotoPickerBuilder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public PhotoPickerBuilder setCropXY(int cropX, int cropY) {
            this.cropX = cropX;
            this.cropY = cropY;
            return this;
        }

        /** The colours of the crop screen's bars; the device's own crop screen is used, so unused. */
        public PhotoPickerBuilder setCropColors(int toolbarColor, int statusBarColor) {
            return this;
        }

        public PhotoPickerBuilder setOpenCamera(boolean openCamera) {
            this.openCamera = openCamera;
            return this;
        }

        public void start(Activity activity) {
            if (openCamera) {
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 101);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            intent.putExtra("MAX_COUNT", photoCount);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoCount > 1);
            if (crop) {
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", cropX);
                intent.putExtra("aspectY", cropY);
            }
            activity.startActivityForResult(intent, crop ? 666 : 233);
        }
    }
}
