/*
 * Tests the auto-advancing picture carousel in RewardTemplateLayout. The test binds three 90x160
 * PNGs, advances the main looper's virtual clock, and reads the first visible adapter position
 * from the RecyclerView's LinearLayoutManager. It checks one turn every 3 s, the current card's
 * border shown with its dim hidden, the position moving past the last picture's index, and that
 * destroy stops further turns. find locates the RecyclerView inside the layout without relying on
 * view ids.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.ad.reward.recycler.RewardTemplateImageAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardTemplateTest {

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Pictures of the given sizes, saved as PNG files.
    private static List<String> pictures(Activity activity, int... widthsAndHeights) throws Exception {
        List<String> paths = new ArrayList<>();
        // Arguments are read as width/height pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException; i steps by 2, so three pairs give picture0.png,
        // picture2.png and picture4.png.
        for (int i = 0; i < widthsAndHeights.length; i += 2) {
            File file = new File(activity.getCacheDir(), "picture" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(widthsAndHeights[i], widthsAndHeights[i + 1], Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    /**
     * Depth-first and preorder: the root itself if it matches, otherwise the first match in child
     * order, or null if none matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int current(RecyclerView recycler) {
        // Answers -1 (RecyclerView.NO_POSITION) when no item is visible.
        return ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void templateLayoutShowsItsPicturesAndTurnsToTheNextEveryThreeSeconds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardTemplateLayout layout = new RewardTemplateLayout(activity, 0);
        activity.setContentView(layout);
        layout.bindData(pictures(activity, 90, 160, 90, 160, 90, 160), Configuration.ORIENTATION_PORTRAIT);
        // Lets work posted during binding run before the first position is read.
        idleFor(100);
        RecyclerView recycler = find(layout, RecyclerView.class);
        assertEquals(0, current(recycler));

        // One 3 s turn moves the carousel from position 0 to 1.
        idleFor(3000);
        assertEquals(1, current(recycler));
        RewardTemplateImageAdapter.RecyclerTemplateViewHolder holder =
                (RewardTemplateImageAdapter.RecyclerTemplateViewHolder) recycler.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, holder.mBorderView.getVisibility());
        assertEquals(View.GONE, holder.mDimView.getVisibility());
        idleFor(3000);
        assertEquals(2, current(recycler));

        // past the last picture the first comes again
        idleFor(3000);
        // Position 3 lies beyond the three pictures' indexes 0 to 2, so the position keeps rising
        // rather than resetting to 0.
        assertEquals(3, current(recycler));

        // destroyed: the pending turn finds no cards and stops
        layout.destroy();
        // Six seconds covers two more would-be turns; no children left shows the cards were
        // removed rather than turned.
        idleFor(6000);
        assertEquals(0, recycler.getChildCount());
    }
}
