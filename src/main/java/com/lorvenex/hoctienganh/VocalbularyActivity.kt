/*
 * Shows a lesson's words as swipeable flashcards. onCreate reads the title and the two lesson ids
 * from the intent, queries up to 100 matching rows in random order, copies each row into a
 * LessonDetail, numbers the cards and hands the list to VocabPagerAdapter behind a ViewPager with
 * a cube transition. onStart then requests the audio file for every card from Firebase Storage
 * into the app's files directory when it is not already there. The database is opened and closed
 * within onCreate, and nothing later in this activity queries it.
 */
package com.lorvenex.hoctienganh

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import com.lorvenex.hoctienganh.database.DatabaseHelper
import com.lorvenex.hoctienganh.database.LessonDao
import com.lorvenex.hoctienganh.model.LessonDetail
import com.lorvenex.hoctienganh.view.CubePageTransformer
import com.lorvenex.hoctienganh.view.FragmentArgumentsKt.argument
import android.support.v4.view.ViewPager
import kotlinx.android.synthetic.main.activity_flashcard.*
import java.io.File

class VocalbularyActivity : AppCompatActivity() {
    private val vocals by argument(this, "VOCALS", "")
    private val gson = Gson()
    lateinit var publisherAdView: PublisherAdView
    private lateinit var vocalPagerAdapter: VocabPagerAdapter
    private var vocabularies: List<LessonDetail> = listOf()
    private lateinit var auth: FirebaseAuth
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flashcard)
        publisherAdView = findViewById(R.id.publisherAdView)
        val adRequest = PublisherAdRequest.Builder().build()
        publisherAdView.loadAd(adRequest)
        val bundle = intent
        val titleName = bundle.getStringExtra("titleName")
        val idHeader = bundle.getIntExtra("idHeader",0)
        val idHeaderDetail = bundle.getIntExtra("idHeaderDetail",0)
        val tvMain = findViewById<TextView>(R.id.tvMain7)
        tvMain.text = "Flash | "+ titleName
        val context = this@VocalbularyActivity
        val databaseHelper = DatabaseHelper(context, AppConfig.getDatabaseName())
        val myDataBase = databaseHelper.openDatabase()
        val lessonDao = LessonDao(myDataBase)
        val lessonDetail : ArrayList<LessonDetail> = ArrayList()
        // The ids are ints from the intent, concatenated straight into the SQL; random() reorders
        // the rows on each launch and limit 100 caps the deck size.
        val query = "SELECT  * FROM Detail_TuVung where idHeader = "+  idHeader+" and idHeaderDetail = "+idHeaderDetail+" ORDER BY random() limit 100"
        val cursor = lessonDao.database.rawQuery(query,null)
        if(cursor!=null ){

            if (cursor.moveToFirst()){
                do {
                    val detail = LessonDetail().apply {
                        // Numeric columns are read as strings and parsed, so a null or non-numeric
                        // id, idHeader, idHeaderDetail or yeuthich value throws
                        // NumberFormatException. Note that rank receives the idHeader column,
                        // which onStart later tests.
                        index = Integer.parseInt(cursor.getString(cursor .getColumnIndex("id")))
                        rank = Integer.parseInt(cursor.getString(cursor .getColumnIndex("idHeader")))
                        length = Integer.parseInt(cursor.getString(cursor .getColumnIndex("idHeaderDetail")))
                        title = cursor.getString(cursor .getColumnIndex("tuvung"))
                        subtitle = cursor.getString(cursor .getColumnIndex("nghia"))
                        setLabel(cursor.getString(cursor .getColumnIndex("loaitu")))
                        hint = cursor.getString(cursor .getColumnIndex("pronunciation"))
                        setTag(cursor.getString(cursor .getColumnIndex("vidu")))
                        setSummary(cursor.getString(cursor .getColumnIndex("hinhanh")))
                        note = cursor.getString(cursor .getColumnIndex("phatam"))
                        pageCount = Integer.parseInt(cursor.getString(cursor .getColumnIndex("yeuthich")))
                    }

                    lessonDetail.add(detail)
                }
                while (cursor.moveToNext())
            }
        }
        cursor.close()
        myDataBase.close()
        this.vocabularies = lessonDetail
        var position = 0
        // Numbers the cards from 1 and stores the deck size on each; with three rows they become 1
        // of 3, 2 of 3 and 3 of 3.
        for(lession in this.vocabularies){
            this.vocabularies[position].pageIndex = position+1
            this.vocabularies[position].pageSize = this.vocabularies.size
            position++
        }
        ivBack.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View) {
                this@VocalbularyActivity.finish()

            }
        })
        auth = FirebaseAuth.getInstance()

        vocalPagerAdapter = VocabPagerAdapter(supportFragmentManager, vocabularies, gson,context)
        viewPager.adapter = vocalPagerAdapter
        val transformer = CubePageTransformer()
        // The true argument makes the pager draw its pages in reverse order while the transformer
        // animates them.
        viewPager.setPageTransformer(true, transformer)
        val mListener = object :ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                // Runs on every page selection, so the pager re-checks all of the adapter's pages
                // after each swipe.
                vocalPagerAdapter.notifyDataSetChanged()
            }

        }
        viewPager.addOnPageChangeListener(mListener)


    }

    override fun onStart() {
        super.onStart()
        if(auth.currentUser == null)
            auth.signInAnonymously().addOnSuccessListener(this, OnSuccessListener {  })
        val storage = FirebaseStorage.getInstance()
        // Create a storage reference from our app
        val storageRef = storage.reference
        FirebaseAuth.getInstance()
        for(word in vocabularies){
            // Drops the first two characters of note, which must be at least two characters long
            // or substring throws. Because rank holds the row's idHeader, rows of header 1 with
            // note "ab12" fetch amthanh/Td12.mp3, other headers fetch amthanh/ab12.mp3, and either
            // is saved as ab12.mp3.
            val soundText = word.note.substring(2,word.note.length)
            val text = if(word.rank ==1) "Td"+ soundText else word.note
            val audiourl = "amthanh/"+text+".mp3"
            val filename = word.note+".mp3"

            val islandRef = storageRef.child(audiourl)
            val localFile = File(filesDir,filename)
            // Only missing files are requested; both listeners are empty, so a file still absent
            // after a failed download is requested again on the next onStart.
            if(!localFile.exists()){
                islandRef.getFile(localFile).addOnSuccessListener(OnSuccessListener {
                    //It's successfully downloaded
                }).addOnFailureListener(OnFailureListener {

                })

            }
        }

    }

}
