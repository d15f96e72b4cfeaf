package ren.yale.android.cachewebviewlib;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import cn.hutool.crypto.digest.MD5;

/**
 * STAND-IN for the CacheWebView library: a URL with a cached extension is fetched once into the
 * cache folder and served from there; anything else is left to the WebView (null).
 */
public class WebViewCacheInterceptorInst {

    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

    private WebViewCacheInterceptor.Builder builder;

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        this.builder = builder;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return interceptRequest(request.getUrl().toString());
    }

    public WebResourceResponse interceptRequest(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (builder == null || !builder.cacheExtensionConfig.canCache(extension)) {
            return null;
        }
        File file = new File(builder.cachePath, MD5.create().digestHex(url));
        try {
            if (!file.isFile()) {
                builder.cachePath.mkdirs();
                try (InputStream in = new URL(url).openStream()) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return new WebResourceResponse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension),
                    null, new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }
}
