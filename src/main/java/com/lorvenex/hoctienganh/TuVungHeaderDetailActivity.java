/*
 * Shows the vocabulary lessons under one header as a three-column grid, with a banner ad, a back
 * button and a tip button that opens an explanatory dialog. onCreate opens the database named by
 * AppConfig.getDatabaseName(), queries LessonDao.getDetailsByHeader for the header id from the
 * intent and binds the rows with LessonAdapter3. The id is kept in a field so onRestart can repeat
 * the query and replace the adapter. onStart signs in anonymously with Firebase when no user is
 * signed in.
 */
package com.lorvenex.hoctienganh;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.lorvenex.hoctienganh.adapter.LessonAdapter3;
import com.lorvenex.hoctienganh.database.DatabaseHelper;
import com.lorvenex.hoctienganh.database.LessonDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class TuVungHeaderDetailActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate, which runs before onStart reads it.
     */
    private FirebaseAuth auth;

    public PublisherAdView publisherAdView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tuvungheaderdetail);
        View view = this.findViewById(R.id.publisherAdView);
        this.publisherAdView = (PublisherAdView) view;
        PublisherAdRequest adRequest = (new PublisherAdRequest.Builder()).build();
        PublisherAdView adView = this.publisherAdView;
        adView.loadAd(adRequest);
        this.auth = FirebaseAuth.getInstance();
        Intent intent = this.getIntent();
        String title = intent.getStringExtra("titleName");
        TextView titleView = (TextView) this.findCachedView(ResourceIds.Id.tvH);
        titleView.setText((CharSequence) title);
        // Defaults to 0 when the extra is absent; kept in a field because onRestart queries with
        // it again.
        this.headerId = intent.getIntExtra("idHeader", 0);
        int pos = intent.getIntExtra("pos", 0);
        Context context = this;
        DatabaseHelper databaseHelper = new DatabaseHelper(context, AppConfig.getDatabaseName());
        SQLiteDatabase db = databaseHelper.getDatabase();
        LessonDao lessonDao = new LessonDao(db);
        List lessons = Collections.emptyList();

        RecyclerView recyclerView = (RecyclerView) this.findCachedView(ResourceIds.Id.rcvtvHD);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = (RecyclerView) this.findCachedView(ResourceIds.Id.rcvtvHD);
        recyclerView.setHasFixedSize(true);
        recyclerView = (RecyclerView) this.findCachedView(ResourceIds.Id.rcvtvHD);
        // Three lessons per row in the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        lessons = lessonDao.getDetailsByHeader(headerId);
        recyclerView = (RecyclerView) this.findCachedView(ResourceIds.Id.rcvtvHD);
        recyclerView.setAdapter(new LessonAdapter3(lessons, lessonDao, context));
        AppCompatImageView backButton = (AppCompatImageView) this.findCachedView(ResourceIds.Id.ivBack);
        backButton.setOnClickListener(new TuVungHeaderDetailActivity.BackClickListener(this));
        TextView tipView = (TextView) this.findCachedView(ResourceIds.Id.ivMeo);
        // The tip view is a TextView; tapping it calls showTipDialog with this activity.
        tipView.setOnClickListener(new TuVungHeaderDetailActivity.TipClickListener(this));
    }

    @Override
    protected final void onRestart() {
        super.onRestart();
        Context context = this;
        DatabaseHelper databaseHelper = new DatabaseHelper(context, AppConfig.getDatabaseName());
        SQLiteDatabase db = databaseHelper.getDatabase();
        LessonDao lessonDao = new LessonDao(db);
        List lessons = Collections.emptyList();
        // Runs a fresh query each time the activity comes back from being stopped, so rows updated
        // in the meantime are shown; the new LessonAdapter3 replaces the old one.
        lessons = lessonDao.getDetailsByHeader(headerId);

        RecyclerView recyclerView = (RecyclerView) this.findCachedView(ResourceIds.Id.rcvtvHD);
        recyclerView.setAdapter(new LessonAdapter3(lessons, lessonDao, context));
    }

    @Override
    public final void onStart() {
        super.onStart();
        FirebaseUser currentUser = this.auth.getCurrentUser();
        // Signs in only when nobody is signed in; the success listener ignores the result.
        if (currentUser == null) {
            this.auth.signInAnonymously().addOnSuccessListener(this, TuVungSuccessListener.INSTANCE);
        }

        FirebaseStorage storage = FirebaseStorage.getInstance();
        storage.getReference();
        FirebaseAuth.getInstance();
    }

    private HashMap viewCache;

    private int headerId;

    /**
     * Static so the tip listener can call it with its stored activity; the dialog is built and
     * shown at once, with the activity as its context. The Vietnamese message says that finishing
     * a lesson's test turns its red 0% green and the lesson orange, and that the pink lesson is
     * the one most recently studied.
     */
    public static final void showTipDialog(TuVungHeaderDetailActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Mẹo");
        builder.setMessage("Các bạn hoàn thành bài tập test của mỗi bài học thì 0% màu đỏ sẽ chuyển sang màu xanh , đồng thời màu của bài học cũng sẽ chuyển sang màu cam đánh dấu bạn đã hoàn thành bài học chưa nhằm tiện quản lý bài học. Bài học màu hồng là bài học gần nhất bạn đang học. Thật tiện lợi nhỉ. Chúc các bạn học tập vui vẻ.");
        // The button labelled Cancel has a listener that does nothing; AlertDialog dismisses the
        // dialog itself when the button is tapped.
        builder.setPositiveButton("Cancel", TuVungDismissListener.INSTANCE);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Caches views by id and creates the map on first use; findViewById runs again only for ids
     * with no non-null entry.
     */
    private View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    static final class BackClickListener implements View.OnClickListener {
        private final TuVungHeaderDetailActivity activity;

        BackClickListener(TuVungHeaderDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View it) {
            // Closes this screen and returns to the one that started it.
            this.activity.finish();
        }
    }

    static final class TipClickListener implements View.OnClickListener {
        private final TuVungHeaderDetailActivity activity;

        TipClickListener(TuVungHeaderDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View it) {
            // Opens the tip dialog over the activity this listener was created with.
            showTipDialog(this.activity);
        }
    }
}
