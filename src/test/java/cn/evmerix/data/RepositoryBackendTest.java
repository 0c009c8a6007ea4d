/*
 * Checks the data layer's repositories against the backend replacement, from seeded records to
 * parsed beans and to errors. Each test starts an asynchronous call whose callback appends its
 * data or ApiErrorBean to the shared answers list. TestBackend.await then runs the main looper
 * until the expected number of answers has arrived, and the assertions read answers in arrival
 * order. The backend is reset before each test and, through AppTest, settled after it.
 */
package cn.evmerix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.evmerix.base.util.MD5Util;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.accountInfo.AccountBean;
import cn.evmerix.data.data.bean.pay.ApplyWithdrawBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.bean.user.AccessTokenBean;
import cn.evmerix.data.data.bean.user.BindPhoneInfoBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.RechargeRepository;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.data.provider.user.TokenRepository;
import cn.evmerix.data.data.provider.user.UserRepository;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.data.http.generalCallback.GeneralApiCallBack;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.TestBackend;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** The rules every job rests on, through the app's repositories against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryBackendTest extends AppTest {
    /**
     * A copy-on-write list, because Retrofit calls back on OkHttp's threads here while the test
     * thread polls its size in await; answers keep arrival order, and the tests index into that
     * order.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // Reloads the seeded records and replaces the default EventBus, so one test's changes and
        // subscribers reach no other test.
        TestBackend.reset();
    }

    @Test
    public void aRecordIsParsedIntoItsBean() {
        new SocialProfilesRepository().getSelfInfo("fy3", answers::add);
        // Returns once the single answer is in; an unanswered call fails await's timeout assertion
        // instead.
        TestBackend.await(() -> !answers.isEmpty());
        SocialProfileBean host = (SocialProfileBean) answers.get(0);
        assertEquals("晴天", host.getNickName());
        // Both values come from fy3's seeded profile, read back through the bean's getters.
        assertEquals(10, host.getHostFeePerMinute());
    }

    @Test
    public void aListAnswersThePageAsked() {
        SocialProfilesRepository repository = new SocialProfilesRepository();
        repository.getRecommendsHostList(0, 2, pages());
        // Waiting before the second request keeps the answers in page order, so index 0 is page 0.
        TestBackend.await(() -> answers.size() == 1);
        repository.getRecommendsHostList(1, 2, pages());
        TestBackend.await(() -> answers.size() == 2);
        ListData<?> first = (ListData<?>) answers.get(0), second = (ListData<?>) answers.get(1);
        assertEquals(2, first.getList().size());
        assertTrue(first.isHasNext());
        // Three recommended hosts in pages of two: page 0 holds 2 and has a next page, and page 1
        // holds the remaining 1 and has none.
        assertEquals(3, first.totalElements);
        assertEquals(1, second.getList().size());
        assertFalse(second.isHasNext());
        // The element type shows that the list's items were parsed into SocialProfileBean.
        assertTrue(first.getList().get(0) instanceof SocialProfileBean);
    }

    @Test
    public void anErrorAnswerReachesOnErrorWithItsMessage() {
        // The withdrawal needs a logged-in user, so fy1's token is saved first.
        TestBackend.login("fy1");
        ApplyWithdrawBean tooMuch = new ApplyWithdrawBean();
        tooMuch.setAccountId(21);
        // 1000 exceeds the account's available balance of 500, which is checked below.
        tooMuch.setWithdrawAmount(1000);
        new RechargeRepository().withdraw(tooMuch, new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean data) {
                answers.add("success");
            }

            @Override
            public void onError(ApiErrorBean errorBean) {
                answers.add(errorBean);
            }
        });
        TestBackend.await(() -> !answers.isEmpty());
        // The backend's refusal message comes through getInfo unchanged.
        assertEquals("余额不足", ((ApiErrorBean) answers.get(0)).getInfo());
        new RechargeRepository().accountInfo(answers::add);
        TestBackend.await(() -> answers.size() == 2);
        // The balance is still exactly 500 (delta 0), so the refused withdrawal changed nothing.
        assertEquals(500, ((AccountBean) answers.get(1)).getBaseAvailable(), 0);
    }

    @Test
    public void aBadRequestReachesOnError() {
        // Feeds GeneralApiCallBack a made-up 400 response directly, with no call object and no
        // network; the answer is read right away, so the error must reach recorded() within
        // onResponse.
        new GeneralApiCallBack<EmptyBean>(EmptyBean.class, recorded())
                .onResponse(null, Response.error(400, ResponseBody.create(null, "{}")));
        assertEquals(400, ((ApiErrorBean) answers.get(0)).getCode());
    }

    @Test
    public void http401PostsTokenOverdueEvent() {
        // A token the backend doesn't know makes the next authorised request answer 401.
        AccountRepository.saveToken("expired-token");
        // Registered so that onTokenOverdue records the event alongside the callback's answer.
        EventBus.getDefault().register(this);
        try {
            new UserRepository().bindPhoneInfo(new DataCallBack<BindPhoneInfoBean>() {
                @Override
                public void onSuccess(BindPhoneInfoBean data) {
                    answers.add("success");
                }

                @Override
                public void onError(ApiErrorBean errorBean) {
                    answers.add(errorBean);
                }
            });
            // Two answers are expected: the posted event and the error callback.
            TestBackend.await(() -> answers.size() == 2);
        } finally {
            // Unregistering in finally keeps a failed await from leaving this test on the bus.
            EventBus.getDefault().unregister(this);
        }
        // The asserted order: the overdue event is recorded before onError runs.
        assertTrue(answers.get(0) instanceof TokenOverdueEvent);
        assertTrue(answers.get(1) instanceof ApiErrorBean);
    }

    @Subscribe
    public void onTokenOverdue(TokenOverdueEvent event) {
        answers.add(event);
    }

    @Test
    public void thePasswordGrantRefusesAWrongPassword() {
        TokenRepository tokens = new TokenRepository();
        // The wrong password is hashed with MD5Util like the right one, so only its value differs;
        // the first answer must be the refusal.
        tokens.getToken("fy1", MD5Util.md5("654321"), recorded());
        TestBackend.await(() -> answers.size() == 1);
        tokens.getToken("fy1", MD5Util.md5(TestBackend.PASSWORD), recorded());
        TestBackend.await(() -> answers.size() == 2);
        assertEquals("账号密码不对", ((ApiErrorBean) answers.get(0)).getInfo());
        // The second grant, with the correct password, must carry an access token.
        assertNotNull(((AccessTokenBean) answers.get(1)).access_token);
    }

    /**
     * Records each page's ListData; only onSuccess is overridden here.
     */
    private DataListCallBack<SocialProfileBean> pages() {
        return new DataListCallBack<SocialProfileBean>() {
            @Override
            public void onSuccess(ListData<SocialProfileBean> listData) {
                answers.add(listData);
            }
        };
    }

    /** A callback that adds its answer, data or error, to answers. */
    private <T> DataCallBack<T> recorded() {
        // T is inferred from the call site, so the same helper serves the EmptyBean and
        // AccessTokenBean calls; answers are cast back when read.
        return new DataCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                answers.add(data);
            }

            @Override
            public void onError(ApiErrorBean errorBean) {
                answers.add(errorBean);
            }
        };
    }
}
