/*
 * Opens the URL with its default handler and casts the result, so a non-HTTP connection fails the
 * cast.
 */
package com.google.firebase.d.b.a;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class b implements a_2 {
    @Override
    public final HttpURLConnection a(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
