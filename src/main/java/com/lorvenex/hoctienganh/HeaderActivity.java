/*
 * Shows the section headers of the currently selected group as a one-column list, under a banner
 * ad and a heading from the launching intent. onCreate sets the shared database name, asks
 * LessonDao for the headers of AppConfig's current id and hands them to HeaderAdapter. onRestart
 * repeats the query and installs a fresh adapter, so database changes made elsewhere appear when
 * the user returns. A counter in SharedPreferences tracks how many times the screen was created
 * and shows a rating dialog once; its positive button opens the store listing.
 */
package com.lorvenex.hoctienganh;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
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
import com.lorvenex.hoctienganh.adapter.HeaderAdapter;
import com.lorvenex.hoctienganh.database.DatabaseHelper;
import com.lorvenex.hoctienganh.database.LessonDao;

import java.util.HashMap;
import java.util.List;

public final class HeaderActivity extends AppCompatActivity {
    /**
     * Assigned from the layout in onCreate, before the ad request is loaded into it.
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
        setContentView(R.layout.activity_header);
        // The ad view is looked up directly, bypassing the cache, and the intrinsic throws if the
        // layout lacks that id.
        View findViewById = findViewById(R.id.publisherAdView);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.publisherAdView)");
        this.publisherAdView = (PublisherAdView) findViewById;
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        PublisherAdView publisherAdView = this.publisherAdView;
        if (publisherAdView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPublisherAdView");
        }
        // Loads an ad built from a default PublisherAdRequest.Builder with no extra targeting.
        publisherAdView.loadAd(adRequest);
        String stringExtra = getIntent().getStringExtra("titlename");
        TextView textView = (TextView) findCachedView(ResourceIds.Id.tvMainHLN);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvMainHLN");
        textView.setText(stringExtra);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.Id.rcvCategory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rcvCategory");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findCachedView(ResourceIds.Id.rcvCategory)).setHasFixedSize(true);
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ResourceIds.Id.rcvCategory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rcvCategory");
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 1));
        // Sets the shared file name that this method and onRestart both read back through
        // AppConfig.getDatabaseName.
        AppConfig.setDatabaseName("hoctienganhNew4.sqlite");
        Context context = this;
        DatabaseHelper databaseHelper = new DatabaseHelper(context, AppConfig.getDatabaseName());
        SQLiteDatabase database = databaseHelper.getDatabase();
        LessonDao lessonDao = new LessonDao(database);
        // The group comes from AppConfig's current id, so it must be set before this screen opens.
        List headers = lessonDao.getHeadersByGroup(AppConfig.getCurrentId());
        recyclerView = (RecyclerView) findCachedView(ResourceIds.Id.rcvCategory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rcvCategory");
        recyclerView.setAdapter(new HeaderAdapter(headers, lessonDao, context));
        // Counts screen openings and asks for a store rating on the tenth one.
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPreferences", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // The count is stored under the key isloggedin and reads as 0 when absent.
        int i = sharedPreferences.getInt("isloggedin", 0);
        // Increments only while the stored value is at most 10, so it stops at 11. The first
        // opening stores 1, the tenth stores 10, the eleventh stores 11, and later openings leave
        // it there.
        if (i <= 10) {
            edit.putInt("isloggedin", i + 1);
            // commit writes synchronously, so the re-read below already sees the new count.
            edit.commit();
        }
        SharedPreferences prefs = getSharedPreferences("sharedPreferences", MODE_PRIVATE);
        prefs.edit();
        int i2 = prefs.getInt("isloggedin", 0);
        // True only on the tenth creation. After that the value is 11, so the dialog never appears
        // again, whichever button was pressed.
        if (i2 == 10) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Đánh Giá");
            builder.setMessage("Việc đánh giá của bạn rất quan trọng để chia sẻ và lan toả điều tốt đến cộng đồng.");
            // The rate button opens the store through RateAppListener. The later button uses a
            // shared listener that does nothing, so the dialog is simply dismissed.
            builder.setPositiveButton("Đánh giá", new RateAppListener(this));
            builder.setNegativeButton("Để sau", LaterClickListener.INSTANCE);
            AlertDialog dialog = builder.create();
            Intrinsics.checkExpressionValueIsNotNull(dialog, "builder.create()");
            dialog.show();
        }
        ((AppCompatImageView) findCachedView(ResourceIds.Id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HeaderActivity.this.finish();
            }
        });
    }

    /**
     * Runs when the activity comes back from being stopped. It rebuilds the DAO and adapter from
     * scratch, using the database name currently stored in AppConfig.
     */
    @Override
    protected final void onRestart() {
        super.onRestart();
        Context context = this;
        DatabaseHelper databaseHelper = new DatabaseHelper(context, AppConfig.getDatabaseName());
        SQLiteDatabase database = databaseHelper.getDatabase();
        LessonDao lessonDao = new LessonDao(database);
        List headers = lessonDao.getHeadersByGroup(AppConfig.getCurrentId());
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.Id.rcvCategory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rcvCategory");
        recyclerView.setAdapter(new HeaderAdapter(headers, lessonDao, context));
    }

    // Opens the store page, falling back to the web page when no store app handles it.
    static final class RateAppListener implements DialogInterface.OnClickListener {
        /**
         * The activity used to start the store intent.
         */
        final HeaderActivity activity;

        RateAppListener(HeaderActivity headerActivity) {
            activity = headerActivity;
        }

        /**
         * Tries the market scheme first. If startActivity throws, for example because no app
         * handles that scheme, the catch retries with the web store address.
         */
        @Override
        public final void onClick(DialogInterface dialog, int i) {
            try {
                Uri parse = Uri.parse("market://details?id=com.example.hoctienganh");
                Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(\"market://deta\u2026+ \"com.example.hoctienganh\")");
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                activity.startActivity(intent);
            } catch (Exception ex) {
                Uri parse = Uri.parse("http://play.google.com/store/apps/details?id=com.example.hoctienganh");
                Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(\"http://play.g\u2026+ \"com.example.hoctienganh\")");
                activity.startActivity(new Intent("android.intent.action.VIEW", parse));
            }
        }
    }

    /**
     * A single shared, stateless instance serves every dialog.
     */
    static final class LaterClickListener implements DialogInterface.OnClickListener {
        public static final LaterClickListener INSTANCE = new LaterClickListener();

        /**
         * The body is empty, so pressing the button only dismisses the dialog.
         */
        @Override
        public final void onClick(DialogInterface dialog, int i) {
        }
    }
}
