package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarel.framework.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start command (the host's part, not the app's; see README): Robolectric creates the Application that the
 * manifest names (through TestSeafoodApplication, which starts the backend replacement and points the app's
 * settings at it), launches the launcher activity or the one given, performs the given actions, follows the
 * activities that the app opens, then prints the texts on screen and writes a PNG of it.
 * System properties: start.activity (class name), start.extras (k=v,k=v; strings), start.data (a URI),
 * start.route (a seafood:// route, opened through the app's Router), start.actions (click:idName;tap:text;
 * type:idName=text;back;wait:ms), start.png (the PNG's path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private Activity current;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String route = System.getProperty("start.route", "");
        Intent intent;
        if (!route.isEmpty()) {
            Router.build(route).go(app);
            intent = shadowOf(app).getNextStartedActivity();
        } else {
            intent = new Intent();
            String activity = System.getProperty("start.activity", "");
            if (activity.isEmpty()) {
                List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(
                        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
                activity = launchers.get(0).activityInfo.name;
            }
            intent.setClassName(app, activity);
        }
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        if (!System.getProperty("start.data", "").isEmpty()) {
            intent.setData(Uri.parse(System.getProperty("start.data")));
        }
        launch(intent);
        waitFor(1500);
        for (String action : System.getProperty("start.actions", "").split(";")) {
            action = action.trim();
            if (action.startsWith("click:")) {
                find(action.substring(6)).performClick();
            } else if (action.startsWith("tap:")) {
                tap(action.substring(4));
            } else if (action.startsWith("type:")) {
                String[] target = action.substring(5).split("=", 2);
                ((EditText) find(target[0])).setText(target[1]);
            } else if (action.equals("back")) {
                Dialog dialog = showingDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    current.onBackPressed();
                }
            } else if (action.startsWith("wait:")) {
                waitFor(Long.parseLong(action.substring(5)));
                continue;
            } else if (!action.isEmpty()) {
                throw new IllegalArgumentException("unknown action " + action);
            }
            waitFor(500);
        }
        print();
        screenshot(System.getProperty("start.png", "target/start.png"));
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getName());
    }

    /** Lets the app's main thread and its background work run, and opens the activities it starts. */
    private void waitFor(long ms) throws Exception {
        for (long waited = 0; waited < ms; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                launch(next);
            }
        }
    }

    private Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View find(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        Dialog dialog = showingDialog();
        View view = dialog != null ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (view == null) {
            view = current.getWindow().getDecorView().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on screen");
        }
        return view;
    }

    /** Clicks the shown view whose text is the given one, on the dialog first, then on the activity. */
    private void tap(String text) {
        Dialog dialog = showingDialog();
        View view = dialog != null ? withText(dialog.getWindow().getDecorView(), text) : null;
        if (view == null) {
            view = withText(current.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view with text " + text + " on screen");
        }
        view.performClick();
    }

    private View withText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print() {
        printTexts(current.getWindow().getDecorView());
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("-- dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
            System.out.println(id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void screenshot(String path) throws Exception {
        View decor = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = showingDialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + new java.io.File(path).getAbsolutePath());
    }
}
