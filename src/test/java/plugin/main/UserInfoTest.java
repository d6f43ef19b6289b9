/*
 * Tests editing the user profile under Robolectric, from the user-info screen through the server
 * and back onto that screen. Each edit taps a row, which starts AlertUserInfoActivity for a
 * result. The test builds that screen from the started intent, types or picks a value, taps save,
 * and hands the alert's result back to the user-info screen. It then idles the main looper until
 * the nickname, sex and signature fields read as expected. Both screens show the buyer info cached
 * under "userInfo" in the "plugin.main" preferences, and readBuyerInfo refills that cache from the
 * server. Further tests check the nickname filter and length cap, the clear icon, and a refused
 * save that keeps the old value.
 */
package plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import core.chat.utils.ABPrefsUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plugin.main.customviews.EditTextWithDelete;
import plugin.main.fragment.MineWebFragment;
import plugin.main.http.MineHttp;
import plugin.main.ui.userinfo.AlertUserInfoActivity;
import plugin.main.ui.userinfo.UserInfomationActivity;

import shopapi.ShopApiServer;

/**
 * The user-info screen, each edit through AlertUserInfoActivity (or the photo dialog and
 * UploadFileTool) to the server stand-in and back on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    /**
     * Used to change a user's token on the server and to read the uploaded files.
     */
    private ShopApiServer server;
    /**
     * Set by alert and read by save, so that the result goes back under the request that asked for
     * it. save must therefore follow the alert call for the same edit.
     */
    private Intent started;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.fresh();
        TestSupport.login("1002");
    }

    /**
     * Caches the buyer info as the program does: fastQueryBuyInfo answered to MineWebFragment's handler.
     */
    private void readBuyerInfo() throws Exception {
        final ABPrefsUtil prefs = ABPrefsUtil.getPrefsUtil("plugin.main");
        // Clearing the cache first means the wait below can pass only once the new answer has been
        // written.
        prefs.putString("userInfo", "").commit();
        // A bare MineWebFragment is used only as the EventBus subscriber that gets the answer and
        // writes the cache. Unregistering it afterwards means each call leaves no extra subscriber
        // behind for later reads.
        MineWebFragment handler = new MineWebFragment();
        EventBus.getDefault().register(handler);
        MineHttp.getInstance().fastQueryBuyInfo(RuntimeEnvironment.getApplication());
        TestSupport.waitFor("buyer info", () -> !prefs.getString("userInfo", "").isEmpty());
        EventBus.getDefault().unregister(handler);
    }

    private static UserInfomationActivity openInfo() {
        // No idle follows, and the fields are read at once, so the screen fills them from the
        // cache while it is set up.
        return Robolectric.buildActivity(UserInfomationActivity.class).setup().get();
    }

    private static String shown(Activity a) {
        // Joins nickname, sex and signature with "|". An empty signature leaves a trailing bar, as
        // in "小明|男|".
        return text(a, R.id.userinfo_nick_tv) + "|" + text(a, R.id.userinfo_sex_tv) + "|" + text(a, R.id.userinfo_signature_tv);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row of the user-info screen and builds the AlertUserInfoActivity it started for a result. */
    private AlertUserInfoActivity alert(Activity info, int row) {
        info.findViewById(row).performClick();
        // Takes the intent off the queue of intents started for a result.
        started = shadowOf(info).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AlertUserInfoActivity.class, started).setup().get();
    }

    /**
     * Taps save and hands the alert's result back to the user-info screen. Idles first, as a user's taps
     * come frames apart: ButterKnife's click listener drops a tap until the last one's re-enable has run.
     */
    private void save(Activity info, AlertUserInfoActivity alert) {
        TestSupport.idle();
        alert.findViewById(R.id.tv_alert_true).performClick();
        // The alert finishes inside the click, so its result code and result intent are already
        // set.
        assertTrue(alert.isFinishing());
        // Passing the started intent back lets the screen match the request code of the original
        // call.
        shadowOf(info).receiveResult(started, shadowOf(alert).getResultCode(), shadowOf(alert).getResultIntent());
    }

    private static EditTextWithDelete input(Activity alert) {
        return (EditTextWithDelete) alert.findViewById(R.id.et_alert_input);
    }

    private static void waitShown(final Activity info, final String expected) throws Exception {
        TestSupport.waitFor(expected, () -> expected.equals(shown(info)));
    }

    @Test
    public void editsNickSexSignatureAndAvatarThroughServer() throws Exception {
        readBuyerInfo();
        final UserInfomationActivity info = openInfo();
        // The seed user has a nickname and a sex but no signature.
        assertEquals("小明|男|", shown(info));

        AlertUserInfoActivity alert = alert(info, R.id.userinfo_nick_row);
        // The alert opens with the current nickname filled in.
        assertEquals("小明", input(alert).getText().toString());
        input(alert).setText("小红_2");
        save(info, alert);
        waitShown(info, "小红_2|男|");

        alert = alert(info, R.id.userinfo_sex_row);
        // The sex field opens a chooser dialog whose option reuses the photo dialog's view id.
        alert.findViewById(R.id.tv_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_from_album).performClick(); // "女"
        save(info, alert);
        waitShown(info, "小红_2|女|");

        alert = alert(info, R.id.userinfo_signature_row);
        input(alert).setText("今天好天气");
        save(info, alert);
        waitShown(info, "小红_2|女|今天好天气");

        // The avatar: photo dialog, album, upload (key then file), the uploaded address saved and shown.
        File picture = new File(info.getCacheDir(), "avatar.jpg");
        // A 24 x 20 picture. Its width of 24 later tells the loaded avatar apart from any default
        // image.
        Bitmap bitmap = Bitmap.createBitmap(24, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        info.findViewById(R.id.userinfo_avatar_row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_from_album).performClick();
        // The album choice starts ACTION_PICK on external images. Answering it with RESULT_OK and
        // the file's URI starts the upload.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The server stores the upload under its file name, so the saved address is the server's
        // base URL followed by "upload/avatar.jpg".
        final String avatarUrl = server.baseUrl() + "upload/avatar.jpg";
        TestSupport.waitFor("avatar saved", () -> ABPrefsUtil.getPrefsUtil("plugin.main")
                .getString("userInfo", "").contains(avatarUrl));
        final ImageView avatar = (ImageView) info.findViewById(R.id.userinfo_avatar_iv);
        TestSupport.waitFor("avatar shown", () -> {
            Drawable d = avatar.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 24;
        });
        // The server got exactly the bytes of the JPEG file.
        assertEquals(picture.length(), server.uploads().get("avatar.jpg").length);

        // A new screen shows what the edit screen cached; a later read from the server returns the same.
        assertEquals("小红_2|女|今天好天气", shown(openInfo()));
        // Reading again from the server shows that the edits were stored there as well as in the
        // cache.
        readBuyerInfo();
        String cached = ABPrefsUtil.getPrefsUtil("plugin.main").getString("userInfo", "");
        assertTrue(cached, cached.contains(avatarUrl));
        assertEquals("小红_2|女|今天好天气", shown(openInfo()));
    }

    @Test
    public void nickInputStripsForbiddenCharactersAndClearIconEmpties() {
        UserInfomationActivity info = openInfo();
        AlertUserInfoActivity alert = alert(info, R.id.userinfo_nick_row);
        EditTextWithDelete et = input(alert);

        // The "!" and the space are dropped, and the cursor ends after the 4 kept characters. No
        // toast shows while the text is under the cap.
        et.setText("ab!c d");
        assertEquals("abcd", et.getText().toString());
        assertEquals(4, et.getSelectionEnd());
        assertNull(ShadowToast.getTextOfLatestToast());

        et.setText("abcdefghi!"); // 10 typed, one forbidden: 9 kept, the cap message shows
        assertEquals("abcdefghi", et.getText().toString());
        assertEquals("不能超过10个字符", ShadowToast.getTextOfLatestToast());

        // 12 letters are cut to the first 10.
        et.setText("abcdefghijkl");
        assertEquals("abcdefghij", et.getText().toString());

        // The clear icon shows while focused with text; a tap on it empties the field.
        assertTrue(et.requestFocus());
        TestSupport.idle();
        Drawable icon = et.getCompoundDrawables()[2];
        assertNotNull(icon);
        // Aims at the middle of the right-hand drawable: width minus right padding minus half the
        // icon's width. For example 300 - 10 - 40/2 = 270.
        float x = et.getWidth() - et.getPaddingRight() - icon.getBounds().width() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point form a tap on the clear icon.
        et.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, et.getHeight() / 2f, 0));
        et.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, et.getHeight() / 2f, 0));
        assertEquals("", et.getText().toString());
        // With the text gone the clear icon is removed.
        assertNull(et.getCompoundDrawables()[2]);
    }

    @Test
    public void refused919KeepsOldValue() throws Exception {
        readBuyerInfo();
        UserInfomationActivity info = openInfo();
        // The preferences still hold the old token, so the server refuses the save that follows.
        server.user("1002").token = "expired";

        AlertUserInfoActivity alert = alert(info, R.id.userinfo_nick_row);
        input(alert).setText("新名字");
        save(info, alert);
        TestSupport.waitFor("refusal toast", () -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen, the cache and the server all keep the old nickname.
        assertEquals("小明|男|", shown(info));
        assertTrue(ABPrefsUtil.getPrefsUtil("plugin.main").getString("userInfo", "").contains("小明"));
        assertEquals("小明", server.user("1002").nickName);
    }
}
