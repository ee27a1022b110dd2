/*
 * Shows the vocabulary words marked as favourite in a one-column list. onCreate sets the shared
 * database name, opens it through DatabaseHelper and queries Detail_TuVung directly for rows with
 * yeuthich = 1, highest id first. Each row becomes a LessonProgress, and the finished list goes to
 * FavoriteAdapter with the same LessonDao and this activity as context. The heading comes from the
 * launching intent, and the back icon closes the screen.
 */
package com.lorvenex.hoctienganh;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvenex.hoctienganh.adapter.FavoriteAdapter;
import com.lorvenex.hoctienganh.database.DatabaseHelper;
import com.lorvenex.hoctienganh.database.LessonDao;
import com.lorvenex.hoctienganh.model.LessonProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FavoriteActivity extends AppCompatActivity {
    /**
     * Replaced in onCreate by the list read from the database, and the adapter is given this same
     * list object.
     */
    private List<LessonProgress> favorites = new ArrayList<>();
    private Handler handler = new Handler();
    private String title = "";
    /**
     * Keyed by boxed view id and created on the first lookup rather than at construction.
     */
    private HashMap viewCache;

    // Looks a view up once and keeps it for later calls.
    private View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A null from findViewById is stored too, but get then returns null, so the lookup just
        // repeats on the next call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_favorite);
        // Heading text passed by the caller under the key titlename.
        String stringExtra = getIntent().getStringExtra("titlename");
        TextView textView = (TextView) findCachedView(ResourceIds.Id.tvMain6);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvMain6");
        textView.setText(stringExtra);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.Id.rcvCategory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rcvCategory");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findCachedView(ResourceIds.Id.rcvCategory)).setHasFixedSize(true);
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ResourceIds.Id.rcvCategory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rcvCategory");
        // Replaces the LinearLayoutManager set just above; a grid with span count 1 still places
        // one item per row.
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 1));
        // Stores the file name globally before DatabaseHelper reads it back, so later screens that
        // call AppConfig.getDatabaseName open the same file.
        AppConfig.setDatabaseName("hoctienganhNew4.sqlite");
        Context context = this;
        DatabaseHelper databaseHelper = new DatabaseHelper(context, AppConfig.getDatabaseName());
        SQLiteDatabase database = databaseHelper.getDatabase();
        LessonDao lessonDao = new LessonDao(database);
        List lessonProgress = new ArrayList();
        // Selects only favourited rows, ordered by descending id: rows with ids 3, 9 and 5 are
        // listed as 9, 5, 3.
        Cursor rawQuery = lessonDao.database.rawQuery("SELECT  * FROM Detail_TuVung where yeuthich = 1 order by id desc", null);
        // With an empty result moveToFirst returns false and the loop is skipped, which leaves an
        // empty list for the adapter.
        if (rawQuery != null && rawQuery.moveToFirst()) {
            do {
                LessonProgress lessonProgress2 = new LessonProgress();
                // Numeric columns are read as text and parsed, so a NULL or non-numeric value
                // makes Integer.parseInt throw and aborts onCreate. id goes to level, idHeader to
                // score and idHeaderDetail to streak.
                lessonProgress2.level = Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndex("id")));
                lessonProgress2.score = Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndex("idHeader")));
                lessonProgress2.streak = Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndex("idHeaderDetail")));
                stringExtra = rawQuery.getString(rawQuery.getColumnIndex("tuvung"));
                // Each text column must be non-null, or the Kotlin intrinsic throws with this
                // message when the cell is NULL.
                Intrinsics.checkExpressionValueIsNotNull(stringExtra, "cursor.getString(cursor.getColumnIndex(\"tuvung\"))");
                lessonProgress2.setTitle(stringExtra);
                stringExtra = rawQuery.getString(rawQuery.getColumnIndex("nghia"));
                Intrinsics.checkExpressionValueIsNotNull(stringExtra, "cursor.getString(cursor.getColumnIndex(\"nghia\"))");
                lessonProgress2.setSubtitle(stringExtra);
                stringExtra = rawQuery.getString(rawQuery.getColumnIndex("loaitu"));
                Intrinsics.checkExpressionValueIsNotNull(stringExtra, "cursor.getString(cursor.getColumnIndex(\"loaitu\"))");
                lessonProgress2.setHint(stringExtra);
                stringExtra = rawQuery.getString(rawQuery.getColumnIndex("pronunciation"));
                Intrinsics.checkExpressionValueIsNotNull(stringExtra, "cursor.getString(cursor.\u2026mnIndex(\"pronunciation\"))");
                lessonProgress2.setNote(stringExtra);
                stringExtra = rawQuery.getString(rawQuery.getColumnIndex("vidu"));
                Intrinsics.checkExpressionValueIsNotNull(stringExtra, "cursor.getString(cursor.getColumnIndex(\"vidu\"))");
                lessonProgress2.setDetail(stringExtra);
                stringExtra = rawQuery.getString(rawQuery.getColumnIndex("hinhanh"));
                Intrinsics.checkExpressionValueIsNotNull(stringExtra, "cursor.getString(cursor.getColumnIndex(\"hinhanh\"))");
                lessonProgress2.setExtra(stringExtra);
                stringExtra = rawQuery.getString(rawQuery.getColumnIndex("phatam"));
                Intrinsics.checkExpressionValueIsNotNull(stringExtra, "cursor.getString(cursor.getColumnIndex(\"phatam\"))");
                lessonProgress2.setFooter(stringExtra);
                // total holds yeuthich, which the WHERE clause limits to 1 for every row read
                // here.
                lessonProgress2.total = Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndex("yeuthich")));
                lessonProgress.add(lessonProgress2);
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        this.favorites = lessonProgress;
        recyclerView = (RecyclerView) findCachedView(ResourceIds.Id.rcvCategory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rcvCategory");
        // The adapter receives the list, the same LessonDao whose database the query used, and
        // this activity as context.
        recyclerView.setAdapter(new FavoriteAdapter(this.favorites, lessonDao, context));
        ((AppCompatImageView) findCachedView(ResourceIds.Id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The back icon only finishes this activity.
                FavoriteActivity.this.finish();
            }
        });
    }

    /**
     * Defers to the superclass and adds no work on pause; onStart below does the same.
     */
    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
