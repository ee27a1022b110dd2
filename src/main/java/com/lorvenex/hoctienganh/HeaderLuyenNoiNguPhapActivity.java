/*
 * Lists the detail items of one header, chosen by the idHeader extra, under a banner ad and a
 * heading passed in the intent. onCreate opens the database named in AppConfig, asks LessonDao for
 * that header's details and gives them to LessonAdapter2. onRestart queries again with the stored
 * idHeader, so returning to the screen shows current data. onStart signs in to Firebase
 * anonymously when no user is signed in, using the auth field that onCreate sets; the lifecycle
 * always runs onCreate before onStart.
 */
package com.lorvenex.hoctienganh;

import kotlin.jvm.internal.Intrinsics;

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
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.lorvenex.hoctienganh.adapter.LessonAdapter2;
import com.lorvenex.hoctienganh.database.DatabaseHelper;
import com.lorvenex.hoctienganh.database.LessonDao;

import java.util.HashMap;
import java.util.List;

public final class HeaderLuyenNoiNguPhapActivity extends AppCompatActivity {
    public PublisherAdView publisherAdView;
    /**
     * Set in onCreate and read in onStart, where the intrinsic throws if it was never assigned.
     */
    private FirebaseAuth auth;
    /**
     * Kept from the launching intent so onRestart can query the same header again.
     */
    private int idHeader;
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
        setContentView(R.layout.activity_headerluyennoinguphap);
        // Gets the default FirebaseAuth instance once and keeps it for onStart.
        FirebaseAuth instance = FirebaseAuth.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseAuth.getInstance()");
        this.auth = instance;
        View findViewById = findViewById(R.id.publisherAdView);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.publisherAdView)");
        this.publisherAdView = (PublisherAdView) findViewById;
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        PublisherAdView publisherAdView = this.publisherAdView;
        if (publisherAdView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPublisherAdView");
        }
        publisherAdView.loadAd(adRequest);
        Intent intent = getIntent();
        // This screen reads the heading under titleName with a capital N, so callers must use that
        // exact key.
        String stringExtra = intent.getStringExtra("titleName");
        TextView textView = (TextView) findCachedView(ResourceIds.Id.tvMainHLN);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvMainHLN");
        textView.setText(stringExtra);
        // Defaults to 0 when the caller supplies no idHeader.
        this.idHeader = intent.getIntExtra("idHeader", 0);
        intent.getIntExtra("pos", 0);
        Context context = this;
        // Does not set AppConfig's database name itself, so it opens whichever file name is stored
        // there at the time.
        DatabaseHelper databaseHelper = new DatabaseHelper(context, AppConfig.getDatabaseName());
        SQLiteDatabase database = databaseHelper.getDatabase();
        LessonDao lessonDao = new LessonDao(database);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.Id.rcvCategory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rcvCategory");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findCachedView(ResourceIds.Id.rcvCategory)).setHasFixedSize(true);
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ResourceIds.Id.rcvCategory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rcvCategory");
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 1));
        // Fetches the detail rows for the stored header id; the adapter gets them with the same
        // DAO and this activity as context.
        List details = lessonDao.getDetailsByHeader(this.idHeader);
        recyclerView2 = (RecyclerView) findCachedView(ResourceIds.Id.rcvCategory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rcvCategory");
        recyclerView2.setAdapter(new LessonAdapter2(details, lessonDao, context));
        ((AppCompatImageView) findCachedView(ResourceIds.Id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HeaderLuyenNoiNguPhapActivity.this.finish();
            }
        });
    }

    /**
     * Rebuilds the DAO and adapter each time the activity returns from the stopped state, using
     * the idHeader saved in onCreate.
     */
    @Override
    protected final void onRestart() {
        super.onRestart();
        Context context = this;
        DatabaseHelper databaseHelper = new DatabaseHelper(context, AppConfig.getDatabaseName());
        SQLiteDatabase database = databaseHelper.getDatabase();
        LessonDao lessonDao = new LessonDao(database);
        List details = lessonDao.getDetailsByHeader(this.idHeader);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.Id.rcvCategory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rcvCategory");
        recyclerView.setAdapter(new LessonAdapter2(details, lessonDao, context));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Copies the field into a local so the null check and the following call use the same
        // reference.
        FirebaseAuth firebaseAuth = this.auth;
        if (firebaseAuth == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auth");
        }
        // Signs in when there is no current user.
        if (firebaseAuth.getCurrentUser() == null) {
            firebaseAuth = this.auth;
            if (firebaseAuth == null) {
                Intrinsics.throwUninitializedPropertyAccessException("auth");
            }
            // Passing the activity ties the listener to it, so the listener is removed when the
            // activity stops; AuthListener ignores the result in any case.
            firebaseAuth.signInAnonymously().addOnSuccessListener(this, AuthListener.INSTANCE);
        }
        FirebaseStorage storage = FirebaseStorage.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(storage, "FirebaseStorage.getInstance()");
        Intrinsics.checkExpressionValueIsNotNull(storage.getReference(), "storage.reference");
        FirebaseAuth.getInstance();
    }

    /**
     * A single shared instance whose onSuccess ignores the sign-in result, so a successful sign-in
     * triggers no further work.
     */
    static final class AuthListener<TResult> implements OnSuccessListener {
        public static final AuthListener INSTANCE = new AuthListener();

        @Override
        public final void onSuccess(Object obj) {
        }
    }
}
