/*
 * Plays a lesson video and offers its script text. onCreate reads the title and lesson id from the
 * launching intent and gives the player view the key, with this activity as listener. It then
 * loads the matching GiaoTiep rows from giaotiep1.sqlite into lessons. The player calls back later
 * with a player that cues the video named by the intent's youtobe extra. The script button opens a
 * dialog showing the first loaded lesson's content, so it relies on onCreate having filled
 * lessons.
 */
package com.lorvenex.hoctienganh;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.lorvenex.hoctienganh.database.DatabaseHelper;
import com.lorvenex.hoctienganh.database.LessonDao;
import com.lorvenex.hoctienganh.model.Lesson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen that plays one lesson video. It registers itself as the listener passed to the player
 * view in onCreate, so onInitializationSuccess below receives the player.
 */
public final class VideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Maps view ids to views that have already been found; findCachedView fills it lazily.
     */
    private HashMap viewCache;
    private String developerKey = "YOUR_YOUTUBE_API_KEY";
    private String subtitle2 = "";
    private List<Lesson> lessons = new ArrayList<>();

    /**
     * Searches the layout only on the first request for an id. A view that is not found is stored
     * as null and searched for again on the next request.
     */
    private View findCachedView(int id)
    {
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View)viewCache.get(id);
        if (view == null)
        {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Static so the click listener set in onCreate can call it with the activity. The dialog
     * cannot be cancelled, so the close button wired below is its only way out.
     */
    public static final void showScriptDialog(final VideoActivity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup viewGroup = new LinearLayout(activity);

        View dialogView = inflater.inflate(R.layout.dialog_script, viewGroup);
        // show() builds and displays the dialog before its background and content are set.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).show();
        dialog.setCancelable(false);
        Intrinsics.checkExpressionValueIsNotNull(dialog, "scriptDialog");
        //заменить фон диалога на прозрачный (чтобы не отображался whiteBakground)
        Window window = dialog.getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView)dialogView.findViewById(ResourceIds.Id.btnClose)).setOnClickListener(new DialogDismissListener(activity, dialog));
        TextView textView = (TextView)dialogView.findViewById(ResourceIds.Id.txtContent);
        Intrinsics.checkExpressionValueIsNotNull(textView, "txtContent");
        // Reads the first loaded lesson, so lessons must hold at least one row from the onCreate
        // query.
        textView.setText(activity.lessons.get(0).description);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player already has its video, so it is not cued again.
        if (!wasRestored) {
            String videoId = this.getIntent().getStringExtra("youtobe");
            if (player != null) {
                // cueVideo loads the video without starting playback.
                player.cueVideo(videoId);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video);
        Intent intent = this.getIntent();
        String title = intent.getStringExtra("title");
        String subtitle = intent.getStringExtra("content");
        // Defaults to 0 when the extra is absent, and that id then goes into the query below.
        int idVideo = intent.getIntExtra("idVideo", 0);
        TextView titleView = (TextView)this.findCachedView(ResourceIds.Id.tvMainVD);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "tvMainVD");
        titleView.setText(title);
        YouTubePlayerView playerView = (YouTubePlayerView)this.findCachedView(ResourceIds.Id.videoview);
        // The player view checks the key before it initializes.
        playerView.initialize(developerKey, this);
        String dbName = "giaotiep1.sqlite";
        DatabaseHelper dbHelper = new DatabaseHelper(this, dbName);
        // The opened database is used only for the lesson query below.
        SQLiteDatabase db = dbHelper.openDatabase();

        LessonDao lessonDao = new LessonDao(db);
        ArrayList<Lesson> lessonList = new ArrayList<>();
        // Example: an idVideo of 7 gives SELECT * FROM GiaoTiep where id = 7.
        String sqlQuery = "SELECT  * FROM GiaoTiep where id = " + idVideo;
        Cursor c = lessonDao.database.rawQuery(sqlQuery, null);

        // moveToFirst returns false for an empty result, which leaves the list empty.
        if (c != null && c.moveToFirst()) {
            do {
                Lesson lesson = new Lesson();
                // The id column is read as text and parsed, and a value that is not an integer
                // throws NumberFormatException.
                lesson.index = Integer.parseInt(c.getString(c.getColumnIndex("id")));
                String tempStr = c.getString(c.getColumnIndex("title"));
                // Each not-null check throws if its column holds SQL NULL, which ends onCreate.
                Intrinsics.checkExpressionValueIsNotNull(tempStr, "cursor.getString(cursor.getColumnIndex(\"title\"))");
                lesson.setTitle(tempStr);
                tempStr = c.getString(c.getColumnIndex("title_vn"));
                Intrinsics.checkExpressionValueIsNotNull(tempStr, "cursor.getString(cursor.\u2026tColumnIndex(\"title_vn\"))");
                lesson.setSubtitle(tempStr);
                tempStr = c.getString(c.getColumnIndex("content"));
                Intrinsics.checkExpressionValueIsNotNull(tempStr, "cursor.getString(cursor.getColumnIndex(\"content\"))");
                lesson.setDescription(tempStr);
                tempStr = c.getString(c.getColumnIndex("youtobe"));
                Intrinsics.checkExpressionValueIsNotNull(tempStr, "cursor.getString(cursor.getColumnIndex(\"youtobe\"))");
                // The youtobe column's value is stored through setAuthor.
                lesson.setAuthor(tempStr);

                lessonList.add(lesson);
            } while (c.moveToNext());
        }
        c.close();
        // Replaces the initial empty list, and the script button handler reads it after onCreate
        // returns.
        this.lessons = lessonList;

        ((AppCompatImageView)this.findCachedView(ResourceIds.Id.ivBack)).setOnClickListener((View.OnClickListener)(new View.OnClickListener()
        {
            public final void onClick(View it)
            {
                // The back icon closes the screen.
                VideoActivity.this.finish();
            }
        }));

        ((TextView)this.findCachedView(ResourceIds.Id.script)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                VideoActivity.showScriptDialog(VideoActivity.this);
            }
        }));
    }
}
