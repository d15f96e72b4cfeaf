package ren.yale.android.cachewebviewlib.config;

import java.util.HashSet;
import java.util.Set;
import java.util.Arrays;

/**
 * STAND-IN for the CacheWebView library: the file extensions that are cached.
 */
public class CacheExtensionConfig {

    private final Set<String> extensions = new HashSet<>(Arrays.asList("html", "js", "css", "png", "jpg",
            "gif", "webp", "svg", "ico", "ttf", "woff", "mp3", "mp4"));

    public CacheExtensionConfig removeExtension(String extension) {
        extensions.remove(extension);
        return this;
    }

    public boolean canCache(String extension) {
        return extensions.contains(extension.toLowerCase());
    }
}
