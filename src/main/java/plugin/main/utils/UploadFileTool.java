/*
 * Uploads a local file in two requests over one shared asynchronous client: a GET fetches an
 * upload key, then a multipart POST sends the file with that key. Results are reported only
 * through sticky SaveImageEvent posts on the default EventBus, never by return value. A parsed
 * reply with data fills in path, and each failure case posts an event without setting path.
 * Because the posts are sticky, a subscriber that registers after the upload finishes still
 * receives the latest event.
 */
package plugin.main.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import core.chat.log.L;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import plugin.main.event.SaveImageEvent;

public class UploadFileTool {

    /**
     * Shared by both requests; its callbacks arrive asynchronously, so uploadNormalFile returns
     * before any network work is done.
     */
    public static AsyncHttpClient client = new AsyncHttpClient();
    // 上传文件的所需要的密钥
    public static String keyUrl = "http://resources.vendor.example/v1/auth";
    // 文件服务器
    public static String fileServerUrl = "http://resources.vendor.example/v1/upload/file/save?uptype=0";

    /**
     * Shape of the upload reply as parsed by fastjson; of its fields, only data.path is read.
     */
    public static class UploadFileBean {
        public int code;
        public UploadFileDataBean data;
        public boolean success;

        @Override
        public String toString() {
            return "uploadFileBean{" +
                    "code=" + code +
                    ", data=" + data +
                    ", success=" + success +
                    '}';
        }
    }

    public static class UploadFileDataBean {
        public String title;
        public int type;
        public String url;
        public String path;
        public int size;
        public String suffix;

        @Override
        public String toString() {
            return "UploadFileDataBean{" +
                    "title='" + title + '\'' +
                    ", type=" + type +
                    ", url='" + url + '\'' +
                    ", path='" + path + '\'' +
                    ", size=" + size +
                    ", suffix='" + suffix + '\'' +
                    '}';
        }
    }

    /**
     * 上传文件：先获取密钥，再上传
     */
    public static void uploadNormalFile(final String filePath) {

        // 获取上传密钥
        client.get(keyUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String response = new String(responseBody);
                L.e(getClass().getName(), "statusCode==" + statusCode);
                SaveImageEvent saveImageEvent = new SaveImageEvent();
                if (response != null) {
                    try {
                        JSONObject sObj = new JSONObject(response);
                        // The code value is discarded, but getInt and getString still throw
                        // JSONException when code or key is missing, which routes the flow to the
                        // failure event in the catch.
                        sObj.getInt("code");
                        boolean success = sObj.getBoolean("success");
                        String key = sObj.getString("key");
                        // Only a true success flag together with a key starts the upload;
                        // otherwise an event without a path tells subscribers no upload took
                        // place.
                        if (success && key != null) {
                            File myFile = new File(filePath);
                            uploadFile(key, myFile);
                        } else {
                            EventBus.getDefault().postSticky(saveImageEvent);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        EventBus.getDefault().postSticky(saveImageEvent);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // An HTTP or network error while fetching the key ends the flow with an event that
                // has no path.
                L.e(getClass().getName(), "     statusCode" + statusCode);
                SaveImageEvent saveImageEvent = new SaveImageEvent();
                EventBus.getDefault().postSticky(saveImageEvent);
            }
        });

    }

    /***
     * 上传文件至Server
     *
     * @param key 密钥
     * @param myFile 文件
     */
    private static void uploadFile(String key, File myFile) {

        // Checked before the request is built, so a missing file ends with the same pathless event
        // instead of an exception from the file part.
        if (myFile == null || !myFile.exists()) {
            SaveImageEvent saveImageEvent = new SaveImageEvent();
            EventBus.getDefault().postSticky(saveImageEvent);
            Log.e("TAG", "uploadFile--要上传的文件不存在！！！");
            return;
        }
        RequestParams params = new RequestParams();
        try {
            // The form carries the key, the file name and the file contents as three separate
            // parts.
            params.put("key", key);
            params.put("uploadFileName", myFile.getName());
            params.put("uploadFile", myFile);
            L.e(fileServerUrl + "&uploadFileName=" + myFile.getName());
            client.post(fileServerUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String response = new String(responseBody);
                    L.e(getClass().getName(), "statusCode==" + statusCode + "response===" + response);
                    SaveImageEvent saveImageEvent=new SaveImageEvent();
                    try {
                        // Example: a reply whose data object has a path yields an event carrying
                        // that path; a reply without data, or one fastjson cannot parse, yields an
                        // event with no path.
                        UploadFileBean uploadFileBean = JSON.parseObject(response, UploadFileBean.class);
                        L.e(getClass().getName(),"解析成功" + uploadFileBean.toString());
                        if (uploadFileBean.data != null) {
                            saveImageEvent.path=uploadFileBean.data.path;
                            EventBus.getDefault().postSticky(saveImageEvent);
                        } else {
                            EventBus.getDefault().postSticky(saveImageEvent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.e(getClass().getName(),"解析失败");
                        EventBus.getDefault().postSticky(saveImageEvent);
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                    // An HTTP or network error on the upload itself also ends with a pathless
                    // event.
                    L.e(getClass().getName(), "     statusCode" + statusCode + "     headers" + headers + "    responseBody" + responseBody);
                    SaveImageEvent saveImageEvent = new SaveImageEvent();
                    EventBus.getDefault().postSticky(saveImageEvent);

                }
            });
        } catch (Exception e) {
            // Covers errors raised while adding the parts or starting the post, such as the file
            // becoming unreadable after the existence check.
            e.printStackTrace();
            SaveImageEvent saveImageEvent = new SaveImageEvent();
            EventBus.getDefault().postSticky(saveImageEvent);
        }
    }


}
