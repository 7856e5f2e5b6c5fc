// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps SDK), which no registry serves
// here: where GoogleMap.moveCamera should look, and at what zoom (null keeps the current zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
