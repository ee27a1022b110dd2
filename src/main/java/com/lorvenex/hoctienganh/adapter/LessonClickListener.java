/*
 * Opens a lesson when its row is tapped, for the two sections that have lesson screens. The
 * current id in AppConfig picks the target: 3 starts LuyenNoiActivity, 4 starts NguPhapActivity,
 * and any other value does nothing. Before starting either screen it calls two tracking methods on
 * the LessonDao with fields of the clicked Summary. It then passes the Summary's score, stars and
 * title as extras.
 */
package com.lorvenex.hoctienganh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvenex.hoctienganh.AppConfig;
import com.lorvenex.hoctienganh.LuyenNoiActivity;
import com.lorvenex.hoctienganh.NguPhapActivity;

final class LessonClickListener implements View.OnClickListener {
    final LessonAdapter2 adapter;
    final int position;
    final LessonAdapter2.LessonViewHolder holder;

    LessonClickListener(LessonAdapter2 adapter, int position, LessonAdapter2.LessonViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Section 3 opens speaking practice, section 4 opens grammar
        if (AppConfig.getCurrentId() == 3) {
            // clearTracking gets the Summary's score and markTracked gets its level, and both
            // return before the activity is started.
            this.adapter.database.clearTracking(this.adapter.lessons.get(this.position).score);
            this.adapter.database.markTracked(this.adapter.lessons.get(this.position).level);

            View itemView = this.holder.itemView;
            Context context = itemView.getContext();
            Intent intent = new Intent(context, LuyenNoiActivity.class);
            // The keys are idHeader for score, idHeaderDetail for stars and titleName for title,
            // and the receiving screen has to read these exact keys; titleName differs in case
            // from the titlename used by the home tiles.
            intent.putExtra("idHeader", this.adapter.lessons.get(this.position).score);
            intent.putExtra("idHeaderDetail", this.adapter.lessons.get(this.position).stars);
            intent.putExtra("titleName", this.adapter.lessons.get(this.position).title);
            itemView.getContext().startActivity(intent);
        }
        // This is a separate if rather than else-if, but ids 3 and 4 rule each other out, so at
        // most one screen starts per tap.
        if (AppConfig.getCurrentId() == 4) {
            this.adapter.database.clearTracking(this.adapter.lessons.get(this.position).score);
            this.adapter.database.markTracked(this.adapter.lessons.get(this.position).level);

            View itemView = this.holder.itemView;
            Context context = itemView.getContext();
            Intent intent = new Intent(context, NguPhapActivity.class);
            intent.putExtra("idHeader", this.adapter.lessons.get(this.position).score);
            intent.putExtra("idHeaderDetail", this.adapter.lessons.get(this.position).stars);
            intent.putExtra("titleName", this.adapter.lessons.get(this.position).title);
            itemView.getContext().startActivity(intent);
        }

    }
}
