// Stand-in for Google Maps' BitmapDescriptor (play-services-maps): keeps the image it names.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int mResourceId;
    private final Bitmap mBitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        mResourceId = resourceId;
        mBitmap = bitmap;
    }

    /** 0 when made from a bitmap. */
    public int getResourceId() {
        return mResourceId;
    }

    /** Null when made from a resource. */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
