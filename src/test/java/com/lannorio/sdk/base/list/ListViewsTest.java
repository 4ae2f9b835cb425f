/*
 * Exercises three SDK views under Robolectric: the picture list activity, MyImageView and
 * MsgListView. The picture test writes files into a cache folder and opens
 * OasisSdkPictureListActivity on it through the "folder" extra. It waits until the RecyclerView
 * has bound its items and their images, then clicks one item twice to select it and clear it. The
 * MsgListView test feeds raw MotionEvents to onTouchEvent and counts refresh callbacks. Ids are
 * looked up through BaseUtils.getResourceId, so BaseUtils.init runs before any lookup.
 */
package com.lannorio.sdk.base.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannorio.sdk.activity.OasisSdkPictureListActivity;
import com.lannorio.sdk.base.utils.BaseUtils;
import com.lannorio.sdk.base.utils.MyImageView;
import com.pelvoto.runehero.Waits;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListViewsTest {
    @Test
    public void thePictureListShowsTheFolderPicturesAndAClickSelectsOne() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shots");
        folder.mkdirs();
        // All three files get PNG bytes, the .txt one too. Only its name can therefore keep
        // notes.txt out of the two items the test expects.
        for (String name : new String[]{"a.png", "b.jpg", "notes.txt"}) {
            FileOutputStream out = new FileOutputStream(new File(folder, name));
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            // Closed before the activity starts so each file is complete when the list reads it.
            out.close();
        }
        // A built but unstarted activity is enough for BaseUtils to resolve resource ids.
        BaseUtils.init(Robolectric.buildActivity(Activity.class).get());
        OasisSdkPictureListActivity activity = Robolectric.buildActivity(OasisSdkPictureListActivity.class,
                new Intent().putExtra("folder", folder.getPath())).setup().get();
        // The RecyclerView is taken as the first child of the content frame, so the activity's
        // view must stay at that root position.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Images are filled in after the items bind. Waiting only for two children would let
        // loaded() see an empty ImageView.
        Waits.until("pictures", () -> list.getChildCount() == 2 && loaded(list.getChildAt(0)) && loaded(list.getChildAt(1)));

        // Position 1 holds b.jpg, as the selection asserted next shows.
        click(list, 1);
        assertEquals(Arrays.asList(new File(folder, "b.jpg").getPath()), activity.selectedPictures);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(
                BaseUtils.getResourceId("id", "oasisgames_sdk_pictrue_list_item_selected")).getVisibility());
        // A second click on the same item deselects it, which leaves the selection empty.
        click(list, 1);
        assertEquals(0, activity.selectedPictures.size());
    }

    @Test
    public void aPictureSetAgainOnItsViewStaysDrawable() {
        MyImageView view = new MyImageView(RuntimeEnvironment.getApplication(), null);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        view.setImageBitmap(bitmap);
        view.setImageBitmap(bitmap);
        // Setting the same bitmap again must not recycle it, or the view would keep a bitmap it
        // can no longer draw.
        assertFalse(bitmap.isRecycled());
    }

    private static void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click changes the adapter. Waiting until no updates are pending lets the asserts
        // that follow read the rebound view holder.
        Waits.until("rebind", () -> !list.hasPendingAdapterUpdates());
    }

    private static boolean loaded(View item) {
        Object image = ((ImageView) item.findViewById(
                BaseUtils.getResourceId("id", "oasisgames_sdk_pictrue_list_item_img"))).getDrawable();
        // An item counts as loaded only when its image view holds a BitmapDrawable with a non-null
        // bitmap. A drawable of any other type fails.
        return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() != null;
    }

    @Test
    public void msgListViewRefreshesOnAPullPastItsHeaderNotOnATap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseUtils.init(activity);
        MsgListView view = new MsgListView(activity, null);
        final int[] refreshes = {0};
        view.setRefreshListener(new MsgListView.OnRefreshListener() {
            public void onRefresh() {
                refreshes[0]++;
            }
        });
        // A tap with no movement between down and up must not refresh.
        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_UP, 0);
        assertEquals(0, refreshes[0]);

        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_MOVE, 10);
        // A jump from 10 to 400 pixels from the down point is the pull that must fire exactly one
        // refresh on release.
        touch(view, MotionEvent.ACTION_MOVE, 400);
        touch(view, MotionEvent.ACTION_UP, 400);
        assertEquals(1, refreshes[0]);
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both 0 and x stays at 10, so only the action and y change
        // between calls.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }
}
