/*
 * Wraps a java.net.URI for http or https locations. append percent-encodes each path segment
 * between slashes and resolves the result against the current URI, returning a new pointer.
 * Equality and hashing follow the wrapped URI.
 */
package com.valnorex.sky.utilities.url;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.StringTokenizer;

public class HttpDataPointer implements CloudDataPointer {
    private final URI uri;

    HttpDataPointer(URI uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri.toASCIIString();
    }

    @Override
    public CloudDataPointer append(String path) {
        try {
            // Passing true for returnDelims keeps each '/' as its own token, so slashes pass
            // through unencoded while the segments between them are encoded.
            StringTokenizer tokenizer = new StringTokenizer(path, "/", true);
            StringBuilder relativePath = new StringBuilder();
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                String nextFragment;
                if ("/".equals(token)) {
                    nextFragment = token;
                } else {
                    // URLEncoder does form encoding and turns spaces into '+'. A literal '+' is
                    // already %2B, so this replace only affects spaces. Example: "my file.txt"
                    // becomes "my%20file.txt".
                    nextFragment = URLEncoder.encode(token, StandardCharsets.UTF_8.name()).replace("+", "%20");
                }
                relativePath.append(nextFragment);
            }

            return new HttpDataPointer(relativePath.length() == 0 ? uri : uri.resolve(relativePath.toString()));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("Could not encode path: " + path, e);
        }
    }

    @Override
    public boolean endsWith(String filename) {
        String path = uri.getPath();
        // Compares the text after the last slash for exact equality: /a/b.txt matches "b.txt" but
        // not ".txt".
        int index = path.lastIndexOf('/');
        if (index < 0) {
            return false;
        }
        return path.substring(index + 1).equals(filename);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HttpDataPointer that = (HttpDataPointer) o;
        return Objects.equals(uri, that.uri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri);
    }

    public String getPath() {
        return uri.getPath();
    }
}
