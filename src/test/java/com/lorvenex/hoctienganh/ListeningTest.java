/*
 * Walks the listening section end to end: the header list, the lesson popup and its sound
 * download, scoring and the saved percentage, and the player's buttons, errors and lifetime. Tests
 * that need no download stop the storage server and place the sound themselves with Screens.sound,
 * so playback never waits on a download. The score is read back twice: from the database copy, and
 * from the lessons grid after returnTo.
 */
package com.lorvenex.hoctienganh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import static com.lorvenex.hoctienganh.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListeningTest {
    /**
     * The database copy in the app's databases folder whose dohoanthanh column the exercise
     * updates.
     */
    private static final String DB = "hoctienganh_luyennghe.sqlite";
    /**
     * Radio ids in answer order, so ANSWERS[n - 1] is answer n.
     */
    private static final int[] ANSWERS = {ResourceIds.Id.rd1, ResourceIds.Id.rd2, ResourceIds.Id.rd3, ResourceIds.Id.rd4};
    @Rule
    public final StorageServer storage = new StorageServer();

    @Test
    public void sectionListCountsTheLessonsOfEachHeader() {
        Activity sections = entry(1);
        assertEquals(2, count(sections, ResourceIds.Id.rcvCategory));
        // Lesson counts per header row; the first matches the two lessons that lessons(1, 0) lists
        // below.
        String[] counts = {"2 Bài", "1 Bài"};
        for (int i = 0; i < 2; i++) {
            View row = row(sections, ResourceIds.Id.rcvCategory, i);
            assertEquals(counts[i], text(row, ResourceIds.Id.tvDesc2));
            // Icons are found by name, so row i must show n2_(i + 1): n2_1 for row 0 and n2_2 for
            // row 1.
            int icon = sections.getResources().getIdentifier("n2_" + (i + 1), "mipmap", sections.getPackageName());
            assertEquals(icon, resourceOf(((ImageView) row.findViewById(ResourceIds.Id.ivImage)).getDrawable()));
        }
    }

    @Test
    public void lessonTapDownloadsItsSoundAndOpensTheExerciseAfterThePopup() throws Exception {
        Activity lessons = lessons(1, 0);
        assertEquals(2, count(lessons, ResourceIds.Id.rcvtvHD));
        // The second lesson starts at 80, the value the scoring test later replaces with 66.
        assertEquals("80%", text(row(lessons, ResourceIds.Id.rcvtvHD, 1), ResourceIds.Id.tvComplete));
        tap(row(lessons, ResourceIds.Id.rcvtvHD, 1));
        // The tap shows a popup first; no activity is started until the 4000 ms wait has passed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertNull(shadowOf(lessons).peekNextStartedActivity());
        advance(4000);
        Intent intent = shadowOf(lessons).peekNextStartedActivity();
        assertEquals(LuyenNghe_Activity.class.getName(), intent.getComponent().getClassName());
        // The second row is lesson 2 of header 10.
        assertEquals(10, intent.getIntExtra("idHeader", 0));
        assertEquals(2, intent.getIntExtra("idHeaderDetail", 0));
        File sound = new File(lessons.getFilesDir(), "ln2.mp3");
        // The sound downloads off the main thread, so it is polled for up to about five seconds.
        for (int i = 0; i < 100 && !sound.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(sound.exists());
    }

    @Test
    public void exerciseCountsRightAnswersShowsThemAndSavesThePercentage() {
        Activity lessons = lessons(1, 0);
        Activity exercise = afterPopup(lessons, 1);
        assertEquals("Bài : 2", text(exercise, ResourceIds.Id.tvMain));
        assertEquals(3, count(exercise, ResourceIds.Id.rcvChoice));
        View first = row(exercise, ResourceIds.Id.rcvChoice, 0);
        assertEquals("What does Anna buy?", text(first, ResourceIds.Id.txtQuestion));
        assertEquals("C. Milk", text(first, ResourceIds.Id.rd3));
        // Answer numbers 1 to 4 for the three questions; two of them are right, as the dialog then
        // reports.
        int[] picks = {3, 2, 3};
        for (int i = 0; i < picks.length; i++) {
            tap(row(exercise, ResourceIds.Id.rcvChoice, i).findViewById(ANSWERS[picks[i] - 1]));
        }
        tap(exercise.findViewById(ResourceIds.Id.xemketqua));
        // Only the start of the message is compared, since it goes on with more text.
        assertTrue(dialogMessage().startsWith("Bạn làm đúng 2/3 "));
        int green = exercise.getResources().getColor(R.color.clr_text_green);
        View third = row(exercise, ResourceIds.Id.rcvChoice, 2);
        // The third question's right answer is 1, so rd1 turns green and the picked rd3 does not.
        assertEquals(green, ((RadioButton) third.findViewById(ResourceIds.Id.rd1)).getCurrentTextColor());
        assertNotEquals(green, ((RadioButton) third.findViewById(ResourceIds.Id.rd3)).getCurrentTextColor());
        // 66 is 2 * 100 / 3 with the fraction dropped.
        assertEquals(66, query(exercise, DB, "SELECT dohoanthanh FROM detailLuyenNghe WHERE id = 2"));

        returnTo(lessons);
        // After the return, the grid shows the new score in place of 80%.
        assertEquals("66%", text(row(lessons, ResourceIds.Id.rcvtvHD, 1), ResourceIds.Id.tvComplete));
    }

    @Test
    public void exerciseHasAFourthQuestionOnlyWhenCau4HoldsOne() {
        // The first lesson of the first header has a fourth question; the first lesson of the
        // second header does not.
        assertEquals(4, count(afterPopup(lessons(1, 0), 0), ResourceIds.Id.rcvChoice));
        assertEquals(3, count(afterPopup(lessons(1, 1), 0), ResourceIds.Id.rcvChoice));
    }

    @Test
    public void playerPlaysTheDownloadedSoundRestartsAndShowsTheScript() throws Exception {
        // With the server stopped the sound cannot arrive, so the first play tap meets no file and
        // shows the play error.
        storage.stop();
        Activity exercise = afterPopup(lessons(1, 0), 0);
        tap(exercise.findViewById(ResourceIds.Id.btnPlay));
        assertEquals("Play sound error", title());
        ShadowDialog.getLatestDialog().dismiss();

        // Now the file exists and is registered as 3000 ms long, so play can start.
        sound(exercise, "ln1.mp3");
        tap(exercise.findViewById(ResourceIds.Id.btnPlay));
        assertTrue(playing());
        SeekBar seekBar = (SeekBar) exercise.findViewById(ResourceIds.Id.seekBar);
        // The maximum equals the 3000 ms length that sound registered.
        assertEquals(3000, seekBar.getMax());
        assertEquals(R.mipmap.pause, resourceOf(((ImageView) exercise.findViewById(ResourceIds.Id.btnPlay)).getDrawable()));
        // Half the length passes, so the bar must have moved off zero.
        advance(1500);
        assertTrue(seekBar.getProgress() > 0);
        tap(exercise.findViewById(ResourceIds.Id.btnPlay));
        assertFalse(playing());
        assertEquals(R.mipmap.playsound, resourceOf(((ImageView) exercise.findViewById(ResourceIds.Id.btnPlay)).getDrawable()));
        // Restart plays again from a paused state.
        tap(exercise.findViewById(ResourceIds.Id.btnSync));
        assertTrue(playing());

        tap(exercise.findViewById(ResourceIds.Id.btnScript));
        Dialog script = ShadowDialog.getLatestDialog();
        assertEquals("Tom lives in London. He is a doctor. He goes to work by bike and starts work at nine.",
                text(script.getWindow().getDecorView(), ResourceIds.Id.txtContent));
        // Back leaves the script dialog open; only its close button closes it.
        script.onBackPressed();
        assertTrue(script.isShowing());
        tap(script.findViewById(ResourceIds.Id.btnClose));
        assertFalse(script.isShowing());
    }

    @Test
    public void aSoundThatCannotBeReadShowsThePlayErrorOnPlayAndRestart() throws Exception {
        storage.stop();
        Activity exercise = afterPopup(lessons(1, 0), 0);
        File sound = sound(exercise, "ln1.mp3");
        // Makes Robolectric's player throw on this path, as it would for a damaged file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(sound.getPath()), new IOException("partly downloaded"));
        // Both play and restart must report the error, and each dialog is dismissed before the
        // next tap.
        for (int button : new int[]{ResourceIds.Id.btnPlay, ResourceIds.Id.btnSync}) {
            tap(exercise.findViewById(button));
            assertEquals("Play sound error", title());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void playerOutlivesAReturnAndStopsWithTheScreen() throws Exception {
        storage.stop();
        Activity exercise = afterPopup(lessons(1, 0), 0);
        sound(exercise, "ln1.mp3");
        tap(exercise.findViewById(ResourceIds.Id.btnPlay));
        // The screen goes through pause and resume while playing and the sound keeps going, so the
        // next play tap pauses it.
        returnTo(exercise);
        tap(exercise.findViewById(ResourceIds.Id.btnPlay));
        assertFalse("the sound that played on is paused", playing());
        tap(exercise.findViewById(ResourceIds.Id.btnPlay));
        assertTrue(playing());

        SeekBar seekBar = (SeekBar) exercise.findViewById(ResourceIds.Id.seekBar);
        // Destroying the screen must release every player and stop the seek bar's updates.
        leave(exercise);
        // 0 means every listed player reached END, the state release leaves it in.
        assertEquals(0, held());
        int progress = seekBar.getProgress();
        advance(2000);
        // The bar stays still after destroy, so no update callback outlives the screen.
        assertEquals(progress, seekBar.getProgress());
    }

    private static String title() {
        // The title id belongs to the support appcompat library, whose AlertDialog shows its title
        // there.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle);
    }
}
