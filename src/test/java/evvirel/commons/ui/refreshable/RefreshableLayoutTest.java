/*
 * Exercises RefreshableLayout under Robolectric with a header and a content child. One test checks
 * that a child's request to stop ancestors from intercepting touches travels through the layout to
 * an enclosing parent. The other checks that an exact zero bound inside 10-pixel padding measures
 * the content child at 0 by 0.
 */
package evvirel.commons.ui.refreshable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshableLayoutTest {

    /** A paging parent that records what its children ask of it. */
    static class Pager extends FrameLayout {
        /**
         * The last value a descendant passed up; it stays false until a request arrives.
         */
        boolean disallowed;
        Pager(Context context) { super(context); }
        @Override public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            disallowed = disallowIntercept;
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Test
    public void childsRequestNotToInterceptReachesTheOuterParent() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Pager pager = new Pager(host);
        RefreshableLayout layout = new RefreshableLayout(host);
        View header = new View(host);
        View content = new View(host);
        layout.addView(header);
        layout.addView(content);
        pager.addView(layout);

        // a horizontally scrolling child keeps its gesture
        content.getParent().requestDisallowInterceptTouchEvent(true);

        // Holds only if RefreshableLayout hands the request on to its own parent rather than
        // consuming it.
        assertTrue(pager.disallowed);
    }

    @Test
    public void boundSmallerThanPaddingMeasuresContentAtZero() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshableLayout layout = new RefreshableLayout(host);
        layout.addView(new View(host));
        layout.addView(new View(host));
        layout.setPadding(10, 10, 10, 10);

        // a first measure pass that gives no room yet
        layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));

        // Child 1 is the content view; 0 - 10 - 10 would leave it a negative size, and the
        // assertions expect 0 instead.
        assertEquals(0, layout.getChildAt(1).getMeasuredWidth());
        assertEquals(0, layout.getChildAt(1).getMeasuredHeight());
    }
}
