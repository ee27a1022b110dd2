/*
 * Shows a lesson's speaking sentences as a RecyclerView list. Each row gets a 1-based number, the
 * sentence, its transcription and translation, and alternating background colors. All rows share
 * one MediaPlayer field. PlayClickListener and ItemClickListener stop, release and replace that
 * player when a row or its speaker button is tapped. When the row's mp3 is missing from the app's
 * files directory or cannot be played, both listeners call showPlayError.
 */
package com.lorvenex.hoctienganh.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenex.hoctienganh.R;
import com.lorvenex.hoctienganh.ResourceIds;
import com.lorvenex.hoctienganh.model.LessonItem;
import com.lorvenex.hoctienganh.view.ViewExtensionsKt;

import java.util.ArrayList;
import java.util.List;

public final class SpeakingAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied; the click listeners look up audioName by the position they
     * captured at bind time.
     */
    final List<LessonItem> items;
    /**
     * Used as the dialog's context and, by the listeners, to find the files directory and create
     * players; the constructor sets it to the passed context.
     */
    Context context;
    private final Context appContext;
    private List<Object> cache;
    /**
     * One player for the whole list; each tap releases it and stores a new one, so at most one
     * row's sound plays at a time.
     */
    MediaPlayer mediaPlayer;

    /**
     * Static accessor the listeners use to reach the shared player.
     */
    public static final MediaPlayer getMediaPlayer(SpeakingAdapter adapter) {
        return adapter.mediaPlayer;
    }

    /**
     * The same dialog serves both a missing mp3 and a file that throws during playback; its
     * message asks the user to wait for the download and try again.
     */
    public static final void showPlayError(SpeakingAdapter adapter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("Play sound error");
        builder.setMessage("Âm thanh cần khoản 30s để download hoàn thành từ khi bắt đầu mở bài học. Vui lòng kiểm tra lại internet và thử lại trong giây lát. Chỉ tải 1 lần và có thể nghe offline nếu đã tải lần trước");
        // The single button has an empty handler, so pressing it only dismisses the dialog.
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Only closes the dialog
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // One row per item, with no extra header or footer rows.
        return this.items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewExtensionsKt.inflateExt(parent, R.layout.item_luyennoi);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderS, int position) {
        SpeakingAdapter.ViewHolder holder = (SpeakingAdapter.ViewHolder) holderS;
        View itemView = holder.itemView;
        TextView textView = (TextView) itemView.findViewById(ResourceIds.Id.tvStt);
        // Positions are 0-based, so position 0 shows "1" and position 4 shows "5".
        textView.setText(String.valueOf(position + 1));
        textView = (TextView) itemView.findViewById(ResourceIds.Id.tvd1);
        textView.setText(this.items.get(position).sentence);
        textView = (TextView) itemView.findViewById(ResourceIds.Id.tvd2);
        textView.setText(this.items.get(position).transcription);
        textView = (TextView) itemView.findViewById(ResourceIds.Id.tvd3);
        textView.setText(this.items.get(position).translation);
        // Odd positions get the shaded color and even ones white; both branches set a color
        // because recycled views keep the last color set on them.
        if (position % 2 != 0) {
            LinearLayout root = (LinearLayout) itemView.findViewById(ResourceIds.Id.lnRoot);
            ViewExtensionsKt.setBackgroundColorRes((View) root, R.color.clr_search);
        } else {
            LinearLayout root = (LinearLayout) itemView.findViewById(ResourceIds.Id.lnRoot);
            ViewExtensionsKt.setBackgroundColorRes((View) root, R.color.clr_white);
        }

        // Creates a player on the first bind, so the listeners' stop-and-release step has an
        // object to work on before any tap.
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
        }
        View view = holder.itemView;
        ((ImageButton) view.findViewById(ResourceIds.Id.ivSpeak)).setOnClickListener(new PlayClickListener(this, position));
        // Rebinding replaces the row's previous listener, so a recycled view plays the audio for
        // its current item.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    public SpeakingAdapter(List<LessonItem> ListLuyenNoi, Context context) {
        super();
        this.items = ListLuyenNoi;
        // The passed context is kept in both fields; only context is read by the shown code.
        this.appContext = context;
        this.context = this.appContext;
        this.cache = new ArrayList<>();
    }

    /**
     * Holds no cached views, so onBindViewHolder calls findViewById on every bind.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
