/*
 * Robolectric tests for the video list and player, the word book of starred words, the app-review
 * row of the home screen and the rating prompt of the section list. They drive screens through the
 * Screens helpers and check texts and started intents. They also read or change the bundled SQLite
 * database directly to set up and verify starred words.
 */
package com.lorvenex.hoctienganh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lorvenex.hoctienganh.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoWordBookStoreTest {
    /**
     * Web address of the store listing. The review test registers a browser for exactly this URI,
     * so the fallback has an activity to start.
     */
    private static final String WEB = "http://play.google.com/store/apps/details?id=com.example.hoctienganh";

    @Test
    public void videosListTheRowsAndOpenTheCuedVideoWithItsScript() {
        Activity videos = entry(4);
        assertEquals("Học Video", text(videos, ResourceIds.Id.tvMainHLN));
        assertEquals(3, count(videos, ResourceIds.Id.rcvCategory));
        View second = row(videos, ResourceIds.Id.rcvCategory, 1);
        assertEquals("Ở chợ", text(second, ResourceIds.Id.tvDesc1));
        assertEquals("A: How much are these apples?\nB: Two dollars a kilo.", text(second, ResourceIds.Id.tvDesc2));
        tap(second);
        // peek leaves the started intent queued, whereas getNextStartedActivity removes it;
        // follow() runs on the same activity just after.
        Intent intent = shadowOf(videos).peekNextStartedActivity();
        assertEquals("vidMarket02", intent.getStringExtra("youtobe"));
        assertEquals(2, intent.getIntExtra("idVideo", 0));
        Activity video = follow(videos);
        // The video view's text holds the id passed in the youtobe extra.
        assertEquals("vidMarket02", text(video, ResourceIds.Id.videoview));
        assertEquals("A: How much are these apples?\nB: Two dollars a kilo.", text(video, ResourceIds.Id.tvMainVD));

        tap(video.findViewById(ResourceIds.Id.script));
        Dialog script = ShadowDialog.getLatestDialog();
        assertEquals("A: How much are these apples?\nB: Two dollars a kilo.", text(script.getWindow().getDecorView(), ResourceIds.Id.txtContent));
        // A back press leaves the script dialog open; only btnClose dismisses it.
        script.onBackPressed();
        assertTrue(script.isShowing());
        tap(script.findViewById(ResourceIds.Id.btnClose));
        assertFalse(script.isShowing());
    }

    /** On a short screen the list binds rows as they are scrolled into view. */
    @Test
    @Config(qualifiers = "h240dp")
    public void wordBookListsStarredWordsNewestFirstAndUnstarsThem() throws Exception {
        Activity book = entry(5);
        assertEquals("Sổ Từ Vựng", text(book, ResourceIds.Id.tvMain6));
        // Two words are starred, and manager (id 19) is listed before brother.
        assertEquals(2, count(book, ResourceIds.Id.rcvCategory));
        View manager = row(book, ResourceIds.Id.rcvCategory, 0);
        assertEquals("manager", text(manager, ResourceIds.Id.tvWord));
        assertEquals("brother", text(row(book, ResourceIds.Id.rcvCategory, 1), ResourceIds.Id.tvWord));

        tap(manager.findViewById(ResourceIds.Id.ivSpeak));
        assertTrue(dialogMessage().startsWith("Một số từ vựng trong favorite"));
        ShadowDialog.getLatestDialog().dismiss();
        // Sound files are named pa plus the word's id, so manager, with id 19, needs pa19.mp3.
        sound(book, "pa19.mp3");
        tap(manager.findViewById(ResourceIds.Id.ivSpeak));
        assertTrue(playing());

        tap(manager.findViewById(ResourceIds.Id.ivFav));
        assertEquals("Từ Vựng đã được xoá khỏi sổ từ vựng", ShadowToast.getTextOfLatestToast());
        // Unstarring clears yeuthich on the word's row.
        assertEquals(0, query(book, "hoctienganhNew4.sqlite", "SELECT yeuthich FROM Detail_TuVung WHERE id = 19"));

        // Stars ids 1 to 8 straight in the database; entry(5) then opens a fresh word book that
        // reads them.
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(book.getDatabasePath("hoctienganhNew4.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            database.execSQL("UPDATE Detail_TuVung SET yeuthich = 1 WHERE id <= 8");
        }
        book = entry(5);
        for (int id = 1; id <= 8; id++) {
            sound(book, "pa" + id + ".mp3");
        }
        tap(row(book, ResourceIds.Id.rcvCategory, 0).findViewById(ResourceIds.Id.ivSpeak));
        // Binding rows 1 to 4 scrolls the short list, so row 4 is bound after rows have been
        // recycled. One held player after two plays means the second play replaced the first.
        for (int position = 1; position <= 4; position++) {
            row(book, ResourceIds.Id.rcvCategory, position);
        }
        tap(row(book, ResourceIds.Id.rcvCategory, 4).findViewById(ResourceIds.Id.ivSpeak));
        assertTrue(playing());
        assertEquals(1, held());
    }

    @Test
    public void appReviewOpensTheStoreOrElseTheWebPage() {
        MainActivity home = home();
        tap(row(home, ResourceIds.Id.rcvHome, 6));
        // Without activity checks, the store intent is recorded as started even though no app
        // handles it.
        assertEquals("market://details?id=com.example.hoctienganh", shadowOf(home).getNextStartedActivity().getDataString());

        // With checks on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The store intent therefore fails and the app must fall back
        // to the web page, for which a browser is registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        tap(row(home, ResourceIds.Id.rcvHome, 6));
        assertEquals(WEB, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void sectionListAsksForARatingOnItsTenthOpeningOnly() {
        MainActivity home = home();
        tap(row(home, ResourceIds.Id.rcvHome, 0));
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity sections = null;
        // Eleven openings use the same intent, and the shown-dialog count grows only on the tenth.
        // So the opening count outlives each activity, and the eleventh opening does not ask
        // again.
        for (int opening = 1; opening <= 11; opening++) {
            int before = ShadowDialog.getShownDialogs().size();
            sections = start(HeaderActivity.class, intent);
            assertEquals("opening " + opening, opening == 10 ? before + 1 : before, ShadowDialog.getShownDialogs().size());
            if (opening == 10) {
                AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
                // The negative button closes the dialog without starting anything. The dialog is
                // then shown again to test the positive button, which opens the store.
                rating.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                idle();
                assertFalse(rating.isShowing());
                assertNull(shadowOf(sections).getNextStartedActivity());
                rating.show();
                rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                idle();
                assertEquals("market://details?id=com.example.hoctienganh", shadowOf(sections).getNextStartedActivity().getDataString());
            }
        }
    }
}
