// Stand-in for the Google Maps SDK's CameraUpdateFactory (needs Google Play services, absent here): builds the camera changes the app asks for, fitting bounds with Web Mercator arithmetic on the map view's size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((camera, view) -> new CameraPosition(latLng, camera.zoom));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((camera, view) -> new CameraPosition(camera.target, clamp(zoom)));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((camera, view) -> new CameraPosition(camera.target, clamp(camera.zoom + 1)));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((camera, view) -> new CameraPosition(camera.target, clamp(camera.zoom - 1)));
    }

    // Centres the bounds and picks the largest zoom at which they fit inside the view less the padding (pixels) on each side.
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((camera, view) -> {
            LatLng sw = bounds.southwest;
            LatLng ne = bounds.northeast;
            LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                return new CameraPosition(center, camera.zoom);
            }
            double tile = 256 * view.getResources().getDisplayMetrics().density;
            double spanX = (ne.longitude - sw.longitude) / 360 * tile;
            double spanY = (mercatorY(sw.latitude) - mercatorY(ne.latitude)) * tile;
            double scale = Math.min(Math.max(1, view.getWidth() - 2 * padding) / spanX,
                    Math.max(1, view.getHeight() - 2 * padding) / spanY);
            return new CameraPosition(center, clamp((float) (Math.log(scale) / Math.log(2))));
        });
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
