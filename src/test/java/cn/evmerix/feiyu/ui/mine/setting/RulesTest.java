package cn.evmerix.feiyu.ui.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import cn.evmerix.feiyu.CommonRuleWebActivity;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.ui.mine.login.AccountBackend;

/** Job 51: a rule or agreement page shows the text kept for its position. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Before
    public void setUp() {
        AccountBackend.reset();
    }

    @Test
    public void theRulePageShowsTheTextOfItsPosition() {
        Intent started = new Intent(RuntimeEnvironment.getApplication(), CommonRuleWebActivity.class)
                .putExtra("position", "register_proto").putExtra("title", "用户协议");
        CommonRuleWebActivity page = Robolectric.buildActivity(CommonRuleWebActivity.class, started).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view));
        TestBackend.await(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals("用户协议", ((TextView) page.findViewById(cn.evmerix.base.R.id.headTitle)).getText().toString());
        assertEquals(true, web.getLastLoadDataWithBaseURL().data.contains("<p>用户注册协议</p>"));
    }
}
