/*
 * Serializable so ActUtil can carry it in an intent. url is final and so set by the constructor,
 * and sizeType defaults to NORMAL.
 */
package com.torritor.sy.sdk.core.web.third;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.experimental.Accessors;

/**
 * 网页容器打开的链接与大小
 */
@Data
@Accessors(chain = true)
public class LoadConfig implements Serializable {

    private final String url;

    private SizeType sizeType = SizeType.NORMAL;

    @Getter
    @AllArgsConstructor
    public enum SizeType {
        NORMAL(1f), MEDIUM_SMALL(0.8f);

        private final float scale;
    }
}
