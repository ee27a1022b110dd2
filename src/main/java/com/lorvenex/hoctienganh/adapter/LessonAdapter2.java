/*
 * Shows lesson summaries as numbered rows for the section picked on the home screen. On each bind
 * the row is numbered from its position, and the Summary title is shown in blue. The row also gets
 * a mipmap icon, chosen by name from AppConfig's current id, and a tint when its attempts value
 * equals 1. Each bind attaches a LessonClickListener. That listener reads the lessons list and the
 * LessonDao through the package-private fields to record the choice and start the lesson screen.
 */
package com.lorvenex.hoctienganh.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenex.hoctienganh.AppConfig;
import com.lorvenex.hoctienganh.R;
import com.lorvenex.hoctienganh.ResourceIds;
import com.lorvenex.hoctienganh.database.LessonDao;
import com.lorvenex.hoctienganh.model.Summary;
import com.lorvenex.hoctienganh.view.ViewExtensionsKt;

import java.util.ArrayList;
import java.util.List;

public final class LessonAdapter2 extends RecyclerView.Adapter {
    /**
     * Package-private so that LessonClickListener can read the clicked Summary; its size is the
     * row count.
     */
    final List<Summary> lessons;
    /**
     * Shared with LessonClickListener, which calls its tracking methods on each tap.
     */
    final LessonDao database;
    private final Context context;
    private Context displayContext;
    private List<Object> items;

    public LessonAdapter2(List<Summary> lessons, LessonDao sqliteProcess, Context context) {
        this.lessons = lessons;
        this.database = sqliteProcess;
        this.context = context;
        this.displayContext = this.context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.lessons.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewExtensionsKt.inflateExt(parent, R.layout.item_category);
        return new LessonAdapter2.LessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LessonAdapter2.LessonViewHolder lessonHolder = (LessonAdapter2.LessonViewHolder) holder;
        View itemView = lessonHolder.itemView;
        TextView textView = (TextView) itemView.findViewById(ResourceIds.Id.tvDesc1);
        // Numbering starts at 1 from the adapter position, so position 0 shows "Bài : 1"; it
        // follows list order, not any field of the Summary.
        textView.setText("Bài : " + String.valueOf(position + 1));
        textView = (TextView) itemView.findViewById(ResourceIds.Id.tvDesc2);
        textView.setText(this.lessons.get(position).title);
        ((TextView) itemView.findViewById(ResourceIds.Id.tvDesc2)).setTextColor(Color.BLUE);
        // The icon is found by name at runtime, and getIdentifier returns 0 when no mipmap has
        // that name.
        int iconId;
        // Section 3 (speaking) uses its own icon
        if (AppConfig.getCurrentId() == 3) {
            Context itemContext = itemView.getContext();
            Resources resources = itemContext.getResources();
            Context packageContext = itemView.getContext();
            iconId = resources.getIdentifier("n1_7", "mipmap", packageContext.getPackageName());
        } else {
            Context itemContext = itemView.getContext();
            Resources resources = itemContext.getResources();
            Context packageContext = itemView.getContext();
            iconId = resources.getIdentifier("n1_6", "mipmap", packageContext.getPackageName());
        }

        ((AppCompatImageView) itemView.findViewById(ResourceIds.Id.ivCategory)).setImageResource(iconId);
        // Gives the icon a fixed 100×100 size in raw pixels, not dp, and replaces the layout's
        // params on every bind.
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(100, 100);
        ((AppCompatImageView) itemView.findViewById(ResourceIds.Id.ivCategory)).setLayoutParams(lp);
        // Only attempts equal to 1 gets the clr_n1 background; every other value, 0 or 2 and up,
        // sets white, which also clears a tint left on a recycled row.
        if (this.lessons.get(position).attempts == 1) {
            ((LinearLayout) itemView.findViewById(ResourceIds.Id.lnRoot)).setBackgroundColor(itemView.getResources().getColor(R.color.clr_n1));
        } else {
            ((LinearLayout) itemView.findViewById(ResourceIds.Id.lnRoot)).setBackgroundColor(
                    itemView.getResources().getColor(R.color.clr_white));
        }

        // A new listener on each bind keeps the click tied to this bind's position.
        lessonHolder.itemView.setOnClickListener(new LessonClickListener(this, position, lessonHolder));
    }

    public static final class LessonViewHolder extends RecyclerView.ViewHolder {
        public LessonViewHolder(View itemView) {
            super(itemView);
        }
    }
}
