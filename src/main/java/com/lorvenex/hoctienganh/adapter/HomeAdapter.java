/*
 * Backs the home screen's list of seven fixed topic tiles and routes a tap on a tile to that
 * tile's screen, which may come after an interstitial ad. The constructor builds the tile list and
 * starts loading two interstitials: one from the Audience Network SDK and one from the Google
 * publisher ads SDK. The close callback of each ad calls openItem with clickedPosition.
 * HomeClickListener is attached to each row in onBindViewHolder and stores clickedPosition before
 * it shows an ad, so that shared field tells the close callback which tile to open. When no ad is
 * loaded, the listener navigates by itself using the same position rules as openItem.
 */
package com.lorvenex.hoctienganh.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.lorvenex.hoctienganh.AppConfig;
import com.lorvenex.hoctienganh.FavoriteActivity;
import com.lorvenex.hoctienganh.HeaderActivity;
import com.lorvenex.hoctienganh.HeaderVideoActivity;
import com.lorvenex.hoctienganh.R;
import com.lorvenex.hoctienganh.ResourceIds;
import com.lorvenex.hoctienganh.data.Topic;
import com.lorvenex.hoctienganh.view.ViewExtensionsKt;

import java.util.ArrayList;
import java.util.List;

public final class HomeAdapter extends RecyclerView.Adapter {
    /**
     * Tile order matters here, because openItem and HomeClickListener choose the target screen by
     * index (0–3, 4, 5 or 6), not by the Topic's contents.
     */
    List<Topic> items;
    /**
     * HomeClickListener writes this on every tap before it shows an ad, and both ad close
     * callbacks read it to decide which tile to open.
     */
    int clickedPosition;
    Context hostContext;
    public InterstitialAd interstitialAd;
    public PublisherInterstitialAd publisherInterstitialAd;
    /**
     * Checked against 5 in onInterstitialDismissed; a dismissed Audience Network ad opens the
     * clicked tile only while this stays below 5.
     */
    int dismissCount;
    private final Context context;

