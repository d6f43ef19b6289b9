// Stand-in for the host app's base library (core.chat): display options of the image loader.
package core.chat.support.imageload;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderUtil {

    public static DisplayImageOptions getNoImgOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
