/*
 * Immutable holder of one image path, fixed when the object is constructed.
 */
package com.solviren.event;

public class ImageUploadedCallBack {

    public final String imagePath;

    public ImageUploadedCallBack(String imagePath) {
        this.imagePath = imagePath;
    }
}