    public HomeAdapter(Context context) {
        this.items = new ArrayList<Topic>();
        this.context = context;
        this.hostContext = this.context;
        // The third argument is the group that openItem stores with AppConfig.setCurrentId for
        // tiles 0–3, so tile 2 stores 3 and tile 3 stores 4, the ids that LessonAdapter2 and
        // LessonClickListener test for; tiles 4–6 pass 0 and never store it.
        this.items.add(new Topic("Từ vựng", R.drawable.ic_home1, 1));
        this.items.add(new Topic("Luyện nghe", R.drawable.ic_home2, 2));
        this.items.add(new Topic("Luyện nói", R.drawable.ic_home3, 3));
        this.items.add(new Topic("Ngữ pháp", R.drawable.ic_home4, 4));
        this.items.add(new Topic("Học Video", R.drawable.ic_home5, 0));
        this.items.add(new Topic("Sổ Từ Vựng", R.drawable.ic_home2, 0));
        this.items.add(new Topic("App review", R.drawable.ic_home3, 0));
        this.publisherInterstitialAd = new PublisherInterstitialAd(this.context);
        PublisherInterstitialAd publisherAd = this.publisherInterstitialAd;

        // Loading starts in the constructor so that an ad may be ready before the first tap;
        // HomeClickListener checks isLoaded before it calls show.
        publisherAd.setAdUnitId(AppConfig.getAdUnitId());
        PublisherAdRequest request = new PublisherAdRequest.Builder().build();
        publisherAd.loadAd(request);
        publisherAd.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
            }
            @Override
            public final void onAdOpened() {
            }
            @Override
            public final void onAdClosed() {
                // Closing this ad continues the navigation: the tap has already stored
                // clickedPosition, so the tile the user chose opens now.
                HomeAdapter.this.openItem(HomeAdapter.this.clickedPosition);
            }
            @Override
            public final void onAdLeftApplication() {
            }
            @Override
            public final void onAdClicked() {
            }
            @Override
            public final void onAdFailedToLoad(int errorCode) {
            }
        });
        // The Audience Network SDK is initialised before its InterstitialAd is created.
        AudienceNetworkAds.initialize(this.context);
        this.interstitialAd = new InterstitialAd(this.context, "YOUR_PLACEMENT_ID");
        InterstitialAdListener interstitialadlistener = new InterstitialAdListener() {
            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
                // A load error is only logged; navigation then depends on the other ad or on
                // HomeClickListener's direct route.
                Log.d("TAG", "Loi" + adError.toString());
            }

            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
                // After a dismissal the clicked tile opens only while dismissCount is below 5;
                // otherwise the user stays on the home screen.
                if (dismissCount < 5) {
                    openItem(clickedPosition);
                }
            }
        };
        InterstitialAd fbInterstitial = this.interstitialAd;

        fbInterstitial.setAdListener(interstitialadlistener);
        fbInterstitial.loadAd();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_home, and HomeViewHolder holds no view references, so
        // onBindViewHolder looks up the views with findViewById each time.
        View view = ViewExtensionsKt.inflateExt(parent, R.layout.item_home);
        return new HomeAdapter.HomeViewHolder(view);
    }

    /**
     * Navigates for the tile at position and is called from both ad close callbacks. Tiles 0–3
     * start HeaderActivity and store the Topic's group, tile 4 starts HeaderVideoActivity, tile 5
     * starts FavoriteActivity, and tile 6 opens the store listing; each screen gets the title
     * under titlename. For example, position 2 opens HeaderActivity with the third title and sets
     * the current id to 3. A position outside 0–6 makes items.get throw before any branch runs.
     */
    public final void openItem(int position) {
        Topic item = this.items.get(position);
        if (position <= 3) {
            Intent intent = new Intent(this.context, HeaderActivity.class);
            intent.putExtra("titlename", item.title);
            this.context.startActivity(intent);
            AppConfig.setCurrentId(item.group);
        }

        if (position == 4) {
            Intent intent = new Intent(this.context, HeaderVideoActivity.class);
            intent.putExtra("titlename", item.title);
            this.context.startActivity(intent);
        }

        if (position == 5) {
            Intent intent = new Intent(this.context, FavoriteActivity.class);
            intent.putExtra("titlename", item.title);
            this.context.startActivity(intent);
        }

        if (position == 6) {
            // Open the store page, falling back to the web page without a store app
            try {
                Uri uri = Uri.parse("market://details?id=com.example.hoctienganh");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // If no app handles the market: URI, startActivity throws
                // ActivityNotFoundException, which sends control to the http link in the catch
                // block.
                this.hostContext.startActivity(intent);
            } catch (Exception exception) {
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.example.hoctienganh");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                this.hostContext.startActivity(intent);
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates HomeViewHolder.
        HomeAdapter.HomeViewHolder homeHolder = (HomeAdapter.HomeViewHolder) holder;
        Topic item = this.items.get(position);
        View itemView = homeHolder.itemView;
        TextView titleView = (TextView) itemView.findViewById(ResourceIds.Id.tvTitle);
        titleView.setText(item.title);
        ((ImageView) itemView.findViewById(ResourceIds.Id.ivHome1)).setImageResource(item.imageRes);
        // A new listener is created on every bind so that it captures this bind's position; a
        // recycled row gets a listener for its new position.
        homeHolder.itemView.setOnClickListener(new HomeClickListener(this, position, homeHolder));
    }

    /**
     * HomeClickListener uses this getter and the next one to check whether each ad is loaded and
     * to show it.
     */
    public final InterstitialAd getInterstitialAd() {
        return this.interstitialAd;
    }

    public final PublisherInterstitialAd getPublisherInterstitialAd() {
        return this.publisherInterstitialAd;
    }

    public static final class HomeViewHolder extends RecyclerView.ViewHolder {
        public HomeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
