/*
 * Handles a tap on a home tile at its bound position. It first stores the position in the
 * adapter's clickedPosition. It then shows the Audience Network interstitial if that one is
 * loaded, or else the publisher interstitial if that one is loaded, and leaves the navigation to
 * the ad's close callback in HomeAdapter. When neither ad is ready it navigates at once, with the
 * same position rules as openItem, but it starts tiles 0–5 from the row view's context instead of
 * the adapter's context.
 */
package com.lorvenex.hoctienganh.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorvenex.hoctienganh.AppConfig;
import com.lorvenex.hoctienganh.FavoriteActivity;
import com.lorvenex.hoctienganh.HeaderActivity;
import com.lorvenex.hoctienganh.HeaderVideoActivity;
import com.lorvenex.hoctienganh.data.Topic;

final class HomeClickListener implements View.OnClickListener {
    final int position;
    final HomeAdapter adapter;
    final HomeAdapter.HomeViewHolder holder;
    HomeClickListener(HomeAdapter adapter, int position, HomeAdapter.HomeViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // This has to be set before show(), because the close callbacks read clickedPosition to
        // decide what to open.
        this.adapter.clickedPosition = this.position;
        // Show a loaded interstitial first; the item opens once it is closed
        if (this.adapter.getInterstitialAd().isAdLoaded()) {
            this.adapter.getInterstitialAd().show();
        } else if (this.adapter.getPublisherInterstitialAd().isLoaded()) {
            this.adapter.getPublisherInterstitialAd().show();
        } else {
            // No ad is ready, so navigation happens now; these branches repeat
            // HomeAdapter.openItem, so any change to tile routing has to be made in both places.
            HomeAdapter.HomeViewHolder holder = this.holder;
            Topic item = this.adapter.items.get(this.position);
            if (this.position <= 3) {
                View itemView = holder.itemView;
                Context context = itemView.getContext();
                Intent intent = new Intent(context, HeaderActivity.class);
                intent.putExtra("titlename", item.title);
                itemView.getContext().startActivity(intent);
                // Stores the same group that openItem stores; for example, tile 3 sets the current
                // id to 4.
                AppConfig.setCurrentId(item.group);
            }

            if (this.position == 4) {
                View itemView = holder.itemView;
                Context context = itemView.getContext();
                Intent intent = new Intent(context, HeaderVideoActivity.class);
                intent.putExtra("titlename", item.title);
                itemView.getContext().startActivity(intent);
            }

            if (this.position == 5) {
                View itemView = holder.itemView;
                Context context = itemView.getContext();
                Intent intent = new Intent(context, FavoriteActivity.class);
                intent.putExtra("titlename", item.title);
                itemView.getContext().startActivity(intent);
            }

            // The store links are opened through the adapter's hostContext, not the row's context;
            // an exception from the market: URI falls through to the http link.
            if (this.position == 6) {
                try {
                    Uri uri = Uri.parse("market://details?id=com.example.hoctienganh");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    this.adapter.hostContext.startActivity(intent);
                } catch (Exception exception) {
                    Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.example.hoctienganh");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    this.adapter.hostContext.startActivity(intent);
                }
            }

        }
    }
}
