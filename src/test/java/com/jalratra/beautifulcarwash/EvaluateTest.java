/*
 * Robolectric tests of reviewing the washer of a finished order, with the review screen opened
 * from the order detail screen. One test gives stars, text and two photos picked into the grid and
 * checks the review stored on the order; the other checks the minimum text length and the defaults
 * used when the text is empty. order(id) maps an order id to index id - 1 in the server's orders
 * array.
 */
package com.jalratra.beautifulcarwash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.GridView;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.jalratra.beautifulcarwash.activity.order.EvaluateWashCarUI;
import com.jalratra.beautifulcarwash.activity.order.OrderDetailUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EvaluateTest extends AppTestBase {
    /**
     * Base64 bytes that the photo test decodes and writes into each temporary .png file.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /**
     * TemporaryFolder gives each test a fresh directory for the photo files and removes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The washer's review screen, opened from the order detail's 评价洗车员. */
    private EvaluateWashCarUI evaluate(int orderId) {
        logIn();
        OrderDetailUI d = start(OrderDetailUI.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailUI.class).putExtra("orderId", orderId));
        // The detail screen's left button opens the review screen for this order.
        click(d, R.id.tv_button_left);
        return next(d, EvaluateWashCarUI.class);
    }

    private JsonObject order(int id) {
        return server.state().getAsJsonArray("orders").get(id - 1).getAsJsonObject();
    }

    @Test
    public void reviewWithStarsTextAndPhotosIsSaved() throws Exception {
        EvaluateWashCarUI e = evaluate(6);
        assertEquals("张师傅", text(e, R.id.iv_wash_name));
        // Clicking the star child at index 3, the fourth, gives a rating of 4, which is stored as
        // fraction.
        click(((ViewGroup) e.findViewById(R.id.ratingBar)).getChildAt(3));
        type(e, R.id.et_wash_content, "师傅很细心，洗得很干净");

        // Storage permissions are granted first, so choosing a photo goes on to start the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = e.findViewById(R.id.gridView);
        // Row 0 of the grid opens the photo dialog, and its tv_photo starts the picker for result.
        row(grid, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo));
        ShadowActivity.IntentForResult picker = shadowOf(e).getNextStartedActivityForResult();
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File f = tmp.newFile(name);
            Files.write(f.toPath(), Base64.decode(PNG, Base64.DEFAULT));
            photos.add(f.getPath());
        }
        // The picker's answer lists the two file paths under SELECTED_PHOTOS; the grid then shows
        // both photos plus one more cell, three in all.
        shadowOf(e).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        assertEquals(3, grid.getAdapter().getCount());

        click(e, R.id.tv_save_car);
        assertEquals("评价成功", toast());
        assertTrue(e.isFinishing());
        JsonObject review = order(6).getAsJsonObject("review");
        assertEquals(4, review.get("fraction").getAsInt());
        assertEquals(1, review.get("staff_id").getAsInt());
        assertEquals("师傅很细心，洗得很干净", review.get("content").getAsString());
        // Each uploaded photo is kept as a URL ending in its file name, both are stored, and the
        // reviewed order moves to status 8.
        assertEquals("http://api.carwash.example/uploads/1_a.png", review.getAsJsonArray("pic").get(0).getAsString());
        assertEquals(2, review.getAsJsonArray("pic").size());
        assertEquals(8, order(6).get("status").getAsInt());
    }

    @Test
    public void textOfOneToSevenCharactersIsRefusedAndNoTextIsFine() {
        EvaluateWashCarUI e = evaluate(7);
        // Both one and seven characters are refused; resetting the toasts first makes each check
        // see the toast of its own tap.
        for (String text : new String[]{"好", "1234567"}) {
            ShadowToast.reset();
            type(e, R.id.et_wash_content, text);
            click(e, R.id.tv_save_car);
            assertEquals("评价字数大于8", toast());
            assertFalse(order(7).has("review"));
        }
        // Empty text is accepted, and with no star tapped the rating stays 5.
        type(e, R.id.et_wash_content, "");
        click(e, R.id.tv_save_car);
        assertEquals("评价成功", toast());
        assertEquals(5, order(7).getAsJsonObject("review").get("fraction").getAsInt());
        assertEquals("", order(7).getAsJsonObject("review").get("content").getAsString());
    }
}
