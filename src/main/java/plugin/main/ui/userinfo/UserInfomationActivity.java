/*
 * Profile screen that shows avatar, nickname, sex and signature from the cached "userInfo" JSON
 * and sends each change to the server before showing it. Text edits come back from
 * AlertUserInfoActivity and go straight to the edit request. An avatar comes from the camera or
 * album and is uploaded; its SaveImageEvent then starts the same edit with field "imgUrl". The
 * pending edit waits in editField and editValue until the FastEditImgurlSexEvent reply writes it
 * into userInfo, re-caches the JSON and redraws.
 */
package plugin.main.ui.userinfo;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.log.L;
import core.chat.log.T;
import core.chat.utils.ABPrefsUtil;
import core.dl.DLActivity;

import de.greenrobot.event.EventBus;

import java.io.File;

import plugin.main.R;
import plugin.main.customviews.SettingsTopTitlesView;
import plugin.main.event.FastEditImgurlSexEvent;
import plugin.main.event.FastQueryBuyInfoEvent;
import plugin.main.event.SaveImageEvent;
import plugin.main.http.MineHttp;
import plugin.main.utils.ColorRoundedBitmapDisplayer;
import plugin.main.utils.ComfigDialog;
import plugin.main.utils.UploadFileTool;

/**
 * 个人信息：头像、昵称、性别、个性签名，取自缓存的"userInfo"，每项修改后经服务器保存再显示
 */
