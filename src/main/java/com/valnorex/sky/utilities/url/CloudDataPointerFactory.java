/*
 * Turns URI strings, URIs and URLs into CloudDataPointer objects by looking up the lowercased
 * scheme in a static map of parsers. The s3 scheme yields an S3DataPointer, and http and https
 * share one parser that yields an HttpDataPointer. parse takes the scheme as the text before the
 * first "://", while create(URI) uses URI.getScheme. Both throw IllegalArgumentException for a
 * scheme with no entry, and create(URL) converts to a URI and goes through create(URI).
 */
package com.valnorex.sky.utilities.url;

import com.amazonaws.services.s3.AmazonS3URI;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloudDataPointerFactory {
    private static final Logger LOGGER = LoggerFactory.getLogger(CloudDataPointerFactory.class);
    /**
     * Filled once during class initialization and never changed afterwards.
     */
    private static final Map<String, DataPointerParser> PROTOCOL_TO_DATA_POINTER_PARSER =
            initializeProtocolToDataPointerParser();

    /**
     * Keys must be lowercase. parse and create(URI) lowercase the scheme before looking it up.
     */
    private static Map<String, DataPointerParser> initializeProtocolToDataPointerParser() {
        Map<String, DataPointerParser> map = new HashMap<>();
        map.put("s3", new DataPointerParser() {
            @Override
            public CloudDataPointer parse(String uriString) {
                AmazonS3URI s3Uri = new AmazonS3URI(uriString);
                String key = s3Uri.getKey();
                // A '%' in the parsed key only logs a warning; the pointer is still built from the
                // key as parsed.
                if (key != null && key.contains("%")) {
                    LOGGER.warn("S3 key seems to be encoded, % not supported, key=" + key + " parsed from URI: " + uriString);
                }

                return new S3DataPointer(s3Uri);
            }

            @Override
            public CloudDataPointer create(URI uri) {
                return new S3DataPointer(new AmazonS3URI(uri));
            }
        });

        // One parser instance is registered under both http and https below.
        DataPointerParser httpImplementation = new DataPointerParser() {
            @Override
            public CloudDataPointer parse(String uriString) {
                try {
                    return new HttpDataPointer(new URI(uriString));
                } catch (URISyntaxException e) {
                    throw new IllegalArgumentException("Could not parse URI: " + uriString, e);
                }
            }

            @Override
            public CloudDataPointer create(URI uri) {
                return new HttpDataPointer(uri);
            }
        };
        map.put("http", httpImplementation);
        map.put("https", httpImplementation);
        return map;
    }

    private CloudDataPointerFactory() {
    }

    public static CloudDataPointer parse(String optionalUriString) {
        // Null or empty input means "no location" and returns null instead of throwing.
        if (optionalUriString == null || "".equals(optionalUriString)) {
            return null;
        }

        String protocol = getProtocol(optionalUriString);
        DataPointerParser dataPointerParser = PROTOCOL_TO_DATA_POINTER_PARSER.get(protocol);
        if (dataPointerParser == null) {
            throw new IllegalArgumentException("Unknown protocol: " + protocol + " parsed from URI: " + optionalUriString);
        }

        return dataPointerParser.parse(optionalUriString);
    }

    public static CloudDataPointer create(URI uri) {
        String protocol = uri.getScheme();
        // A relative URI has a null scheme; the lookup with null finds no parser, so it ends in
        // the unknown-protocol error.
        DataPointerParser dataPointerParser = PROTOCOL_TO_DATA_POINTER_PARSER.get(protocol == null ? null : protocol.toLowerCase());
        if (dataPointerParser == null) {
            throw new IllegalArgumentException("Unknown protocol: " + protocol + " parsed from URI: " + uri);
        }

        return dataPointerParser.create(uri);
    }

    public static CloudDataPointer create(URL url) {
        try {
            // URL.toURI throws URISyntaxException for URLs that are not valid URIs, such as ones
            // with unescaped spaces; that is rethrown unchecked.
            return create(url.toURI());
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Cloud not parse url: " + url, e);
        }
    }

    private static String getProtocol(String uriString) {
        int index = uriString.indexOf("://");
        if (index < 0) {
            throw new IllegalArgumentException("Could not find protocol. URI: " + uriString);
        }
        return uriString.substring(0, index).toLowerCase();
    }

    public static S3DataPointer createS3DataPointer(String bucket, String key) {
        // Bucket and key are joined into an s3 URI string, so they go through the same AmazonS3URI
        // parsing as parse().
        return new S3DataPointer(new AmazonS3URI("s3://" + bucket + "/" + key));
    }

    /**
     * Each scheme entry handles both the string route (parse) and the URI route (create).
     */
    private interface DataPointerParser {
        CloudDataPointer parse(String uriString);

        CloudDataPointer create(URI uri);

    }
}
