// Stand-in for the edmodo Android-Image-Cropper's CropImageView: only the guidelines option the callers pass.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }
}
