// Stand-in for the host app's base library (cn.pritera.kgbase): the share service is not rebuilt; a share
// intent is built from the event and offered in a chooser.
package cn.pritera.kgbase.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.pritera.kgbase.event.ShareDataEvent;
import core.chat.log.L;
import core.chat.manager.AppManager;

public class ShareUtil {

    /**
     * A bitmap is shared as a PNG file; the title and the text (or the url) go with it, or alone as text.
     */
    public static void oneKeyShare(ShareDataEvent event, String platform) {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity == null) {
            L.e("ShareUtil", "no activity to share from");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (event.bitmap != null) {
            File file = new File(activity.getCacheDir(), "share.png");
            try {
                FileOutputStream out = new FileOutputStream(file);
                event.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                L.e("ShareUtil", "saving the picture failed: " + e);
                return;
            }
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setType("image/png");
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, event.title);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(event.text) ? event.url : event.text);
        activity.startActivity(Intent.createChooser(intent, event.title));
    }
}
