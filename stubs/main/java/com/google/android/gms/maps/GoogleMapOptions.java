// Stand-in for Google Maps' GoogleMapOptions (Google Maps cannot run here).
package com.google.android.gms.maps;

public final class GoogleMapOptions {
}
