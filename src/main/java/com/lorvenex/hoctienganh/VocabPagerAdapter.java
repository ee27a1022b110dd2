/*
 * Supplies ViewPager pages from a list of LessonDetail entries. For each position, getItem opens
 * the database through DatabaseHelper and reads the stored row by the entry's index with
 * LessonDao. It copies that row's pageCount onto the list entry, turns the entry into JSON with
 * Gson, and hands the JSON to a new VocalDetailFragment as its arguments. getItemPosition hides a
 * fragment's meaning panel and then uses the superclass answer.
 */
package com.lorvenex.hoctienganh;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.lorvenex.hoctienganh.database.DatabaseHelper;
import com.lorvenex.hoctienganh.database.LessonDao;
import com.lorvenex.hoctienganh.model.LessonDetail;

import java.io.StringWriter;
import java.util.List;

public final class VocabPagerAdapter extends FragmentStatePagerAdapter {
    private final List<LessonDetail> vocabs;
    private final Gson gson;
    private final Context context;
    /**
     * Starts as the constructor's context and is the context passed to DatabaseHelper on every
     * getItem call.
     */
    private Context currentContext;
    /**
     * Replaced by each getItem call with the database row and list entry of the last position
     * built.
     */
    private LessonDetail currentDetail, currentVocab;

    public VocabPagerAdapter(FragmentManager fm, List<LessonDetail> vocals, Gson gson, Context context) {

        super(fm);
        this.vocabs = vocals;
        this.gson = gson;
        this.context = context;
        this.currentContext = this.context;
        this.currentVocab = new LessonDetail();
        this.currentDetail = new LessonDetail();

    }

    /**
     * Builds a new fragment for each request. position must lie in [0, getCount()), or vocabs.get throws
     * IndexOutOfBoundsException.
     */
    @Override
    public final Fragment getItem(int position) {
        // A new helper, database handle and DAO are created for every page requested.
        DatabaseHelper databaseHelper = new DatabaseHelper(this.currentContext, AppConfig.getDatabaseName());
        SQLiteDatabase db = databaseHelper.getDatabase();
        LessonDao lessonDao = new LessonDao(db);
        VocalDetailFragment fragment = new VocalDetailFragment();
        Bundle b = new Bundle();
        this.currentDetail = lessonDao.getVocabularyById(this.vocabs.get(position).index);
        this.currentVocab = this.vocabs.get(position);
        // Changes the list entry itself, so the JSON carries the stored pageCount.
        this.currentVocab.pageCount = this.currentDetail.pageCount;
        Gson gson = this.gson;
        LessonDetail vocab = this.currentVocab;
        String json;
        if (vocab == null) {
            StringWriter writer = new StringWriter();
            gson.toJson(JsonNull.INSTANCE, writer);
            json = writer.toString();
        } else {
            StringWriter writer = new StringWriter();
            gson.toJson(vocab, vocab.getClass(), writer);
            json = writer.toString();
        }
        // The fragment gets the entry as a JSON string under this key, not as an object.
        b.putString("VOCAL_DETAIL", json);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public final int getItemPosition(Object object) {
        // Any object other than a VocalDetailFragment throws ClassCastException here.
        VocalDetailFragment fragment = (VocalDetailFragment)object;
        LinearLayout meaningLayout = fragment.meaningLayout;
        if (meaningLayout != null) {
            meaningLayout.setVisibility(View.GONE);
        }

        // PagerAdapter's default is POSITION_UNCHANGED, so pages keep their place and a refresh
        // only collapses the meaning panel.
        return super.getItemPosition(object);
    }

    @Override
    public final int getCount() {
        return this.vocabs.size();
    }
}
