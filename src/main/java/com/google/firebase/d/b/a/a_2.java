/*
 * Declares one method that turns a URL into an HttpURLConnection, possibly throwing IOException.
 */
package com.google.firebase.d.b.a;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public interface a_2 {
    HttpURLConnection a(URL url) throws IOException;
}
