/*
 * Shows video lessons in the same item_category row layout that LessonAdapter2 uses. Each bind
 * shows the Lesson's subtitle and its description, the description in blue. It also sets the n3_2
 * mipmap icon at a fixed 100×100 pixels. Finally it attaches a VideoClickListener, which reads the
 * videos list to start the player screen.
 */
package com.lorvenex.hoctienganh.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenex.hoctienganh.R;
import com.lorvenex.hoctienganh.ResourceIds;
import com.lorvenex.hoctienganh.database.LessonDao;
import com.lorvenex.hoctienganh.model.Lesson;
import com.lorvenex.hoctienganh.view.ViewExtensionsKt;

import java.util.ArrayList;
import java.util.List;

public final class VideoAdapter extends RecyclerView.Adapter {
    /**
     * Package-private so that VideoClickListener can read the clicked Lesson; its size is the row
     * count.
     */
    final List<Lesson> videos;
    private final LessonDao database;
    private final Context context;
    private Context displayContext;
    private List<Object> items;

    public VideoAdapter(List<Lesson> listgiaotiep, LessonDao sqliteProcess, Context context) {
        this.videos = listgiaotiep;
        this.database = sqliteProcess;
        this.context = context;
        this.displayContext = this.context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewExtensionsKt.inflateExt(parent, R.layout.item_category);
        return new VideoAdapter.VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoAdapter.VideoViewHolder videoHolder = (VideoAdapter.VideoViewHolder) holder;
        View itemView = videoHolder.itemView;
        TextView textView = (TextView) itemView.findViewById(ResourceIds.Id.tvDesc1);
        // Unlike LessonAdapter2, the first line shows the Lesson's own subtitle, not a position
        // number.
        textView.setText(this.videos.get(position).subtitle);
        textView = (TextView) itemView.findViewById(ResourceIds.Id.tvDesc2);
        textView.setText(this.videos.get(position).description);
        ((TextView) itemView.findViewById(ResourceIds.Id.tvDesc2)).setTextColor(Color.BLUE);
        Context itemContext = itemView.getContext();
        Resources resources = itemContext.getResources();
        Context packageContext = itemView.getContext();
        // Looked up by name on every bind; if no n3_2 mipmap exists, the result is 0.
        int iconId = resources.getIdentifier("n3_2", "mipmap", packageContext.getPackageName());
        ((AppCompatImageView) itemView.findViewById(ResourceIds.Id.ivCategory)).setImageResource(iconId);
        // Raw pixels, not dp; this replaces the icon's layout params on every bind.
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(100, 100);
        ((AppCompatImageView) itemView.findViewById(ResourceIds.Id.ivCategory)).setLayoutParams(lp);
        // This constructor takes the holder before the position, which is the reverse of the other
        // two click listeners.
        videoHolder.itemView.setOnClickListener(new VideoClickListener(this, videoHolder, position));
    }

    public static final class VideoViewHolder extends RecyclerView.ViewHolder {
        public VideoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
