/*
 * Binds ExerciseState rows into item_lesson cards showing the lesson number, a maxScore percentage
 * and a progress bar whose width and colour follow the score. The constructor creates and starts
 * loading two interstitials, a Google Publisher ad and an Audience Network ad. The close callback
 * of each reloads the Publisher ad and opens LuyenNghe_Activity for the row at selectedPosition. A
 * click, gated by PlaybackState.busy, starts a Firebase Storage download of the lesson's mp3 when
 * no local copy exists and shows a popup. After four seconds a runnable records selectedPosition,
 * increments PlaybackState.launchCount and either opens the activity directly or shows a loaded
 * interstitial whose close callback opens it.
 */
package com.lorvenex.hoctienganh.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.lorvenex.hoctienganh.AppConfig;
import com.lorvenex.hoctienganh.LuyenNghe_Activity;
import com.lorvenex.hoctienganh.R;
import com.lorvenex.hoctienganh.ResourceIds;
import com.lorvenex.hoctienganh.database.LessonDao;
import com.lorvenex.hoctienganh.model.ExerciseState;
import com.lorvenex.hoctienganh.view.ViewExtensionsKt;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.LessonViewHolder> {
  /**
   * Read by the ad callbacks and the launch runnable to reload, check and show the Publisher ad.
   */
  public PublisherInterstitialAd getPublisherInterstitialAd() {
    PublisherInterstitialAd ad = this.publisherInterstitialAd;

    return ad;
  }


  public InterstitialAd getInterstitialAd() {
    InterstitialAd ad = this.interstitialAd;

    return ad;
  }

  /**
   * Must be set before an ad is shown, because both ad close callbacks read it to choose which
   * lesson to open; only LessonLaunchRunnable sets it.
   */
  int selectedPosition;
  public InterstitialAd interstitialAd;
  public PublisherInterstitialAd publisherInterstitialAd;


  private final LessonDao database;
  final List<ExerciseState> lessons;
  private final Context appContext;
  /**
   * The constructor's context, used for both ads, the popup, the files directory and the
   * close-callback intents.
   */
  Context context;

  @NotNull
  private List<Object> items = (List<Object>)(new ArrayList());



  public int getItemCount() {
    return this.lessons.size();
  }

  @NotNull
  public LessonViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
    View itemView = ViewExtensionsKt.inflateExt(parent, R.layout.item_lesson);
    return new LessonViewHolder(itemView);
  }

  public void onBindViewHolder(@NotNull LessonAdapter.LessonViewHolder holder, int i) {
    TextView sectionTextView;
    TextView completeTextView;
    LinearLayout linearLayout;
    ViewGroup.LayoutParams layoutParams;
    View itemView = holder.itemView;
    TextView lessonView =(TextView) itemView.findViewById(ResourceIds.Id.tvLesson);
    // Lessons are numbered from 1 by position, not by any id in the row.
    lessonView.setText((CharSequence)("Bài : " + (i + 1)));
    sectionTextView = (TextView)itemView.findViewById(ResourceIds.Id.tvSection);
    sectionTextView.setText((CharSequence)"");
    completeTextView = (TextView)itemView.findViewById(ResourceIds.Id.tvComplete);
    // maxScore is shown as a percentage and also drives the bar below.
    completeTextView.setText((CharSequence)(String.valueOf(((ExerciseState)lessons.get(i)).maxScore) + "%"));
    View view2 = itemView.findViewById(R.id.lndohoanthanh);
    linearLayout = (LinearLayout)view2;
    layoutParams = linearLayout.getLayoutParams();
    // Progress bar width, at least 10
    int barWidth = lessons.get(i).maxScore>10?lessons.get(i).maxScore:10;
    ((RelativeLayout)itemView.findViewById(ResourceIds.Id.rlview)).setBackgroundResource(R.drawable.bg_shadow);
    // For example, maxScore 5 gives width 10 and the first colour; maxScore 50 gives yellow;
    // maxScore 85 gives green plus the bg_lessioncam card.
    if (barWidth <= 10) {
      linearLayout.setBackgroundColor(itemView.getResources().getColor(R.color.clr_n1_text));
    }


    else if (barWidth > 70) {
      linearLayout.setBackgroundColor(itemView.getResources().getColor(R.color.clr_text_green));
      ((RelativeLayout)itemView.findViewById(ResourceIds.Id.rlview)).setBackgroundResource(R.drawable.bg_lessioncam);
    } else {
      linearLayout.setBackgroundColor(itemView.getResources().getColor(R.color.clr_yellow));
    }

    // LayoutParams sizes are in pixels, so the bar is maxScore pixels wide (at least 10) and 30
    // pixels tall.
    layoutParams.width = barWidth;
    layoutParams.height = 30;
    linearLayout.setLayoutParams(layoutParams);
    holder.itemView.setOnClickListener((View.OnClickListener)(new LessonClickListener(this, i, holder)));
  }

  /**
   * Each adapter instance creates and loads its own pair of interstitials, so a new adapter means
   * new ad requests.
   */
  public LessonAdapter(@NotNull List<ExerciseState> HeaderDetail,
                       @NotNull LessonDao sqliteProcess,
                       @NotNull Context context) {
    super();
    this.lessons = HeaderDetail;
    this.database = sqliteProcess;
    this.appContext = context;
    this.context = this.appContext;


    // Load quang cao lan 1 Quang Cao
    this.publisherInterstitialAd = new PublisherInterstitialAd(this.context);
    PublisherInterstitialAd publisherInterstitialAd = this.publisherInterstitialAd;
    publisherInterstitialAd.setAdUnitId(AppConfig.getAdUnitId());


    PublisherInterstitialAd adToLoad = this.publisherInterstitialAd;
    adToLoad.loadAd((new PublisherAdRequest.Builder()).build());
    
    PublisherInterstitialAd adWithListener = this.publisherInterstitialAd;

    // Only onAdClosed acts. It reloads the ad so a later ad launch may find one ready, then sends
    // lessonId as idHeader and questionCount as idHeaderDetail for the row at selectedPosition.
    adWithListener.setAdListener((AdListener)(new AdListener() {
      public void onAdClosed() {
       getPublisherInterstitialAd().loadAd(new PublisherAdRequest.Builder().build());

        // Next LuyenNghe Activity
        Intent intent = new Intent( context , LuyenNghe_Activity.class);
        intent.putExtra("idHeader",
                lessons
                        .get(selectedPosition)
                        .lessonId
        );
        intent.putExtra("idHeaderDetail",
                lessons
                        .get(selectedPosition)
                        .questionCount
        );
        context.startActivity(intent);

      }
      public void onAdLoaded() {

      }
      public void onAdFailedToLoad(int errorCode) {



      }
      public void onAdOpened() {
      }
      public void onAdLeftApplication() {

      }
      public void onAdClicked() {

      }
    }));

    // Load quang cao lan 2 Quang Cao

    AudienceNetworkAds.initialize(this.context);
    this.interstitialAd= new InterstitialAd(this.context, "YOUR_PLACEMENT_ID");
    InterstitialAd facebookAd= this.interstitialAd;
    facebookAd.setAdListener((InterstitialAdListener)(new InterstitialAdListener() {
      public void onError(@NotNull Ad ad, @NotNull AdError adError) {
        // A failed Audience Network load is only logged. The launch runnable then falls back to
        // the Publisher ad or a direct launch.
        Log.d("TAG", "Loi" + adError.toString());

      }

      // Dismissing this ad reloads the Publisher ad, then opens the same activity with the same
      // extras as the Publisher close callback.
      public void onInterstitialDismissed(@NotNull Ad ad) {
        PublisherInterstitialAd publisherInterstitialAd = getPublisherInterstitialAd();
        publisherInterstitialAd.loadAd((new PublisherAdRequest.Builder()).build());




        // Next LuyenNghe Activity
        Intent intent = new Intent( context , LuyenNghe_Activity.class);
        intent.putExtra("idHeader",
                lessons
                        .get(selectedPosition)
                        .lessonId
        );
        intent.putExtra("idHeaderDetail",
                lessons
                        .get(selectedPosition)
                        .questionCount
        );
        context.startActivity(intent);

      }

      public void onInterstitialDisplayed(@NotNull Ad ad) {
      }

      public void onAdLoaded(@NotNull Ad ad) {

      }

      public void onAdClicked(@NotNull Ad ad) {

      }

      public void onLoggingImpression(@NotNull Ad ad) {
      }
    }));
    InterstitialAd facebookAdToLoad = this.interstitialAd;
    // Loading starts at construction, so an ad may be ready by the time the first launch tries to
    // show one.
    facebookAdToLoad.loadAd();






  }

  final class LessonClickListener implements View.OnClickListener {
    public void onClick(View view) {

      // A click sets busy to 1 and the runnable resets it to 0 after 4 seconds, so taps made in
      // between are ignored.
      if (PlaybackState.busy==0) {
        PlaybackState.busy = 1;

      // Download File
      FirebaseStorage storage = FirebaseStorage.getInstance();
      StorageReference reference = storage.getReference();
      StorageReference storageRef = reference;

      // The remote path and the local name both come from the row's title; a title "abc" fetches
      // luyennghe/abc.mp3 and saves it as abc.mp3 under getFilesDir().
      String strSound = "luyennghe/" + lessons.get( position).title + ".mp3";

      String saveName=lessons.get( position).title+".mp3";
      // Create a child reference
      StorageReference fileRef = storageRef.child(strSound);

      File localFile = new File(adapter.context.getFilesDir(), saveName);
      // The download runs asynchronously with empty listeners, and the launch does not wait for it
      // to finish; the runnable fires after four seconds either way.
      if (!localFile.exists()) {
        fileRef.getFile(localFile)
                .addOnSuccessListener((OnSuccessListener)DownloadSuccessListener.INSTANCE)
                .addOnFailureListener((OnFailureListener)DownloadFailureListener.INSTANCE);

      }



        View popupView = LayoutInflater.from(adapter.context).inflate(R.layout.popup_view, null);



        final PopupWindow someWindow = new PopupWindow(adapter.context);


        someWindow.setContentView(popupView);



        // The popup stays centred until the runnable dismisses it.
        someWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        // Built on the thread handling the click, so the runnable runs on that same looper.
        Handler handler = new Handler();
        handler.postDelayed((Runnable)(new LessonClickListener.LessonLaunchRunnable(this, someWindow)),
            4000L);
      }

    }

    /**
     * Runs once, four seconds after an accepted click, and ends the busy window before choosing
     * how to open the lesson.
     */
    final class LessonLaunchRunnable implements Runnable {
      public final void run() {
        PlaybackState.busy = 0;
        // Stored on the adapter so an ad close callback, which has no position of its own, opens
        // this same lesson.
        adapter.selectedPosition=position;
        // launchCount rises on every launch. Odd values try an ad and even values open directly:
        // launches 1, 3 and 5 try an ad, while 2, 4 and 6 do not.
        PlaybackState.launchCount =PlaybackState.launchCount +1;

        if (popupWindow != null) {
          popupWindow.dismiss();
        }

        if(!(PlaybackState.launchCount%2==1)){


        View itemView = holder.itemView;
        Context itemContext = itemView.getContext();
        Intent intent = new Intent(itemContext, LuyenNghe_Activity.class);
        intent.putExtra("idHeader",
                adapter.lessons
                        .get(position)
                        .lessonId
        );
        intent.putExtra("idHeaderDetail",
                adapter.lessons
                        .get(position)
                        .questionCount
        );

        itemView = holder.itemView;
        itemView.getContext().startActivity(intent);
        }
        else {
          // The Audience Network ad is tried first, then the Publisher ad. When either is shown,
          // the activity opens from that ad's close callback instead of here.
          if(adapter.getInterstitialAd().isAdLoaded()){
            adapter.getInterstitialAd().show();
          }else  {
            if(adapter.getPublisherInterstitialAd().isLoaded()){
              adapter.getPublisherInterstitialAd().show();
            }else{
              // With no ad loaded on an odd launch, the lesson opens at once, as it does on an
              // even launch.
              View itemView = holder.itemView;
              Context itemContext = itemView.getContext();
              Intent intent = new Intent(itemContext, LuyenNghe_Activity.class);
              intent.putExtra("idHeader",
                      adapter.lessons
                              .get(position)
                              .lessonId
              );
              intent.putExtra("idHeaderDetail",
                      adapter.lessons
                              .get(position)
                              .questionCount
              );

              itemView = holder.itemView;
              itemView.getContext().startActivity(intent);
            }
          }
        }
      }

      final LessonAdapter.LessonClickListener clickListener;
      /**
       * The popup shown by the click, dismissed when this runnable runs.
       */
      final PopupWindow popupWindow;

      LessonLaunchRunnable(LessonAdapter.LessonClickListener outer, PopupWindow window) {
        this.clickListener =  outer;
        this.popupWindow = window;
      }
    }

    /**
     * The position and holder fixed at bind time pick the lesson and the context used to start the
     * activity.
     */
    final LessonAdapter adapter;
    final int position;
    final LessonAdapter.LessonViewHolder holder;



    LessonClickListener(LessonAdapter adapter, int position, LessonAdapter.LessonViewHolder holder) {
      this.adapter = adapter;
      this.position = position;
      this.holder = holder;
    }
  }

  /**
   * A shared instance whose empty body ignores download failures; nothing retries the download or
   * reports the error.
   */
  static final class DownloadFailureListener implements OnFailureListener {
    public static final DownloadFailureListener INSTANCE = new DownloadFailureListener();

    public final void onFailure(@NotNull Exception it) {
    }

    DownloadFailureListener() {
    }
  }

  /**
   * A shared instance whose empty body ignores the download result.
   */
  static final class DownloadSuccessListener<TResult> implements OnSuccessListener {
    public static final DownloadSuccessListener INSTANCE = new DownloadSuccessListener<>();

    public final void onSuccess(Object e) {

    }
  }

  /**
   * Caches no child views, so each bind looks its views up again with findViewById.
   */
  public static final class LessonViewHolder extends RecyclerView.ViewHolder {
    public LessonViewHolder(@NotNull View itemView) {
      super(itemView);
    }
  }
}
