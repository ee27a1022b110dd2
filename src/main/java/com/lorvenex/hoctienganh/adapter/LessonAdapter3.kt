/*
 * Shows lesson summaries in a RecyclerView, each row with its lesson number, title, completion
 * percent and a coloured bar whose width follows that percent. A row click updates tracking
 * through LessonDao and records the level in SharedState. It then starts background downloads of
 * the lesson's images and audio from Firebase Storage into the app files directory and shows a
 * popup for four seconds. After that delay, odd-numbered launches try an interstitial ad first.
 * DetailActivity opens either directly or from the ad's close callback, which reads
 * selectedPosition.
 */
package com.lorvenex.hoctienganh.adapter

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.google.firebase.storage.FirebaseStorage
import com.lorvenex.hoctienganh.AppConfig
import com.lorvenex.hoctienganh.DetailActivity
import com.lorvenex.hoctienganh.R
import com.lorvenex.hoctienganh.SharedState
import com.lorvenex.hoctienganh.database.LessonDao
import com.lorvenex.hoctienganh.model.Summary
import com.lorvenex.hoctienganh.view.ViewExtensionsKt.inflateExt
import kotlinx.android.synthetic.main.item_lesson.view.*
import java.io.File

@Suppress("DEPRECATION")
class LessonAdapter3(HeaderDetail: MutableList<Summary>, val sqliteProcess: LessonDao, context:Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the caller's list itself, not a copy; row count, binding, clicks and ad callbacks all
     * index into it.
     */
    val headerDetails: MutableList<Summary> = HeaderDetail
    private val appContext: Context = context
    /**
     * Ad callbacks read this property when they fire, so reassigning it changes which context
     * starts DetailActivity after an ad closes.
     */
    var context: Context = appContext
    private var items: MutableList<Any> = ArrayList()

    lateinit var publisherInterstitialAd: PublisherInterstitialAd
    lateinit var interstitialAd: InterstitialAd
    init {
        publisherInterstitialAd = PublisherInterstitialAd(this.context)
        publisherInterstitialAd.adUnitId =AppConfig.getAdUnitId()
        publisherInterstitialAd.loadAd(PublisherAdRequest.Builder().build())
        publisherInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {

            }
            override fun onAdFailedToLoad(errorCode: Int) {

            }
            override fun onAdLeftApplication() {
            }
            // Reloads the publisher ad so one can be ready for a later odd launch. It then opens
            // DetailActivity for selectedPosition, which the click set before the delay.
            override fun onAdClosed() {

                publisherInterstitialAd.loadAd(PublisherAdRequest.Builder().build())
                val intent = Intent(this@LessonAdapter3.context,DetailActivity::class.java)
                intent.putExtra("idHeader",headerDetails[selectedPosition].score)
                intent.putExtra("idHeaderDetail", headerDetails[selectedPosition].stars)
                intent.putExtra("titleName", headerDetails[selectedPosition].title)
                this@LessonAdapter3.context.startActivity(intent)
            }
            override fun onAdOpened() {
            }
            override fun onAdClicked() {
            }
        }

        AudienceNetworkAds.initialize(this.context)
        interstitialAd = InterstitialAd(this.context, "YOUR_PLACEMENT_ID")
        interstitialAd.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
            }

            // An Audience Network dismissal takes the same path: it reloads the publisher ad, not
            // this one, then opens DetailActivity for selectedPosition.
            override fun onInterstitialDismissed(ad: Ad) {
                publisherInterstitialAd.loadAd(PublisherAdRequest.Builder().build())
                val intent = Intent(this@LessonAdapter3.context,DetailActivity::class.java)
                intent.putExtra("idHeader",headerDetails[selectedPosition].score)
                intent.putExtra("idHeaderDetail", headerDetails[selectedPosition].stars)
                intent.putExtra("titleName", headerDetails[selectedPosition].title)
                this@LessonAdapter3.context.startActivity(intent)
            }

            // Only logged; the click path never waits on this and checks isAdLoaded instead, so a
            // failed load falls through to the publisher ad or a direct launch.
            override fun onError(ad: Ad, adError: AdError) {
                Log.d("TAG", "Loi" + adError.toString())
                // Ad error callback
            }

            override fun onAdLoaded(ad: Ad) {
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        })
        interstitialAd.loadAd()

    }

    /**
     * Counts headerDetails, so the row count follows that list and not items.
     */
    override fun getItemCount(): Int = headerDetails.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflateExt(parent, R.layout.item_lesson)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        // The label is 1-based, so position 0 shows lesson 1.
        viewHolder.itemView.tvLesson.text = "Bài : ${position + 1}"
        viewHolder.itemView.tvSection.text = headerDetails[position].title
        viewHolder.itemView.tvComplete.text = headerDetails[position].time.toString()+"%"

        val lndohoanthanh :LinearLayout= holder.itemView.findViewById(R.id.lndohoanthanh)
        val param :ViewGroup.LayoutParams = lndohoanthanh.layoutParams
        // The completion value doubles as the bar width in pixels; for example, time 45 gives a
        // 45-pixel yellow bar.
        var widthdohoanthanh=headerDetails[position].time

        // Clamps the width to at least 10, so every value up to 10, including 0 and negatives,
        // draws the same bar.
        if(widthdohoanthanh<=10){
            widthdohoanthanh=10
        }
        holder.itemView.rlview.setBackgroundResource(R.drawable.bg_shadow)
        // Because of the clamp, the first branch covers every time of 10 or less, the second 11 to
        // 70, and the last anything above 70.
        if(widthdohoanthanh<=10){
            lndohoanthanh.setBackgroundColor(holder.itemView.resources.getColor(R.color.clr_n1_text))
        }else if(widthdohoanthanh<=70){
            lndohoanthanh.setBackgroundColor(holder.itemView.resources.getColor(R.color.clr_yellow))
        }else {
            lndohoanthanh.setBackgroundColor(holder.itemView.resources.getColor(R.color.clr_text_green))
            holder.itemView.rlview.setBackgroundResource(R.drawable.bg_lessioncam)
        }
        // Checked after the colour chain, so attempts equal to 1 replaces the background chosen
        // above, including the one for high completion.
        if(headerDetails[position].attempts==1){
            holder.itemView.rlview.setBackgroundResource(R.drawable.bg_lessionhong)
        }

        // Layout params are in pixels, so the bar is always 30 px tall and at most as wide as the
        // time value.
        param.height = 30
        param.width = widthdohoanthanh
        lndohoanthanh.layoutParams = param
        // Each bind attaches a new listener that captures this position and holder.
        viewHolder.itemView.setOnClickListener(ItemClickListener(this, position, viewHolder))
    }
    /**
     * Written by a click and read by the ad callbacks; it stays 0 until the first accepted click.
     */
    var selectedPosition = 0
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Handles a row tap: it records progress, prefetches media, shows a popup, and after four
     * seconds opens the lesson, possibly behind an ad.
     */
    class ItemClickListener(private val adapter: LessonAdapter3, private val position: Int, private val viewHolder: ViewHolder):
        View.OnClickListener
    {
        override fun onClick(v: View?) {
            // A click is ignored until the delayed runnable resets PlaybackState.busy to 0, so taps
            // during the 4-second popup start nothing.
            if(PlaybackState.busy==0)
            {
                adapter.selectedPosition=position
                // Tracking is cleared by the row's score but marked by its level, so the two calls
                // may touch different records.
                adapter.sqliteProcess.clearTracking(adapter.headerDetails[position].score)



                // Đánh dấu là đã hoàn thành bài học ở vị trí hiện tại
                adapter.sqliteProcess.markTracked(adapter.headerDetails[position].level)
               // Set before any work starts and cleared only by the delayed runnable.
               PlaybackState.busy=1

                //Load hình ảnh và âm thanh về
                val storage = FirebaseStorage.getInstance()
                SharedState.currentIndex = adapter.headerDetails[position].level
                val storageRef = storage.getReference()
                    var idHeader=adapter.headerDetails[position].score
                    var idHeaderDetail=adapter.headerDetails[position].stars
                emptyList<Any>()
                // Maps the row to the vocabulary query keys. When the current id is 1, score 2
                // with stars 5 becomes (1, 105), score 3 with stars 5 becomes (1, 205), and score
                // 7 becomes (5, stars). Any other current id queries (0, 0).
                if(AppConfig.getCurrentId() == 1){
                    if(idHeader == 1 || idHeader==2 || idHeader == 3){
                        if(idHeader==1){
                            idHeader=1
                        }else if(idHeader==2){
                            idHeader=1
                            idHeaderDetail+=100
                        }else {
                            idHeader=1
                            idHeaderDetail+=200
                        }
                    }else {
                        idHeader-=2
                    }
                }else{
                    idHeader = 0
                    idHeaderDetail = 0
                }
                val lstVocabulary=adapter.sqliteProcess.getVocabularyByDetail(idHeader,idHeaderDetail)

                for (item in lstVocabulary){
                    val imageName:String
                    val extra=item.extra
                    val lengtht = extra.length
                    // Drops the first two characters of extra; an extra shorter than two
                    // characters makes substring throw and stops the click handler.
                    val detailid = extra.substring(2,lengtht)

                     //Load hình ảnh
                     imageName = if(item.score==1){
                            "hinhanh/Td"+detailid+".jpg"
                        }else "hinhanh/"+item.extra+".jpg"
                    // The local name always uses the full extra. For score 1 items the remote path
                    // uses "Td" plus the trimmed part instead.
                    val file = item.extra+".jpg"
                    val spaceRef = storageRef.child(imageName)

                    val localFile = File(adapter.context.filesDir, file)
                    // Downloads only missing files and never waits for them; both listeners ignore
                    // the result, so the lesson can open before files arrive.
                    if(!localFile.exists()){
                        spaceRef.getFile(localFile)
                            .addOnSuccessListener { taskSnapshot ->
                                // Local temp file has been created
                            }.addOnFailureListener {
                                // Handle any errors
                            }
                    }

                }

                // Audio is fetched the same way as images, keyed by footer instead of extra, with
                // the same two-character minimum.
                for (item in lstVocabulary){
                    // Load tất cả audio lên
                    val audionName: String
                    val footer =item.footer
                    val length = footer.length
                    val detailid = footer.substring(2,length)
                    audionName = if(item.score==1){
                        "amthanh/Td"+detailid+".mp3"
                    }else "amthanh/"+item.footer+".mp3"
                    val file = item.footer+".mp3"
                    val spaceRef = storageRef.child(audionName)
                    val localFile = File(adapter.context.filesDir, file)
                    if(!localFile.exists()){
                        // Khi chưa download file âm thanh thì download về device
                        spaceRef.getFile(localFile)
                            .addOnSuccessListener { taskSnapshot ->
                                // Local temp file has been created
                            }.addOnFailureListener {
                                // Handle any errors
                            }
                    }

                }

                val mLayoutInflater=LayoutInflater.from(adapter.context)
                val popupView=mLayoutInflater.inflate(R.layout.popup_view,null)
                val popupWindow= PopupWindow(adapter.context)
                popupWindow.setContentView(popupView)
                popupWindow.showAtLocation(popupView,Gravity.CENTER,0,0)

                // Created inside onClick, so the runnable runs on the thread that handles the
                // click.
                val handler =Handler()
                val runnable=Runnable {
                    PlaybackState.busy=0
                    PlaybackState.launchCount+=1
                    popupWindow.dismiss()
                    // Launch counts 1, 3, 5 try an ad and 2, 4 open the lesson directly; the count
                    // goes up before the check.
                    if(PlaybackState.launchCount%2==1){
                        // Audience Network comes first, then the publisher ad; if neither is
                        // loaded the lesson opens at once.
                        if (adapter.interstitialAd.isAdLoaded) {
                            adapter.interstitialAd.show()
                        } else {
                            if(adapter.publisherInterstitialAd.isLoaded)
                            {
                                adapter.publisherInterstitialAd.show()
                            }else{
                                // This fallback and the even branch use the captured position,
                                // while the ad callbacks use selectedPosition.
                                val intent = Intent(viewHolder.itemView.context, DetailActivity::class.java)
                                intent.putExtra("idHeader", adapter.headerDetails[position].score)
                                intent.putExtra("idHeaderDetail", adapter.headerDetails[position].stars)
                                intent.putExtra("titleName", adapter.headerDetails[position].title)
                                viewHolder.itemView.context.startActivity(intent)
                            }

                        }
                    }else{
                        val intent = Intent(viewHolder.itemView.context, DetailActivity::class.java)
                        intent.putExtra("idHeader", adapter.headerDetails[position].score)
                        intent.putExtra("idHeaderDetail", adapter.headerDetails[position].stars)
                        intent.putExtra("titleName", adapter.headerDetails[position].title)
                        viewHolder.itemView.context.startActivity(intent)
                    }

                }

                // The 4000 ms delay is how long the popup stays up and how long further taps are
                // ignored.
                handler.postDelayed(runnable, 4000)

            }
        }

    }

}
