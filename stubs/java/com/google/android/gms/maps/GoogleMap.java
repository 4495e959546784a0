// Stand-in for Google Maps' GoogleMap: draws nothing, keeps the markers, camera and settings it is
// given so they can be read back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	private final List<MarkerOptions> markers = new ArrayList<>();
	private final UiSettings uiSettings = new UiSettings();
	private LatLng cameraTarget;
	private float cameraZoom;
	private boolean myLocationEnabled;

	GoogleMap() {}

	public interface CancelableCallback {
		void onFinish();
	}

	public Marker addMarker(MarkerOptions options) {
		markers.add(options);
		return new Marker();
	}

	/** The options of each marker added, in order. */
	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) cameraTarget = update.target;
		cameraZoom = update.zoom;
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) callback.onFinish();
	}

	public LatLng getCameraTarget() {
		return cameraTarget;
	}

	public float getCameraZoom() {
		return cameraZoom;
	}

	/**
	 * No permission check here; the real map throws SecurityException without location permission.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}
}
