package com.xiaomi.ad.mediation.feedad;

import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a loaded MiMo feed ad: the stand-in has no creative, so it has no title,
 * description, images or icon.
 */
public class MMFeedAd {
    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public List<MMAdImage> getImageList() {
        return Collections.emptyList();
    }

    public MMAdImage getIcon() {
        return null;
    }

    public void destroy() {
    }
}
