package cn.evmerix.libOss.oss;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.evmerix.data.http.ApiConfig;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Bound service that uploads local files to the backend's file store: each file is PUT to
 * {@code <ApiConfig.getBaseApiUrl()>oss/<type>/<folder>/<random name>.<extension>}, and that URL is its
 * ossPath. A batch runs on a background thread, one file after the other; the listener is told of
 * each file (onProgress, onSuccess) and, once all are stored, of the whole batch (onFinal). The
 * first file that cannot be read or stored ends the batch with onFail. Callbacks come on the
 * background thread and carry the batch's requestCode.
 */
public class OssUploadsService extends Service {

    public interface UploadListener {
        void onProgress(int index, float progress, int requestCode);

        void onSuccess(int index, OssUploadBean bean, int requestCode);

        void onFinal(List<OssUploadBean> list, int requestCode);

        void onFail(int index, String info, int requestCode);
    }

    public class MyBinder extends Binder {
        public OssUploadsService getService() {
            return OssUploadsService.this;
        }
    }

    private final MyBinder mBinder = new MyBinder();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final OkHttpClient mClient = new OkHttpClient();
    private volatile UploadListener mListener;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdownNow();
        super.onDestroy();
    }

    public void setListener(UploadListener listener) {
        mListener = listener;
    }

    public void clearUploadListener() {
        mListener = null;
    }

    /**
     * @param folder the folder the files are kept in (e.g. the user's id; may be empty)
     * @param paths  local file paths; none (null) makes an empty batch
     */
    public void startUpload(String folder, String[] paths, OssUploadType type, int requestCode) {
        final String[] files = paths == null ? new String[0] : paths.clone();
        mExecutor.execute(() -> upload(folder, files, type, requestCode));
    }

    private void upload(String folder, String[] files, OssUploadType type, int requestCode) {
        List<OssUploadBean> uploaded = new ArrayList<>();
        UploadListener listener;
        for (int i = 0; i < files.length; i++) {
            String url;
            try {
                url = put(folder, files[i], type);
            } catch (IOException e) {
                if ((listener = mListener) != null) listener.onFail(i, e.getMessage(), requestCode);
                return;
            }
            OssUploadBean bean = new OssUploadBean(url);
            uploaded.add(bean);
            if ((listener = mListener) != null) {
                listener.onProgress(i, 100f, requestCode);
                listener.onSuccess(i, bean, requestCode);
            }
        }
        if ((listener = mListener) != null) listener.onFinal(uploaded, requestCode);
    }

    private String put(String folder, String path, OssUploadType type) throws IOException {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            throw new IOException("文件不存在：" + path);
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String key = type.folder + "/" + (folder == null || folder.isEmpty() ? "" : folder + "/")
                + UUID.randomUUID() + (dot >= 0 ? name.substring(dot) : "");
        String url = ApiConfig.getBaseApiUrl() + "oss/" + key;
        String mime = URLConnection.guessContentTypeFromName(name);
        Request request = new Request.Builder()
                .url(url)
                .put(RequestBody.create(MediaType.parse(mime != null ? mime : "application/octet-stream"), file))
                .build();
        try (Response response = mClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("上传失败：HTTP " + response.code());
            }
        }
        return url;
    }
}
