// Stand-in for the Android Image Cropper library's CropImageView, written for this project from
// its callers: only the nested types that they use.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        /** The uri of the cropped image. */
        public Uri getUri() {
            return uri;
        }
    }
}
