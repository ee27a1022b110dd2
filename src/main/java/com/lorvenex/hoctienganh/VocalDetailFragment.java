/*
 * Shows one vocabulary entry and lets the user reveal its meaning, hear it and mark it as a
 * favorite. onViewCreated binds the layout views, parses the entry from the JSON string in the
 * VOCAL_DETAIL argument, fills in the texts and the star icon, and wires three click handlers. The
 * sound handler replaces a shared MediaPlayer with one built from an mp3 in the app's files
 * directory; onPause stops that player and onDestroyView releases it. The favorite handler flips
 * the entry's pageCount between 0 and 1 and writes the same value through a LessonDao. That DAO
 * works on the database named by AppConfig, which onDestroyView closes.
 */
package com.lorvenex.hoctienganh;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorvenex.hoctienganh.database.DatabaseHelper;
import com.lorvenex.hoctienganh.database.LessonDao;
import com.lorvenex.hoctienganh.model.LessonDetail;
import com.lorvenex.hoctienganh.view.FragmentArgumentProvider;

import java.io.File;
import java.util.HashMap;

public final class VocalDetailFragment extends android.support.v4.app.Fragment {
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VocalDetailFragment.class), "vocalString", "getVocalString()Ljava/lang/String;"))};
    /**
     * Parsed in onViewCreated. Its pageCount field doubles as the favorite flag, where 0 means not
     * a favorite.
     */
    private LessonDetail vocal;
    /**
     * Created once in the constructor and reused to parse the argument.
     */
    private final Gson gson;
    private ImageButton soundButton;
    private ImageButton favoriteButton;
    private TextView meaningButton;
    /**
     * Reads the argument only on first use, so the arguments bundle must be set before
     * onViewCreated runs.
     */
    private final Lazy vocalString$delegate;
    private TextView pageView;
    private HashMap _$_findViewCache;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Passing false leaves it to the fragment manager to attach the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_detail_vocal, group, false);
    }

    LinearLayout meaningLayout;
    private TextView wordView, meaningView, pronounView;
    /**
     * Holds one player from onViewCreated onward; the sound handler swaps in a new one and
     * releases the old one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Kept so onDestroyView can close the connection opened in onViewCreated.
     */
    private SQLiteDatabase database;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context context = this.getContext();
        // Throws here if the fragment is not attached to a context.
        if (context == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        context.getResources();
        // Each lookup below throws through its not-null check if the layout lacks that id.
        View found = view.findViewById(R.id.lnMeaning);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.lnMeaning)");
        this.meaningLayout = (LinearLayout) found;
        found = view.findViewById(R.id.tvWord);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.tvWord)");
        this.wordView = (TextView) found;

        found = view.findViewById(R.id.tvMeaning);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.tvMeaning)");
        this.meaningView = (TextView) found;
        found = view.findViewById(R.id.tvPronoun);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.tvPronoun)");
        this.pronounView = (TextView) found;
        found = view.findViewById(R.id.tvPage);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.tvPage)");
        this.pageView = (TextView) found;
        found = view.findViewById(R.id.ivfaV);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.ivfaV)");
        this.favoriteButton = (ImageButton) found;
        found = view.findViewById(R.id.btnMeaning);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.btnMeaning)");
        this.meaningButton = (TextView) found;
        found = view.findViewById(R.id.tvSound);
        Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.tvSound)");
        this.soundButton = (ImageButton) found;

        // Parse the vocabulary entry passed as JSON in the fragment arguments
        Gson gson = this.gson;
        String vocalString = (String) this.vocalString$delegate.getValue();
        Object parsed;
        // With no argument string, parsed stays null and the not-null check below throws.
        if (vocalString == null) {
            parsed = null;
        } else {
            parsed = gson.fromJson(vocalString, LessonDetail.class);
        }

        Object vocalObject = LessonDetail.class.cast(parsed);
        Intrinsics.checkExpressionValueIsNotNull(vocalObject, "gson.fromJson(vocalString, Detailtemp::class.java)");
        this.vocal = (LessonDetail) vocalObject;
        TextView textView = this.wordView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvWord");
        }

        textView.setText(this.vocal.title);
        textView = this.meaningView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvMeaning");
        }

        textView.setText(this.vocal.subtitle);
        textView = this.pronounView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvPronoun");
        }

        textView.setText(this.vocal.hint);
        textView = this.pageView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvPage");
        }

        // Example: a pageIndex of 3 and a pageSize of 20 show as 3/20.
        textView.setText((new StringBuilder()).append(String.valueOf(this.vocal.pageIndex)).append("/").append(String.valueOf(this.vocal.pageSize)).toString());
        ImageButton button;
        int icon;
        // Any nonzero pageCount counts as a favorite and shows ic_starvang; 0 shows ic_star.
        if (this.vocal.pageCount == 0) {
            button = this.favoriteButton;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivfaV");
            }

            icon = R.drawable.ic_star;
        } else {
            button = this.favoriteButton;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivfaV");
            }

            icon = R.drawable.ic_starvang;
        }

        button.setBackgroundResource(icon);
        textView = this.meaningButton;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnMeaning");
        }

        // The meaning block is revealed on tap, and nothing here hides it again.
        textView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                LinearLayout layout = VocalDetailFragment.getLnMean(VocalDetailFragment.this);
                layout.setVisibility(View.VISIBLE);
            }
        }));
        context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        // The application context outlives this fragment, and the handlers below use it for files,
        // players and toasts.
        final Context appContext = context.getApplicationContext();
        // This first player is never prepared. It exists so the sound click and onPause() can call
        // isPlaying before any file has played.
        this.mediaPlayer = new MediaPlayer();
        button = this.soundButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvSound");
        }

        button.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                try {
                    // Stopping and resetting lets a tap cut off a sound that is still playing. Any
                    // exception from the current player is ignored so the new sound still loads.
                    if (VocalDetailFragment.getMp(VocalDetailFragment.this).isPlaying()) {
                        VocalDetailFragment.getMp(VocalDetailFragment.this).stop();
                        VocalDetailFragment.getMp(VocalDetailFragment.this).reset();
                    }
                } catch (Exception exception) {
                }

                // Example: a note of apple looks for apple.mp3 directly inside the app's files
                // directory.
                String fileName = VocalDetailFragment.getVocal(VocalDetailFragment.this).note + ".mp3";
                Intrinsics.checkExpressionValueIsNotNull(appContext, "appContext");
                File basePath = appContext.getFilesDir();
                File localFile1 = new File(basePath, fileName);
                if (localFile1.exists()) {
                    try {
                        // A sound that cannot be read, such as a partly downloaded file, shows the
                        // same toast as a missing one.
                        MediaPlayer created = MediaPlayer.create(appContext, Uri.parse(localFile1.toString()));
                        Intrinsics.checkExpressionValueIsNotNull(created, "MediaPlayer.create(appCo…e(localFile1.toString()))");
                        // The old player is released before the new one replaces it, so only one
                        // player stays open at a time.
                        VocalDetailFragment.getMp(VocalDetailFragment.this).release();
                        VocalDetailFragment.setMp(VocalDetailFragment.this, created);
                        VocalDetailFragment.getMp(VocalDetailFragment.this).start();
                        // After the sound ends, the shared listener resets the player, and
                        // isPlaying then returns false.
                        VocalDetailFragment.getMp(VocalDetailFragment.this).setOnCompletionListener((MediaPlayer.OnCompletionListener) ResetOnCompletionListener.INSTANCE);
                        return;
                    } catch (Exception exception) {
                        Toast.makeText(appContext, "Xem lại kết nối internet và khởi động lại", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // A missing file shows the same toast as a failed load and leaves the current
                    // player unchanged.
                    Toast.makeText(appContext, "Xem lại kết nối internet và khởi động lại", Toast.LENGTH_SHORT).show();
                }

            }

        }));
        Intrinsics.checkExpressionValueIsNotNull(appContext, "appContext");
        // Reads the shared name when the view is created, so it must be set before this fragment
        // is shown.
        String dbName = AppConfig.getDatabaseName();
        DatabaseHelper dbHelper = new DatabaseHelper(appContext, dbName);
        SQLiteDatabase db = dbHelper.openDatabase();
        this.database = db;
        // The holder gives the anonymous favorite handler access to the DAO created here.
        final Ref.ObjectRef vocabRef = new Ref.ObjectRef();
        vocabRef.element = new LessonDao(db);
        button = this.favoriteButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivfaV");
        }

        button.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                // Example: a pageCount of 0 becomes 1 and setFavorite stores 1 for this entry's
                // index; any other value becomes 0 and 0 is stored. The in-memory flag, the stored
                // flag and the icon change together.
                if (VocalDetailFragment.getVocal(VocalDetailFragment.this).pageCount == 0) {
                    VocalDetailFragment.getVocal(VocalDetailFragment.this).pageCount = 1;
                    ((LessonDao) vocabRef.element).setFavorite(VocalDetailFragment.getVocal(VocalDetailFragment.this).index, 1);
                    VocalDetailFragment.getIvfaV(VocalDetailFragment.this).setBackgroundResource(R.drawable.ic_starvang);
                } else {
                    VocalDetailFragment.getVocal(VocalDetailFragment.this).pageCount = 0;
                    ((LessonDao) vocabRef.element).setFavorite(VocalDetailFragment.getVocal(VocalDetailFragment.this).index, 0);
                    VocalDetailFragment.getIvfaV(VocalDetailFragment.this).setBackgroundResource(R.drawable.ic_star);
                }

            }

        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player and the database belong to this view and go with it.
        this.mediaPlayer.release();
        this.database.close();
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onPause() {
        // Stopping and resetting on pause keeps a sound from playing while the fragment is not in
        // front. The player stays open for the next tap.
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
        }

        super.onPause();
    }

    public VocalDetailFragment() {
        Intrinsics.checkParameterIsNotNull(this, "$this$argument");
        Intrinsics.checkParameterIsNotNull("VOCAL_DETAIL", "key");
        Intrinsics.checkParameterIsNotNull("", "defaultValue");
        // Sets up the lazy lookup of the VOCAL_DETAIL argument; nothing is read until the first
        // getValue call.
        this.vocalString$delegate = LazyKt.lazy((Function0) new FragmentArgumentProvider(this, "VOCAL_DETAIL", ""));
        this.gson = new Gson();
    }

    /**
     * These static accessors let the anonymous handlers reach private fields. Each throws an
     * uninitialized-property error naming its field when that field is null.
     */
    public static final MediaPlayer getMp(VocalDetailFragment fragment) {
        MediaPlayer player = fragment.mediaPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mp");
        }

        return player;
    }

    public static final void setMp(VocalDetailFragment fragment, MediaPlayer player) {
        fragment.mediaPlayer = player;
    }

    public static final LinearLayout getLnMean(VocalDetailFragment fragment) {
        LinearLayout layout = fragment.meaningLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lnMean");
        }

        return layout;
    }

    /**
     * Throws if called before onViewCreated has parsed the entry.
     */
    public static final LessonDetail getVocal(VocalDetailFragment fragment) {
        LessonDetail detail = fragment.vocal;
        if (detail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vocal");
        }

        return detail;
    }

    public static final ImageButton getIvfaV(VocalDetailFragment fragment) {
        ImageButton button = fragment.favoriteButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivfaV");
        }

        return button;
    }
}
