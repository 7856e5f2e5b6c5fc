// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps SDK), which no registry
// serves here: told the GoogleMap once a SupportMapFragment has its view.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
