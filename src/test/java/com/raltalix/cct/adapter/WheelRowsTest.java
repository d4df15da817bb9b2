/*
 * Opens ComplaintActivity, clicks the plate_color view and reads the wheel inside the selector
 * dialog that the click shows. The test checks that the wheel's non-null rows render the expected
 * names in order.
 */
package com.raltalix.cct.adapter;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.feedback.activity.ComplaintActivity;
import com.raltalix.testing.TestBackend;
import com.wx.wheelview.widget.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rows of a wheel picker. */
@RunWith(RobolectricTestRunner.class)
public class WheelRowsTest {

    /**
     * Starts the test backend once for the class, before any activity is built.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.start();
    }

    @Test
    public void eachRowOfThePlateColourWheelShowsOneColour() {
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, new Intent()).setup().get();
        complaint.findViewById(R.id.plate_color).performClick();
        // Runs pending main-looper work so that the dialog fragment shown by the click is attached
        // before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment selector = (DialogFragment) complaint.getFragmentManager().findFragmentByTag("颜色类型");
        WheelView<?> wheel = selector.getView().findViewById(R.id.wheel_care_target);
        ListAdapter rows = wheel.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Null items are skipped, so only rows with an entry are rendered and compared.
            if (rows.getItem(i) != null) {
                TextView name = rows.getView(i, null, wheel).findViewById(R.id.item_name);
                shown.add(name.getText().toString());
            }
        }
        // Comparing the List.toString output checks count and order at once: eleven names, in
        // exactly this sequence.
        assertEquals("[蓝色, 黄色, 黑色, 白色, 绿色, 渐变绿色, 黄绿双拼色, 农蓝, 农黄, 农绿, 其他]", shown.toString());
    }
}
