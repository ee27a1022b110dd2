/*
 * Checks that the home grid shows its seven entries in order, then what tapping the first and the
 * last entry does. The first starts HeaderActivity with its title as an extra and sets the current
 * section id to 1. The last sends an ACTION_VIEW intent.
 */
package com.lorvenex.hoctienganh;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.lorvenex.hoctienganh.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Titles in grid order; ENTRIES[i] is row i of rcvHome.
     */
    private static final String[] ENTRIES = {"Từ vựng", "Luyện nghe", "Luyện nói", "Ngữ pháp", "Học Video", "Sổ Từ Vựng", "App review"};

    @Test
    public void homeShowsSevenEntriesAndOpensASectionWithItsId() {
        MainActivity home = home();
        assertEquals(7, count(home, ResourceIds.Id.rcvHome));
        for (int i = 0; i < ENTRIES.length; i++) {
            assertEquals(ENTRIES[i], text(row(home, ResourceIds.Id.rcvHome, i), ResourceIds.Id.tvTitle));
        }
        tap(row(home, ResourceIds.Id.rcvHome, 0));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(HeaderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Từ vựng", intent.getStringExtra("titlename"));
        // The first entry sets id 1, so section ids count from 1 while rows count from 0.
        assertEquals(1, AppConfig.getCurrentId());

        tap(row(home, ResourceIds.Id.rcvHome, 6));
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.hoctienganh", intent.getDataString());
    }
}
