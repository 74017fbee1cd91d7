// Stand-in for the base library's picked-image description.
package com.fenvolin.jalbelor.base.model;

import java.io.File;

public class ImgInfo {
    public String mExt;
    public File mFile;
    public String mWidth;
    public String mHeight;
}
