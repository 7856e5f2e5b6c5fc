// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK), which no registry serves
// here; real map tiles come from Google's servers. This map draws nothing: it keeps the markers
// added and the camera target, offers them through getters, and writes them as plain text into
// its SupportMapFragment's view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private Float cameraZoom;
    private TextView view;

    GoogleMap() {
    }

    /** Keeps the marker; returns the options it was made from (callers here ignore the result). */
    public MarkerOptions addMarker(MarkerOptions options) {
        markers.add(options);
        show();
        return options;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (update.zoom != null) {
            cameraZoom = update.zoom;
        }
        show();
    }

    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    void showIn(TextView view) {
        this.view = view;
        show();
    }

    private void show() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder("Map");
        if (cameraTarget != null) {
            text.append(" at ").append(format(cameraTarget));
            if (cameraZoom != null) {
                text.append(", zoom ").append(cameraZoom);
            }
        }
        for (MarkerOptions marker : markers) {
            text.append("\nMarker: ").append(marker.getTitle()).append(' ').append(format(marker.getPosition()));
        }
        view.setText(text);
    }

    private static String format(LatLng latLng) {
        return "(" + latLng.latitude + ", " + latLng.longitude + ")";
    }
}
