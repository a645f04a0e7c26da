/*
 * Opens a shop's photo album with its shop code, then checks paging and the large view. The grid
 * first holds a page of ten. Scrolling to its end loads the rest until the count matches the
 * photos seeded for that shop, and tapping a photo shows the gallery at that photo.
 */
package com.calnevan.kangbei.activity.search;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Gallery;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's photo album (SellerPhotoActivity), opened with the shop's code. */
@RunWith(RobolectricTestRunner.class)
public class SellerPhotoActivityTest {

    @Test
    public void photosAreShownPagedAndOneOpensLarge() {
        SellerPhotoActivity album = TestApp.open(SellerPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SellerPhotoActivity.class).putExtra("shopcode", "S001"));
        RecyclerView grid = album.findViewById(R.id.sphoto_recycler_view);
        // The first page holds ten photos.
        TestApp.waitFor(() -> grid.getAdapter().getItemCount() == 10);
        // Scrolling far past the end and then running two seconds of main-thread time lets the
        // grid reach its bottom and request the next page.
        grid.smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The expected total is the number of seeded rows for shop S001.
        int photos = TestApp.seeded("shopphotos", "S033_ShopCode", "S001");
        TestApp.waitFor(() -> grid.getAdapter().getItemCount() == photos);
        Gallery gallery = album.findViewById(R.id.id_content);
        assertEquals(photos, gallery.getAdapter().getCount());

        RecyclerView.ViewHolder third = grid.findViewHolderForAdapterPosition(2);
        // The third row may not be laid out yet, so a holder bound to position 2 by hand is
        // clicked in its place.
        if (third == null) {
            third = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(third, 2);
        }
        third.itemView.performClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.rl_mygallery).getVisibility());
        // Position 2 is the third photo, the one whose holder was tapped.
        assertEquals(2, gallery.getSelectedItemPosition());
        album.findViewById(R.id.ll_goback).performClick();
        assertTrue(album.isFinishing());
    }
}
