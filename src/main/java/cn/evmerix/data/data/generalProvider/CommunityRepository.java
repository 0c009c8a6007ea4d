/*
 * Calls the feed, gallery, discussion and favor endpoints of the service whose paths getMethodUrl
 * prefixes with "logic-feed/". Each method builds a query map with the RetrofitParam builder or
 * uses a request body bean, resolves the path, takes a Call from the GeneralApi singleton, passes
 * it to addApiCall and then enqueues it. Because enqueue is asynchronous, each method returns at
 * once. The result reaches the caller's callback later, through GeneralApiCallBack for single
 * objects or GeneralApiListCallBack for paged lists, each given the bean class to produce. The
 * class keeps no fields of its own besides the prefix.
 */
package cn.evmerix.data.data.generalProvider;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.community.BlogCommentBean;
import cn.evmerix.data.data.bean.community.CommunityBean;
import cn.evmerix.data.data.bean.community.IsFavorBean;
import cn.evmerix.data.data.bean.community.PhotoAlbumBean;
import cn.evmerix.data.data.bean.community.PostCommunityBean;
import cn.evmerix.data.data.bean.community.PostDeletePhotoList;
import cn.evmerix.data.data.bean.community.PostGalleryBean;
import cn.evmerix.data.data.bean.community.PostGroupGalleryBean;
import cn.evmerix.data.data.bean.community.PostLikeCommunityBean;
import cn.evmerix.data.data.bean.community.PostReplyCommentBean;
import cn.evmerix.data.data.bean.community.PublishCommentPostBean;
import cn.evmerix.data.data.bean.gallery.CreateGalleryBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.data.http.generalCallback.GeneralApiCallBack;
import cn.evmerix.data.http.generalCallback.GeneralApiListCallBack;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class CommunityRepository extends BaseGeneralRepository {

    private static String LOGIC_SERVICE = "logic-feed/";
    @Override
    public String getMethodUrl(String url) {
        return LOGIC_SERVICE + url;
    }

    /**
     * Pages one user's feeds. It uses the same endpoint as getAllCommunityList plus a userId
     * filter, with bizGroup fixed to "PYQ" and projection set to "withMedia".
     */
    public void getCommunityList(int userId, int page, int size, DataListCallBack<CommunityBean> callBack) {
        Map<String, String> param = new RetrofitParam()
                .newBuilder()
                .addParam("userId",userId)
                .addParam("bizGroup","PYQ")
                .addParam("projection","withMedia")
                .addPage(page)
                .addSize(size)
                .build();
        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("feed:feeds/social-page"), param);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack<>(CommunityBean.class, callBack));
    }

    /**
     * Sends the same request as getCommunityList without the userId filter, so the feeds are not
     * limited to one user.
     */
    public void getAllCommunityList(int page, int size, DataListCallBack<CommunityBean> callBack) {
        Map<String, String> param = new RetrofitParam()
                .newBuilder()
                .addParam("bizGroup","PYQ")
                .addParam("projection","withMedia")
                .addPage(page)
                .addSize(size)
                .build();
        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("feed:feeds/social-page"), param);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack<>(CommunityBean.class, callBack));
    }

    public void getCommunityDetail(int feedId, DataCallBack<CommunityBean> callBack) {
        Map<String, String> param = new RetrofitParam()
                .newBuilder()
                .addParam("projection","withMedia")
                .build();
        // String.format with %s writes the int in decimal, so feedId 42 gives
        // "logic-feed/feed:feeds/42"; the withMedia projection goes as a query parameter.
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().getData(getMethodUrl(String.format("feed:feeds/%s", feedId)), param);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(CommunityBean.class, callBack));
    }

    /**
     * Sends DELETE, with no parameters, to the same path that getCommunityDetail reads; the
     * callback is typed to EmptyBean.
     */
    public void getDeleteCommunityDetail(int feedId, DataCallBack<EmptyBean> callBack) {
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().deleteData(getMethodUrl(String.format("feed:feeds/%s", feedId)));
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    public void sendCommunity(PostCommunityBean postBean, DataCallBack<EmptyBean> callBack) {
        // Overwrites any bizGroup the caller set on postBean, and the caller's object still holds
        // "PYQ" after the call returns.
        postBean.setBizGroup("PYQ");
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl("feed:feeds"), postBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * Posts a single gallery entry; sendGalleryList posts several at once.
     */
    public void sendGallery(PostGalleryBean postBean, DataCallBack<EmptyBean> callBack) {
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl("gallery:galleries"), postBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    public void sendGalleryList(ArrayList<PostGalleryBean> postBean, DataCallBack<EmptyBean> callBack) {
        // Wraps the list in a PostGroupGalleryBean under its galleries field, so the batch
        // endpoint receives a single body.
        PostGroupGalleryBean postGroupGalleryBean=new PostGroupGalleryBean();
        postGroupGalleryBean.setGalleries(postBean);
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl("gallery:galleries/batch"), postGroupGalleryBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * Pages a given user's galleries, limited to type "PHOTO".
     */
    public void getGalleryList(int userId, int page, int size, DataListCallBack<PhotoAlbumBean> callBack) {
        Map<String, String> param = new RetrofitParam()
                .newBuilder()
                .addParam("userId",userId)
                .addParam("type","PHOTO")
                .addPage(page)
                .addSize(size)
                .build();
        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("gallery:galleries"), param);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack<>(PhotoAlbumBean.class, callBack));
    }

    /**
     * Works like getGalleryList but calls the self/galleries path and sends no userId, so no
     * parameter here chooses the user.
     */
    public void getMyPhotoAlbumList(int page, int size, DataListCallBack<PhotoAlbumBean> callBack) {
        Map<String, String> param = new RetrofitParam()
                .newBuilder()
                .addParam("type","PHOTO")
                .addPage(page)
                .addSize(size)
                .build();
        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("gallery:galleries/self/galleries"), param);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack<>(PhotoAlbumBean.class, callBack));
    }

    /**
     * Deletes one gallery by id with DELETE; the overload below removes several in one PATCH
     * request.
     */
    public void deletePhotoAlbum(int galleryId, DataCallBack<EmptyBean> callBack) {
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().deleteData(getMethodUrl(String.format("gallery:galleries/%s", galleryId)));
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * Uses PATCH on the delete-batch path, with postDeletePhotoList as the body, rather than
     * DELETE.
     */
    public void deletePhotoAlbum(PostDeletePhotoList postDeletePhotoList, DataCallBack<EmptyBean> callBack) {
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().patchData(getMethodUrl("gallery:galleries/delete-batch"), postDeletePhotoList);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * Posts the CreateGalleryBean print order as given; this method neither checks nor fills in
     * any of its fields.
     */
    public void createPhotoAlbumOrder(CreateGalleryBean postCreateGalleryBean, DataCallBack<EmptyBean> callBack) {
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl("gallery:print-orders"), postCreateGalleryBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * Fetches one discussion by id, formatted into the path as in getCommunityDetail, with the
     * withMedia projection.
     */
    public void commentDetail(int comment, DataCallBack<BlogCommentBean> callBack) {
        Map<String, String> param = new RetrofitParam()
                .newBuilder()
                .addParam("projection","withMedia")
                .build();
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().getData(getMethodUrl(String.format("discuss:discusses/%s", comment)), param);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(BlogCommentBean.class, callBack));
    }

    public void sendComment(PublishCommentPostBean postBean, DataCallBack<EmptyBean> callBack) {
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl("discuss:discusses"), postBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * Sends DELETE to the same path that commentDetail reads.
     */
    public void deleteComment(int comment, DataCallBack<EmptyBean> callBack) {
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().deleteData(getMethodUrl(String.format("discuss:discusses/%s", comment)));
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * Posts a reply to discussion sourceId that carries only the text and the current user's id;
     * unlike replyComments2, it sets no replied discussion or user.
     */
    public void replyComments1(int sourceId, String text, DataCallBack<BlogCommentBean> callBack) {
        PostReplyCommentBean postBean = new PostReplyCommentBean();
        postBean.setContent(text);
        // getUserProfiles() must return a profile at this point; otherwise the .id dereference
        // throws before any request is made.
        postBean.setUserId(AccountRepository.getUserProfiles().id);
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl(String.format("discuss:discusses/%s/replies", sourceId)), postBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(BlogCommentBean.class, callBack));
    }
    /**
     * Works like replyComments1 but also sets repliedDiscussId and repliedUserId, so the reply
     * points at a specific earlier discussion and user.
     */
    public void replyComments2(int sourceId, int repliedUserId, int repliedDiscussId, String text, DataCallBack<BlogCommentBean> callBack) {
        PostReplyCommentBean postBean = new PostReplyCommentBean();
        postBean.setRepliedDiscussId(repliedDiscussId);
        postBean.setRepliedUserId(repliedUserId);
        postBean.setContent(text);
        postBean.setUserId(AccountRepository.getUserProfiles().id);
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl(String.format("discuss:discusses/%s/replies", sourceId)), postBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(BlogCommentBean.class, callBack));
    }


    public void getCommentList(int discussId, int page, int size, DataListCallBack<BlogCommentBean> callBack) {
        // Page and size go through addParam here rather than addPage and addSize. discussId is
        // sent as belongsTargetId with target type "Feed", so it names the feed whose comments are
        // listed.
        Map<String, String> param = new RetrofitParam()
                .newBuilder()
                .addParam("page",page)
                .addParam("size", size)
                .addParam("belongsTargetId",discussId)
                .addParam("belongsTargetType","Feed")
                .addParam("sort","create_time,desc")
                .addParam("attachRepliesMode","fold")
                .addParam("attachRepliesFoldCount",3)
                .addParam("projection","withMedia")
                .build();
        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("discuss:discusses/social-page"), param);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack<>(BlogCommentBean.class, callBack));
    }

    /**
     * Pages the replies under one discussion; the id goes in the path, and page and size are the
     * only parameters.
     */
    public void getReplyCommentsList(int discussId, int page, int size, DataListCallBack<BlogCommentBean> callBack) {
        Map<String, String> param = new RetrofitParam()
                .newBuilder()
                .addParam("page",page)
                .addParam("size", size)
                .build();
        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl(String.format("discuss:discusses/%s/replies",discussId)), param);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack<>(BlogCommentBean.class, callBack));
    }

    /**
     * Posts the like body and expects an IsFavorBean back, unlike most writes here, which are
     * typed to EmptyBean.
     */
    public void likeCommunity(PostLikeCommunityBean postLikeCommunityBean, DataCallBack<IsFavorBean> callBack) {
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl("feed:favors"), postLikeCommunityBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(IsFavorBean.class, callBack));
    }

    /**
     * Sends DELETE to the favors path with the given id formatted into it.
     */
    public void unLikeCommunity(int id, DataCallBack<EmptyBean> callBack) {
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().deleteData(getMethodUrl(String.format("feed:favors/%s", id)));
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * Pages the self-page feed endpoint with only page and size, so unlike the other feed lists it
     * sends no bizGroup or projection.
     */
    public void myCommunity(int page, int size, DataListCallBack<CommunityBean> callBack) {
        Map<String, String> param = new RetrofitParam()
                .newBuilder()
                .addParam("page",page)
                .addParam("size", size)
                .build();
        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("feed:feeds/self-page"), param);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack<>(CommunityBean.class, callBack));
    }
}
