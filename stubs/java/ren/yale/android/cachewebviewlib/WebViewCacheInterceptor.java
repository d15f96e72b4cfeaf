package ren.yale.android.cachewebviewlib;

import android.content.Context;

import java.io.File;

import lombok.Setter;
import lombok.experimental.Accessors;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/**
 * STAND-IN for the CacheWebView library: the cache settings, which WebViewCacheInterceptorInst
 * uses. Only FORCE is done: a cached file is served without asking the server.
 */
public class WebViewCacheInterceptor {

    @Setter
    @Accessors(chain = true)
    public static class Builder {

        File cachePath;

        /**
         * Never read in this stub; CacheWebView bounds its disk cache by it.
         */
        long cacheSize;

        CacheType cacheType = CacheType.FORCE;

        CacheExtensionConfig cacheExtensionConfig = new CacheExtensionConfig();

        public Builder(Context context) {
            cachePath = new File(context.getCacheDir(), "cache_webview");
        }
    }
}
