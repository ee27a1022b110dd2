/*
 * Checks under Robolectric that opening lessons fetches their pictures and sounds from the local
 * storage server into the app's files folder. Each test walks the screens through Screens and
 * polls for files with landed. It then lets queued main-thread work run before the next step.
 * StorageServer is a JUnit rule, so it runs around each test.
 */
package com.lorvenex.hoctienganh;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.FirebaseStorage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.lorvenex.hoctienganh.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public final StorageServer storage = new StorageServer();

    /** Waits until the downloads have landed these files in the app's files folder. */
    private static void landed(Activity activity, String... names) throws InterruptedException {
        for (String name : names) {
            File file = new File(activity.getFilesDir(), name);
            // Polls up to 100 times at 50 ms, about five seconds per file, because downloads
            // finish off the main thread.
            for (int i = 0; i < 100 && !file.exists(); i++) {
                Thread.sleep(50);
            }
            assertTrue(name + " did not land", file.exists());
        }
        // Runs the callbacks that finished downloads posted to the main thread.
        idle();
    }

    @Test
    public void openingAVocabularyLessonLandsItsPicturesAndSounds() throws Exception {
        Activity lessons = lessons(0, 0);
        // Planting pa2.mp3 beforehand lets the check below show that an existing file is not
        // downloaded over.
        Files.write(new File(lessons.getFilesDir(), "pa2.mp3").toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        tap(row(lessons, ResourceIds.Id.rcvtvHD, 0));
        // pa2.mp3 is left out because it already exists; its content is checked next.
        landed(lessons, "ha1.jpg", "ha2.jpg", "ha3.jpg", "ha4.jpg", "pa1.mp3", "pa3.mp3", "pa4.mp3");
        assertEquals("an existing file is not fetched again", "kept",
                new String(Files.readAllBytes(new File(lessons.getFilesDir(), "pa2.mp3").toPath()), StandardCharsets.UTF_8));
        // Moves the looper clock 4000 ms, past the lesson's popup delay, so the tapped lesson's
        // screen gets started.
        advance(4000);
        Activity words = follow(lessons);
        View father = row(words, ResourceIds.Id.rcvCategory, 0);
        ImageView picture = (ImageView) father.findViewById(ResourceIds.Id.ivTuVung);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        // Registers pa1.mp3 with Robolectric's media player so the speak tap can play it, and
        // starts listing the players made from here on.
        playable(new File(words.getFilesDir(), "pa1.mp3"));
        tap(father.findViewById(ResourceIds.Id.ivSpeak));
        assertTrue(playing());
        assertNull(dialogMessage());

        // Deleting two sounds checks that opening the flashcard screen fetches missing files
        // again.
        for (String name : new String[]{"pa1.mp3", "pa3.mp3"}) {
            new File(words.getFilesDir(), name).delete();
        }
        tap(words.findViewById(ResourceIds.Id.flashcard));
        follow(words);
        landed(words, "pa1.mp3", "pa3.mp3");
    }

    @Test
    public void laterVocabularyHeadersFetchTheirFilesUnderTheirOwnNames() throws Exception {
        Activity lessons = lessons(0, 3);
        tap(row(lessons, ResourceIds.Id.rcvtvHD, 0));
        // The fourth header's lesson lands ha18 to ha23 and pa18 to pa23, six pairs, rather than
        // names counting from 1.
        for (int id = 18; id <= 23; id++) {
            landed(lessons, "ha" + id + ".jpg", "pa" + id + ".mp3");
        }
        advance(4000);
        Activity words = follow(lessons);
        // Removing one sound checks that opening the write screen fetches it again.
        new File(words.getFilesDir(), "pa20.mp3").delete();
        tap(words.findViewById(ResourceIds.Id.tvWrite));
        follow(words);
        landed(words, "pa20.mp3");
    }

    @Test
    public void speakingAndListeningScreensLandTheirSounds() throws Exception {
        Activity speakingLessons = lessons(2, 1);
        tap(row(speakingLessons, ResourceIds.Id.rcvCategory, 0));
        follow(speakingLessons);
        // Speaking sounds are named ln_ plus a word, unlike the numbered listening sounds.
        landed(speakingLessons, "ln_price.mp3", "ln_card.mp3");

        Activity listeningLessons = lessons(1, 1);
        tap(row(listeningLessons, ResourceIds.Id.rcvtvHD, 0));
        landed(listeningLessons, "ln3.mp3");
        // Deleted after the tap's download, so following to the exercise must fetch it a second
        // time.
        new File(listeningLessons.getFilesDir(), "ln3.mp3").delete();
        advance(4000);
        follow(listeningLessons);
        landed(listeningLessons, "ln3.mp3");
    }

    @Test
    public void aNameTheServerLacksLeavesNoFileAndReachesTheFailureListener() throws Exception {
        File file = new File(home().getFilesDir(), "missing.mp3");
        final List<Exception> failures = new ArrayList<>();
        // Uses the storage client directly under the amthanh folder, with no screen involved.
        FirebaseStorage.getInstance().getReference().child("amthanh/missing.mp3").getFile(file)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        failures.add(e);
                    }
                });
        // Idles on each pass so main-thread callbacks, such as the failure listener, get to run.
        for (int i = 0; i < 100 && failures.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, failures.size());
        assertFalse(file.exists());
        // No leftover .part file either, so a failed download leaves the files folder unchanged.
        assertFalse(new File(file.getPath() + ".part").exists());
    }
}
