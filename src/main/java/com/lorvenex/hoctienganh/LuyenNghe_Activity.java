/*
 * Runs one listening exercise: onCreate loads the lesson's row from the local detailLuyenNghe
 * table by the idHeader and idHeaderDetail intent extras, turns its question texts into three or
 * four Choice items for a RecyclerView, and requests a banner ad. onStart signs in anonymously if
 * needed, downloads the lesson mp3 from Firebase Storage when no local copy exists, and wires the
 * play, restart, seek, script and results controls. Every handler shares the player field, and a
 * handler with a self-reposting runnable moves the seek bar each second. onStart reads
 * details.get(0), so it relies on onCreate having filled details first.
 */
package com.lorvenex.hoctienganh;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.lorvenex.hoctienganh.adapter.ChoiceAdapter;
import com.lorvenex.hoctienganh.database.DatabaseHelper;
import com.lorvenex.hoctienganh.database.LessonDao;
import com.lorvenex.hoctienganh.data.Choice;
import com.lorvenex.hoctienganh.model.ExerciseState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class LuyenNghe_Activity extends AppCompatActivity {
    public PublisherAdView publisherAdView;
    private ChoiceAdapter choiceAdapter;
    /**
     * Filled once in onCreate with three or four items; its size is the score denominator in the
     * results handler and the result dialog.
     */
    private List<Choice> choices = new ArrayList<>();
    private FirebaseAuth auth;
    private MediaPlayer player;
    /**
     * Replaced in onCreate by the rows that match the intent ids; every later read uses only
     * element 0.
     */
    private List<ExerciseState> details = Collections.emptyList();
    /**
     * Created while the activity is constructed on the main thread, so posted ticks run on the UI
     * thread and may touch the seek bar.
     */
    private Handler handler = new Handler();
    /**
     * Current seek-bar tick; startProgressUpdates replaces it each time playback starts from the
     * beginning.
     */
    private Runnable runnable;
    /**
     * Created on first use by findCachedView; maps view ids to views.
     */
    private HashMap viewCache;

    /**
     * Static accessors let the anonymous listeners below read and swap the private fields through
     * an activity reference.
     */
    public static final MediaPlayer getPlayer(LuyenNghe_Activity activity) {
        return activity.player;
    }

    public static final void setPlayer(LuyenNghe_Activity activity, MediaPlayer player) {
        activity.player = player;
    }

    /**
     * Starts the once-a-second seek-bar updates for the player as it is now; call it only after
     * prepare, since the bar's maximum comes from getDuration in milliseconds. For a 95-second
     * file the max is 95000, and a tick at 42 seconds sets progress near 42000.
     */
    public static final void startProgressUpdates(final LuyenNghe_Activity activity) {
        SeekBar seekBar = (SeekBar) activity.findCachedView(ResourceIds.Id.seekBar);
        MediaPlayer player = activity.player;
        seekBar.setMax(player.getDuration());
        activity.runnable = new Runnable() {
            @Override
            public final void run() {
                // Each tick fetches player, handler and runnable from the activity at run time, so
                // after a handler swaps in a new MediaPlayer the bar follows the new one; only
                // onDestroy's removeCallbacksAndMessages ends the loop.
                SeekBar seekBar = (SeekBar) activity.findCachedView(ResourceIds.Id.seekBar);
                MediaPlayer currentPlayer = LuyenNghe_Activity.getPlayer(activity);
                seekBar.setProgress(currentPlayer.getCurrentPosition());
                Handler currentHandler = LuyenNghe_Activity.getHandler(activity);
                Runnable currentRunnable = LuyenNghe_Activity.getRunnable(activity);
                currentHandler.postDelayed(currentRunnable, 1000);
            }
        };
        Handler handler = getHandler(activity);
        Runnable runnable = getRunnable(activity);
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Shown when the mp3 is not yet on disk or the player cannot read it; the Vietnamese message
     * asks the user to wait for the download and check the connection, and the Cancel button only
     * closes the dialog.
     */
    public static final void showPlayErrorDialog(LuyenNghe_Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Play sound error");
        builder.setMessage("Âm thanh cần khoảng 30s để download hoàn thành từ khi bắt đầu mở bài học. Vui lòng kiểm tra lại internet và thử lại trong giây lát. Chỉ tải 1 lần và có thể nghe offline nếu đã tải lần trước");
        builder.setPositiveButton("Cancel", ErrorDialogCloseListener.INSTANCE);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static final ChoiceAdapter getChoiceAdapter(LuyenNghe_Activity activity) {
        return activity.choiceAdapter;
    }

    public static final List getChoices(LuyenNghe_Activity activity) {
        return activity.choices;
    }

    /**
     * Shows Counters.rightAnswers over the number of choices, so the denominator is 3 or 4.
     */
    public static final void showResultDialog(LuyenNghe_Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Kết Quả");
        builder.setMessage("Bạn làm đúng " + Counters.rightAnswers + "/" + activity.choices.size() + " . Kết quả sẽ được cập nhật vào độ hoàn thành của bài học. Bạn nên kiểm tra lại kết quả cụ thể khi tắt thông báo này. Đáp án đúng được hiển thị màu xanh.");
        builder.setPositiveButton("Cancel", ResultDialogCloseListener.INSTANCE);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static final List<ExerciseState> getDetails(LuyenNghe_Activity activity) {
        return activity.details;
    }

    /**
     * Shows the lesson's script text from details.get(0).description, which onCreate read from the
     * subAmThanh column.
     */
    public static final void showScriptDialog(LuyenNghe_Activity activity) {
        Context ctx = activity;
        // With a non-null root, inflate attaches the layout to the new LinearLayout and returns
        // that wrapper, so dialogView is the wrapper and findViewById below still reaches btnClose
        // and txtContent.
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_script, new LinearLayout(ctx));
        final AlertDialog dialog = new AlertDialog.Builder(ctx).setView(dialogView).show();
        // Not cancelable, so neither the back key nor an outside tap closes it; btnClose is the
        // only way out.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Clears the dialog frame's background so only the inflated layout's own drawing
            // shows; getWindow can return null, so the call is guarded.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) dialogView.findViewById(ResourceIds.Id.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView textView = (TextView) dialogView.findViewById(ResourceIds.Id.txtContent);
        textView.setText(activity.details.get(0).description);
    }

    public static final Handler getHandler(LuyenNghe_Activity activity) {
        return activity.handler;
    }

    public static final Runnable getRunnable(LuyenNghe_Activity activity) {
        return activity.runnable;
    }

    /**
     * Looks up a view once and serves later calls from viewCache, with the id autoboxed as the
     * key.
     */
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A null from findViewById is stored too, but get then returns null again, so a missing id
        // is retried on every call rather than cached.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        RecyclerView recyclerView;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luyennghe);
        this.auth = FirebaseAuth.getInstance();
        this.publisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        PublisherAdView publisherAdView = this.publisherAdView;
        publisherAdView.loadAd(adRequest);
        // Counters.rightAnswers is static and outlives this screen, so it is set back to zero each
        // time a lesson opens.
        Counters.rightAnswers = 0;
        Intent intent = getIntent();
        // Both ids fall back to 0 when the extra is absent.
        int headerId = intent.getIntExtra("idHeader", 0);
        int itemId = intent.getIntExtra("idHeaderDetail", 0);
        TextView tvMain = (TextView) findCachedView(ResourceIds.Id.tvMain);
        tvMain.setText("Bài : ".concat(String.valueOf(itemId)));
        this.choiceAdapter = new ChoiceAdapter();
        ((RecyclerView) findCachedView(ResourceIds.Id.rcvChoice)).setHasFixedSize(true);
        recyclerView = (RecyclerView) findCachedView(ResourceIds.Id.rcvChoice);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = (RecyclerView) findCachedView(ResourceIds.Id.rcvChoice);
        recyclerView.setAdapter(this.choiceAdapter);
        // Opens the lesson database by file name; the results handler opens the same file again to
        // save the score.
        SQLiteDatabase database = new DatabaseHelper(this, "hoctienganh_luyennghe.sqlite").getDatabase();
        LessonDao dao = new LessonDao(database);
        List<ExerciseState> listItem = new ArrayList<>();
        // Selects the rows for this header and item; only the first row returned is used from here
        // on.
        String itemQuery = "SELECT  * FROM detailLuyenNghe where idHeader = " + headerId + " and idHeaderDetail = " + itemId;
        Cursor cursor = dao.database.rawQuery(itemQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ExerciseState item = new ExerciseState();
                    // Numeric columns are read as strings and parsed, so a non-numeric value
                    // throws NumberFormatException. Columns pair by position: question texts cau1
                    // to cau4 go to audio, image, answer and explanation, and dapan1 to dapan4 go
                    // to progress, step, attempts and minScore, the same pairs used to build each
                    // Choice below.
                    item.pageNo = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                    item.lessonId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("idHeader")));
                    item.questionCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex("idHeaderDetail")));
                    item.maxScore = Integer.parseInt(cursor.getString(cursor.getColumnIndex("dohoanthanh")));
                    item.setTitle(cursor.getString(cursor.getColumnIndex("amthanh")));
                    item.audio = cursor.getString(cursor.getColumnIndex("cau1"));
                    item.image = cursor.getString(cursor.getColumnIndex("cau2"));
                    item.answer = cursor.getString(cursor.getColumnIndex("cau3"));
                    item.explanation = cursor.getString(cursor.getColumnIndex("cau4"));
                    item.progress = Integer.parseInt(cursor.getString(cursor.getColumnIndex("dapan1")));
                    item.step = Integer.parseInt(cursor.getString(cursor.getColumnIndex("dapan2")));
                    item.attempts = Integer.parseInt(cursor.getString(cursor.getColumnIndex("dapan3")));
                    item.minScore = Integer.parseInt(cursor.getString(cursor.getColumnIndex("dapan4")));
                    item.description = cursor.getString(cursor.getColumnIndex("subAmThanh"));
                    listItem.add(item);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        // From here on details.get(0) is read throughout, so the query must have returned at least
        // one row.
        this.details = listItem;
        // Each question text holds its lines separated by newlines; line 1 is skipped.
        List<String> lines = Arrays.asList(this.details.get(0).audio.split("\n", -1));
        String first = lines.get(0);
        String str = lines.get(2);
        String str2 = lines.get(3);
        String str3 = lines.get(4);
        String str4 = lines.get(5);
        // Each text needs at least six lines, or lines.get(5) throws; the -1 split limit keeps
        // trailing empty lines, so an empty last option still counts. For lines Where?, an empty
        // line, A, B, C and D, the Choice gets Where?, then A to D, then the dapan value paired
        // with this question.
        Choice choice = new Choice(first, str, str2, str3, str4, this.details.get(0).progress, (byte) 0);
        this.choices.add(choice);
        lines = Arrays.asList(this.details.get(0).image.split("\n", -1));
        first = lines.get(0);
        str = lines.get(2);
        str2 = lines.get(3);
        str3 = lines.get(4);
        str4 = lines.get(5);
        Choice choice2 = new Choice(first, str, str2, str3, str4, this.details.get(0).step, (byte) 0);
        this.choices.add(choice2);
        lines = Arrays.asList(this.details.get(0).answer.split("\n", -1));
        first = lines.get(0);
        str = lines.get(2);
        str2 = lines.get(3);
        str3 = lines.get(4);
        str4 = lines.get(5);
        Choice choice3 = new Choice(first, str, str2, str3, str4, this.details.get(0).attempts, (byte) 0);
        this.choices.add(choice3);
        // The fourth question is optional: it is added only when the cau4 text is neither empty
        // nor a single space, so a lesson has three or four choices.
        if (!"".equals(this.details.get(0).explanation) && !" ".equals(this.details.get(0).explanation)) {
            lines = Arrays.asList(this.details.get(0).explanation.split("\n", -1));
            first = lines.get(0);
            str = lines.get(2);
            str2 = lines.get(3);
            str3 = lines.get(4);
            str4 = lines.get(5);
            Choice choice4 = new Choice(first, str, str2, str3, str4, this.details.get(0).minScore, (byte) 0);
            this.choices.add(choice4);
        }
        // Counters.answersShown stays 0 while answering; the results button sets it to 1.
        Counters.answersShown = 0;
        // Hands the built list to the adapter; the results handler passes the same list again
        // after setting Counters.answersShown.
        this.choiceAdapter.setChoices(this.choices);
        this.choiceAdapter.listener = new ChoiceListener();
        ((AppCompatImageView) findCachedView(ResourceIds.Id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    // The player is created in onStart, so a tap before then hits a null field;
                    // that exception is caught as well, and finish still runs.
                    LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).stop();
                } catch (Exception e) {
                    // The player may be in a state where it cannot be stopped.
                }
                LuyenNghe_Activity.this.finish();
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (this.auth.getCurrentUser() == null) {
            // Anonymous sign-in runs only when no user is signed in; the listener is tied to this
            // activity and ignores the result.
            this.auth.signInAnonymously().addOnSuccessListener(this, AuthSuccessListener.INSTANCE);
        }
        StorageReference reference = FirebaseStorage.getInstance().getReference();
        FirebaseAuth.getInstance();
        // Remote path and local name both come from the title column: a title of bai1 gives
        // luyennghe/bai1.mp3 in storage and bai1.mp3 in the app's files directory.
        StringBuilder sb = new StringBuilder("luyennghe/");
        sb.append(this.details.get(0).title);
        sb.append(".mp3");
        String strSound = sb.toString();
        sb = new StringBuilder();
        sb.append(this.details.get(0).title);
        sb.append(".mp3");
        String string = sb.toString();
        reference = reference.child(strSound);
        final File audioFile = new File(getFilesDir(), string);
        // The download starts only when no local copy exists, so later visits play offline; both
        // callbacks do nothing, and the play and restart handlers learn of success only through
        // audioFile.exists() when tapped.
        if (!audioFile.exists()) {
            reference.getFile(audioFile).addOnSuccessListener(DownloadSuccessListener.INSTANCE).addOnFailureListener(DownloadFailureListener.INSTANCE);
        }
        // An idle player, so isPlaying() in the handlers returns false before the first tap. A later
        // start keeps the current player, so a sound that plays on can still be paused.
        if (this.player == null) {
            this.player = new MediaPlayer();
        }
        // 1 while playback is paused, 0 otherwise.
        final int[] playState = new int[1];
        // A one-element array lets the click listener, an inner class, change the flag; it is
        // created anew on each onStart, so the flag restarts at 0 whenever the screen returns.
        playState[0] = 0;
        ((ImageView) findCachedView(ResourceIds.Id.btnPlay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    try {
                        int iconId;
                        // Three cases: playing means pause and mark paused; not playing with the
                        // file present means start fresh or resume; no file means the error
                        // dialog. Taps trace as start, pause with flag 1, resume with flag 0.
                        if (LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).isPlaying()) {
                            iconId = LuyenNghe_Activity.this.getResources().getIdentifier("playsound", "mipmap", LuyenNghe_Activity.this.getPackageName());
                            ((ImageView) LuyenNghe_Activity.this.findCachedView(ResourceIds.Id.btnPlay)).setImageResource(iconId);
                            LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).pause();
                            playState[0] = 1;
                        } else if (audioFile.exists()) {
                            // Flag 0 while not playing means nothing is paused, so playback starts
                            // from the beginning on a new player; this is also the path after a
                            // track ends, since completion leaves isPlaying false and the flag at
                            // 0.
                            if (playState[0] == 0) {
                                iconId = LuyenNghe_Activity.this.getResources().getIdentifier("pause", "mipmap", LuyenNghe_Activity.this.getPackageName());
                                ((ImageView) LuyenNghe_Activity.this.findCachedView(ResourceIds.Id.btnPlay)).setImageResource(iconId);
                                // The old player is released before it is replaced so its native
                                // resources are freed; setDataSource and prepare then read the
                                // local file synchronously, and an unreadable file throws
                                // IOException, which the catch below turns into the error dialog.
                                LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).release();
                                LuyenNghe_Activity.setPlayer(LuyenNghe_Activity.this, new MediaPlayer());
                                LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).setDataSource(audioFile.toString());
                                LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).prepare();
                                LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).start();
                                LuyenNghe_Activity.startProgressUpdates(LuyenNghe_Activity.this);
                                // When the track ends the icon returns to the play image;
                                // isPlaying is then false, so the next tap starts over.
                                LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public final void onCompletion(MediaPlayer mediaPlayer) {
                                        int id = LuyenNghe_Activity.this.getResources().getIdentifier("ic_play", "mipmap", LuyenNghe_Activity.this.getPackageName());
                                        ((ImageView) LuyenNghe_Activity.this.findCachedView(ResourceIds.Id.btnPlay)).setImageResource(id);
                                    }
                                });
                                return;
                            }
                            // Flag 1 means a pause happened on this player, so start resumes from
                            // the paused position instead of rebuilding the player.
                            LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).start();
                            playState[0] = 0;
                            iconId = LuyenNghe_Activity.this.getResources().getIdentifier("pause", "mipmap", LuyenNghe_Activity.this.getPackageName());
                            ((ImageView) LuyenNghe_Activity.this.findCachedView(ResourceIds.Id.btnPlay)).setImageResource(iconId);
                        } else {
                            LuyenNghe_Activity.showPlayErrorDialog(LuyenNghe_Activity.this);
                        }
                    } catch (ArithmeticException | IOException e) {
                        LuyenNghe_Activity.showPlayErrorDialog(LuyenNghe_Activity.this);
                    }
                } catch (Throwable thrown) {
                    // Anything else, such as IllegalStateException from the player, is thrown on
                    // unchanged through rethrow.
                    throw rethrow(thrown);
                }
            }

            // Rethrows checked exceptions from the player unchanged.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast to T is erased at run time, so the original object is thrown as is; the
                // RuntimeException return type only lets the caller write throw rethrow(...).
                throw (T) thrown;
            }
        });
        ((ImageView) findCachedView(ResourceIds.Id.btnSync)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    try {
                        int iconId;
                        // Restart: stops any current playback, then always rebuilds the player
                        // from the file and plays from the start, whatever the paused flag holds.
                        if (LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).isPlaying()) {
                            iconId = LuyenNghe_Activity.this.getResources().getIdentifier("playsound", "mipmap", LuyenNghe_Activity.this.getPackageName());
                            ((ImageView) LuyenNghe_Activity.this.findCachedView(ResourceIds.Id.btnPlay)).setImageResource(iconId);
                            LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).pause();
                            LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).reset();
                        }
                        // Unlike the play handler, this path sets no completion listener and
                        // leaves the paused flag as it was.
                        if (audioFile.exists()) {
                            iconId = LuyenNghe_Activity.this.getResources().getIdentifier("pause", "mipmap", LuyenNghe_Activity.this.getPackageName());
                            ((ImageView) LuyenNghe_Activity.this.findCachedView(ResourceIds.Id.btnPlay)).setImageResource(iconId);
                            LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).release();
                            LuyenNghe_Activity.setPlayer(LuyenNghe_Activity.this, new MediaPlayer());
                            LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).setDataSource(audioFile.toString());
                            LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).prepare();
                            LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).start();
                            LuyenNghe_Activity.startProgressUpdates(LuyenNghe_Activity.this);
                            return;
                        }
                        LuyenNghe_Activity.showPlayErrorDialog(LuyenNghe_Activity.this);
                    } catch (ArithmeticException | IOException e) {
                        LuyenNghe_Activity.showPlayErrorDialog(LuyenNghe_Activity.this);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // Rethrows checked exceptions from the player unchanged.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        ((TextView) findCachedView(ResourceIds.Id.xemketqua)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Setting answersShown before setChoices makes the adapter rebind the same list
                // while the flag is 1.
                Counters.answersShown = 1;
                LuyenNghe_Activity.getChoiceAdapter(LuyenNghe_Activity.this).setChoices(LuyenNghe_Activity.getChoices(LuyenNghe_Activity.this));
                LuyenNghe_Activity.showResultDialog(LuyenNghe_Activity.this);
                SQLiteDatabase database = new DatabaseHelper(LuyenNghe_Activity.this, "hoctienganh_luyennghe.sqlite").getDatabase();
                LessonDao dao = new LessonDao(database);
                // Integer percentage: 2 right of 3 gives 200 / 3 = 66, and 3 of 4 gives 75. The
                // size is always 3 or 4, so the division never sees zero.
                int value = (Counters.rightAnswers * 100) / LuyenNghe_Activity.getChoices(LuyenNghe_Activity.this).size();
                int rowId = LuyenNghe_Activity.getDetails(LuyenNghe_Activity.this).get(0).pageNo;
                ContentValues values = new ContentValues();
                values.put("dohoanthanh", value);
                // Writes the score into dohoanthanh of the row whose id onCreate stored as pageNo;
                // each tap writes it again with the current count.
                dao.database.update("detailLuyenNghe", values, "id = ? ", new String[]{String.valueOf(rowId)});
            }
        });
        ((TextView) findCachedView(ResourceIds.Id.btnScript)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LuyenNghe_Activity.showScriptDialog(LuyenNghe_Activity.this);
            }
        });
        ((SeekBar) findCachedView(ResourceIds.Id.seekBar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; the tick's own setProgress calls report fromUser
                // false, so they do not feed back into seekTo. Progress is in milliseconds because
                // the max is the duration.
                if (fromUser) {
                    LuyenNghe_Activity.getPlayer(LuyenNghe_Activity.this).seekTo(progress);
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Ends the once-a-second progress updates and frees the player, whichever way the screen
     * is left.
     */
    @Override
    public final void onDestroy() {
        this.handler.removeCallbacksAndMessages(null);
        if (this.player != null) {
            this.player.release();
        }
        super.onDestroy();
    }
}
