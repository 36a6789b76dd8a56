/*
 * Checks the list helpers. GenericAdapter on a ListView and RecyclerAdapter on a RecyclerView each
 * build and fill rows only through the processor they are given. The tests also cover
 * GenericAdapter's loop mode with inserts by position, and a BaseAsyncLoader whose results reach
 * BaseLoaderCallbacks as success, failure and progress calls. The lists sit in a real activity
 * with fixed heights, and the main looper is idled so layout runs before children are counted. The
 * loader test keeps the AsyncCallback the loader is handed and completes the work itself.
 */
package evvirel.commons.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evvirel.commons.ui.adapterview.DataProcessor;
import evvirel.commons.ui.adapterview.GenericAdapter;
import evvirel.commons.ui.recyclerview.RecyclerAdapter;
import evvirel.commons.ui.recyclerview.RecyclerDataProcessor;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {


    @Test
    public void adaptersShowTheDataTheirProcessorBinds() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(host);
        RecyclerView recyclerView = new RecyclerView(host);
        // Each list gets a fixed 300-pixel height, room for its few rows; -1 is MATCH_PARENT for
        // the width.
        root.addView(listView, new LinearLayout.LayoutParams(-1, 300));
        root.addView(recyclerView, new LinearLayout.LayoutParams(-1, 300));
        host.setContentView(root);

        GenericAdapter<String> adapter = new GenericAdapter<>(host, Arrays.asList("red", "blue"), new DataProcessor<String>() {
            @Override public View onCreateView(Context context, int position, String data) {
                TextView tv = new TextView(context);
                tv.setText(data);
                return tv;
            }
            @Override public void onUpdateView(Context context, int position, View view, String data) {
                ((TextView) view).setText(data);
            }
        });
        listView.setAdapter(adapter);
        // The items are wrapped in an ArrayList, which is resizable, unlike the fixed-size list
        // from Arrays.asList.
        RecyclerAdapter<String> recyclerAdapter = new RecyclerAdapter<>(host, new ArrayList<>(Arrays.asList("one")), new RecyclerDataProcessor<String>() {
            @Override public ViewHolder onCreateViewHolder(Context context, int viewType) {
                TextView tv = new TextView(context);
                // setParams stores the TextView in the holder, so the bind step can fetch it back
                // as parameter 0.
                return new RecyclerViewHolder(tv).setParams(tv);
            }
            @Override public void onBindViewHolder(ViewHolder vHolder, int position, int viewType, String data) {
                ((TextView) ((RecyclerViewHolder) vHolder).getParam(0)).setText(data);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        recyclerView.setAdapter(recyclerAdapter);
        shadowOf(Looper.getMainLooper()).idle();

        // Two rows exist for red and blue, and the second child shows blue.
        assertEquals(2, listView.getChildCount());
        assertEquals("blue", ((TextView) listView.getChildAt(1)).getText().toString());
        assertEquals("one", ((TextView) recyclerView.getChildAt(0)).getText().toString());

        // setData replaces the ListView rows with one green row, while addData appends "two" after
        // "one" in the recycler.
        adapter.setData(Arrays.asList("green"));
        recyclerAdapter.addData("two");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listView.getChildCount());
        assertEquals("green", ((TextView) listView.getChildAt(0)).getText().toString());
        assertEquals("two", ((TextView) recyclerView.getChildAt(1)).getText().toString());
    }

    @Test
    public void loopAdapterTakesItsFirstItemsByPosition() {
        // The processor never builds a view here; only the adapter's data methods are used.
        GenericAdapter<String> adapter = new GenericAdapter<>(RuntimeEnvironment.getApplication(), new DataProcessor<String>() {
            @Override public View onCreateView(Context context, int position, String data) { return null; }
            @Override public void onUpdateView(Context context, int position, View view, String data) { }
        });
        adapter.setLoopView(true);

        // In loop mode, an insert at 0 into an empty adapter must still place red at position 0.
        adapter.addData(0, "red");
        assertEquals("red", adapter.queryData(0));

        // setData(null) empties the adapter. A list inserted at 0 then keeps its order: green at 0
        // and blue at 1.
        adapter.setData(null);
        adapter.addData(0, Arrays.asList("green", "blue"));
        assertEquals(Arrays.asList("green", "blue"), Arrays.asList(adapter.queryData(0), adapter.queryData(1)));
    }

    /** A loader whose work the test finishes through the callback it was handed. */
    static class TestLoader extends BaseAsyncLoader<String> {
        AsyncCallback callback;
        TestLoader(Context context) { super(context); }
        @Override protected void loadAsync(boolean isRefresh, AsyncCallback callback) { this.callback = callback; }
        @Override protected void onReleaseData(String data) { }
        @Override protected void cancelAsync() { }
    }

    @Test
    public void loaderResultFlowsAsSuccessFailureAndProgress() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> events = new ArrayList<>();
        // A one-element array lets the anonymous callbacks object hand the loader it creates back
        // to the test.
        final TestLoader[] loader = new TestLoader[1];
        activity.getSupportLoaderManager().initLoader(1, null, new BaseLoaderCallbacks<String>() {
            @Override public Loader<LoaderResult<String>> onCreateLoader(int id, Bundle args) {
                return loader[0] = new TestLoader(activity);
            }
            @Override protected void onLoadSuccess(Loader<LoaderResult<String>> l, String data, boolean isRefresh) {
                events.add("success " + data + " " + isRefresh);
            }
            @Override protected void onLoadFailure(Loader<LoaderResult<String>> l, Exception error, boolean isRefresh) {
                events.add("failure " + error.getMessage() + " " + isRefresh);
            }
            @Override protected void onProgressUpdate(Loader<LoaderResult<String>> l, Object progress, boolean isRefresh) {
                events.add("progress " + progress + " " + isRefresh);
            }
        });
        // Idling lets the loader manager start the loader, so loadAsync has run and the callback
        // is set before it is used.
        shadowOf(Looper.getMainLooper()).idle();

        loader[0].callback.onProgress("50%");
        loader[0].callback.onSuccess("rooms");
        // forceRefresh marks what follows as a refresh. The failure event therefore carries true,
        // while the progress and success before it carry false.
        loader[0].forceRefresh();
        loader[0].callback.onFailure(new Exception("offline"));
        // Idling delivers anything queued for the main thread before the recorded events are
        // compared in call order.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("progress 50% false", "success rooms false", "failure offline true"), events);
        // the failure keeps the data loaded before it
        assertEquals("rooms", loader[0].mResult.mData);
    }
}
