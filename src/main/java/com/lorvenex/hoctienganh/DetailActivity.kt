/*
 * Shows the vocabulary list for one lesson, loaded from the local database by a header id and a
 * detail id that arrive in the launching intent, and opens test, flashcard and writing screens for
 * the same lesson. onCreate remaps the incoming ids, queries the matching rows into words and
 * binds them to the list, and onRestart repeats that query with the same remapped ids. onStart
 * then walks words and starts background downloads from Firebase Storage of each word's audio and
 * image into the app's files directory, skipping files already present. Because onCreate or
 * onRestart runs before onStart, the download loops see the list just loaded.
 */
package com.lorvenex.hoctienganh

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import com.lorvenex.hoctienganh.adapter.WordListAdapter
import com.lorvenex.hoctienganh.database.DatabaseHelper
import com.lorvenex.hoctienganh.database.LessonDao
import com.lorvenex.hoctienganh.model.LessonProgress
import kotlinx.android.synthetic.main.activity_detail.*
import java.io.File

class DetailActivity : AppCompatActivity() {
    /**
     * Ids after remapping; these drive the database query and are the values the three launch
     * buttons forward.
     */
    var idHeader = 0
    var idHeaderDetail = 0
    lateinit var publisherAdView: PublisherAdView
    private lateinit var auth : FirebaseAuth
    /**
     * Raw ids read from the intent, kept only as input to the remapping in onCreate.
     */
    private var headerId: Int = 0
    private var headerDetailId: Int = 0
    /**
     * Filled in onCreate, replaced in onRestart and read by the download loops in onStart; it
     * stays empty until onCreate has queried.
     */
    private var words: List<LessonProgress> = listOf()
    private val handler = Handler()
    private var titleName:String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        publisherAdView = findViewById(R.id.publisherAdView)
        val adRequest = PublisherAdRequest.Builder().build()
        publisherAdView.loadAd(adRequest)

        val bundle = intent
        val titleName = bundle.getStringExtra("titleName")
        headerId = bundle.getIntExtra("idHeader",0)
        headerDetailId = bundle.getIntExtra("idHeaderDetail",0)
        val tvMain = findViewById<TextView>(R.id.tvMain4)
        tvMain.text = titleName

