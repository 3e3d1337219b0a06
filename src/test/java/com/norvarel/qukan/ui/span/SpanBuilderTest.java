/*
 * Shows a reward on a new challenge dialog and inspects the spans on its message TextView. The
 * text "Done\n50  金币" must split into three runs. assertRun checks each run for exact span bounds,
 * an absolute size, a foreground colour and bold style.
 */
package com.norvarel.qukan.ui.span;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.norvarel.timer.R;
import com.norvarel.timer.dialog.ChallengeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The challenge reward text: title, amount and unit, each run in its own size and colour, all bold.
 */
@RunWith(RobolectricTestRunner.class)
public class SpanBuilderTest {

    @Test
    public void buildsTheRewardText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChallengeDialog dialog = new ChallengeDialog(activity);
        // The unit argument is an empty string, yet the expected text below still ends in 金币.
        dialog.showReward("Done", 50, "");

        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).getText();
        assertEquals("Done\n50  金币", text.toString());
        // Offsets: "Done\n" covers 0 to 5, "50" covers 5 to 7, and "  金币" (two spaces and two
        // characters) covers 7 to 11; only the amount is 36 and yellow.
        assertRun(text, 0, 5, 17, Color.WHITE);
        assertRun(text, 5, 7, 36, Color.parseColor("#FFF8E71C"));
        assertRun(text, 7, 11, 17, Color.WHITE);
    }

    /**
     * Takes the first span of each kind overlapping [start, end). Only the size span's bounds are
     * checked exactly, so wider colour or style spans would still pass.
     */
    private static void assertRun(Spanned text, int start, int end, int size, int color) {
        AbsoluteSizeSpan sizeSpan = text.getSpans(start, end, AbsoluteSizeSpan.class)[0];
        assertEquals(start, text.getSpanStart(sizeSpan));
        assertEquals(end, text.getSpanEnd(sizeSpan));
        assertEquals(size, sizeSpan.getSize());
        assertEquals(color, text.getSpans(start, end, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(Typeface.BOLD, text.getSpans(start, end, StyleSpan.class)[0].getStyle());
    }
}