public class UserInfomationActivity extends DLActivity implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult which screen answered.
     */
    static final int REQUEST_ALERT = 1;
    static final int REQUEST_CAMERA = 2;
    static final int REQUEST_ALBUM = 3;

    SettingsTopTitlesView topTitlesView;
    ImageView avatarIv;
    TextView nickTv;
    TextView sexTv;
    TextView signatureTv;

    /**
     * The cached buyer info; an edit the server accepted is written into it and cached again.
     */
    FastQueryBuyInfoEvent userInfo;
    /**
     * The field ("imgUrl", "sex", "nickName", "signature") and value of the edit sent last, shown
     * once the server answers "0".
     */
    String editField;
    String editValue;
    /**
     * Where the camera writes the photo.
     */
    File cameraFile;
    ComfigDialog comfigDialog;

    /**
     * Empty or failing avatar URLs fall back to the default head picture; images are cached in
     * memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageForEmptyUri(R.drawable.ic_mine_me_head)
            .showImageOnFail(R.drawable.ic_mine_me_head)
            .displayer(new ColorRoundedBitmapDisplayer(360, 10))
            .build();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_infomation);
        // Registered before any request can be sent, so replies have a subscriber; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        initView();
        readUserInfo();
        showUserInfo();
    }

    private void initView() {
        topTitlesView = (SettingsTopTitlesView) findViewById(R.id.userinfo_top_title);
        topTitlesView.setBackToParent(that);
        topTitlesView.setMiddleTitle("个人信息");
        avatarIv = (ImageView) findViewById(R.id.userinfo_avatar_iv);
        nickTv = (TextView) findViewById(R.id.userinfo_nick_tv);
        sexTv = (TextView) findViewById(R.id.userinfo_sex_tv);
        signatureTv = (TextView) findViewById(R.id.userinfo_signature_tv);
        findViewById(R.id.userinfo_avatar_row).setOnClickListener(this);
        findViewById(R.id.userinfo_nick_row).setOnClickListener(this);
        findViewById(R.id.userinfo_sex_row).setOnClickListener(this);
        findViewById(R.id.userinfo_signature_row).setOnClickListener(this);
    }

    private void readUserInfo() {
        String json = ABPrefsUtil.getPrefsUtil("plugin.main").getString("userInfo", "");
        if (!TextUtils.isEmpty(json)) {
            userInfo = JSON.parseObject(json, FastQueryBuyInfoEvent.class);
        }
        // After these checks userInfo and its QuickBaseResponse are never null, so showUserInfo
        // and the edit reply can read fields directly. An empty cache gives blank fields.
        if (userInfo == null) {
            userInfo = new FastQueryBuyInfoEvent();
        }
        if (userInfo.QuickBaseResponse == null) {
            userInfo.QuickBaseResponse = new FastQueryBuyInfoEvent.QuickBaseResponseEntity();
        }
    }

    private void showUserInfo() {
        FastQueryBuyInfoEvent.QuickBaseResponseEntity info = userInfo.QuickBaseResponse;
        // MineWebFragment caches a missing avatar as "default".
        if (TextUtils.isEmpty(info.imgUrl) || "default".equals(info.imgUrl)) {
            avatarIv.setImageResource(R.drawable.ic_mine_me_head);
        } else {
            ImageLoader.getInstance().displayImage(info.imgUrl, avatarIv, options);
        }
        nickTv.setText(info.nickName);
        sexTv.setText(sexLabel(info.sex));
        signatureTv.setText(info.signature);
    }

    /**
     * The server keeps sex as "1" (男) or "0" (女).
     */
    static String sexLabel(String sex) {
        if ("1".equals(sex)) {
            return "男";
        }
        if ("0".equals(sex)) {
            return "女";
        }
        return "";
    }

    /**
     * Inverse of sexLabel; any other label, such as an empty one, passes through unchanged.
     */
    static String sexValue(String label) {
        if ("男".equals(label)) {
            return "1";
        }
        if ("女".equals(label)) {
            return "0";
        }
        return label;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinfo_avatar_row:
                showPhotoDialog();
                break;
            case R.id.userinfo_nick_row:
                // The type numbers 1, 2 and 3 are read back in onActivityResult to pick nickName,
                // sex or signature. The shown text goes in as the starting value.
                startAlert(1, "修改昵称", "请输入昵称", nickTv.getText().toString());
                break;
            case R.id.userinfo_sex_row:
                startAlert(2, "修改性别", "请选择性别", sexTv.getText().toString());
                break;
            case R.id.userinfo_signature_row:
                startAlert(3, "个性签名", "请输入个性签名", signatureTv.getText().toString());
                break;
        }
    }

    private void startAlert(int type, String title, String hint, String value) {
        Intent intent = new Intent(that, AlertUserInfoActivity.class);
        intent.putExtra(AlertUserInfoActivity.TYPE, type);
        intent.putExtra(AlertUserInfoActivity.TITLE, title);
        intent.putExtra(AlertUserInfoActivity.HINT, hint);
        intent.putExtra(AlertUserInfoActivity.VALUE, value);
        startActivityForResult(intent, REQUEST_ALERT);
    }

    /**
     * 0 takes a photo, 1 picks one from the album, 2 only closes the dialog.
     */
    private void showPhotoDialog() {
        // A new dialog on each tap; the field keeps it for the click callback to dismiss.
        comfigDialog = new ComfigDialog(that);
        comfigDialog.myDialog("拍照", "从相册选择");
        comfigDialog.setOnItemClickListener(new ComfigDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                comfigDialog.dismiss();
                if (position == 0) {
                    takePhoto();
                } else if (position == 1) {
                    pickPhoto();
                }
            }
        });
    }

    private void takePhoto() {
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is used instead.
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        // A fixed name, so each new photo overwrites the last one.
        cameraFile = new File(dir, "userinfo_avatar.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes to cameraFile, which is why the camera branch of
        // onActivityResult checks cameraFile and not the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALERT && resultCode == AlertUserInfoActivity.RESULT_ALERT && data != null) {
            // A missing type reads as -1 and matches no branch, so nothing is sent.
            int type = data.getIntExtra(AlertUserInfoActivity.TYPE, -1);
            String value = data.getStringExtra(AlertUserInfoActivity.VALUE);
            if (type == 1) {
                editUserInfo("nickName", value);
            } else if (type == 2) {
                // The alert returns a label, so it is turned back into the server value: "男"
                // becomes "1".
                editUserInfo("sex", sexValue(value));
            } else if (type == 3) {
                editUserInfo("signature", value);
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null) {
            uploadAvatar(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // getPath may return null; uploadAvatar then shows a toast instead of uploading.
            uploadAvatar(getPath(data.getData()));
        }
    }

    /**
     * The file path of a picked picture: a file Uri's path, or the DATA column of a content Uri.
     */
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            // Asks the media provider for the DATA column; the cursor is closed in finally even
            // when the path is returned.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // Other schemes, a null cursor or an empty result all give null.
        return null;
    }

    /**
     * The upload answers with a sticky SaveImageEvent.
     */
    private void uploadAvatar(String path) {
        if (TextUtils.isEmpty(path)) {
            T.s(that, "获取图片失败");
            return;
        }
        L.e(getClass().getName(), "上传头像 path=" + path);
        UploadFileTool.uploadNormalFile(path);
    }

    private void editUserInfo(String field, String value) {
        // Stored before the request so the reply handler knows which field to write. A second edit
        // sent before the first reply replaces them.
        editField = field;
        editValue = value;
        MineHttp.getInstance().fastEditUserInfo(that, field, value);
    }

    /**
     * The uploaded picture's path is saved as the avatar; an empty path means the upload failed.
     */
    public void onEventMainThread(SaveImageEvent event) {
        // Removed because the upload posts it sticky, so EventBus does not keep holding it after
        // it is handled.
        EventBus.getDefault().removeStickyEvent(event);
        L.e(getClass().getName(), "上传头像回调" + event);
        if (!TextUtils.isEmpty(event.path)) {
            editUserInfo("imgUrl", event.path);
        } else {
            T.s(that, "上传头像失败");
        }
    }

    /**
     * On "0" the edited value is shown and cached; otherwise the old value stays.
     */
    public void onEventMainThread(FastEditImgurlSexEvent event) {
        L.e(getClass().getName(), "修改个人信息回调" + event);
        // An empty event from a failed or offline request has a null QuickBaseResponse and ends in
        // the failure toast. Example: editField "sex" with editValue "1" sets info.sex to "1",
        // caches the JSON and shows "男".
        if (event.QuickBaseResponse != null && "0".equals(event.QuickBaseResponse.code)) {
            FastQueryBuyInfoEvent.QuickBaseResponseEntity info = userInfo.QuickBaseResponse;
            if ("imgUrl".equals(editField)) {
                info.imgUrl = editValue;
            } else if ("sex".equals(editField)) {
                info.sex = editValue;
            } else if ("nickName".equals(editField)) {
                info.nickName = editValue;
            } else if ("signature".equals(editField)) {
                info.signature = editValue;
            }
            // Caches the whole updated object, so the next readUserInfo shows the edit.
            ABPrefsUtil.getPrefsUtil("plugin.main").putString("userInfo", JSON.toJSONString(userInfo)).commit();
            showUserInfo();
        } else {
            T.s(that, "修改失败");
        }
        // Cleared in both outcomes, so a later reply with no pending edit changes no field but
        // still re-caches.
        editField = null;
        editValue = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus holds no reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
