/*
 * Robolectric tests for the vocabulary section: section and lesson lists, the word list of a
 * lesson, and the test, flashcard and writing screens opened from it. A lesson tap sets
 * SharedState.currentIndex and shows a popup, and the next screen starts only after the popup's
 * time, which the tests pass with advance or afterPopup. Progress is kept in HeaderDetail (luuvet
 * for the last opened lesson, dohoanthanh for the test score) and stars in Detail_TuVung.yeuthich,
 * all read back with query on DB. Sound and image checks use files named from a word's id, such as
 * pa1.mp3 and ha1.jpg.
 */
package com.lorvenex.hoctienganh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.lorvenex.hoctienganh.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VocabularyTest {
    private static final String DB = "hoctienganhNew4.sqlite";

    @Test
    public void sectionListCountsTheWordsOfEachRowAndShowsItsIcon() {
        Activity sections = entry(0);
        // Expected word counts of section rows 0 to 4, whose icons run from n1_1 to n1_5.
        int[] counts = {8, 4, 5, 6, 5};
        for (int i = 0; i < counts.length; i++) {
            View row = row(sections, ResourceIds.Id.rcvCategory, i);
            assertEquals(counts[i] + " Từ Vựng", text(row, ResourceIds.Id.tvDesc2));
            int icon = sections.getResources().getIdentifier("n1_" + (i + 1), "mipmap", sections.getPackageName());
            assertEquals(icon, resourceOf(((ImageView) row.findViewById(ResourceIds.Id.ivImage)).getDrawable()));
        }
        assertEquals("Từ vựng cơ bản 1", text(row(sections, ResourceIds.Id.rcvCategory, 0), ResourceIds.Id.tvDesc1));
    }

    @Test
    public void lessonTapMarksTheLessonAndOpensItsWordsAfterThePopup() {
        Activity lessons = lessons(0, 0);
        assertEquals("Trường học", text(row(lessons, ResourceIds.Id.rcvtvHD, 1), ResourceIds.Id.tvSection));
        // Rows 0 and 1 expect bars of width 10 in clr_n1_text and width 50 in clr_yellow. After
        // the 75% test further down, the bar is 75 wide and clr_text_green.
        int[] widths = {10, 50};
        int[] colours = {R.color.clr_n1_text, R.color.clr_yellow};
        for (int i = 0; i < 2; i++) {
            View bar = row(lessons, ResourceIds.Id.rcvtvHD, i).findViewById(ResourceIds.Id.lndohoanthanh);
            assertEquals(widths[i], bar.getLayoutParams().width);
            assertEquals(lessons.getResources().getColor(colours[i]), ((ColorDrawable) bar.getBackground()).getColor());
        }
        tap(lessons.findViewById(ResourceIds.Id.ivMeo));
        assertTrue(dialogMessage().startsWith("Các bạn hoàn thành bài tập test"));
        // Tapping row 1 sets SharedState.currentIndex to 2, one more than the position, and shows
        // a popup instead of starting a screen at once.
        tap(row(lessons, ResourceIds.Id.rcvtvHD, 1));
        assertEquals(2, SharedState.currentIndex);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNull(shadowOf(lessons).peekNextStartedActivity());
        // Four seconds of clock close the popup, and only then is the word list started.
        advance(4000);
        assertFalse(popup.isShowing());
        Activity words = follow(lessons);
        assertEquals("Trường học", text(words, ResourceIds.Id.tvMain4));
        assertEquals("teacher", text(row(words, ResourceIds.Id.rcvCategory, 0), ResourceIds.Id.tvWord));

        // On return, the lesson just opened (row 1) has bg_lessionhong and row 0 has bg_shadow.
        returnTo(lessons);
        assertEquals(R.drawable.bg_lessionhong, resourceOf(row(lessons, ResourceIds.Id.rcvtvHD, 1).findViewById(ResourceIds.Id.rlview).getBackground()));
        assertEquals(R.drawable.bg_shadow, resourceOf(row(lessons, ResourceIds.Id.rcvtvHD, 0).findViewById(ResourceIds.Id.rlview).getBackground()));
        // Opening row 0 moves the mark: HeaderDetail id 1 (row 0) gets luuvet 1 and id 2 (row 1)
        // loses it.
        afterPopup(lessons, 0);
        assertEquals(1, query(lessons, DB, "SELECT luuvet FROM HeaderDetail WHERE id = 1"));
        assertEquals(0, query(lessons, DB, "SELECT luuvet FROM HeaderDetail WHERE id = 2"));
    }

    @Test
    public void lessonIdsAreRemappedToTheRowsOfTheirWords() {
        Activity sections = entry(0);
        // First word expected for the first lesson of each section row; for example, row 1 must
        // open on red.
        String[] firstWords = {"father", "red", "sunny", "office", "keyboard"};
        for (int row = 0; row < firstWords.length; row++) {
            tap(row(sections, ResourceIds.Id.rcvCategory, row));
            Activity words = afterPopup(follow(sections), 0);
            assertEquals(firstWords[row], text(row(words, ResourceIds.Id.rcvCategory, 0), ResourceIds.Id.tvWord));
        }
    }

    /** On a short screen rows are bound again, on recycled holders, as the list scrolls. */
    @Test
    @Config(qualifiers = "h240dp")
    public void wordListHighlightsTheWordPlaysItsSoundAndStarsIt() throws Exception {
        Activity words = afterPopup(lessons(0, 0), 0);
        View father = row(words, ResourceIds.Id.rcvCategory, 0);
        // The example sentence carries exactly one ForegroundColorSpan, and it covers the word
        // together with the space after it.
        Spanned example = (Spanned) ((TextView) father.findViewById(ResourceIds.Id.tvExample)).getText();
        ForegroundColorSpan[] spans = example.getSpans(0, example.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("father ", example.subSequence(example.getSpanStart(spans[0]), example.getSpanEnd(spans[0])).toString());
        CharSequence mother = ((TextView) row(words, ResourceIds.Id.rcvCategory, 1).findViewById(ResourceIds.Id.tvExample)).getText();
        assertFalse("a word before a full stop is not highlighted", mother instanceof Spanned
                && ((Spanned) mother).getSpans(0, mother.length(), ForegroundColorSpan.class).length > 0);
        // ivTuVung is hidden while the files directory has no ha1.jpg. The file is created further
        // down and the row is rebound to show it.
        assertEquals(View.INVISIBLE, father.findViewById(ResourceIds.Id.ivTuVung).getVisibility());

        // Without pa1.mp3, the speak icon shows the dialog checked next instead of playing.
        tap(father.findViewById(ResourceIds.Id.ivSpeak));
        assertTrue(dialogMessage().startsWith("Âm thanh cần khoản 30s"));
        sound(words, "pa1.mp3");
        tap(father.findViewById(ResourceIds.Id.ivSpeak));
        assertTrue(playing());

        // Starring sets yeuthich to 1 for id 1, shows a toast and swaps the icon to ic_starvang.
        tap(father.findViewById(ResourceIds.Id.ivFav));
        assertEquals("Từ Vựng đã được thêm vào sổ từ vựng", ShadowToast.getTextOfLatestToast());
        assertEquals(1, query(words, DB, "SELECT yeuthich FROM Detail_TuVung WHERE id = 1"));
        assertEquals(R.drawable.ic_starvang, resourceOf(((ImageView) father.findViewById(ResourceIds.Id.ivFav)).getDrawable()));
        assertTrue(new File(words.getFilesDir(), "ha1.jpg").createNewFile());
        // Binding rows 1 to 3 scrolls row 0 out of the short list. Row 0 is then fetched anew,
        // because its old view may have been recycled for another row.
        for (int position = 1; position <= 3; position++) {
            row(words, ResourceIds.Id.rcvCategory, position);
        }
        father = row(words, ResourceIds.Id.rcvCategory, 0);
        assertEquals(View.VISIBLE, father.findViewById(ResourceIds.Id.ivTuVung).getVisibility());
        // The play after rebinding still leaves one held player.
        tap(father.findViewById(ResourceIds.Id.ivSpeak));
        assertTrue(playing());
        assertEquals(1, held());
        // Tapping the star again unstars the word, and yeuthich goes back to 0.
        tap(father.findViewById(ResourceIds.Id.ivFav));
        assertEquals("Từ Vựng đã được xoá khỏi sổ từ vựng", ShadowToast.getTextOfLatestToast());
        assertEquals(0, query(words, DB, "SELECT yeuthich FROM Detail_TuVung WHERE id = 1"));
    }

    @Test
    public void wordListButtonsOpenTheirScreensForTheSameWords() {
        // The word list of lessons(0, 1) passes idHeader 1, idHeaderDetail 101 and its title to
        // each of its three screens alike.
        Activity words = afterPopup(lessons(0, 1), 0);
        int[] buttons = {ResourceIds.Id.bttest, ResourceIds.Id.flashcard, ResourceIds.Id.tvWrite};
        Class<?>[] screens = {TestActivity.class, VocalbularyActivity.class, WriteActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(words.findViewById(buttons[i]));
            Intent intent = shadowOf(words).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(1, intent.getIntExtra("idHeader", 0));
            assertEquals(101, intent.getIntExtra("idHeaderDetail", 0));
            assertEquals("Màu sắc", intent.getStringExtra("titleName"));
        }
    }

    @Test
    public void testCountsRightAnswersAndSavesThePercentageToTheLesson() {
        Activity lessons = lessons(0, 0);
        Activity words = afterPopup(lessons, 0);
        tap(words.findViewById(ResourceIds.Id.bttest));
        Activity test = follow(words);
        String[][] lesson = {{"father", "bố"}, {"mother", "mẹ"}, {"brother", "anh trai"}, {"sister", "chị gái"}};
        assertEquals(4, count(test, ResourceIds.Id.rcvChoice));
        int[] answers = {ResourceIds.Id.rd1, ResourceIds.Id.rd2, ResourceIds.Id.rd3, ResourceIds.Id.rd4};
        // Rows 0 to 2 get their right answer and row 3 a wrong one.
        for (int i = 0; i < 4; i++) {
            View row = row(test, ResourceIds.Id.rcvChoice, i);
            assertEquals(lesson[i][0], text(row, ResourceIds.Id.txtQuestion));
            RadioButton right = answer(row, answers, lesson[i][1], true);
            tap(i < 3 ? right : answer(row, answers, lesson[i][1], false));
        }
        tap(test.findViewById(ResourceIds.Id.xemketqua));
        // Three right out of four: the dialog reads 3/4 and dohoanthanh is saved as 75, that is 3
        // × 100 / 4.
        assertTrue(dialogMessage().startsWith("Bạn làm đúng 3/4"));
        // After the results, the right answer of the missed question is shown in clr_text_green.
        RadioButton right = answer(row(test, ResourceIds.Id.rcvChoice, 3), answers, "chị gái", true);
        assertEquals(test.getResources().getColor(R.color.clr_text_green), right.getCurrentTextColor());
        assertEquals(75, query(test, DB, "SELECT dohoanthanh FROM HeaderDetail WHERE id = 1"));

        returnTo(lessons);
        View first = row(lessons, ResourceIds.Id.rcvtvHD, 0);
        // The lesson row reflects the saved 75: a 75% label, a bar 75 wide, and a green bar.
        assertEquals("75%", text(first, ResourceIds.Id.tvComplete));
        View bar = first.findViewById(ResourceIds.Id.lndohoanthanh);
        assertEquals(75, bar.getLayoutParams().width);
        assertEquals(lessons.getResources().getColor(R.color.clr_text_green), ((ColorDrawable) bar.getBackground()).getColor());
    }

    /** The answer of a test row that is, or is not, the given meaning. */
    private static RadioButton answer(View row, int[] answers, String meaning, boolean right) {
        for (int id : answers) {
            RadioButton answer = (RadioButton) row.findViewById(id);
            // Returns the first button, in answers order, whose text equals meaning when right is
            // true, or differs from it when right is false.
            if (answer.getText().toString().equals(meaning) == right) {
                return answer;
            }
        }
        // Reached only when no button qualifies, for example when all four texts equal meaning and
        // right is false.
        throw new AssertionError("no such answer to " + meaning);
    }

    @Test
    public void flashcardsShowTheMeaningOnTapHideItOnPageChangeAndSaveTheStar() throws Exception {
        Activity words = afterPopup(lessons(0, 0), 0);
        tap(words.findViewById(ResourceIds.Id.flashcard));
        FragmentActivity cards = (FragmentActivity) follow(words);
        assertEquals("Flash | Gia đình", text(cards, ResourceIds.Id.tvMain7));
        View first = card(cards, "1/4");
        View meaning = first.findViewById(ResourceIds.Id.lnMeaning);
        assertEquals(View.GONE, meaning.getVisibility());
        tap(first.findViewById(ResourceIds.Id.btnMeaning));
        assertEquals(View.VISIBLE, meaning.getVisibility());
        ((ViewPager) cards.findViewById(ResourceIds.Id.viewPager)).setCurrentItem(1);
        idle();
        assertEquals(View.GONE, meaning.getVisibility());

        View second = card(cards, "2/4");
        String word = " FROM Detail_TuVung WHERE tuvung = '" + text(second, ResourceIds.Id.tvWord) + "'";
        String starred = "SELECT yeuthich" + word;
        // The second word's star may start either way, so its current yeuthich picks the expected
        // icon: 0 gives ic_star and 1 gives ic_starvang. One tap flips both the icon and the
        // column.
        int before = query(cards, DB, starred);
        int[] stars = {R.drawable.ic_star, R.drawable.ic_starvang};
        assertEquals(stars[before], resourceOf(second.findViewById(ResourceIds.Id.ivfaV).getBackground()));
        tap(second.findViewById(ResourceIds.Id.ivfaV));
        assertEquals(stars[1 - before], resourceOf(second.findViewById(ResourceIds.Id.ivfaV).getBackground()));
        assertEquals(1 - before, query(cards, DB, starred));
        // With no sound file, the flashcard shows the toast asking to check the connection.
        tap(second.findViewById(ResourceIds.Id.tvSound));
        assertEquals("Xem lại kết nối internet và khởi động lại", ShadowToast.getTextOfLatestToast());
        // The file name comes from the word's id in Detail_TuVung, as pa<id>.mp3.
        sound(cards, "pa" + query(cards, DB, "SELECT id" + word) + ".mp3");
        // Two taps on the sound button must still leave a single held player.
        tap(second.findViewById(ResourceIds.Id.tvSound));
        tap(second.findViewById(ResourceIds.Id.tvSound));
        assertTrue(playing());
        assertEquals(1, held());
    }

    private static View card(FragmentActivity cards, String page) {
        // Only fragments whose view exists are searched, so the card must be a page the pager has
        // created.
        for (Fragment fragment : cards.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && page.equals(text(fragment.getView(), ResourceIds.Id.tvPage))) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no card " + page);
    }

    @Test
    public void writingChecksEachWordShowsTheAnswerAndMovesOn() throws Exception {
        Activity words = afterPopup(lessons(0, 0), 0);
        tap(words.findViewById(ResourceIds.Id.tvWrite));
        Activity write = follow(words);
        assertEquals("bố", text(write, ResourceIds.Id.txtDefine));
        // The first tap has no pa1.mp3 and shows a toast. After the file is supplied, two plays
        // keep one player.
        tap(write.findViewById(ResourceIds.Id.btnVolume));
        assertEquals("Xem lại kết nối internet và khởi động lại", ShadowToast.getTextOfLatestToast());
        sound(write, "pa1.mp3");
        tap(write.findViewById(ResourceIds.Id.btnVolume));
        tap(write.findViewById(ResourceIds.Id.btnVolume));
        assertTrue(playing());
        assertEquals(1, held());
        assertEquals("1", text(write, ResourceIds.Id.txtPosition));
        assertEquals("4", text(write, ResourceIds.Id.txtTotal));
        String[] typed = {"Father", "mum", "brother", "sister"};
        int[] icons = {R.mipmap.dung, R.mipmap.sai, R.mipmap.dung, R.mipmap.dung};
        String[] answers = {"father", "mother", "brother", "sister"};
        // Father is accepted despite the capital and mum is rejected. After each check, txtBe
        // shows the right word, and two seconds of clock move on to the next word.
        for (int i = 0; i < 4; i++) {
            ((EditText) write.findViewById(ResourceIds.Id.edtWrite)).setText(typed[i]);
            tap(write.findViewById(ResourceIds.Id.btnCheck));
            assertEquals(icons[i], resourceOf(((ImageView) write.findViewById(ResourceIds.Id.btnCancel)).getDrawable()));
            assertEquals(View.VISIBLE, write.findViewById(ResourceIds.Id.txtBe).getVisibility());
            assertEquals(answers[i], text(write, ResourceIds.Id.txtBe));
            advance(2000);
        }
        // After the last word, the position stays at 4 and a completion toast appears.
        assertEquals("4", text(write, ResourceIds.Id.txtPosition));
        assertEquals("Bạn đã hoàn thành luyện tập", ShadowToast.getTextOfLatestToast());
        // Leaving the writing screen releases its player, so none is held.
        leave(write);
        assertEquals(0, held());
    }
}
