package com.valnorex.sky.utilities.url;

import com.amazonaws.services.s3.AmazonS3URI;

import java.util.Objects;

public class S3DataPointer implements CloudDataPointer {
    private final AmazonS3URI s3Uri;

    S3DataPointer(AmazonS3URI s3Uri) {
        this.s3Uri = s3Uri;
    }

    @Override
    public String toString() {
        if (s3Uri.getKey() == null) {
            return "s3://" + s3Uri.getBucket() + "/";
        }
        return "s3://" + s3Uri.getBucket() + "/" + s3Uri.getKey();
    }

    @Override
    public CloudDataPointer append(String path) {
        final StringBuilder resultUrl = new StringBuilder("s3://" + s3Uri.getBucket());
        if (s3Uri.getKey() != null) {
            resultUrl.append("/").append(s3Uri.getKey());
        }

        boolean existingKeyEndsWithSlash = resultUrl.length() != 0 && resultUrl.charAt(resultUrl.length() - 1) == '/';
        boolean pathStartsWithSlash = path.startsWith("/");

        if (existingKeyEndsWithSlash) {
            if (pathStartsWithSlash) {
                resultUrl.append(path.substring(1));
            } else {
                resultUrl.append(path);
            }
        } else {
            if (pathStartsWithSlash) {
                resultUrl.append(path);
            } else {
                resultUrl.append("/").append(path);
            }
        }

        return new S3DataPointer(new AmazonS3URI(resultUrl.toString()));
    }

    @Override
    public boolean endsWith(String filename) {
        if (s3Uri.getKey() == null) {
            return false;
        }
        // Plain suffix match on the whole key, so key "a/xb.txt" also ends with "b.txt".
        return s3Uri.getKey().endsWith(filename);
    }

    public String getBucket() {
        return s3Uri.getBucket();
    }

    public String getKey() {
        return s3Uri.getKey();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        S3DataPointer that = (S3DataPointer) o;
        return Objects.equals(s3Uri, that.s3Uri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(s3Uri);
    }

    /**
     * Returns true only when the buckets are equal and this key starts with the prefix key as
     * plain text, so "a/bc" starts with "a/b". A bucket-only pointer's missing key counts as "".
     */
    public boolean startsWith(S3DataPointer prefix) {
        if (s3Uri.getBucket()
                .equals(prefix.getBucket())) {
            return Objects.toString(s3Uri.getKey(), "")
                    .startsWith(Objects.toString(prefix.getKey(), ""));
        } else {
            return false;
        }
    }

}
