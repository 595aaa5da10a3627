/*
 * Test host that mounts an adapter in a real RecyclerView and runs the main looper by hand. show
 * swaps in a new RecyclerView. row and click idle the looper first, so layout and posted work are
 * done. waitFor polls for results that come from background threads.
 */
package com.raldenex.forum.wedgit.share.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hosts an adapter the way a panel does: an Activity, a RecyclerView, and a Handler whose
 * messages are kept as "what/arg1".
 */
public class PanelHost {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> messages = new ArrayList<>();
    /**
     * Bound to the main looper, so messages arrive only when the looper is idled.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what + "/" + msg.arg1);
        }
    };
    RecyclerView recyclerView;

    void show(RecyclerView.Adapter<?> adapter) {
        // A new RecyclerView each time replaces the earlier panel on screen, which the stale-panel
        // test needs.
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position, laid out anew. */
    View row(int position) {
        idle();
        // Throws NullPointerException when the position has no laid-out holder.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    void click(int position, int viewId) {
        row(position).findViewById(viewId).performClick();
        idle();
    }

    /** Runs the main looper until the condition holds, for answers that come from the server. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fails after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Gives OkHttp's thread time to finish before the looper runs what it posted.
            Thread.sleep(10);
            idle();
        }
    }
}
