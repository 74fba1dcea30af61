// Stand-in for BigImageViewPager (cc.shinichi.library, not served): one image of a preview.
package cc.shinichi.library.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String originUrl;

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    /** The preview shows the original image only. */
    public void setThumbnailUrl(String thumbnailUrl) {
    }
}
