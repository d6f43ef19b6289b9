// Stand-in for the host app's base library (cn.pritera.kgbase): what a share carries.
package cn.pritera.kgbase.event;

import android.graphics.Bitmap;

public class ShareDataEvent {

    public Bitmap bitmap;
    public String imageURL;
    public String title;
    public String site;
    public String text;
    public String siteUrl;
    public String titleUrl;
    public String comment;
    public String url;
}
