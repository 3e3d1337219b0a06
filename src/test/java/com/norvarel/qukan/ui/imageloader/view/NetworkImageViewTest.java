/*
 * Checks the challenge dialog's background view twice in one test. First the host map sends every
 * *.example host to a closed local port, so the load fails and the view keeps a light-grey colour
 * placeholder. Then TestBackend.get() is called, and a new dialog shows the served 40x40 opaque
 * bitmap. backgroundAfterLoad builds a new activity and dialog for each check and polls the main
 * looper until a BitmapDrawable appears or its tries run out.
 */
package com.norvarel.qukan.ui.imageloader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.norvarel.framework.core.model.AppConfig;
import com.norvarel.qukan.app.HostMap;
import com.norvarel.timer.R;
import com.norvarel.timer.dialog.ChallengeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.TestBackend;

/**
 * The challenge dialog's background: the image its host serves, or the placeholder when that fails.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkImageViewTest {

    /**
     * Returns whatever drawable the view holds after at most tries rounds, each a 50 ms sleep plus
     * a main-looper drain, and stops early once a BitmapDrawable is set. For example, 20 tries
     * bound the wait to about one second.
     */
    private Drawable backgroundAfterLoad(int tries) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkImageView background = new ChallengeDialog(activity).findViewById(R.id.img_dialog_bg);
        for (int i = 0; i < tries && !(background.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            // Idling the paused Robolectric main looper runs whatever the load has posted to it,
            // so the drawable can change between checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return background.getDrawable();
    }

    @Test
    public void showsThePlaceholderWhenTheUrlFailsAndTheServedImageOtherwise() throws Exception {
        // the image host down (loaded images stay in memory, so this comes first)
        AppConfig.put(HostMap.KEY, "*.example=http://127.0.0.1:1");
        // A ColorDrawable never ends the loop early, so the failing case always runs all 20 tries
        // before its drawable is read.
        Drawable drawable = backgroundAfterLoad(20);
        assertTrue(drawable instanceof ColorDrawable);
        assertEquals(Color.LTGRAY, ((ColorDrawable) drawable).getColor());

        TestBackend.get();
        // 100 tries, about five seconds, leave time for a real fetch from the backend before the
        // cast to BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) backgroundAfterLoad(100)).getBitmap();
        // the replacement's generated 40x40 PNG, opaque
        assertEquals(40, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());
        // Samples the centre pixel (20,20) of the 40x40 bitmap; alpha 255 means fully opaque.
        assertEquals(255, Color.alpha(bitmap.getPixel(20, 20)));
    }
}
