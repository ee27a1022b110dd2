/*
 * Starts VideoActivity for the tapped row and passes four fields of the Lesson at the bound
 * position as extras: description under both content and title, author under youtobe, and index
 * under idVideo.
 */
package com.lorvenex.hoctienganh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvenex.hoctienganh.VideoActivity;

final class VideoClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final VideoAdapter.VideoViewHolder holder;
    final int position;
    VideoClickListener(VideoAdapter adapter, VideoAdapter.VideoViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        View itemView = this.holder.itemView;
        Context context = itemView.getContext();
        Intent intent = new Intent(context, VideoActivity.class);
        // The position was fixed at bind time, so if the videos list changes without a rebind,
        // these reads get whatever Lesson is now at that index, or throw if the list has shrunk.
        intent.putExtra("content", this.adapter.videos.get(this.position).description);
        intent.putExtra("title", this.adapter.videos.get(this.position).description);
        intent.putExtra("youtobe", this.adapter.videos.get(this.position).author);
        intent.putExtra("idVideo", this.adapter.videos.get(this.position).index);
        itemView.getContext().startActivity(intent);
    }
}
