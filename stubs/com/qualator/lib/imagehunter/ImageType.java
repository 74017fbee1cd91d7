// Stand-in for the image loader's output image type.
package com.qualator.lib.imagehunter;

public enum ImageType {
    JPEG
}
