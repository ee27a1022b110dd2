/*
 * Lists one lesson's vocabulary rows in a RecyclerView, showing the word, pronunciation, meaning,
 * type, a one-based number, and an example sentence with the word coloured red. Each bind also
 * shows a picture from filesDir when one is saved and a star based on the row's total field. It
 * wires a speak button and a favourite toggle for each row. All rows' speak buttons share one
 * MediaPlayer field, so starting a sound stops the previous one. The favourite toggle writes
 * through the LessonDao passed in and also updates the row in wordList, so later binds show the
 * new star.
 */
package com.lorvenex.hoctienganh.adapter

import android.content.Context
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.lorvenex.hoctienganh.R
import com.lorvenex.hoctienganh.database.LessonDao
import com.lorvenex.hoctienganh.model.LessonProgress
import com.lorvenex.hoctienganh.view.ViewExtensionsKt.inflateExt
import com.lorvenex.hoctienganh.view.ViewExtensionsKt.setBackgroundColorRes
import kotlinx.android.synthetic.main.item_detail.view.*
import java.io.File

class WordListAdapter(
    private val wordList: List<LessonProgress>,
    private val database: LessonDao,
    private val context: Context
) :
    RecyclerView.Adapter<WordListAdapter.WordViewHolder>() {

    private lateinit var mediaPlayer: MediaPlayer
    /**
     * Holds the same object as context; used for files, the player, toasts and dialogs.
     */
    private var mContext: Context = context

    override fun getItemCount(): Int = wordList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {
        val view = inflateExt(parent, R.layout.item_detail)
        return WordViewHolder(view)
    }

    override fun onBindViewHolder(myHolder: WordViewHolder, position: Int) {
        myHolder.itemView.apply {
            tvWord.text = wordList[position].title
            tvPronoun.text = wordList[position].note
            tvMeaning.text = wordList[position].subtitle
            val desiredWord = wordList[position].title.plus(" ").toUpperCase()
            val textWithDesiredWordHighlighted =
                SpannableString(wordList[position].detail)

            // The index comes from the upper-cased copy but is applied to the original text, which
            // lines up only while upper-casing keeps the string's length.
            val startIndex = wordList[position].detail.toUpperCase()
                .indexOf(desiredWord, 0)
            if (startIndex != -1) {
                textWithDesiredWordHighlighted.setSpan(
                    ForegroundColorSpan(Color.RED),
                    startIndex,
                    startIndex + desiredWord.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                tvExample.text = textWithDesiredWordHighlighted
            } else {
                tvExample.text = wordList[position].detail
            }
            tvType.text = wordList[position].hint
            tvStt.text = (position + 1).toString()
            // Alternates row colours: even positions, starting with the first row at 0, get
            // clr_search and odd positions get clr_white.
            if (position % 2 != 0) {
                setBackgroundColorRes(lnRoot, R.color.clr_white)
            } else {
                setBackgroundColorRes(lnRoot, R.color.clr_search)
            }
            val context = this.context
            // A total of 1 marks a favourite and shows the yellow star; any other value shows the
            // plain star.
            val id = when (wordList[position].total) {
                1 -> "ic_starvang"
                else -> "ic_star"
            }
            val drawableResId =
                context.resources.getIdentifier(id, "drawable", context.packageName)
            this.ivFav.setImageResource(drawableResId)
            // The picture is the row's extra plus ".jpg" in filesDir; when it is absent the view
            // is hidden but keeps its space.
            val soundName = "${wordList[position].extra}.jpg"
            val file = File(mContext.filesDir, soundName)
            if (file.exists()) {
                try {
                    val bmp = BitmapFactory.decodeFile(file.absolutePath)
                    ivTuVung.visibility = View.VISIBLE
                    ivTuVung.setImageBitmap(bmp)
                } catch (ex: Exception) {

                }

            } else {
                ivTuVung.visibility = View.INVISIBLE

            }
            // An empty listener makes the row clickable without acting on a click.
            setOnClickListener { }
        }

        // The first bind makes the shared player; each speak tap frees it and stores the new
        // sound's player, so the handler stops whichever sound played last.
        if (!::mediaPlayer.isInitialized) mediaPlayer = MediaPlayer()
        myHolder.itemView.ivSpeak.setOnClickListener {
            try {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.stop()
                    mediaPlayer.reset()
                }
            } catch (ex: Exception) {

            }
            // This is the same footer plus ".mp3" name that WriteActivity's onStart downloads into
            // filesDir.
            val fileName = wordList[position].footer + ".mp3"
            val file = File(mContext.filesDir, fileName)
            if (file.exists()) {
                try {
                    // The old player is released before the new one is created; if creation
                    // throws, the exception is swallowed and nothing plays.
                    mediaPlayer.release()
                    mediaPlayer = MediaPlayer.create(mContext, Uri.parse(file.toString()))
                    mediaPlayer.start()
                    mediaPlayer.setOnCompletionListener { mp -> mp.reset() }
                } catch (ex: Exception) {

                }
            } else {
                // The dialog says the sound may still be downloading and asks the user to check
                // the internet; its Cancel button only closes it.
                val builder = AlertDialog.Builder(mContext)
                builder.setTitle("Play sound error")
                builder.setMessage("Âm thanh cần khoản 30s để download hoàn thành từ khi bắt đầu mở bài học. Vui lòng kiểm tra lại internet và thử lại trong giây lát. Chỉ tải 1 lần và có thể nghe offline nếu đã tải lần trước")
                builder.setNegativeButton(
                    "Cancel",
                    DialogInterface.OnClickListener { dialog, which ->
                    })
                val dialog: AlertDialog = builder.create()
                dialog.show()
            }
        }
        myHolder.itemView.ivFav.setOnClickListener {
            // Re-reads rows from the DAO, using this row's score and streak as the two ids, then
            // indexes the result with the adapter position; the result must have at least position
            // + 1 rows in the same order as wordList.
            val vocab = database.getVocabularyByDetail(
                wordList[position].score,
                wordList[position].streak
            )

            // level is the id passed to setFavorite, with 1 to mark a favourite and 0 to clear it.
            // Setting wordList[position].total keeps the next bind of this row in step with the
            // database.
            if (vocab[position].total == 0) {
                database.setFavorite(vocab[position].level, 1) //1 favorite
                wordList[position].total = 1
                val context = context
                val id = "ic_starvang"
                val drawableResId =
                    context.resources.getIdentifier(id, "drawable", context.packageName)
                myHolder.itemView.ivFav.setImageResource(drawableResId)
                Toast.makeText(mContext, "Từ Vựng đã được thêm vào sổ từ vựng", Toast.LENGTH_SHORT)
                    .show()
            } else {
                database.setFavorite(vocab[position].level, 0)
                wordList[position].total = 0
                val context = context
                val id = "ic_star"
                val drawableResId =
                    context.resources.getIdentifier(id, "drawable", context.packageName)
                myHolder.itemView.ivFav.setImageResource(drawableResId)
                Toast.makeText(mContext, "Từ Vựng đã được xoá khỏi sổ từ vựng", Toast.LENGTH_SHORT)
                    .show()
            }
        }

    }

    /**
     * Holds only the item view; binds reach the child views through synthetic properties on
     * itemView.
     */
    class WordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