        val rcvCategory = findViewById<RecyclerView>(R.id.rcvCategory)
        rcvCategory.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcvCategory).setHasFixedSize(true)
        // Replaces the LinearLayoutManager set two lines up; a one-column grid lays the rows out
        // as a single vertical list.
        findViewById<RecyclerView>(R.id.rcvCategory).layoutManager = GridLayoutManager(this, 1)
        val context = this@DetailActivity

        val databaseHelper = DatabaseHelper(context, AppConfig.getDatabaseName())
        val myDataBase = databaseHelper.openDatabase()
        val lessonDao = LessonDao(myDataBase)
        // Ids are remapped only when AppConfig.getCurrentId() is 1; otherwise idHeader and
        // idHeaderDetail keep their initial 0 and the raw intent ids are not used.
        if(AppConfig.getCurrentId() == 1){

            // Headers 1-3 share idHeader 1, their detail ids offset by 100 per header
            if(headerId == 1||headerId == 2||headerId ==3){
                this.idHeader =1
                if(headerId == 1){
                    this.idHeaderDetail = headerDetailId
                }else if(headerId == 2){
                    // For example headerId 2 with headerDetailId 5 becomes idHeader 1 and
                    // idHeaderDetail 105, while headerId 3 with 5 gives 205.
                    this.idHeaderDetail = headerDetailId+100
                }else{
                    this.idHeaderDetail = headerDetailId+200
                }
            }
            else{
                // Later headers shift down by two, so headerId 4 maps to idHeader 2 and headerId 5
                // to idHeader 3, with the detail id unchanged.
                this.idHeader = headerId-2
                this.idHeaderDetail = headerDetailId
            }
        }

        words = lessonDao.getVocabularyByDetail(idHeader,idHeaderDetail)
        findViewById<RecyclerView>(R.id.rcvCategory).adapter = WordListAdapter(words,lessonDao,context)
        auth = FirebaseAuth.getInstance()


        ivBack.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View) {
                this@DetailActivity.finish()
            }
        })

        this.bttest.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View) {

                val intent = Intent(this@DetailActivity, TestActivity::class.java)
                // The remapped ids are passed on, not the raw intent ids, so the next screen works
                // on the same rows this list shows.
                intent.putExtra("titleName",titleName)
                intent.putExtra("idHeader",idHeader)
                intent.putExtra("idHeaderDetail",idHeaderDetail)
                startActivity(intent)
            }
        })
        findViewById<TextView>(R.id.flashcard).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View)
            {
                val intent = Intent(this@DetailActivity, VocalbularyActivity::class.java)
                intent.putExtra("titleName",titleName)
                intent.putExtra("idHeader",idHeader)
                intent.putExtra("idHeaderDetail",idHeaderDetail)
                startActivity(intent)
            }
        })
        findViewById<TextView>(R.id.tvWrite).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View) {
                val intent = Intent(this@DetailActivity,WriteActivity::class.java)
                intent.putExtra("titleName",titleName)
                intent.putExtra("idHeader",idHeader)
                intent.putExtra("idHeaderDetail",idHeaderDetail)
                startActivity(intent)
            }
        })
    }

    /**
     * Runs when the user comes back to this screen; it queries again with the already remapped ids
     * and builds a new adapter, so the list reflects the current database rows, and the onStart
     * that follows downloads files for this refreshed list.
     */
    override fun onRestart() {
        super.onRestart()
        val context = this@DetailActivity
        val databaseHelper = DatabaseHelper(context, AppConfig.getDatabaseName())
        val myDataBase = databaseHelper.openDatabase()
        val lessonDao = LessonDao(myDataBase)

        words = lessonDao.getVocabularyByDetail(idHeader,idHeaderDetail)
        findViewById<RecyclerView>(R.id.rcvCategory).adapter = WordListAdapter(words,lessonDao,context)
    }
    override fun onStart() {
        super.onStart()
        // Anonymous sign-in is started only when no user is signed in yet.
        if(auth.currentUser == null)
        auth.signInAnonymously().addOnSuccessListener(this, OnSuccessListener {  })
        val storage = FirebaseStorage.getInstance()
        // Create a storage reference from our app
        val storageRef = storage.reference
        FirebaseAuth.getInstance()
        for(word in words){
            // Drops the first two characters of footer, so footer must be at least two characters
            // long or substring throws. With footer "ab12" and score 1 the remote path is
            // amthanh/Td12.mp3, otherwise amthanh/ab12.mp3; the local name is ab12.mp3 in both
            // cases.
            val soundText = word.footer.substring(2,word.footer.length)
            val text = if(word.score ==1) "Td"+ soundText else word.footer
            val audiourl = "amthanh/"+text+".mp3"
            val filename = word.footer+".mp3"

            val islandRef = storageRef.child(audiourl)
            val localFile = File(filesDir,filename)
            // Only files missing on disk are requested; both listeners are empty, so a file still
            // absent after a failed download is requested again on the next onStart.
            if(!localFile.exists()){
                islandRef.getFile(localFile).addOnSuccessListener(OnSuccessListener {
                    //It's successfully downloaded
                }).addOnFailureListener(OnFailureListener {

                })

            }
        }
        for(word in words){
            // Same scheme as the audio loop but using extra and the hinhanh folder: extra "ab12"
            // with score 1 fetches hinhanh/Td12.jpg into ab12.jpg, and extra must also have at
            // least two characters.
            val soundText = word.extra.substring(2,word.extra.length)
            val text = if(word.score ==1) "Td"+ soundText else word.extra
            val imageurl = "hinhanh/"+text+".jpg"
            val filename = word.extra+".jpg"

            val islandRef = storageRef.child(imageurl)
            val localFile = File(filesDir,filename)
            if(!localFile.exists()){
                islandRef.getFile(localFile).addOnSuccessListener(OnSuccessListener {
                    //It's successfully downloaded
                }).addOnFailureListener(OnFailureListener {
                })
            }

        }



    }
}
