/*
 * Checks that the Robolectric application is MyApplication, that getInstance returns it, and that
 * it has set itself as the data layer's context.
 */
package cn.evmerix.feiyu;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.evmerix.data.data.DataInterface;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
    @Test
    public void applicationStartsAndHandsItsContextToTheDataLayer() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        assertSame(app, DataInterface.context);
    }
}
