/*
 * Robolectric tests for the speaking and grammar sections. They open lists through the Screens
 * helpers, tap rows, and check the started intents, the rows' texts, icons and colours, and the
 * values the app writes to the bundled SQLite database. Playback is checked in two steps: the
 * expected file is supplied with sound() before the tap, and held() is then expected to stay at 1.
 */
package com.lorvenex.hoctienganh;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.lorvenex.hoctienganh.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeakingGrammarTest {
    private static final String DB = "hoctienganhNew4.sqlite";

    @Test
    public void sectionListsCountTheLessonsOfEachHeader() {
        // Sections 3 and 4 are reached with entry(section - 1), and their icons are named after
        // the section and the 1-based row. For example, section 3 row 0 expects mipmap n3_1, and
        // both sections expect 2 lessons in the first row and 1 in the second.
        for (int section = 3; section <= 4; section++) {
            Activity sections = entry(section - 1);
            String[] counts = {"2 Bài", "1 Bài"};
            for (int i = 0; i < 2; i++) {
                View row = row(sections, ResourceIds.Id.rcvCategory, i);
                assertEquals(counts[i], text(row, ResourceIds.Id.tvDesc2));
                // getIdentifier gives 0 when no mipmap of that name exists.
                int icon = sections.getResources().getIdentifier("n" + section + "_" + (i + 1), "mipmap", sections.getPackageName());
                assertEquals(icon, resourceOf(((ImageView) row.findViewById(ResourceIds.Id.ivImage)).getDrawable()));
            }
        }
    }

    @Test
    public void lessonTapMarksTheLessonAndOpensItsScreen() {
        // lessons(2, 0) is expected to open the list whose lessons carry idHeader 6, and its rows
        // 0 and 1 map to HeaderDetail ids 7 and 8.
        Activity lessons = lessons(2, 0);
        assertEquals("Giao tiếp hằng ngày", text(lessons, ResourceIds.Id.tvMainHLN));
        View second = row(lessons, ResourceIds.Id.rcvCategory, 1);
        assertEquals("Bài : 2", text(second, ResourceIds.Id.tvDesc1));
        assertEquals("Giới thiệu bản thân", text(second, ResourceIds.Id.tvDesc2));
        tap(row(lessons, ResourceIds.Id.rcvCategory, 0));
        tap(row(lessons, ResourceIds.Id.rcvCategory, 1));
        Intent intent = shadowOf(lessons).getNextStartedActivity();
        assertEquals(LuyenNoiActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(6, intent.getIntExtra("idHeader", 0));
        assertEquals(2, intent.getIntExtra("idHeaderDetail", 0));
        assertEquals("Giới thiệu bản thân", intent.getStringExtra("titleName"));
        // Both rows were tapped, yet only id 8 keeps luuvet 1, so each tap clears the mark the
        // previous tap left.
        assertEquals(0, query(lessons, DB, "SELECT luuvet FROM HeaderDetail WHERE id = 7"));
        assertEquals(1, query(lessons, DB, "SELECT luuvet FROM HeaderDetail WHERE id = 8"));

        // Back on the list, the marked row 1 is drawn in clr_n1 and the unmarked row 0 in white.
        returnTo(lessons);
        int[] colours = {R.color.clr_white, R.color.clr_n1};
        for (int i = 0; i < 2; i++) {
            assertEquals(lessons.getResources().getColor(colours[i]), rowColour(lessons, ResourceIds.Id.rcvCategory, i));
        }

        // The grammar section starts NguPhapActivity instead, with idHeader 8 for lessons(3, 0).
        Activity grammar = lessons(3, 0);
        tap(row(grammar, ResourceIds.Id.rcvCategory, 1));
        intent = shadowOf(grammar).getNextStartedActivity();
        assertEquals(NguPhapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(8, intent.getIntExtra("idHeader", 0));
        assertEquals(2, intent.getIntExtra("idHeaderDetail", 0));
    }

    /** The colour that a row of a list fills its background with. */
    private static int rowColour(Activity activity, int listId, int position) {
        // The cast throws ClassCastException if the row's background is anything but a plain
        // colour drawable.
        return ((ColorDrawable) row(activity, listId, position).findViewById(ResourceIds.Id.lnRoot).getBackground()).getColor();
    }

    @Test
    public void speakingListShowsTheSentencesAndPlaysThem() throws Exception {
        Activity lessons = lessons(2, 0);
        tap(row(lessons, ResourceIds.Id.rcvCategory, 0));
        Activity speaking = follow(lessons);
        assertEquals("Lời chào", text(speaking, ResourceIds.Id.tvMainNP));
        assertEquals(3, count(speaking, ResourceIds.Id.rcvSection));
        View first = row(speaking, ResourceIds.Id.rcvSection, 0);
        assertEquals("1", text(first, ResourceIds.Id.tvStt));
        assertEquals("Hello, how are you?", text(first, ResourceIds.Id.tvd1));
        assertEquals("/həˈləʊ haʊ ɑː juː/", text(first, ResourceIds.Id.tvd2));
        assertEquals("Xin chào, bạn khỏe không?", text(first, ResourceIds.Id.tvd3));
        int[] colours = {R.color.clr_white, R.color.clr_search};
        for (int i = 0; i < 2; i++) {
            assertEquals(speaking.getResources().getColor(colours[i]), rowColour(speaking, ResourceIds.Id.rcvSection, i));
        }

        // Tapping the row before any sound file is supplied shows the dialog whose message is
        // checked next.
        tap(first);
        assertTrue(dialogMessage().startsWith("Âm thanh cần khoản 30s"));
        ShadowDialog.getLatestDialog().dismiss();
        // Once ln_hello.mp3 is supplied, the speak icon plays and no dialog is left showing.
        sound(speaking, "ln_hello.mp3");
        tap(first.findViewById(ResourceIds.Id.ivSpeak));
        assertTrue(playing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** On a short screen the list binds a row only when it is scrolled into view. */
    @Test
    @Config(qualifiers = "h240dp")
    public void speakingKeepsOnePlayerWhenRowsAreScrolledInAndTapped() throws Exception {
        Activity lessons = lessons(2, 0);
        tap(row(lessons, ResourceIds.Id.rcvCategory, 0));
        Activity speaking = follow(lessons);
        // Both rows' sound files are supplied up front, since the two taps play different rows.
        sound(speaking, "ln_nice.mp3");
        sound(speaking, "ln_hello.mp3");
        tap(row(speaking, ResourceIds.Id.rcvSection, 0).findViewById(ResourceIds.Id.ivSpeak));
        // Binding row 2 scrolls the list, so row 1 is fetched again after the scroll before its
        // icon is tapped; a single held player after two plays means the second play replaced the
        // first.
        row(speaking, ResourceIds.Id.rcvSection, 2);
        tap(row(speaking, ResourceIds.Id.rcvSection, 1).findViewById(ResourceIds.Id.ivSpeak));
        assertTrue(playing());
        assertEquals(1, held());
    }

    @Test
    public void grammarPageLoadsItsAssetAndEveryGrammarLessonHasOne() throws Exception {
        // lessons(3, 1) opens the lesson with idHeader 9 and idHeaderDetail 1, so the page is
        // nguphap/9_1.html under the asset root.
        Activity lessons = lessons(3, 1);
        tap(row(lessons, ResourceIds.Id.rcvCategory, 0));
        Activity page = follow(lessons);
        assertEquals("Quá khứ đơn", text(page, ResourceIds.Id.tvMainNP));
        assertEquals("file:///android_asset/nguphap/9_1.html", shadowOf((WebView) page.findViewById(ResourceIds.Id.wvNP)).getLastLoadedUrl());

        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(page.getDatabasePath(DB).getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor lesson = database.rawQuery("SELECT d.idHeader, d.idHeaderDetail FROM HeaderDetail d JOIN Header h ON h.idH = d.idHeader WHERE h.nhom = 4", null)) {
            // Headers with nhom 4 hold three lessons in all, and each needs an asset named
            // idHeader_idHeaderDetail.html.
            assertEquals(3, lesson.getCount());
            while (lesson.moveToNext()) {
                // open throws if the asset is missing, which fails the test; the stream is closed
                // at once because only its existence matters.
                page.getAssets().open("nguphap/" + lesson.getInt(0) + "_" + lesson.getInt(1) + ".html").close();
            }
        }
    }
}
