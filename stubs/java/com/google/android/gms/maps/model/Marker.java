// Stand-in for Google Maps' Marker: the handle addMarker returns (the app ignores it).
package com.google.android.gms.maps.model;

public final class Marker {
}
