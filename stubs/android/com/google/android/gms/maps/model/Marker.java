// Stand-in for the Google Maps SDK's Marker (needs Google Play services, absent here): a pin's position, title, icon, tag and visibility, and whether its info window (opened by its map) is shown; getIcon is a test hook.
package com.google.android.gms.maps.model;

import java.util.function.BiPredicate;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final BiPredicate<Marker, Boolean> infoWindow;
    private Object tag;
    private boolean visible = true;
    private boolean infoWindowShown;

    // infoWindow is the map's: it opens (true) or closes (false) this marker's window and answers whether it is open.
    public Marker(MarkerOptions options, BiPredicate<Marker, Boolean> infoWindow) {
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.infoWindow = infoWindow;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isVisible() {
        return visible;
    }

    // A hidden marker's window closes with it.
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            hideInfoWindow();
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = infoWindow.test(this, true);
    }

    public void hideInfoWindow() {
        if (infoWindowShown) {
            infoWindowShown = infoWindow.test(this, false);
        }
    }
}
