// Stand-in for Crashlytics Beta (not served): an empty kit.
package com.crashlytics.android.beta;

import io.fabric.sdk.android.Kit;

public class Beta extends Kit {
}
