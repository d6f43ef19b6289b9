/*
 * Serializable holder for a status string and a list of MenuBusiness rows, as in the sample above.
 */
package plugin.main.bean;

import java.io.Serializable;
import java.util.List;

public class LocalDatas implements Serializable
{

    /**
     * status : successful
     * datas : [{"content":"19","arrowFlag":"0","title":"版本号","dividerFlag":"1"},{"content":"关闭","arrowFlag":"1","title":"定时关机","dividerFlag":"0"}]
     */
    public String status;

    /**
     * Each element is one menu row with title, content and flags.
     */
    public List<MenuBusiness> datas;
}
