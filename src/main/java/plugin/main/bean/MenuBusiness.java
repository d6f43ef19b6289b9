/*
 * Describes one menu row with a title, optional right-hand content, divider and arrow flags, and
 * an image resource id. The overloaded constructors set different subsets of these fields and
 * leave the rest null or 0.
 */
package plugin.main.bean;

import java.io.Serializable;

public class MenuBusiness implements Serializable
{

    public String title;

    public String content;//右边内容(非必需)

    public String arrowFlag ;//箭头标志 0 无箭头 1 有箭头 (非必需)

    /**
     * Each sample value is "0" or "1", held as a String like arrowFlag.
     */
    public String dividerFlag;

    //头像
    public int imgID;

    /**
     * Leaves every field null and imgID 0.
     */
    public MenuBusiness() {
    }

    public MenuBusiness(String title, String dividerFlag) {
        this.title = title;
        this.dividerFlag = dividerFlag;
    }

    public MenuBusiness(int imgID) {
        this.imgID = imgID;
    }

    public MenuBusiness(String title, String content,String dividerFlag) {
        this.title = title;
        this.content = content;
        this.dividerFlag = dividerFlag;
    }

    public MenuBusiness(int imgID, String title) {
        this.imgID = imgID;
        this.title = title;
    }

    /**
     * The third argument is stored as dividerFlag.
     */
    public MenuBusiness(int imgID, String title,String flag) {
        this.imgID = imgID;
        this.title = title;
        this.dividerFlag = flag;
    }

    /**
     * The only constructor that sets arrowFlag. The fourth argument is stored as dividerFlag.
     */
    public MenuBusiness(int imgID, String title,String content, String flag, String arrowFlag) {
        this.imgID = imgID;
        this.title = title;
        this.content = content;
        this.dividerFlag = flag;
        this.arrowFlag = arrowFlag;
    }
}
