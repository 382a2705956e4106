/*
 * Exercises CloudDataPointerFactory and the S3 and HTTP pointers it returns: choosing a type by
 * scheme, rejecting bad input, and yielding equal pointers from parse, create and
 * createS3DataPointer for one location. Other tests pin down how append joins or resolves paths,
 * how endsWith and startsWith match, and that a bare bucket prints with a trailing slash.
 */
package com.valnorex.sky.utilities.url;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;

import org.junit.jupiter.api.Test;

class CloudDataPointerFactoryTest {

    private static CloudDataPointer parse(String location) {
        return CloudDataPointerFactory.parse(location);
    }

    @Test
    void parseChoosesThePointerByScheme() {
        // Scheme matching ignores case, so S3 and HTTPS are accepted; null and empty input give
        // null rather than an exception.
        assertInstanceOf(S3DataPointer.class, parse("S3://bucket/key"));
        assertInstanceOf(HttpDataPointer.class, parse("http://example.com/a"));
        assertInstanceOf(HttpDataPointer.class, parse("HTTPS://example.com/a"));
        assertNull(parse(null));
        assertNull(parse(""));
    }

    @Test
    void parseRejectsWrongLocations() {
        // Rejected in turn: no scheme at all, an unsupported scheme, and a space in the host that
        // makes the text an invalid URI.
        assertThrows(IllegalArgumentException.class, () -> parse("bucket/key"));
        assertThrows(IllegalArgumentException.class, () -> parse("ftp://example.com/a"));
        assertThrows(IllegalArgumentException.class, () -> parse("http://exa mple.com/a"));
    }

    @Test
    void parseWarnsOfAPercentInAnS3KeyAndStillBuildsThePointer() {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush makes the warning reach the buffer as it is printed; the key itself must stay
        // a%20b, not decoded to a space.
        System.setErr(new PrintStream(captured, true));
        try {
            assertEquals("a%20b", ((S3DataPointer) parse("s3://bucket/a%20b")).getKey());
        } finally {
            System.setErr(err);
        }
        assertTrue(captured.toString().contains("WARN"), captured.toString());
    }

    @Test
    void createFromUriAndUrl() throws Exception {
        assertEquals(parse("s3://bucket/key"), CloudDataPointerFactory.create(new URI("s3://bucket/key")));
        assertEquals(parse("https://example.com/a"), CloudDataPointerFactory.create(new URL("https://example.com/a")));
        assertThrows(IllegalArgumentException.class, () -> CloudDataPointerFactory.create(new URI("ftp://example.com/a")));
        // A file URL carries a scheme outside s3, http and https and must be rejected just like
        // the ftp URI.
        assertThrows(IllegalArgumentException.class, () -> CloudDataPointerFactory.create(new URL("file:/tmp/a")));
    }

    @Test
    void createS3DataPointerEqualsTheParsedPointer() {
        assertEquals(parse("s3://bucket/dir/file.txt"), CloudDataPointerFactory.createS3DataPointer("bucket", "dir/file.txt"));
    }

    @Test
    void s3AppendPutsOneSlashBetweenKeyAndPath() {
        CloudDataPointer dir = parse("s3://bucket/dir/");
        assertEquals("s3://bucket/dir/a/b.txt", dir.append("a/b.txt").toString());
        // Exactly one slash ends up at the join whichever side carries it, and a bare bucket gets
        // one before the key; the last assertion shows append leaves dir unchanged.
        assertEquals("s3://bucket/dir/a", dir.append("/a").toString());
        assertEquals("s3://bucket/dir/a", parse("s3://bucket/dir").append("a").toString());
        assertEquals("s3://bucket/dir/a", parse("s3://bucket/dir").append("/a").toString());
        assertEquals("s3://bucket/a", parse("s3://bucket").append("a").toString());
        assertEquals("s3://bucket/dir/", dir.toString());
    }

    @Test
    void httpAppendEncodesSegmentsAndResolvesAgainstThePointer() {
        CloudDataPointer dir = parse("https://example.com/dir/");
        assertEquals("https://example.com/dir/a/b.txt", dir.append("a/b.txt").toString());
        assertEquals("https://example.com/dir/sub/", dir.append("sub/").toString());
        // Spaces in an appended segment are percent-encoded as %20.
        assertEquals("https://example.com/dir/a%20b.txt", dir.append("a b.txt").toString());
        // Appending behaves like relative URI resolution: a leading slash replaces the whole path,
        // and a base without a trailing slash loses its last segment, so dir plus file gives
        // /file.
        assertEquals("https://example.com/x", dir.append("/x").toString());
        assertEquals("http://example.com/file", parse("http://example.com/dir").append("file").toString());
    }

    @Test
    void endsWith() {
        // For S3 a plain string suffix matches, so xfile.txt ends with file.txt, yet an empty
        // suffix on a bucket root is false; for HTTP a suffix spanning two segments is expected
        // not to match.
        assertTrue(parse("s3://bucket/dir/xfile.txt").endsWith("file.txt"));
        assertFalse(parse("s3://bucket/").endsWith(""));
        assertTrue(parse("http://example.com/dir/file.txt").endsWith("file.txt"));
        assertFalse(parse("http://example.com/dir/file.txt").endsWith("dir/file.txt"));
    }

    @Test
    void startsWithNeedsTheSameBucketAndAKeyPrefix() {
        S3DataPointer pointer = (S3DataPointer) parse("s3://bucket/a/bc");
        // Prefixes match by character, not by segment, so a/b is a prefix of a/bc; a bucket root
        // is a prefix of every key in its bucket, but not the reverse.
        assertTrue(pointer.startsWith(CloudDataPointerFactory.createS3DataPointer("bucket", "a/b")));
        assertFalse(pointer.startsWith(CloudDataPointerFactory.createS3DataPointer("other", "a/b")));
        S3DataPointer bucketRoot = (S3DataPointer) parse("s3://bucket/");
        assertTrue(pointer.startsWith(bucketRoot));
        assertFalse(bucketRoot.startsWith(pointer));
    }

    @Test
    void pointersBuiltForOneLocationAreEqual() throws Exception {
        CloudDataPointer parsed = parse("s3://bucket/key");
        CloudDataPointer created = CloudDataPointerFactory.create(new URI("s3://bucket/key"));
        CloudDataPointer fromParts = CloudDataPointerFactory.createS3DataPointer("bucket", "key");
        assertEquals(parsed.hashCode(), created.hashCode());
        assertEquals(parsed.hashCode(), fromParts.hashCode());
        assertEquals(parse("http://example.com/a").hashCode(), CloudDataPointerFactory.create(new URI("http://example.com/a")).hashCode());
        assertFalse(parsed.equals(parse("s3://bucket/other")));
        // A bucket given without any path prints with a trailing slash.
        assertEquals("s3://bucket/", parse("s3://bucket").toString());
    }
}
