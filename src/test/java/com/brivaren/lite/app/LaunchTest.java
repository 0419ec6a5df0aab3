/*
 * Robolectric tests of the launch path. With no stored user, `MainActivity` offers sign-in and
 * sign-up. With a signed-in user, it subscribes to push topics, starts `SplashActivity` and
 * finishes. The splash waits for acknowledgement on the first welcome and forwards straight to the
 * dashboard on later launches, while a SYNC value of "yes" sends the launch to `SyncActivity`
 * instead. Native graphics mode lets the first screen be drawn into a real bitmap and saved as a
 * PNG.
 */
package com.brivaren.lite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivaren.lite.app.activities.DashboardActivity;
import com.brivaren.lite.app.activities.LoginActivity;
import com.brivaren.lite.app.activities.MainActivity;
import com.brivaren.lite.app.activities.SignUpActivity;
import com.brivaren.lite.app.activities.SplashActivity;
import com.brivaren.lite.app.activities.SyncActivity;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.util.Utility;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The launcher and the welcome screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTestCase {

    /**
     * `isShown` is false whenever the view or any ancestor is hidden, so returning early skips the
     * whole hidden subtree.
     */
    private static void visibleTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        // Buttons extend `TextView`, so their labels are collected too, in depth-first layout
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The program's start: the LAUNCHER activity with no user; prints its texts, draws it to target/first-screen.png. */
    @Test
    public void withNoUserTheLauncherOffersSignInAndSignUp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        visibleTexts(root, texts);
        System.out.println("First screen shows: " + texts);
        // `createBitmap` rejects a zero width or height, so this relies on `setup()` having
        // attached and laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // `mkdirs` creates `target` so the stream can create the file; if the directory already
        // exists it just returns false.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen drawn to " + new File("target/first-screen.png").getAbsolutePath());

        assertTrue(texts.contains("Sign in") && texts.contains("Sign up"));
        // `nextStarted` is read after each click, so each assert matches the activity started by
        // the click just before it.
        main.findViewById(R.id.sign_in_btn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main));
        main.findViewById(R.id.sign_up_btn).performClick();
        assertEquals(SignUpActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void signedInUserIsSubscribedWelcomedOnceAndForwarded() throws Exception {
        User user = signedInUser();
        // Two topics are expected: one ending in "all" and one ending in the selected branch's id.
        String branchTopic = "brivaren-lite-production-" + user.selected_branch.id;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a user stored, the launcher hands over to the splash and finishes itself, as the
        // next assert checks.
        assertEquals(SplashActivity.class.getName(), nextStarted(main));
        assertTrue(main.isFinishing());
        List<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        assertTrue(topics.contains("brivaren-lite-production-all") && topics.contains(branchTopic));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        visibleTexts(splash.getWindow().getDecorView(), texts);
        // Passing `texts.toString()` as the message makes a failure print every visible text. The
        // greeting must be the first text found.
        assertTrue(texts.toString(), texts.get(0).startsWith("Hello Ada ."));
        // On the first welcome, nothing starts until the acknowledge button is clicked.
        assertEquals(null, nextStarted(splash));
        splash.findViewById(R.id.acknowledge_button).performClick();
        assertEquals(DashboardActivity.class.getName(), nextStarted(splash));

        // the next launch: the welcome forwards at once
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), nextStarted(again));
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(DashboardActivity.class.getName(), nextStarted(next));
        // Once acknowledged, a new splash forwards by itself and finishes, rather than staying on
        // screen.
        assertTrue(next.isFinishing());

        // a sync left unfinished is resumed first
        Utility.setValue(app, Utility.SYNC, "yes");
        // The "yes" value takes precedence over the splash, even for a signed-in user.
        MainActivity interrupted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SyncActivity.class.getName(), nextStarted(interrupted));
    }

    @Test
    public void welcomeLeftBeforeItsDelayOpensNothingLater() throws Exception {
        // The splash is backed out of and destroyed before its delayed start fires.
        ActivityController<SplashActivity> welcome = Robolectric.buildActivity(SplashActivity.class).setup();
        welcome.get().onBackPressed();
        welcome.pause().stop().destroy();
        // The 10.5-second sleep on the real clock must outlast the splash delay, or the check
        // after it proves nothing.
        Thread.sleep(10500);
        assertEquals(null, nextStarted(welcome.get()));
    }
}
