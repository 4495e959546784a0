// Stand-in for Google Maps' UiSettings: keeps the my-location button setting.
package com.google.android.gms.maps;

public final class UiSettings {
	private boolean myLocationButtonEnabled;

	UiSettings() {}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}
}
