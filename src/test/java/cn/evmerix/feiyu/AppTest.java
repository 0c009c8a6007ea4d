package cn.evmerix.feiyu;

import org.junit.After;

/** Every Robolectric test extends this: a test ends only once what the app started has answered (TestBackend.finish). */
public abstract class AppTest {
    @After
    public final void finishTheApp() {
        TestBackend.finish();
    }
}
