/*
 * Displays one bundled grammar page in a WebView under a banner ad and the title passed in the
 * intent. The page is chosen from the idHeader and idHeaderDetail extras, JavaScript is switched
 * on before the page loads, and the back button only closes the screen.
 */
package com.lorvenex.hoctienganh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.HashMap;

public final class NguPhapActivity extends AppCompatActivity {
    public PublisherAdView publisherAdView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_nguphap);
        View view = this.findViewById(R.id.publisherAdView);
        this.publisherAdView = (PublisherAdView) view;

        PublisherAdRequest adRequest = (new PublisherAdRequest.Builder()).build();
        PublisherAdView adView = this.publisherAdView;
        adView.loadAd(adRequest);
        Intent intent = this.getIntent();
        String title = intent.getStringExtra("titleName");
        // Both ids default to 0 when absent, which selects 0_0.html.
        int idHeader = intent.getIntExtra("idHeader", 0);
        int idHeaderDetail = intent.getIntExtra("idHeaderDetail", 0);
        TextView titleView = (TextView) this.findCachedView(ResourceIds.Id.tvMainNP);
        titleView.setText((CharSequence) title);
        WebView webView = (WebView) this.findCachedView(ResourceIds.Id.wvNP);
        WebSettings settings = webView.getSettings();
        // Enabled before loadUrl so that scripts in the page run on its first load.
        settings.setJavaScriptEnabled(true);
        // Grammar pages are bundled as assets named "<idHeader>_<idHeaderDetail>.html".
        String strFile = ("" + idHeader + "_" + idHeaderDetail + ".html");
        String url = ("file:///android_asset/nguphap/" + strFile);
        webView = (WebView) this.findCachedView(ResourceIds.Id.wvNP);
        webView.loadUrl(url);
        AppCompatImageView backButton = (AppCompatImageView) this.findCachedView(ResourceIds.Id.ivBack);
        backButton.setOnClickListener(new NguPhapActivity.BackClickListener(this));
    }

    /**
     * Looks each view up once and keeps it in the map, creating the map on the first call.
     */
    private View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


    private HashMap viewCache;

    static final class BackClickListener implements View.OnClickListener {
        private final NguPhapActivity activity;

        @Override
        public final void onClick(View it) {
            // Finishing leaves the WebView and returns to the previous screen.
            this.activity.finish();
        }

        BackClickListener(NguPhapActivity activity) {
            this.activity = activity;
        }
    }
}
