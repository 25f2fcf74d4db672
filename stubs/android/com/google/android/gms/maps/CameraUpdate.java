// Stand-in for the Google Maps SDK's CameraUpdate (needs Google Play services, absent here): a change that turns the map's camera position into a new one.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.BiFunction;

public final class CameraUpdate {

    final BiFunction<CameraPosition, View, CameraPosition> change;

    CameraUpdate(BiFunction<CameraPosition, View, CameraPosition> change) {
        this.change = change;
    }
}
