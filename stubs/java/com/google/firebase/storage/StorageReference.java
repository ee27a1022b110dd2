// Replacement for Firebase Storage (not served here): a reference is a URL under the storage base URL;
// getFile downloads it over HTTP into the file, on a background thread, as a play-services Task. On any
// failure (a missing remote file, a refused connection) the task fails and no file is left behind.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class StorageReference {
    private final String url;

    StorageReference(String url) {
        this.url = url;
    }

    public StorageReference child(String path) {
        // Appends the path unchanged; Firebase's child rejects an empty path and normalizes
        // slashes.
        return new StorageReference(url + "/" + path);
    }

    public Task<File> getFile(final File destination) {
        final TaskCompletionSource<File> result = new TaskCompletionSource<>();
        Thread download = new Thread(new Runnable() {
            @Override
            public void run() {
                File partial = new File(destination.getPath() + ".part");
                try {
                    HttpURLConnection connection = new com.google.firebase.d.b.a.b().a(new URL(url));
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    if (!partial.renameTo(destination)) {
                        throw new IOException("cannot write " + destination);
                    }
                    result.setResult(destination);
                } catch (Exception e) {
                    partial.delete();
                    result.setException(e);
                }
            }
        });
        // Daemon, so an unfinished download won't keep the JVM alive; Firebase uses its own
        // executors.
        download.setDaemon(true);
        download.start();
        return result.getTask();
    }
}
