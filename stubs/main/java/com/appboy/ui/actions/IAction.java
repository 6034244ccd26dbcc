// Stand-in for Appboy's (Braze's) card action (not served).
package com.appboy.ui.actions;

import android.content.Context;

public interface IAction {
    void execute(Context context);
}
