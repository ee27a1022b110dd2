/*
 * Lists the rows of the GiaoTiep table in a one-column list, under a banner ad and a heading from
 * the intent. Unlike the other list screens, it opens the fixed file giaotiep1.sqlite rather than
 * the name held in AppConfig. It reads every row through the DAO's database, maps each row to a
 * Lesson and passes the list with the DAO to VideoAdapter. The list is built once in onCreate, and
 * the back icon finishes the activity.
 */
package com.lorvenex.hoctienganh;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.lorvenex.hoctienganh.adapter.VideoAdapter;
import com.lorvenex.hoctienganh.database.DatabaseHelper;
import com.lorvenex.hoctienganh.database.LessonDao;
import com.lorvenex.hoctienganh.model.Lesson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HeaderVideoActivity extends AppCompatActivity {
    /**
     * Assigned from the layout in onCreate, before an ad is loaded into it.
     */
    public PublisherAdView publisherAdView;
    private HashMap viewCache;

    // Looks a view up once and keeps it for later calls.
    private View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_headervideo);
        // Looked up directly rather than through the view cache.
        View findViewById = findViewById(R.id.publisherAdView);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.publisherAdView)");
        this.publisherAdView = (PublisherAdView) findViewById;
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        PublisherAdView publisherAdView2 = this.publisherAdView;
        if (publisherAdView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPublisherAdView");
        }
        publisherAdView2.loadAd(adRequest);
        String stringExtra = getIntent().getStringExtra("titlename");
        TextView textView = (TextView) findCachedView(ResourceIds.Id.tvMainHLN);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvMainHLN");
        textView.setText(stringExtra);
        Context context = this;
        // A fixed file name, independent of AppConfig, which this screen neither reads nor
        // changes.
        DatabaseHelper databaseHelper = new DatabaseHelper(context, "giaotiep1.sqlite");
        SQLiteDatabase database = databaseHelper.getDatabase();
        LessonDao lessonDao = new LessonDao(database);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.Id.rcvCategory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rcvCategory");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findCachedView(ResourceIds.Id.rcvCategory)).setHasFixedSize(true);
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ResourceIds.Id.rcvCategory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rcvCategory");
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 1));
        // Selects every row with no ORDER BY, so rows appear in whatever order SQLite returns
        // them.
        stringExtra = "SELECT  * FROM GiaoTiep";
        List lessonsByHeader = (List) new ArrayList();
        Lesson lesson;
        Cursor cursor = lessonDao.database.rawQuery(stringExtra, null);
        // An empty table leaves the loop unentered, and the adapter gets an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                stringExtra = cursor.getString(cursor.getColumnIndex("id"));
                lesson = new Lesson();
                // The id column is parsed as an integer, so a NULL or non-numeric value throws and
                // aborts onCreate.
                int parseInt = Integer.parseInt(stringExtra);
                lesson.index = parseInt;
                stringExtra = cursor.getString(cursor.getColumnIndex("title"));
                // Each text column must be non-null or the intrinsic throws. The columns title,
                // title_vn, content and youtobe fill title, subtitle, description and author, in
                // that order.
                Intrinsics.checkExpressionValueIsNotNull(stringExtra, "cursor.getString(cursor.getColumnIndex(\"title\"))");
                lesson.setTitle(stringExtra);
                stringExtra = cursor.getString(cursor.getColumnIndex("title_vn"));
                Intrinsics.checkExpressionValueIsNotNull(stringExtra, "cursor.getString(cursor.\u2026tColumnIndex(\"title_vn\"))");
                lesson.setSubtitle(stringExtra);
                stringExtra = cursor.getString(cursor.getColumnIndex("content"));
                Intrinsics.checkExpressionValueIsNotNull(stringExtra, "cursor.getString(cursor.getColumnIndex(\"content\"))");
                lesson.setDescription(stringExtra);
                stringExtra = cursor.getString(cursor.getColumnIndex("youtobe"));
                Intrinsics.checkExpressionValueIsNotNull(stringExtra, "cursor.getString(cursor.getColumnIndex(\"youtobe\"))");
                lesson.setAuthor(stringExtra);
                lessonsByHeader.add(lesson);
            } while (cursor.moveToNext());
        }
        // The cursor is closed only after every row has been copied into Lesson objects.
        cursor.close();
        recyclerView = (RecyclerView) findCachedView(ResourceIds.Id.rcvCategory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rcvCategory");
        // The adapter receives the lesson list, the DAO built on giaotiep1.sqlite, and this
        // activity as context.
        recyclerView.setAdapter(new VideoAdapter(lessonsByHeader, lessonDao, context));
        ((AppCompatImageView) findCachedView(ResourceIds.Id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The back icon only finishes this activity.
                HeaderVideoActivity.this.finish();
            }
        });
    }
}
