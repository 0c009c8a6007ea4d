/*
 * Sends the network requests for video shows, photo shows and their likes to the "face-live-show/"
 * service. Each method builds a query map or a request body and turns a short method path into a
 * full one with getMethodUrl. It then gets a Retrofit Call from the GeneralApi singleton,
 * registers it through the base repository's addApiCall and enqueues it. Requests made with
 * getDataPageList answer through GeneralApiListCallBack and all others through GeneralApiCallBack,
 * each handed the bean class that matches the caller's callback type. Every method is void and
 * keeps no state of its own, so results reach the caller only through the callback.
 */
package cn.evmerix.data.data.generalProvider;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.video.VideoShowBean;
import cn.evmerix.data.data.bean.video.postBean.CreateVideoBean;
import cn.evmerix.data.data.bean.video.postBean.PostShowPhotoBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.data.http.generalCallback.GeneralApiCallBack;
import cn.evmerix.data.http.generalCallback.GeneralApiListCallBack;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

/**
 * 直播秀仓库
 */
public class LiveShowRepository extends BaseGeneralRepository {

    /**
     * Path prefix for every endpoint here; it is static, so all instances share it, and the static
     * block below assigns it once.
     */
    private static String LOGIC_SERVICE;

    static {
        LOGIC_SERVICE = "face-live-show/";
    }

    @Override
    public String getMethodUrl(String method) {
        // Plain concatenation with no separator added, so the prefix's trailing slash is what
        // splits service from method: "show:videos" becomes "face-live-show/show:videos".
        return LOGIC_SERVICE + method;
    }

    /**
     * 获取所有节目
     */
    public void getAllShowVideoList(int page, int pageSize, final DataListCallBack<VideoShowBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(pageSize)
                .build();

        // Same endpoint as getShowVideoList, but with no userId the query carries only page and
        // size.
        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("show:videos"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack(VideoShowBean.class, callBack));
    }

    /**
     * 获取指定用户节目
     */
    public void getShowVideoList(int userId, int page, int pageSize, final DataListCallBack<VideoShowBean> callBack) {
        // Identical to the all-videos query except for the added userId, which narrows the same
        // show:videos endpoint to one user's shows.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("userId", userId)
                .addPage(page)
                .addSize(pageSize)
                .build();

        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("show:videos"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack(VideoShowBean.class, callBack));
    }

    /**
     * 获取节目详情
     */
    public void getVideoDetail(int id, final DataCallBack<VideoShowBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .build();

        // The id goes into the path rather than the query, so id 42 requests
        // "face-live-show/show:videos/42"; the empty map is still passed to getData.
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().getData(getMethodUrl(String.format("show:videos/%s", id)), map);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(VideoShowBean.class, callBack));
    }

    /**
     * 获取当前节目列表
     */
    public void getSelfShowVideoList(int page, int pageSize, final DataListCallBack<VideoShowBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(pageSize)
                .build();

        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("show:videos/self/videos"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack(VideoShowBean.class, callBack));
    }

    /**
     * 发布节目视频
     */
    public void postShowVideo(CreateVideoBean postBean, final DataCallBack<VideoShowBean> callBack) {
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl("show:videos"), postBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(VideoShowBean.class, callBack));
    }

    /**
     * 删除节目
     */
    public void deleteShowVideo(int id, final DataCallBack<EmptyBean> callBack) {
        // The id is sent in the path with no body, and the answer is parsed as EmptyBean, so the
        // callback receives no show data.
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().deleteData(getMethodUrl(String.format("show:videos/%s", id)));
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(EmptyBean.class, callBack));
    }

    /**
     * 获取图片节目信息
     */
    public void getShowPhotoList(int userId, int page, int pageSize, final DataListCallBack<VideoShowBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("userId", userId)
                .addPage(page)
                .addSize(pageSize)
                .build();

        // Photo shows are requested from show:photos but parsed with VideoShowBean, the same bean
        // used for video shows.
        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("show:photos"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack(VideoShowBean.class, callBack));
    }

    /**
     * 获取当前图片节目信息
     */
    public void getSelfShowPhotoList(int page, int pageSize, final DataListCallBack<VideoShowBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(pageSize)
                .build();

        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("show:photos/self/photos"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack(VideoShowBean.class, callBack));
    }

    /**
     * 发布图片节目
     */
    public void postShowPhoto(String title, String photo, final DataCallBack<VideoShowBean> callBack) {
        // The body is built by hand rather than from a bean, as {"title": title, "photo": photo};
        // Gson's addProperty stores a null String as JSON null.
        JsonObject jsonData = new JsonObject();
        jsonData.addProperty("title", title);
        jsonData.addProperty("photo", photo);

        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl("show:photos"), jsonData);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(VideoShowBean.class, callBack));
    }

    /**
     * 批量发布图片节目
     */
    public void postShowPhotos(PostShowPhotoBean postBean, final DataCallBack<EmptyBean> callBack) {
        // The batch endpoint answers with EmptyBean, so unlike postShowPhoto the caller gets no
        // created show back.
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl("show:photos/batch"), postBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(EmptyBean.class, callBack));
    }

    /**
     * 删除图片节目
     */
    public void deleteShowPhoto(int id, final DataCallBack<EmptyBean> callBack) {
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().deleteData(getMethodUrl(String.format("show:photos/%s", id)));
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(EmptyBean.class, callBack));
    }

    /**
     * 视频节目点赞
     */
    public void addVideoLike(int videoShowId, final DataCallBack<EmptyBean> callBack) {
        JsonObject postJson = new JsonObject();
        // The like body carries only the show id under "videoShowId".
        postJson.addProperty("videoShowId", videoShowId);

        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl("show:video-likes"), postJson);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(EmptyBean.class, callBack));
    }

    /**
     * 视频节目取消点赞
     */
    public void deleteVideoLike(int videoShowId, final DataCallBack<EmptyBean> callBack) {
        JsonObject postJson = new JsonObject();
        postJson.addProperty("videoShowId", videoShowId);

        // Unliking sends the same body as liking, but as a PATCH to the "/delete" sub-path rather
        // than an HTTP DELETE.
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().patchData(getMethodUrl("show:video-likes/delete"), postJson);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(EmptyBean.class, callBack));
    }

    /**
     * Likes a photo show by posting {"photoShowId": photoId}; note that the JSON key differs from
     * the Java parameter name.
     */
    public void postPhotoLike(int photoId, final DataCallBack<EmptyBean> callBack) {
        JsonObject postJson = new JsonObject();
        postJson.addProperty("photoShowId", photoId);

        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl("show:photo-likes"), postJson);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(EmptyBean.class, callBack));
    }

    /**
     * Removes a photo like by sending the same {"photoShowId": photoId} body to
     * "show:photo-likes/delete", here through the deleteData overload that takes a body, whereas
     * video unlikes use patchData.
     */
    public void deletePhotoLike(int photoId, final DataCallBack<EmptyBean> callBack) {
        JsonObject postJson = new JsonObject();
        postJson.addProperty("photoShowId", photoId);

        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().deleteData(getMethodUrl("show:photo-likes/delete"), postJson);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(EmptyBean.class, callBack));
    }
}
