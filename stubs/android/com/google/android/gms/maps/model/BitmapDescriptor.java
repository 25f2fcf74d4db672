// Stand-in for the Google Maps SDK's BitmapDescriptor (needs Google Play services, absent here): holds a marker's icon image; getBitmap is a test hook.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
