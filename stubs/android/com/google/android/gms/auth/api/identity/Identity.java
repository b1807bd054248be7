package com.google.android.gms.auth.api.identity;

import android.content.Context;

/**
 * Stand-in for Play services' Google sign-in entry point (play-services-auth), which needs Google Play services
 * and a Google account on the device; see {@link SignInClient}. The compiled stand-in takes the place of the served
 * class of the same name.
 */
public final class Identity {

    private Identity() {
    }

    public static SignInClient getSignInClient(Context context) {
        return new SignInClient(context);
    }
}
