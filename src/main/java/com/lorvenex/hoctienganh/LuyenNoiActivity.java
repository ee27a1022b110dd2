/*
 * Shows the speaking sentences for one header and sub-header as a single-column list and fetches
 * their audio from Firebase Storage. onCreate reads idHeader and idHeaderDetail from the intent
 * and selects the matching rows of Detail_luyennoi directly through the DAO's database. It turns
 * each row into a LessonItem and stores the list in the lessons field before handing it to
 * SpeakingAdapter. onStart, which Android calls after onCreate, signs in anonymously when needed
 * and then walks that same field to download each audio file not yet in the app's files directory.
 */
package com.lorvenex.hoctienganh;

import android.content.Context;
import android.content.Intent;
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
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.lorvenex.hoctienganh.adapter.SpeakingAdapter;
import com.lorvenex.hoctienganh.database.DatabaseHelper;
import com.lorvenex.hoctienganh.database.LessonDao;
import com.lorvenex.hoctienganh.model.LessonItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class LuyenNoiActivity extends AppCompatActivity {

    private FirebaseAuth auth;
    /**
     * Starts empty so the download loop in onStart always has a list to iterate; onCreate replaces
     * it with the rows read from the database.
     */
    private List<LessonItem> lessons = Collections.emptyList();

    public PublisherAdView publisherAdView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luyennoi);
        View view = this.findViewById(R.id.publisherAdView);
        this.publisherAdView = (PublisherAdView) view;
        PublisherAdRequest adRequest = (new PublisherAdRequest.Builder()).build();
        PublisherAdView adView = this.publisherAdView;
        adView.loadAd(adRequest);
        this.auth = FirebaseAuth.getInstance();
        Intent intent = this.getIntent();
        String title = intent.getStringExtra("titleName");
        TextView titleView = (TextView) this.findCachedView(ResourceIds.Id.tvMainNP);
        titleView.setText((CharSequence) title);
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(ResourceIds.Id.rcvSection);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = (RecyclerView) this.findCachedView(ResourceIds.Id.rcvSection);
        recyclerView.setHasFixedSize(true);
        recyclerView = (RecyclerView) this.findCachedView(ResourceIds.Id.rcvSection);
        // One column per row, so each sentence takes the full width.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        Context context = this;
        DatabaseHelper databaseHelper = new DatabaseHelper(context, "hoctienganh_luyennoi.sqlite");
        SQLiteDatabase db = databaseHelper.getDatabase();
        LessonDao lessonDao = new LessonDao(db);
        this.lessons = Collections.emptyList();
        // Both ids default to 0 when the extra is missing, and a row is listed only when both ids
        // match it.
        int idHeader = intent.getIntExtra("idHeader", 0);
        int idHeaderDetail = intent.getIntExtra("idHeaderDetail", 0);
        ArrayList<LessonItem> items = new ArrayList<>();
        String selectQuery = "SELECT  * FROM Detail_luyennoi where idHeader = " + idHeader + " and idHeaderDetail = " + idHeaderDetail;
        Cursor cursor = lessonDao.database.rawQuery(selectQuery, (String[]) null);
        // moveToFirst returns false for an empty result, so no items are built and the list shows
        // nothing.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                LessonItem item = new LessonItem();
                // The numeric columns are read as text and parsed, so a value that is not a whole
                // number throws NumberFormatException.
                item.id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                item.idHeader = Integer.parseInt(cursor.getString(cursor.getColumnIndex("idHeader")));
                item.idHeaderDetail = Integer.parseInt(cursor.getString(cursor.getColumnIndex("idHeaderDetail")));
                String value = cursor.getString(cursor.getColumnIndex("cau"));
                item.setCau(value);
                value = cursor.getString(cursor.getColumnIndex("nghia"));
                item.setNghia(value);
                value = cursor.getString(cursor.getColumnIndex("pronunciation"));
                item.setPronunciation(value);
                // phatam supplies the audio file name that onStart fetches for this sentence.
                value = cursor.getString(cursor.getColumnIndex("phatam"));
                item.setPhatam(value);
                items.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // Kept in the field, not only given to the adapter, because onStart reads it to decide
        // which audio to download.
        this.lessons = items;
        recyclerView = (RecyclerView) this.findCachedView(ResourceIds.Id.rcvSection);
        recyclerView.setAdapter(new SpeakingAdapter(this.lessons, context));
        AppCompatImageView backButton = (AppCompatImageView) this.findCachedView(ResourceIds.Id.ivBack);
        backButton.setOnClickListener(new LuyenNoiActivity.BackClickListener(this));
    }

    @Override
    public final void onStart() {
        super.onStart();
        FirebaseUser currentUser = this.auth.getCurrentUser();
        if (currentUser == null) {
            // Signs in only when nobody is signed in; the listener does nothing with the result.
            this.auth.signInAnonymously().addOnSuccessListener(this, LuyenNoiCompleteListener.INSTANCE);
        }
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();
        FirebaseAuth.getInstance();

        // Download each lesson's audio file unless it is already stored locally.
        Iterator<LessonItem> iterator = this.lessons.iterator();

        while (iterator.hasNext()) {
            LessonItem lessonItem = iterator.next();
            // Remote and local names share the phatam value: for phatam "hello" the object
            // luyennoi/hello.mp3 is saved as hello.mp3 in getFilesDir(), without the folder
            // prefix.
            String strSound = "luyennoi/" + lessonItem.getPhatam() + (".mp3");
            String sound = lessonItem.getPhatam() + (".mp3");

            StorageReference storageReference = storageRef.child(strSound);
            File localFile = new File(this.getFilesDir(), sound);
            // Files already on disk are skipped, so each onStart requests only the missing ones.
            // Both listeners ignore the outcome, so a download that leaves no file is requested
            // again on the next start.
            if (!localFile.exists()) {
                storageReference.getFile(localFile).addOnSuccessListener(LuyenNoiSuccessListener.INSTANCE).addOnFailureListener(LuyenNoiFailureListener.INSTANCE);
            }
        }

    }

    /**
     * Creates the map on first use and calls findViewById only when no non-null view is stored for
     * the id; later calls for the same id reuse the stored view.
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

    private HashMap viewCache;

    static final class BackClickListener implements View.OnClickListener {
        private final LuyenNoiActivity activity;

        @Override
        public final void onClick(View it) {
            // Closes the screen and returns to the one below it.
            this.activity.finish();
        }

        BackClickListener(LuyenNoiActivity activity) {
            this.activity = activity;
        }
    }
}
