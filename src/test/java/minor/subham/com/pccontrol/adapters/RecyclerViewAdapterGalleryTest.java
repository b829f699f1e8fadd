/*
 * Checks that RecyclerViewAdapterGallery binds one grid cell per image path, and that tapping a
 * cell flips both the model's checked flag and the cell's checkbox. showGallery builds the images
 * list and the gallery view that the other helpers read, so it must run first. cell and
 * shownChecked only work for positions that a layout pass has produced.
 */
package minor.subham.com.pccontrol.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import minor.subham.com.pccontrol.AppTest;
import minor.subham.com.pccontrol.R;
import minor.subham.com.pccontrol.model.ItemObjectImage;

public class RecyclerViewAdapterGalleryTest extends AppTest {

    /**
     * Filled by showGallery and given to the adapter; the tests expect taps to change these same
     * objects.
     */
    List<ItemObjectImage> images = new ArrayList<>();
    RecyclerView gallery;

    /** A gallery of three image files made by the test, shown in a laid-out grid. */
    void showGallery() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            File file = new File(screen.getCacheDir(), "photo" + i + ".png");
            // Each file is a real 40 by 30 PNG, left all black because nothing is drawn on the
            // image.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
            images.add(new ItemObjectImage(file.getPath()));
        }
        // Only the middle image starts checked, and both tests rely on that.
        images.get(1).setChecked(true);
        gallery = new RecyclerView(screen);
        // Three columns in a 900 pixel square fit all three cells in one row, so every position
        // gets a laid-out view holder.
        gallery.setLayoutManager(new GridLayoutManager(screen, 3));
        gallery.setAdapter(new RecyclerViewAdapterGallery(screen, images));
        screen.setContentView(gallery);
        layout();
    }

    void layout() {
        gallery.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 900, 900);
    }

    View cell(int position) {
        return gallery.findViewHolderForAdapterPosition(position).itemView;
    }

    boolean shownChecked(int position) {
        return ((CheckBox) cell(position).findViewById(R.id.selected)).isChecked();
    }

    @Test
    public void bindsOneCellPerImageFile() throws Exception {
        showGallery();
        assertEquals(3, gallery.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = cell(i).findViewById(R.id.selected_image);
            // The thumbnail may be set after binding, so the test polls until a drawable appears.
            waitFor(() -> thumbnail.getDrawable() != null);
            // The test expects the shown drawable not to be a bitmap decoded from the file; the
            // message calls it the error image.
            assertFalse("the error image, not the file", thumbnail.getDrawable() instanceof BitmapDrawable);
            assertEquals(i == 1, shownChecked(i));
        }
    }

    @Test
    public void tapTogglesTheCheckMark() throws Exception {
        showGallery();
        cell(0).performClick();
        // Measures and lays out again so the tapped cell is bound anew before its checkbox is
        // read.
        layout();
        assertTrue(images.get(0).isChecked());
        assertTrue(shownChecked(0));
        cell(0).performClick();
        layout();
        assertFalse(images.get(0).isChecked());
        assertFalse(shownChecked(0));
        // Tapping cell 0 twice must leave the pre-checked cell 1 as it was.
        assertTrue(shownChecked(1));
    }
}
