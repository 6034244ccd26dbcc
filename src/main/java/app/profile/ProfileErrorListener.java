/*
 * Request callbacks for the ticket fetch that override nothing and ignore the loader thread they
 * are given.
 */
package app.profile;

import app.network.RequestCallbacks;

public class ProfileErrorListener extends RequestCallbacks {

    public ProfileErrorListener(ProfileLoaderThread loaderThread) {
    }
}
