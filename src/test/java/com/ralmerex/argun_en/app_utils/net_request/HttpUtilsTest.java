/*
 * Checks that creating a second HttpUtils with a non-empty hint leaves an earlier instance,
 * created with an empty hint, still reporting its own errors. The first instance's request to a
 * closed local port fails without any network, and its callback's onError must still receive the
 * Throwable.
 */
package com.ralmerex.argun_en.app_utils.net_request;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralmerex.argun_en.AppTestSupport;
import com.ralmerex.argun_en.app_item.BaseItem;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Test
    public void aLaterHintDoesNotTakeAnEarlierCallersErrors() {
        Context app = RuntimeEnvironment.getApplication();
        HttpUtils callerHandlesErrors = new HttpUtils(app, "");
        // Created only for what its construction may do to shared state; the assertion below
        // requires that the failure of callerHandlesErrors still reaches its own callback.
        new HttpUtils(app, "Server error");
        AtomicReference<Throwable> error = new AtomicReference<>();
        // nothing listens on the discard port: the connection is refused
        callerHandlesErrors.requestGetData("http://127.0.0.1:9/", null, new DataCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
            }

            @Override
            public void onFinish() {
            }
        }, BaseItem.class, null);
        // waitFor returns false if the error never arrives, which fails the test.
        assertTrue(AppTestSupport.waitFor(() -> error.get() != null));
    }
}
