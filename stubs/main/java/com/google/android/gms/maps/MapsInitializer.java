// Stand-in for Google Maps' MapsInitializer (Google Maps cannot run here): nothing to load.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}
