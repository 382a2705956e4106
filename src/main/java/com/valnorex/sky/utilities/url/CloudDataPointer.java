/*
 * Cloud location that can be extended by a path and matched by file name.
 */
package com.valnorex.sky.utilities.url;

public interface CloudDataPointer {
    CloudDataPointer append(String path);

    boolean endsWith(String filename);
}
