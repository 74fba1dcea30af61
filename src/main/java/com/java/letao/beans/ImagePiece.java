package com.java.letao.beans;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One tile of a split picture. The bitmap is transient: Gson and Java serialization of GoodsBean
 * (which holds a piece as split) skip it.
 */
public class ImagePiece implements Serializable {
    public int index;
    public transient Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }
}
