/*
 * Runs on an IntentService worker thread, so it uses blocking calls: first one synchronous request
 * for page 0 of up to 100 gifts, then one download for each gift whose file is absent. A failed
 * list request ends the work with no event. A failed single download is logged and the rest
 * continue, and the event is posted once the loop ends.
 */
package cn.evmerix.feiyu.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.evmerix.data.data.bean.gift.GiftBean;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.ApiConfig;
import cn.evmerix.data.http.api.DownloadApi;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.feiyu.event.DownGiftSuccessEvent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 礼物资源：取礼物列表存入 AccountRepository，再把缺少的礼物动画（gift/&lt;key&gt;.gif，存于 OSS）
 * 下载到 &lt;外部文件目录&gt;/gift/，完成后发出 DownGiftSuccessEvent
 */
public class DownloadGifResourceIntentService extends IntentService {
    private static final String TAG = "DownloadGifResource";

    public DownloadGifResourceIntentService() {
        super("DownloadGifResourceIntentService");
    }

    public static void start(Context context) {
        context.startService(new Intent(context, DownloadGifResourceIntentService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<GiftBean> gifts = new ArrayList<>();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("page", "0");
            params.put("size", "100");
            Response<ApiResponseListBean<JsonObject>> response = GeneralApi.getInstance()
                    .getDataPageList("logic-transaction/gift:gifts", params).execute();
            // An HTTP error, an empty body or a business failure flag all stop here, before
            // anything is saved.
            if (!response.isSuccessful() || response.body() == null || !response.body().isSuccess()) {
                return;
            }
            Gson gson = new Gson();
            for (JsonObject item : response.body().getData().getList()) {
                gifts.add(gson.fromJson(item, GiftBean.class));
            }
            // The whole list is stored as one JSON string.
            AccountRepository.saveGiftData(gson.toJson(gifts));
        } catch (Exception e) {
            Log.e(TAG, "gift list", e);
            return;
        }

        // Config.GIFT_RESOURCE_DIR is both the local subfolder and the remote path segment, so
        // local and remote file names match; a key rose gives rose plus the suffix in both places.
        File dir = getExternalFilesDir(Config.GIFT_RESOURCE_DIR);
        for (GiftBean gift : gifts) {
            File file = new File(dir, gift.getKey() + Config.GIFT_RESOURCE_SUFFIX);
            // With no external files directory every gift is skipped, yet the event below is still
            // posted.
            if (dir == null || file.exists()) {
                continue;
            }
            String url = ApiConfig.getBaseApiUrl() + "oss/" + Config.GIFT_RESOURCE_DIR + "/" + file.getName();
            // blockingSingle: blockingFirst would cancel the call, and the streamed body with it, on its first item
            try (ResponseBody body = DownloadApi.getInstance().downloadFileRx(url).blockingSingle();
                 InputStream in = body.byteStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the copy.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                // 下载失败不留半个文件，下次再下
                file.delete();
                Log.e(TAG, url, e);
            }
        }
        EventBus.getDefault().post(new DownGiftSuccessEvent());
    }
}
