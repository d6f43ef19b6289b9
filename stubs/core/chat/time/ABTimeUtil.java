// Stand-in for the host app's base library (core.chat): the time label of a chat message.
package core.chat.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ABTimeUtil {

    /**
     * "HH:mm" for a time of today, "MM-dd HH:mm" otherwise.
     */
    public static String getTimestampString(Date date) {
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm").format(date);
    }
}
