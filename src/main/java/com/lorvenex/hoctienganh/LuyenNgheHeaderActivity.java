/*
 * Shows the listening exercises under one header as a three-column grid, with a banner ad, a title
 * and a back button. onCreate reads the title and header id from the launching intent and opens
 * the listening database through DatabaseHelper. It hands the rows from
 * LessonDao.getListeningExercises to a LessonAdapter. The header id is kept in a field because
 * onRestart repeats that query and swaps in a new adapter. onStart signs the user in anonymously
 * with Firebase when nobody is signed in, and every view lookup goes through findCachedView, which
 * remembers each view by id.
 */
package com.lorvenex.hoctienganh;

import android.content.Context;
import android.content.Intent;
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
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.lorvenex.hoctienganh.adapter.LessonAdapter;
import com.lorvenex.hoctienganh.database.DatabaseHelper;
import com.lorvenex.hoctienganh.database.LessonDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class LuyenNgheHeaderActivity extends AppCompatActivity {

    /**
     * Set in onCreate and read in onStart; Android calls onCreate first, so it is non-null when
     * onStart uses it.
     */
    private FirebaseAuth auth;

    public PublisherAdView publisherAdView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_headerluyennghe);
        this.auth = FirebaseAuth.getInstance();
        View view = this.findViewById(R.id.publisherAdView);
        this.publisherAdView = (PublisherAdView) view;
        // Builds a default request with no extra settings and starts loading the banner right
        // after the view is found.
        PublisherAdRequest adRequest = (new PublisherAdRequest.Builder()).build();
        PublisherAdView adView = this.publisherAdView;
        adView.loadAd(adRequest);
        Intent intent = this.getIntent();
        String title = intent.getStringExtra("titleName");
        TextView titleView = (TextView) this.findCachedView(ResourceIds.Id.tvH);
        titleView.setText((CharSequence) title);
        // A missing extra yields 0, which then queries header 0; the value is stored in a field so
        // onRestart can run the same query again.
        this.headerId = intent.getIntExtra("idHeader", 0);
        int pos = intent.getIntExtra("pos", 0);
        Context context = this;
        DatabaseHelper databaseHelper = new DatabaseHelper(context, "hoctienganh_luyennghe.sqlite");
        SQLiteDatabase db = databaseHelper.getDatabase();
        LessonDao lessonDao = new LessonDao(db);
        List lessons = Collections.emptyList();

        RecyclerView recyclerView = (RecyclerView) this.findCachedView(ResourceIds.Id.rcvtvHD);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = (RecyclerView) this.findCachedView(ResourceIds.Id.rcvtvHD);
        recyclerView.setHasFixedSize(true);
        recyclerView = (RecyclerView) this.findCachedView(ResourceIds.Id.rcvtvHD);
        // The grid places three lessons in each row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        lessons = lessonDao.getListeningExercises(headerId);
        recyclerView = (RecyclerView) this.findCachedView(ResourceIds.Id.rcvtvHD);
        recyclerView.setAdapter(new LessonAdapter(lessons, lessonDao, context));
        AppCompatImageView backButton = (AppCompatImageView) this.findCachedView(ResourceIds.Id.ivBack);
        backButton.setOnClickListener(new LuyenNgheHeaderActivity.BackClickListener(this));
    }

    @Override
    protected final void onRestart() {
        super.onRestart();
        Context context = this;
        DatabaseHelper databaseHelper = new DatabaseHelper(context, "hoctienganh_luyennghe.sqlite");
        SQLiteDatabase db = databaseHelper.getDatabase();
        LessonDao lessonDao = new LessonDao(db);
        List lists = Collections.emptyList();
        // Queries again instead of reusing the earlier list, so rows that changed while the
        // activity was stopped appear when the user comes back; the new adapter replaces the old
        // one.
        lists = lessonDao.getListeningExercises(headerId);

        RecyclerView recyclerView = (RecyclerView) this.findCachedView(ResourceIds.Id.rcvtvHD);
        recyclerView.setAdapter(new LessonAdapter(lists, lessonDao, context));
    }

    @Override
    public final void onStart() {
        super.onStart();
        FirebaseUser currentUser = this.auth.getCurrentUser();
        // Signs in anonymously only when no user is signed in; the success listener does nothing
        // with the result.
        if (currentUser == null) {
            this.auth.signInAnonymously().addOnSuccessListener(this, LuyenNgheSuccessListener.INSTANCE);
        }
        FirebaseStorage storage = FirebaseStorage.getInstance();
        storage.getReference();
        FirebaseAuth.getInstance();
    }

    private HashMap viewCache;

    private int headerId;

    /**
     * Returns the view for id, calling findViewById only when the map holds no non-null entry for
     * it, and creating the map on first use. A null result is stored but still counts as a miss
     * next time, so that lookup is repeated.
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
        private final LuyenNgheHeaderActivity activity;

        BackClickListener(LuyenNgheHeaderActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View it) {
            // Finishing the activity returns to whichever screen started it.
            this.activity.finish();
        }
    }
}
