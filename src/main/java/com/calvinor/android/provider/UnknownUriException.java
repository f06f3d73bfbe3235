package com.calvinor.android.provider;

import android.net.Uri;

/**
 * Thrown by the provider for a URI that it does not serve.
 */
class UnknownUriException extends IllegalArgumentException {

    UnknownUriException(String message) {
        super(message);
    }

    UnknownUriException(Uri uri) {
        this("Unknown uri: " + uri);
    }

}
