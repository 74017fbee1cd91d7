// Stand-in for the image loader's decode format.
package com.qualator.lib.imagehunter;

public enum Format {
    RGB_565
}
