/*
 * Checks that LoadingView, given a zero bound smaller than its 10-pixel padding on each side,
 * measures its second child at 0 by 0 rather than at the negative 0 - 20.
 */
package evvirel.commons.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void boundSmallerThanPaddingMeasuresContentAtZero() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingView view = new LoadingView(host);
        for (int i = 0; i < 4; i++) {
            view.addView(new View(host));
        }
        view.setPadding(10, 10, 10, 10);

        // a first measure pass that gives no room yet
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST));

        View content = view.getChildAt(1);
        assertEquals(0, content.getMeasuredWidth());
        assertEquals(0, content.getMeasuredHeight());
        // Left plus right padding, 10 + 10, even though the width spec was exactly 0.
        assertEquals(20, view.getMeasuredWidth());
    }
}
