/*
 * Checks the wallpaper grid, the full-screen wallpaper screen and the explore screen. The
 * wallpaper test seeds two wallpapers, taps one, builds the full-screen activity from the started
 * intent, places a bitmap in its image view and sets it as the system wallpaper through the fab's
 * popup, then checks that back returns to the grid. The explore test pages through the three
 * ViewPager pages and compares list adapters and texts with string resources.
 */
package san.kim.rssmobile.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import san.kim.rssmobile.R;
import san.kim.rssmobile.TestSupport;
import san.kim.rssmobile.explore.ExploreSanghActivity;

@RunWith(RobolectricTestRunner.class)
public class WallpaperExploreTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void gridOpensTheFullImageWhichIsSetAsWallpaperAndBackReturnsToTheGrid() {
        TestSupport.seed("{\"firestore\": {\"wallpapers\": {"
                + "\"w1\": {\"thumbnail_url\": \"https://img.example/t1.png\", \"full_url\": \"https://img.example/f1.png\", \"priority\": 1},"
                + "\"w2\": {\"thumbnail_url\": \"https://img.example/t2.png\", \"full_url\": \"https://img.example/f2.png\", \"priority\": 2}}}}");
        WallpaperActivity grid = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView list = grid.findViewById(R.id.wallpaer_recycler_view);
        // Both seeded wallpapers are listed; row 1 is w2, and its full_url travels as the
        // "wallpaper_id" extra.
        assertEquals(2, list.getAdapter().getItemCount());
        TestSupport.tapRow(list, 1);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals("https://img.example/f2.png", intent.getStringExtra("wallpaper_id"));

        WallpaperFullScreenActivity full = Robolectric.buildActivity(WallpaperFullScreenActivity.class, intent).setup().get();
        // A 40 by 40 red bitmap is placed as the second layer of a TransitionDrawable, so setting
        // the wallpaper has to take the bitmap from that layer.
        Bitmap shown = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        shown.eraseColor(Color.RED);
        // Glide's cross-fade leaves a TransitionDrawable in the view, not a BitmapDrawable.
        ImageView image = full.findViewById(R.id.imgFullscreen);
        image.setImageDrawable(new TransitionDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(full.getResources(), shown)}));
        // showFab is called directly, then the fab opens a popup window whose set-wallpaper row
        // sets the system wallpaper and shows a toast.
        full.showFab();
        full.findViewById(R.id.fab).performClick();
        assertTrue(shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getLatestPopupWindow().isShowing());
        full.findViewById(R.id.llSetWallpaper).performClick();
        assertEquals(full.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Back from the full image starts WallpaperActivity again through an intent.
        full.onBackPressed();
        assertEquals(WallpaperActivity.class.getName(), shadowOf(full).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exploreTabsShowEachListWithItsTexts() {
        ExploreSanghActivity activity = Robolectric.buildActivity(ExploreSanghActivity.class).setup().get();
        // The same fab and popup check as on the wallpaper screen.
        activity.showFab();
        activity.findViewById(R.id.fab).performClick();
        assertTrue(shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getLatestPopupWindow().isShowing());
        ViewPager pager = activity.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());

        ExpandableListAdapter sarsanghchalaks = ((ExpandableListView) activity.findViewById(R.id.sarsanghchalaks_list)).getExpandableListAdapter();
        // Seven sarsanghchalak groups; group index 5, the sixth, has its bio as child 0.
        assertEquals(7, sarsanghchalaks.getGroupCount());
        assertEquals(activity.getString(R.string.sanghchalak6_bio), sarsanghchalaks.getChild(5, 0));

        // Each page is selected and the looper idled, so that page's views exist before they are
        // looked up.
        pager.setCurrentItem(1);
        TestSupport.idle();
        assertEquals(activity.getString(R.string.explore_it_milan), ((TextView) activity.findViewById(R.id.explore_itmilan)).getText().toString());

        pager.setCurrentItem(2);
        TestSupport.idle();
        ExpandableListAdapter parivar = ((ExpandableListView) activity.findViewById(R.id.sanghParivar_list)).getExpandableListAdapter();
        // 34 parivar groups; index 33, the last, has its description as child 0.
        assertEquals(34, parivar.getGroupCount());
        assertEquals(activity.getString(R.string.sanghparivar34_description), parivar.getChild(33, 0));
    }
}
