/*
 * Test helpers that chain the app's screens: a step taps a view, reads the intent the tap started
 * from the activity's shadow, and builds that activity with Robolectric. Every started activity's
 * controller goes into CONTROLLERS, so returnTo and leave can later drive its lifecycle; leave
 * also removes it. PLAYERS is cleared by playable and filled by a create listener, and playing and
 * held read it. The clock moves only when idle or advance runs the main looper, so callers follow
 * each action with one of them.
 */
package com.lorvenex.hoctienganh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens the way a user and the system do: starts an activity with the intent
 * its caller sent, taps views, lets the main thread run.
 */
final class Screens {
    static void idle() {
        // Runs everything due now on the paused main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(int millis) {
        // Moves the looper clock forward and runs what falls due, such as delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Keyed by activity; only leave removes an entry.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();
    private static final List<MediaPlayer> PLAYERS = new ArrayList<>();

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup brings the activity to resumed and visible, as a real start does.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Comes back to a screen that another one covered: it stops, restarts and resumes. */
    static void returnTo(Activity activity) {
        // Works only for activities started through start; any other activity has no entry and the
        // call fails.
        CONTROLLERS.get(activity).pause().stop().restart().start().resume();
        idle();
    }

    /** Leaves a screen for good: the system pauses, stops and destroys it. */
    static void leave(Activity activity) {
        // remove drops the entry, so a second leave on the same activity fails.
        CONTROLLERS.remove(activity).pause().stop().destroy();
        idle();
    }

    /** The home screen, as the launcher starts it. */
    static MainActivity home() {
        // A bare ACTION_MAIN intent is enough, since MainActivity's onCreate reads nothing from
        // it.
        return start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** Taps a home entry and opens the screen it asks for. */
    static Activity entry(int position) {
        MainActivity home = home();
        tap(row(home, ResourceIds.Id.rcvHome, position));
        return follow(home);
    }

    /** From a home section entry, opens the lessons of a row of its section list. */
    static Activity lessons(int entry, int row) {
        Activity sections = entry(entry);
        tap(row(sections, ResourceIds.Id.rcvCategory, row));
        return follow(sections);
    }

    /** Taps a lesson of a grid of lessons, waits out its popup and opens what it asks for. */
    static Activity afterPopup(Activity lessons, int lesson) {
        tap(row(lessons, ResourceIds.Id.rcvtvHD, lesson));
        advance(4000);
        return follow(lessons);
    }

    /** Starts the activity that `from` asked for last, with the intent it sent. */
    static Activity follow(Activity from) {
        // getNextStartedActivity also takes the intent off the queue, so each started intent is
        // followed once; peekNextStartedActivity leaves it there.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        try {
            // The class comes from the intent, so this works for whichever screen the tap chose.
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view and lets the main thread run what the tap posted. */
    static void tap(View view) {
        // performClick runs the click listener at once; idle then runs what it posted.
        view.performClick();
        idle();
    }

    /** The row that the list shows for a position, scrolled into view. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // Scrolls first so that a row beyond the visible ones gets a view holder.
        list.scrollToPosition(position);
        // Measures and lays out by hand at the list's current size, so the scroll takes effect
        // without a looper pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Null when the position is still off screen or past the end, which fails the assertion
        // below.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }

    /** Puts a sound file into the app's files folder, as a finished download does, and makes it playable. */
    static File sound(Activity activity, String name) throws IOException {
        File file = new File(activity.getFilesDir(), name);
        // Every sound is a copy of one sample under the storage.dir folder, so only the name on
        // disk differs.
        Files.copy(Paths.get(System.getProperty("storage.dir"), "luyennoi", "ln_hello.mp3"), file.toPath());
        return playable(file);
    }

    /** Lets Robolectric's media player play a sound file; players made from then on are listed by playing(). */
    static File playable(File file) {
        // MediaInfo of 3000 ms duration and no preparation delay; Robolectric's player refuses a
        // path with no registered info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Forgets earlier players, so playing and held see only those created after this call.
        PLAYERS.clear();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                PLAYERS.add(player);
            }
        });
        return file;
    }

    static boolean playing() {
        for (MediaPlayer player : PLAYERS) {
            if (player.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    /** How many of the players listed by playing() are not yet released. */
    static int held() {
        int held = 0;
        for (MediaPlayer player : PLAYERS) {
            // END is the state a released player is in.
            if (shadowOf(player).getState() != ShadowMediaPlayer.State.END) {
                held++;
            }
        }
        return held;
    }

    /** The first column of the first row that a query gives in one of the app's databases. */
    static int query(Activity activity, String database, String sql) {
        // Opens a separate read-only handle on the copy the app writes to, so the query sees the
        // app's updates.
        try (Cursor cursor = SQLiteDatabase.openDatabase(activity.getDatabasePath(database).getPath(), null, SQLiteDatabase.OPEN_READONLY).rawQuery(sql, null)) {
            // The result is the first column of the first row read as an int, such as 66 for a
            // saved score.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** The resource that an image view's picture or a view's background was made from. */
    static int resourceOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    static int count(Activity activity, int listId) {
        // Counts the adapter's items, not the laid-out rows, so rows off screen count too.
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last, or null when none shows. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing decides whether a message is
        // returned.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // android.R.id.message is the view in which an AlertDialog shows its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
