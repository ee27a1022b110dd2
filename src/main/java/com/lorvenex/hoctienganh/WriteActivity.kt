/*
 * Runs a spelling drill for one lesson section: it loads that section's vocabulary rows from the
 * local database, shows each row's meaning, and asks the user to type the matching word. onCreate
 * reads the lesson ids from the intent, fills wordList, shows the first row, and wires the back,
 * check and speak buttons. currentIndex is the cursor that showWord, the check handler and the
 * speak handler all read. onStart signs in anonymously when there is no user, then downloads each
 * row's missing sound from Firebase Storage into filesDir, where the speak button looks for it by
 * footer name. onDestroy releases the player.
 */
package com.lorvenex.hoctienganh

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import com.lorvenex.hoctienganh.database.DatabaseHelper
import com.lorvenex.hoctienganh.database.LessonDao
import com.lorvenex.hoctienganh.model.LessonProgress
import kotlinx.android.synthetic.main.activity_write.*
import java.io.File

class WriteActivity : AppCompatActivity() {

    /**
     * Zero-based position in wordList; only the delayed step in the check handler advances it, and
     * that step stops at the last index.
     */
    private var currentIndex = 0
    /**
     * Created in onCreate and swapped out by the speak button; the back button stops it and
     * onDestroy releases it.
     */
    private lateinit var mediaPlayer: MediaPlayer
    //AdMob
    lateinit var publisherAdView: PublisherAdView

    private var wordList: List<LessonProgress> = emptyList()
    private lateinit var auth: FirebaseAuth

    /**
     * Clears the answer field and hides the result icon and the answer text; txtBe holds the
     * expected word but stays hidden until a check. The position is shown one-based, so index 0 of
     * 12 rows shows "1" and "12". An index outside wordList throws, so an empty list fails on the
     * first call.
     */
    private fun showWord(index: Int) {
        edtWrite.setText("")
        txtBe.visibility = View.INVISIBLE
        btnCancel.visibility = View.INVISIBLE
        txtPosition.text = (index + 1).toString()
        txtTotal.text = wordList.size.toString()
        txtDefine.text = wordList[index].subtitle
        txtBe.text = wordList[index].title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write)
        mediaPlayer = MediaPlayer()
        //addmods
        publisherAdView = findViewById<PublisherAdView>(R.id.publisherAdView)
        val adRequest = PublisherAdRequest.Builder().build()
        publisherAdView.loadAd(adRequest)
        //end admods
        ivBack.setOnClickListener {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
            finish()
        }

        val intent = intent
        val titleName = intent.getStringExtra("titleName")
        // Missing extras fall back to 0.
        val idHeader = intent.getIntExtra("idHeader", 0)
        val idHeaderDetail = intent.getIntExtra("idHeaderDetail", 0)
        tvMain8.text = "Tập Viết | $titleName"

        // Instantiate objects
        val helper = DatabaseHelper(this, AppConfig.getDatabaseName())
        val db = helper.openDatabase()
        val dao = LessonDao(db)
        // Rows for one header and detail section; the list stays fixed for the activity's
        // lifetime, and the database is closed once it is read.
        wordList = dao.getVocabularyByDetail(idHeader, idHeaderDetail)
        db.close()

        // Display the first word
        showWord(currentIndex)
        // onStart reads auth and runs after onCreate, so it must be set here.
        auth = FirebaseAuth.getInstance()
        btnCheck.setOnClickListener {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }

            // Get the word to check
            val word = wordList[currentIndex].title.toUpperCase()
            val inputWord = edtWrite.text.toString().toUpperCase()

            // Check if the user input is correct
            if (inputWord == word) {
                btnCancel.setImageResource(R.mipmap.dung)

            } else {
                btnCancel.setImageResource(R.mipmap.sai)
            }
            // txtBe reveals the correct word whether the answer was right or wrong.
            txtBe.visibility = View.VISIBLE
            btnCancel.visibility = View.VISIBLE

            // After 2000 ms the next word is shown; on the last word the index stays put and only
            // the toast appears. A second check of the same word in that time moves on no further.
            val checkedIndex = currentIndex
            Handler().postDelayed({
                if (checkedIndex == currentIndex && currentIndex < wordList.size - 1) {
                    currentIndex += 1
                    showWord(currentIndex)
                } else {
                    Toast.makeText(this, "Bạn đã hoàn thành luyện tập", Toast.LENGTH_SHORT).show()
                }
            }, 2000)
        }
        btnVolume.setOnClickListener {
            try {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.stop()
                    mediaPlayer.reset()
                }
            } catch (ex: Exception) {

            }
            // The file name is the row's footer plus ".mp3", the same name onStart saves downloads
            // under.
            val fileName = wordList[currentIndex].footer + ".mp3"
            val file = File(filesDir, fileName)
            if (file.exists()) {
                try {
                    // The new player is checked before the old one is freed, so a sound that
                    // cannot be read leaves a usable player in the field.
                    val created: MediaPlayer = MediaPlayer.create(this, Uri.parse(file.toString()))
                    mediaPlayer.release()
                    mediaPlayer = created
                    mediaPlayer.start()
                    mediaPlayer.setOnCompletionListener { mp -> mp.reset() }
                } catch (ex: Exception) {
                    Toast.makeText(this, "Xem lại kết nối internet và khởi động lại", Toast.LENGTH_SHORT).show()

                }
            } else {
                // This branch runs when onStart's download has not finished yet or has failed.
                Toast.makeText(this, "Xem lại kết nối internet và khởi động lại", Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // The sign-in runs asynchronously; the downloads below start without waiting for it.
        if (auth.currentUser == null) {
            auth.signInAnonymously().addOnSuccessListener(this) {}
        }

        val storage = FirebaseStorage.getInstance()

// Create a storage reference from our app
        val storageRef = storage.reference
        val user = FirebaseAuth.getInstance()
        for (i in wordList.indices) {
            // Drops the first two characters of footer; a footer shorter than two characters
            // throws here.
            val key = wordList[i].footer.substring(2, wordList[i].footer.length)
            // For rows with score 1, the remote file is "Td" plus the rest of the footer, so
            // footer "ab123" fetches "Td123.mp3"; every other row fetches footer plus ".mp3".
            // Either way the download is saved locally as footer plus ".mp3".
            val keyItem = when (wordList[i].score) {
                1 -> "Td$key.mp3"
                else -> "${wordList[i].footer}.mp3"
            }
            val soundName = "${wordList[i].footer}.mp3"
            val soundRef = storageRef.child("amthanh/$keyItem")
            val file = File(filesDir, soundName)
            // Files that already exist are skipped, so each sound is downloaded once and then
            // reused on later launches.
            if (!file.exists()) {
                soundRef.getFile(file)
                    .addOnSuccessListener {
                        // Local temp file has been created

                    }.addOnFailureListener {

                    }
            }

        }
    }

    override fun onDestroy() {
        // Frees the current player, including one swapped in by the speak button.
        mediaPlayer.release()
        super.onDestroy()
    }
}
