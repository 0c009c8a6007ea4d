/*
 * Exposes a remote service's endpoints for social profiles, tags, contacts, blacklists,
 * certification and addresses as asynchronous request methods. Each method turns its arguments
 * into either a query map built with RetrofitParam or a request body (a bean or a Gson
 * JsonObject). It then asks the GeneralApi singleton for a Retrofit Call on a path made by
 * getMethodUrl, passes that Call to the inherited addApiCall, and enqueues it. Replies reach the
 * caller only through the supplied callback, wrapped in GeneralApiCallBack for single objects or
 * GeneralApiListCallBack for paged lists, so no method returns data. The class holds no per-call
 * state and imposes no order between its methods.
 */
package cn.evmerix.data.data.generalProvider;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.address.AddressBean;
import cn.evmerix.data.data.bean.address.CreateAddress;
import cn.evmerix.data.data.bean.live.ApplyCertifiedAnchorBean;
import cn.evmerix.data.data.bean.live.ApplyExpertBean;
import cn.evmerix.data.data.bean.live.GroupsBean;
import cn.evmerix.data.data.bean.socialProfile.AddBlackListBean;
import cn.evmerix.data.data.bean.socialProfile.AddContactBean;
import cn.evmerix.data.data.bean.socialProfile.ApplyAnchorPostBean;
import cn.evmerix.data.data.bean.socialProfile.ApplyAnchorResultBean;
import cn.evmerix.data.data.bean.socialProfile.CommentBean;
import cn.evmerix.data.data.bean.socialProfile.ConfigsBean;
import cn.evmerix.data.data.bean.socialProfile.CreateCommentBean;
import cn.evmerix.data.data.bean.socialProfile.CreateTabBean;
import cn.evmerix.data.data.bean.socialProfile.CreateTabBeans;
import cn.evmerix.data.data.bean.socialProfile.LevelAccountBean;
import cn.evmerix.data.data.bean.socialProfile.LevelCostConfigs;
import cn.evmerix.data.data.bean.socialProfile.PostRealNameIdentification;
import cn.evmerix.data.data.bean.socialProfile.PostSocialProfileBean;
import cn.evmerix.data.data.bean.socialProfile.PostUnBatchBlacklist;
import cn.evmerix.data.data.bean.socialProfile.RealNameIdentificationBean;
import cn.evmerix.data.data.bean.socialProfile.SearchMissBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.bean.socialProfile.TabBean;
import cn.evmerix.data.data.bean.socialProfile.TabsBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.data.http.generalCallback.GeneralApiCallBack;
import cn.evmerix.data.http.generalCallback.GeneralApiListCallBack;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class SocialProfilesRepository extends BaseGeneralRepository {
    /**
     * Service prefix joined to every path by getMethodUrl. It is static, so all instances share
     * one value, and its trailing slash is what separates it from the method path, e.g.
     * "social:tags" becomes "face-live-social/social:tags".
     */
    private static String LOGIC_SERVICE = "face-live-social/";

    /**
     * Hook used by every request in this class. Even the express address paths go through it, so
     * they all end up under the same prefix, e.g. "express:addresses" becomes
     * "face-live-social/express:addresses".
     */
    @Override
    public String getMethodUrl(String methodName) {
        // Joins by plain concatenation with no escaping or checking, so whatever text callers
        // format into methodName, such as a user name, is used in the path exactly as passed.
        return LOGIC_SERVICE + methodName;
    }

    /**
     * Sends searchMissBean as the POST body with no fields checked or filled in here, so the
     * request carries exactly what the caller put in the bean.
     */
    public void searchMiss(SearchMissBean searchMissBean, DataCallBack<EmptyBean> callBack) {
        // The JsonObject payload type is loose at this point; the bean class chosen for the reply
        // is the one given to GeneralApiCallBack when the call is enqueued.
        Call<ApiResponseBean<JsonObject>> searchMiss = GeneralApi.getInstance()
                .postData(getMethodUrl("social:search-missings"),searchMissBean);
        // Registration comes before enqueue here and in every method below. Keep that order when
        // adding an endpoint so each request reaches the base class the same way.
        addApiCall(searchMiss);
        // Retrofit's enqueue sends the request asynchronously and returns at once, so this method
        // returns before any reply. The outcome reaches callBack only through the
        // GeneralApiCallBack wrapper, built here with EmptyBean.class.
        searchMiss.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 获取收听主播的列表
     *
     * @param page
     * @param size
     * @param callBack
     */
    public void getFollowingHostList(int page, int size, DataListCallBack<SocialProfileBean> callBack) {
        // Only paging is sent, so no filter narrows the followed hosts; each call asks for one
        // page of size entries. The caller tracks page numbers itself, because nothing here
        // remembers the last page fetched.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(size)
                .build();
        // getDataPageList hands back a raw Call, so nothing here checks the element type at
        // compile time. The SocialProfileBean.class given to GeneralApiListCallBack is what names
        // the type of each list item.
        Call socialList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:profiles/host/followings"), params);
        addApiCall(socialList);
        // GeneralApiListCallBack is paired with DataListCallBack in every paged method here, while
        // single-object methods pair GeneralApiCallBack with DataCallBack. Swapping one pair for
        // the other changes the callback type the caller must supply.
        socialList.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 获取附近用户列表
     */
    public void getNearBysHostList(double clientLon, double clientLat,
                                   int gender, int ageMin, int ageMax,
                                   int provinceId, int cityId,
                                   int hostFeePerMinuteMin, int hostFeePerMinuteMax,
                                   int page, int size, final DataListCallBack<SocialProfileBean> callBack) {
        // Sends the client coordinates, every filter bound and paging in one query, with
        // hostExpertStatus fixed to false and projection fixed to "withExpertTags". Each int
        // argument is added as given, so this code never leaves a filter out; the shorter overload
        // below sends none of them.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("clientLon", clientLon)
                .addParam("clientLat", clientLat)
                .addParam("hostExpertStatus", false)
                .addParam("gender", gender)
                .addParam("ageMin", ageMin)
                .addParam("ageMax", ageMax)
                .addParam("provinceId", provinceId)
                .addParam("cityId", cityId)
                .addParam("hostFeePerMinuteMin", hostFeePerMinuteMin)
                .addParam("hostFeePerMinuteMax", hostFeePerMinuteMax)
                .addParam("projection", "withExpertTags")
                .addPage(page)
                .addSize(size)
                .build();
        // Both nearby overloads hit the same nearbys path and differ only in the query keys they
        // send.
        Call socialList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:profiles/host/nearbys"), params);
        addApiCall(socialList);
        socialList.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 获取附近用户列表
     */
    public void getNearBysHostList(double clientLon, double clientLat,
                                   int page, int size, final DataListCallBack<SocialProfileBean> callBack) {
        // Short form of the nearby query: coordinates, hostExpertStatus false and paging only. It
        // sends no projection key, unlike the full overload above, which asks for
        // "withExpertTags".
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("clientLon", clientLon)
                .addParam("clientLat", clientLat)
                .addParam("hostExpertStatus", false)
                .addPage(page)
                .addSize(size)
                .build();
        // Same path as the filtered overload, so a change to that path has to be made in both
        // methods.
        Call socialList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:profiles/host/nearbys"), params);
        addApiCall(socialList);
        socialList.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 单次拉取推荐主播列表
     *
     * @param page
     * @param size
     * @param callBack
     */
    public void getRecommendsHostList(int page, int size, DataListCallBack<SocialProfileBean> callBack) {
        // Plain recommended-host page with projection "withExpertTags". It shares the recommends
        // path with filterRecommendsHostList and both getRecommendsGroupHostList overloads, which
        // differ only in the query keys they add.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(size)
                .addParam("projection", "withExpertTags")
                .build();
        Call socialList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:profiles/host/recommends"), params);
        addApiCall(socialList);
        socialList.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 过滤推荐主播列表
     */
    public void filterRecommendsHostList(int gender, int ageMin, int ageMax,
                                         int provinceId, int cityId,
                                         int hostAppraiseScoreMin, int hostAppraiseScoreMax,
                                         int hostFeePerMinuteMin, int hostFeePerMinuteMax,
                                         int page, int size,
                                         DataListCallBack<SocialProfileBean> callBack) {
        // Filtered recommends query: the recommends path plus gender, age, region, appraise-score
        // and per-minute-fee bounds. Unlike the nearby filter, it sends no coordinates and no
        // hostExpertStatus key. Each bound goes out as passed, with no check that a min is below
        // its max, e.g. ageMin 30 with ageMax 20 is sent unchanged.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("gender", gender)
                .addParam("ageMin", ageMin)
                .addParam("ageMax", ageMax)
                .addParam("provinceId", provinceId)
                .addParam("cityId", cityId)
                .addParam("hostAppraiseScoreMin", hostAppraiseScoreMin)
                .addParam("hostAppraiseScoreMax", hostAppraiseScoreMax)
                .addParam("hostFeePerMinuteMin", hostFeePerMinuteMin)
                .addParam("hostFeePerMinuteMax", hostFeePerMinuteMax)
                .addParam("projection", "withExpertTags")
                .addPage(page)
                .addSize(size)
                .build();
        Call socialList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:profiles/host/recommends"), params);
        addApiCall(socialList);
        socialList.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 获取分组推荐主播列表
     *
     * @param page
     * @param size
     * @param callBack
     */
    public void getRecommendsGroupHostList(int groupId, int page, int size, DataListCallBack<SocialProfileBean> callBack) {
        // Group recommends without filters: sends groupId, hostExpertStatus true and projection
        // "withExpertTags,withLastFeed", two projection names joined by a comma in one value. It
        // is the only query in this class that asks for withLastFeed.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("groupId", groupId)
                .addParam("hostExpertStatus", true)
                .addParam("projection", "withExpertTags,withLastFeed")
                .addPage(page)
                .addSize(size)
                .build();
        Call socialList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:profiles/host/recommends"), params);
        addApiCall(socialList);
        socialList.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 获取分组过滤推荐主播列表
     */
    public void getRecommendsGroupHostList(int groupId, int gender, int ageMin, int ageMax,
                                           int provinceId, int cityId,
                                           int hostAppraiseScoreMin, int hostAppraiseScoreMax,
                                           int hostFeePerMinuteMin, int hostFeePerMinuteMax,
                                           int page, int size,
                                           DataListCallBack<SocialProfileBean> callBack) {
        // Filtered group overload: although it shares the name of the unfiltered one, it sends no
        // hostExpertStatus key and asks only for "withExpertTags". Switching a caller between the
        // two overloads therefore changes more keys than the filters.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("groupId", groupId)
                .addParam("gender", gender)
                .addParam("ageMin", ageMin)
                .addParam("ageMax", ageMax)
                .addParam("provinceId", provinceId)
                .addParam("cityId", cityId)
                .addParam("hostAppraiseScoreMin", hostAppraiseScoreMin)
                .addParam("hostAppraiseScoreMax", hostAppraiseScoreMax)
                .addParam("hostFeePerMinuteMin", hostFeePerMinuteMin)
                .addParam("hostFeePerMinuteMax", hostFeePerMinuteMax)
                .addParam("projection", "withExpertTags")
                .addPage(page)
                .addSize(size)
                .build();
        Call socialList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:profiles/host/recommends"), params);
        addApiCall(socialList);
        socialList.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 按主播号搜索 主播主页
     */
    public void searchesMasterHostForIdList(int id, int page, int size, DataListCallBack<SocialProfileBean> callBack) {
        // Search by host number. The three search methods share one path and send exactly one
        // search key besides paging (id, tagId or nickName), and that key name is the only thing
        // that differs between them.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(size)
                .addParam("id", id)
                .build();
        Call socialList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:profiles/host/searches"), params);
        addApiCall(socialList);
        socialList.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 按标签搜索 主播主页
     */
    public void searchesMasterHostForTabsList(int tagId, int page, int size, DataListCallBack<SocialProfileBean> callBack) {
        // Same searches path as the id search, with tagId as the only key besides paging.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(size)
                .addParam("tagId", tagId)
                .build();
        Call socialList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:profiles/host/searches"), params);
        addApiCall(socialList);
        socialList.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 按主播昵称搜索 主播主页
     */
    public void searchesMasterHostForNickNameList(String nickName, int page, int size, DataListCallBack<SocialProfileBean> callBack) {
        // Nickname search on the same path. nickName goes into the query map rather than the path,
        // and nothing here checks for a null or empty value before sending.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(size)
                .addParam("nickName", nickName)
                .build();
        Call socialList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:profiles/host/searches"), params);
        addApiCall(socialList);
        socialList.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 获取 近期活跃的推荐主播列表
     */
    public void getActiveRecommendsMasterHostList(int gender, int page, int size, DataListCallBack<SocialProfileBean> callBack) {
        // The three ops-gender lists (active recommends, followings, recent contacts) send the
        // same keys, paging plus gender, and differ only in the last path segment.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(size)
                .addParam("gender", gender)
                .build();
        Call socialList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:profiles/ops-gender/active-recommends"), params);
        addApiCall(socialList);
        socialList.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 获取 近期活跃的收听主播列表
     */
    public void getActiveFollowingsMasterHostList(int gender, int page, int size, DataListCallBack<SocialProfileBean> callBack) {
        // Same query as getActiveRecommendsMasterHostList, aimed at the ops-gender followings
        // path.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(size)
                .addParam("gender", gender)
                .build();
        Call socialList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:profiles/ops-gender/followings"), params);
        addApiCall(socialList);
        socialList.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 获取 近期联系过的推荐主播列表
     */
    public void getRecentContactsMasterHostList(int gender, int page, int size, DataListCallBack<SocialProfileBean> callBack) {
        // Same query again, aimed at the ops-gender recent-contacts path.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(size)
                .addParam("gender", gender)
                .build();
        Call socialList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:profiles/ops-gender/recent-contacts"), params);
        addApiCall(socialList);
        socialList.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 获取  其他用户 的个人信息
     */
    public void getSelfInfo(String userName, DataCallBack<SocialProfileBean> callBack) {
        // Reads the profile of the user named in the other/... path segment. The empty map is
        // built only because this getData form takes a params argument.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .build();
        // The user name is placed into the path by String.format with %s, e.g. "u100" gives
        // "face-live-social/social:profiles/other/u100/info". A null userName becomes the text
        // "null" in the path, and nothing here encodes the name.
        Call<ApiResponseBean<JsonObject>> selfInfo = GeneralApi.getInstance()
                .getData(getMethodUrl(String.format("social:profiles/other/%s/info", userName)), params);
        addApiCall(selfInfo);
        selfInfo.enqueue(new GeneralApiCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 按类型获取标签列表
     *
     * @param page
     * @param size
     * @param callBack
     */
    public void getTabs(String type, int page, int size, DataListCallBack<TabsBean> callBack) {
        // Tag list filtered by type. page and size go in as plain "page" and "size" keys through
        // addParam rather than through addPage/addSize, as in the other tag methods.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page", page)
                .addParam("size", size)
                .addParam("type", type)
                .build();
        // social:tags is shared by getTabs, getScoreTabs and the name-search getSearchHotTabs,
        // each with a different filter key (type, score, name). createTabs also uses it as a POST
        // target.
        Call tabsList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:tags"), params);
        addApiCall(tabsList);
        tabsList.enqueue(new GeneralApiListCallBack<>(TabsBean.class, callBack));
    }

    /**
     * 创建标签
     *
     * @param name
     */
    public void createTabs(String name, String type, DataCallBack<EmptyBean> callBack) {
        // Builds the request body field by field. name and type are sent as given with no check
        // for null or empty strings, and the reply is read as EmptyBean.
        CreateTabBean createTabBean = new CreateTabBean();
        createTabBean.setName(name);
        createTabBean.setType(type);
        // POST to the same path the tag-list methods query, so the GeneralApi method used is all
        // that separates creating a tag from listing tags.
        Call<ApiResponseBean<JsonObject>> createTabs = GeneralApi.getInstance()
                .postData(getMethodUrl("social:tags"),createTabBean);
        addApiCall(createTabs);
        createTabs.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 获取热门标签
     *
     * @param page
     * @param size
     * @param callBack
     */
    public void getHotTabs(int page, int size, DataListCallBack<TabsBean> callBack) {
        // Hot tags with paging only. The tags/hot path is also used by the getSearchHotTabs
        // overload that adds inTypes.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page", page)
                .addParam("size", size)
                .build();
        Call tabsList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:tags/hot"), params);
        addApiCall(tabsList);
        tabsList.enqueue(new GeneralApiListCallBack<>(TabsBean.class, callBack));
    }

    /**
     * 获取精选标签
     *
     * @param page
     * @param size
     * @param callBack
     */
    public void getChosenTabs(int page, int size, DataListCallBack<TabsBean> callBack) {
        // Chosen tags: paging only, on the tags/choice path, which no other method here uses.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page", page)
                .addParam("size", size)
                .build();
        Call tabsList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:tags/choice"), params);
        addApiCall(tabsList);
        tabsList.enqueue(new GeneralApiListCallBack<>(TabsBean.class, callBack));
    }

    /**
     * 按分值获取标签
     *
     * @param page
     * @param size
     * @param callBack
     */
    public void getScoreTabs(int score, int page, int size, DataListCallBack<TabsBean> callBack) {
        // Score filter on the shared social:tags path. score is the only key besides paging, so no
        // type or name key is sent.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page", page)
                .addParam("size", size)
                .addParam("score",score)
                .build();
        Call tabsList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:tags"), params);
        addApiCall(tabsList);
        tabsList.enqueue(new GeneralApiListCallBack<>(TabsBean.class, callBack));
    }

    /**
     * 按名称搜索标签
     */
    public void getSearchHotTabs(String name, int page,int size, DataListCallBack<TabsBean> callBack) {
        // Name search on social:tags. The two getSearchHotTabs overloads go to different paths
        // (this one to social:tags, the other to tags/hot), so the overload picked decides the
        // endpoint as well as the filters.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page", page)
                .addParam("size", size)
                .addParam("name", name)
                .build();
        Call tabsList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:tags"), params);
        addApiCall(tabsList);
        tabsList.enqueue(new GeneralApiListCallBack<>(TabsBean.class, callBack));
    }

    /**
     * 获取个性/专家类型的热门标签
     */
    public void getSearchHotTabs(int page, int size, DataListCallBack<TabsBean> callBack) {
        // Hot tags limited by inTypes, a single comma-joined value holding two type names; adding
        // a type means editing that one string.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page", page)
                .addParam("size", size)
                .addParam("inTypes", "PERSONALITY,EXPERT")
                .build();
        Call tabsList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:tags/hot"), params);
        addApiCall(tabsList);
        tabsList.enqueue(new GeneralApiListCallBack<>(TabsBean.class, callBack));
    }

    /**
     * 获取  自身 信息
     */
    public void getMySelfInfo(DataCallBack<SocialProfileBean> callBack) {
        // Reads the current user's profile. Unlike getSelfInfo, the path has no user segment, so
        // nothing this method sends names the user.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .build();
        Call<ApiResponseBean<JsonObject>> selfInfo = GeneralApi.getInstance()
                .getData(getMethodUrl("social:profiles/self/info"), params);
        addApiCall(selfInfo);
        selfInfo.enqueue(new GeneralApiCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 更新自身信息
     */
    public void upDateSelfInfo(PostSocialProfileBean postSocialProfileBean, DataCallBack<SocialProfileBean> callBack) {
        // PATCH of the same self/info path that getMySelfInfo reads. The whole bean is sent as the
        // body, and the reply is read as a SocialProfileBean rather than EmptyBean.
        Call<ApiResponseBean<JsonObject>> selfInfo = GeneralApi.getInstance()
                .patchData(getMethodUrl("social:profiles/self/info"), postSocialProfileBean);
        addApiCall(selfInfo);
        selfInfo.enqueue(new GeneralApiCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 设置免打扰状态
     *
     * @param callBack
     * @param disturbStatus
     */
    public void upDateDisturbStatus(boolean disturbStatus, DataCallBack<SocialProfileBean> callBack) {
        // Builds a one-field JSON body by hand instead of a bean, e.g. disturbStatus true gives
        // {"disturbStatus":true}. Gson keeps the value a JSON boolean, not a string.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("disturbStatus", disturbStatus);
        // PATCH to self/status, a separate path from self/info, though the reply is read with the
        // same SocialProfileBean class.
        Call<ApiResponseBean<JsonObject>> selfInfo = GeneralApi.getInstance()
                .patchData(getMethodUrl("social:profiles/self/status"), jsonObject);
        addApiCall(selfInfo);
        selfInfo.enqueue(new GeneralApiCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 申请成为主播
     */
    public void applyAnchor(ApplyAnchorPostBean applyAnchorPostBean, DataCallBack<ApplyAnchorResultBean> callBack) {
        // Posts the application bean and reads the reply as ApplyAnchorResultBean, the same type
        // getNewApplyAnchor uses for the most recent application.
        Call<ApiResponseBean<JsonObject>> applyAnchor = GeneralApi.getInstance()
                .postData(getMethodUrl("social:host-applies"), applyAnchorPostBean);
        addApiCall(applyAnchor);
        applyAnchor.enqueue(new GeneralApiCallBack<>(ApplyAnchorResultBean.class, callBack));
    }

    /**
     * 获取最近的主播申请记录
     */
    public void getNewApplyAnchor(DataCallBack<ApplyAnchorResultBean> callBack) {
        // Empty query map, required by this getData form; the record fetched is chosen by the
        // recent-apply path alone.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .build();
        Call<ApiResponseBean<JsonObject>> applyAnchor = GeneralApi.getInstance()
                .getData(getMethodUrl("social:host-applies/recent-apply"), params);
        addApiCall(applyAnchor);
        applyAnchor.enqueue(new GeneralApiCallBack<>(ApplyAnchorResultBean.class, callBack));
    }

    /**
     * 添加关注
     */
    public void addFollow(int targetUserId, DataCallBack<EmptyBean> callBack) {
        // Body built as a JsonObject, e.g. targetUserId 42 gives {"targetUserId":42}. unFollow
        // sends the same shape with PATCH to follows/delete.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("targetUserId", targetUserId);
        Call<ApiResponseBean<JsonObject>> addFollow = GeneralApi.getInstance()
                .postData(getMethodUrl("social:follows"), jsonObject);
        addApiCall(addFollow);
        addFollow.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 拉黑
     */
    public void addBlacklist(int targetUserId, DataCallBack<EmptyBean> callBack) {
        // Uses AddBlackListBean for the body, whereas addFollow uses a raw JsonObject for the same
        // single field; both carry only the target user id.
        AddBlackListBean addBlackListBean = new AddBlackListBean();
        addBlackListBean.setTargetUserId(targetUserId);
        Call<ApiResponseBean<JsonObject>> addFollow = GeneralApi.getInstance()
                .postData(getMethodUrl("social:blocks"), addBlackListBean);
        addApiCall(addFollow);
        addFollow.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 解除拉黑
     * @param callBack
     * @param targetUserId
     */
    public void unBlacklist(int targetUserId, DataCallBack<EmptyBean> callBack) {
        // Removal reuses AddBlackListBean and PATCHes the blocks/delete path instead of issuing an
        // HTTP DELETE, so the target id travels in the body.
        AddBlackListBean addBlackListBean = new AddBlackListBean();
        addBlackListBean.setTargetUserId(targetUserId);
        Call<ApiResponseBean<JsonObject>> unBlacklist = GeneralApi.getInstance()
                .patchData(getMethodUrl("social:blocks/delete"), addBlackListBean);
        addApiCall(unBlacklist);
        unBlacklist.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     *解除黑名单接口
     * @param targetUserIds
     * @param callBack
     */
    public void unBlacklistBatch(ArrayList<Integer> targetUserIds,DataCallBack<EmptyBean> callBack){
        // Wraps the caller's list in PostUnBatchBlacklist without checking it, so an empty list is
        // still sent as a request.
        PostUnBatchBlacklist postUnBatchBlacklist = new PostUnBatchBlacklist();
        postUnBatchBlacklist.setTargetUserIds(targetUserIds);
        Call<ApiResponseBean<JsonObject>> unBlacklistBatch = GeneralApi.getInstance()
                .patchData(getMethodUrl("social:blocks/delete-batch"), postUnBatchBlacklist);
        addApiCall(unBlacklistBatch);
        unBlacklistBatch.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }
    /**
     * 获取黑名单
     */
    public void blacklist(String userName, int page, int size, DataListCallBack<SocialProfileBean> callBack) {
        // Blacklist page for the given userName, which goes into the query map next to paging.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("userName", userName)
                .addPage(page)
                .addSize(size)
                .build();
        Call blacklist = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:blocks/block"), params);
        addApiCall(blacklist);
        blacklist.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 取消关注
     */
    public void unFollow(int targetUserId, DataCallBack<EmptyBean> callBack) {
        // Mirror of addFollow: the same JSON body shape, but a PATCH to follows/delete rather than
        // a POST to follows.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("targetUserId", targetUserId);
        Call<ApiResponseBean<JsonObject>> unFollow = GeneralApi.getInstance()
                .patchData(getMethodUrl("social:follows/delete"), jsonObject);
        addApiCall(unFollow);
        unFollow.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 拉取用户的关注者
     * 获取粉丝列表
     */
    public void followerList(String userName, int page, int size, DataListCallBack<SocialProfileBean> callBack) {
        // Follower page; userName travels as a query key next to page and size.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("userName", userName)
                .addParam("page", page)
                .addParam("size", size)
                .build();
        // The format string has no %s, so String.format returns it unchanged and the userName
        // argument has no effect on the path. The user is named only by the userName query key.
        Call followerList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl(String.format("social:follows/follower", userName)), params);
        addApiCall(followerList);
        followerList.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 获取用户关注的列表
     */
    public void followingList(String userName, int page, int size, DataListCallBack<SocialProfileBean> callBack) {
        // Following page, with the same query shape as followerList.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("userName", userName)
                .addParam("page", page)
                .addParam("size", size)
                .build();
        // As in followerList, the format string has no placeholder, so the path is fixed and
        // userName reaches the server only as a query key.
        Call followingList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl(String.format("social:follows/following", userName)), params);
        addApiCall(followingList);
        followingList.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 获取分组列表
     */
    public void groupsList(DataListCallBack<GroupsBean> callBack) {
        // The query is fixed at page 0 and size 20, so callers of this method cannot request any
        // other page.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page", 0)
                .addParam("size", 20)
                .build();
        Call groupsList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:groups"), params);
        addApiCall(groupsList);
        groupsList.enqueue(new GeneralApiListCallBack<>(GroupsBean.class, callBack));
    }

    /**
     * 获取主播评论列表
     */
    public void anchorCommentList(String userName, int page, int size, DataListCallBack<CommentBean> callBack) {
        // Comment page for the host named in the path; only paging goes into the query.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page", page)
                .addParam("size", size)
                .build();
        // Path built with %s, e.g. "u100" gives
        // "face-live-social/social:host-appraise/by-username/u100". createComment formats the same
        // path, so listing and creating comments differ only in the GeneralApi method.
        Call anchorCommentList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl(String.format("social:host-appraise/by-username/%s", userName)), params);
        addApiCall(anchorCommentList);
        anchorCommentList.enqueue(new GeneralApiListCallBack<>(CommentBean.class, callBack));
    }

    /**
     * 创建主播评论
     */
    public void createComment(String userName, CreateCommentBean createCommentBean,DataCallBack<CommentBean> callBack) {
        // POSTs the comment bean to the per-user appraise path and reads the reply as CommentBean,
        // the same type each item of the comment list has.
        Call<ApiResponseBean<JsonObject>> createComment = GeneralApi.getInstance()
                .postData(getMethodUrl(String.format("social:host-appraise/by-username/%s", userName)), createCommentBean);
        addApiCall(createComment);
        createComment.enqueue(new GeneralApiCallBack<>(CommentBean.class, callBack));
    }

    /**
     * 获取主播的评价标签
     */
    public void anchorTabEffect(String userName, int page, int size, DataListCallBack<TabBean> callBack) {
        // Appraise tags for the host named in the path, read as TabBean items rather than the
        // TabsBean used by the tag-list methods.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page", page)
                .addParam("size", size)
                .build();
        Call tabEffect = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl(String.format("social:appraise-tags/by-username/%s", userName)), params);
        addApiCall(tabEffect);
        tabEffect.enqueue(new GeneralApiListCallBack<>(TabBean.class, callBack));
    }

    /**
     * 获取主播收费配置
     */
    public void feelConfigs(int page, int size, DataListCallBack<ConfigsBean> callBack) {
        // Paged fee configs read as ConfigsBean items. The overload below takes only a callback
        // and reads a single LevelCostConfigs from a different path.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page", page)
                .addParam("size", size)
                .build();
        Call feelConfigs = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:host-fee-configs"), params);
        addApiCall(feelConfigs);
        feelConfigs.enqueue(new GeneralApiListCallBack<>(ConfigsBean.class, callBack));
    }

    /**
     * 获取等级相关的耗费配置
     */
    public void feelConfigs(DataCallBack<LevelCostConfigs> callBack) {
        // Single current config: an empty params map, and the reply is one LevelCostConfigs object
        // rather than a list, so it pairs with DataCallBack.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .build();
        Call<ApiResponseBean<JsonObject>> feelConfigs = GeneralApi.getInstance()
                .getData(getMethodUrl("social:host-fee-rank-configs/current-config"), params);
        addApiCall(feelConfigs);
        feelConfigs.enqueue(new GeneralApiCallBack<>(LevelCostConfigs.class, callBack));
    }

    /**
     * 实名认证
     *
     * @param callBack
     */
    public void realNameIdentification(PostRealNameIdentification postRealNameIdentification, DataCallBack<RealNameIdentificationBean> callBack) {
        // POSTs the identification bean and reads the reply as RealNameIdentificationBean, the
        // same type checkoutRealNameIdentificationRecord returns for the latest record.
        Call<ApiResponseBean<JsonObject>> realNameIdentification = GeneralApi.getInstance()
                .postData(getMethodUrl("social:real-name-auths"),postRealNameIdentification);
        addApiCall(realNameIdentification);
        realNameIdentification.enqueue(new GeneralApiCallBack<>(RealNameIdentificationBean.class, callBack));
    }

    /**
     * 获取  最近实名认证的记录
     */
    public void checkoutRealNameIdentificationRecord(DataCallBack<RealNameIdentificationBean> callBack) {
        // Empty params map for this getData form; the recent-auth path alone picks the record.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .build();
        Call<ApiResponseBean<JsonObject>> realNameIdentificationBean = GeneralApi.getInstance()
                .getData(getMethodUrl("social:real-name-auths/recent-auth"), params);
        addApiCall(realNameIdentificationBean);
        realNameIdentificationBean.enqueue(new GeneralApiCallBack<>(RealNameIdentificationBean.class, callBack));
    }

    /**
     * 请求自身的等级账户
     */
    public void levelAccount(DataCallBack<LevelAccountBean> callBack) {
        // The only call here that uses the getData form without a params map; the self/account
        // path alone picks the account fetched.
        Call<ApiResponseBean<JsonObject>> levelAccount = GeneralApi.getInstance()
                .getData(getMethodUrl("social:rank-accounts/self/account"));
        addApiCall(levelAccount);
        levelAccount.enqueue(new GeneralApiCallBack<>(LevelAccountBean.class, callBack));
    }

    /**
     * 获取用户地址列表
     */
    public void addressList( int page, int size, DataListCallBack<AddressBean> callBack) {
        // Address list with paging. Its express: path still goes through getMethodUrl, so it
        // shares the social prefix.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page", page)
                .addParam("size", size)
                .build();
        Call addressList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("express:addresses"), params);
        addApiCall(addressList);
        addressList.enqueue(new GeneralApiListCallBack<>(AddressBean.class, callBack));
    }

    /**
     * 获取用户默认地址列表
     */
    public void defaultAddressList( int page, int size, DataListCallBack<AddressBean> callBack) {
        // Same path as addressList with defaultStatus true added, so the two methods differ only
        // in that one key.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page", page)
                .addParam("size", size)
                .addParam("defaultStatus",true)
                .build();
        Call addressList = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("express:addresses"), params);
        addApiCall(addressList);
        addressList.enqueue(new GeneralApiListCallBack<>(AddressBean.class, callBack));
    }

    /**
     * 创建地址
     */
    public void createAddress(CreateAddress createAddress, DataCallBack<EmptyBean> callBack) {
        // POSTs the CreateAddress bean. updateAddress sends the same bean type with PATCH, so one
        // bean serves both create and edit.
        Call<ApiResponseBean<JsonObject>> address = GeneralApi.getInstance()
                .postData(getMethodUrl("express:addresses"), createAddress);
        addApiCall(address);
        address.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 删除地址
     */
    public void deleteAddress(int addressId,DataCallBack<EmptyBean> callBack) {
        // The only HTTP DELETE here: the id is formatted into the path, e.g. 42 gives
        // "face-live-social/express:addresses/42", and no body is sent. The other removals in this
        // class PATCH a .../delete path instead.
        Call<ApiResponseBean<JsonObject>> address = GeneralApi.getInstance()
                .deleteData(getMethodUrl(String.format("express:addresses/%s", addressId)));
        addApiCall(address);
        address.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 获取地址详情
     */
    public void getAddress(int addressId, DataCallBack<AddressBean> callBack) {
        // Same id-in-path form as deleteAddress, but read through getData with an empty map,
        // returning one AddressBean.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .build();
        Call<ApiResponseBean<JsonObject>> address = GeneralApi.getInstance()
                .getData(getMethodUrl(String.format("express:addresses/%s",addressId)),params);
        addApiCall(address);
        address.enqueue(new GeneralApiCallBack<>(AddressBean.class, callBack));
    }

    /**
     * 编辑地址
     */
    public void updateAddress(int addressId,CreateAddress createAddress, DataCallBack<EmptyBean> callBack) {
        // PATCH of the id path with a full CreateAddress body; the reply is read as EmptyBean, not
        // as an AddressBean.
        Call<ApiResponseBean<JsonObject>> address = GeneralApi.getInstance()
                .patchData(getMethodUrl(String.format("express:addresses/%s",addressId)),createAddress);
        addApiCall(address);
        address.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 申请认证主播
     */
    public void createCertifiedAnchor(ApplyCertifiedAnchorBean applyCertifiedAnchorBean, DataCallBack<EmptyBean> callBack) {
        // POSTs the certification bean; the reply is read as EmptyBean.
        Call<ApiResponseBean<JsonObject>> anchor = GeneralApi.getInstance()
                .postData(getMethodUrl("social:host-auth-applies"),applyCertifiedAnchorBean);
        addApiCall(anchor);
        anchor.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 获取最新申请认证主播记录
     */
    public void getCertifiedApplicationRecord(DataCallBack<EmptyBean> callBack) {
        // Recent certification record; its reply is read as EmptyBean, as is the expert record
        // further down.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .build();
        Call<ApiResponseBean<JsonObject>> anchor = GeneralApi.getInstance()
                .getData(getMethodUrl("social:host-auth-applies/recent-apply"),params);
        addApiCall(anchor);
        anchor.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 申请成为专家主播
     */
    public void createExpertAnchor(ApplyExpertBean applyExpertBean, DataCallBack<EmptyBean> callBack) {
        // Expert application POST, with the same shape as createCertifiedAnchor but on the
        // host-expert-applies path.
        Call<ApiResponseBean<JsonObject>> expert = GeneralApi.getInstance()
                .postData(getMethodUrl("social:host-expert-applies"),applyExpertBean);
        addApiCall(expert);
        expert.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 获取最新申请成为专家主播记录
     */
    public void getExpertApplicationRecord(DataCallBack<EmptyBean> callBack) {
        // Recent expert record: empty params, and the path alone selects the record.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .build();
        Call<ApiResponseBean<JsonObject>> expert = GeneralApi.getInstance()
                .getData(getMethodUrl("social:host-expert-applies/recent-apply"),params);
        addApiCall(expert);
        expert.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 获取用户的标签
     */
    public void getTaggeds(String userName, String type,int page, int size, DataListCallBack<TabsBean> callBack) {
        // Tags of the user named in the path. page, size and type go into the query map, while
        // userName is formatted into the path.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page",page)
                .addParam("size",size)
                .addParam("type",type)
                .build();
        Call taggeds = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl(String.format("social:taggeds/by-username/%s", userName)),params);
        addApiCall(taggeds);
        taggeds.enqueue(new GeneralApiListCallBack<>(TabsBean.class, callBack));

    }

    /**
     * 给主播打标签
     */
    public void createTaggeds(CreateTabBeans createTabBeans,DataCallBack<EmptyBean> callBack) {
        // The only PUT in this class. The CreateTabBeans body goes to the self/tagged path, which
        // names no user, and the reply is read as EmptyBean.
        Call<ApiResponseBean<JsonObject>> tags = GeneralApi.getInstance()
                .putData(getMethodUrl("social:taggeds/self/tagged"),createTabBeans);
        addApiCall(tags);
        tags.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 添加联系人(智囊团)
     */
    public void addContactThinkTank(int targetUserId, DataCallBack<EmptyBean> callBack) {
        // Contact body built with type "THINKTANK". The four add and delete contact methods differ
        // only in this type string and in POST to contacts versus PATCH to contacts/delete.
        AddContactBean addContactBean = new AddContactBean();
        addContactBean.setTargetUserId(targetUserId);
        addContactBean.setType("THINKTANK");
        Call<ApiResponseBean<JsonObject>> contact = GeneralApi.getInstance()
                .postData(getMethodUrl("social:contacts"),addContactBean);
        addApiCall(contact);
        contact.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 添加联系人(关注人)
     */
    public void addContactFollow(int targetUserId, DataCallBack<EmptyBean> callBack) {
        // Same as addContactThinkTank, but with type "FOLLOW".
        AddContactBean addContactBean = new AddContactBean();
        addContactBean.setTargetUserId(targetUserId);
        addContactBean.setType("FOLLOW");
        Call<ApiResponseBean<JsonObject>> contact = GeneralApi.getInstance()
                .postData(getMethodUrl("social:contacts"),addContactBean);
        addApiCall(contact);
        contact.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 删除联系人(智囊团)
     */
    public void deleteContactThinkTank(int targetUserId, DataCallBack<EmptyBean> callBack) {
        // Delete reuses AddContactBean with the same fields as the add and PATCHes it to
        // contacts/delete rather than sending an HTTP DELETE.
        AddContactBean addContactBean = new AddContactBean();
        addContactBean.setTargetUserId(targetUserId);
        addContactBean.setType("THINKTANK");
        Call<ApiResponseBean<JsonObject>> contact = GeneralApi.getInstance()
                .patchData(getMethodUrl("social:contacts/delete"),addContactBean);
        addApiCall(contact);
        contact.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 删除联系人(关注人)
     */
    public void deleteContactFollow(int targetUserId, DataCallBack<EmptyBean> callBack) {
        // FOLLOW counterpart of deleteContactThinkTank.
        AddContactBean addContactBean = new AddContactBean();
        addContactBean.setTargetUserId(targetUserId);
        addContactBean.setType("FOLLOW");
        Call<ApiResponseBean<JsonObject>> contact = GeneralApi.getInstance()
                .patchData(getMethodUrl("social:contacts/delete"),addContactBean);
        addApiCall(contact);
        contact.enqueue(new GeneralApiCallBack<>(EmptyBean.class, callBack));
    }

    /**
     * 获取联系人(智囊团)
     */
    public void getContactThinkTank(String userName,int page,int size, DataListCallBack<SocialProfileBean> callBack) {
        // Contact page for userName with type fixed to THINKTANK, the same literal that the add
        // and delete methods use.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page",page)
                .addParam("size",size)
                .addParam("type","THINKTANK")
                .addParam("userName",userName)
                .build();
        Call contact = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:contacts"),params);
        addApiCall(contact);
        contact.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 获取联系人(关注人)
     */
    public void getContactFollow(String userName,int page,int size, DataListCallBack<SocialProfileBean> callBack) {
        // FOLLOW counterpart of getContactThinkTank on the same contacts path.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page",page)
                .addParam("size",size)
                .addParam("type","FOLLOW")
                .addParam("userName",userName)
                .build();
        Call contact = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:contacts"),params);
        addApiCall(contact);
        contact.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 模糊搜索智囊团联系人
     */
    public void searchContactThinkTank(String userName,String searchKey,int page,int size, DataListCallBack<SocialProfileBean> callBack) {
        // Adds searchKey to the THINKTANK contact query on the same contacts path, so that extra
        // key is the only difference from getContactThinkTank.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page",page)
                .addParam("size",size)
                .addParam("type","THINKTANK")
                .addParam("searchKey",searchKey)
                .addParam("userName",userName)
                .build();
        Call contact = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:contacts"),params);
        addApiCall(contact);
        contact.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 模糊搜索关注人联系人
     */
    public void searchContactFollow(String userName,String searchKey,int page,int size, DataListCallBack<SocialProfileBean> callBack) {
        // FOLLOW counterpart of searchContactThinkTank, with the same searchKey addition.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("page",page)
                .addParam("size",size)
                .addParam("type","FOLLOW")
                .addParam("searchKey",searchKey)
                .addParam("userName",userName)
                .build();
        Call contact = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:contacts"),params);
        addApiCall(contact);
        contact.enqueue(new GeneralApiListCallBack<>(SocialProfileBean.class, callBack));
    }

    /**
     * 查询是否存在联系
     */
    public void getExistContact(String userName,int targetUserId,String type, DataListCallBack<EmptyBean> callBack) {
        // Existence check on contacts/exist with userName, targetUserId and type taken from the
        // caller. Unlike the contact methods above, type is not fixed here, so whatever string the
        // caller passes is sent. The result comes through the list callback, typed as EmptyBean.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("userName",userName)
                .addParam("targetUserId",targetUserId)
                .addParam("type",type)
                .build();
        Call existContact = GeneralApi.getInstance()
                .getDataPageList(getMethodUrl("social:contacts/exist"),params);
        addApiCall(existContact);
        existContact.enqueue(new GeneralApiListCallBack<>(EmptyBean.class, callBack));
    }

}
