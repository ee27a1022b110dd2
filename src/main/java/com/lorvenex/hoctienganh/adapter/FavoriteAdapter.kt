/*
 * Shows saved vocabulary entries in a RecyclerView list. Each row shows the word, pronunciation,
 * meaning, type, a running number, a striped background, a star and an example sentence with the
 * word marked in red. It can also show a picture read from the app's internal files directory. A
 * single MediaPlayer field plays the entry's sound file when the speaker button is tapped, and a
 * dialog appears if that file is absent. Tapping the star re-reads the entry from the database,
 * flips its favourite flag through the injected LessonDao, and writes the new flag back into the
 * bound list item so later binds show the same star.
 */
package com.lorvenex.hoctienganh.adapter

import android.content.Context
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.lorvenex.hoctienganh.R
import com.lorvenex.hoctienganh.ResourceIds
import com.lorvenex.hoctienganh.database.DatabaseHelper
import com.lorvenex.hoctienganh.database.LessonDao
import com.lorvenex.hoctienganh.model.LessonProgress
import com.lorvenex.hoctienganh.view.ViewExtensionsKt.inflateExt
import com.lorvenex.hoctienganh.view.ViewExtensionsKt.setBackgroundColorRes

import java.io.File

/**
 * The adapter keeps the given list as is and changes the total field of its items when a star is
 * tapped. Writes go through sqliteProcess, while reads use a separate connection opened on each
 * tap.
 */
class FavoriteAdapter(
    private val sectionDetails: List<LessonProgress>,
    private val sqliteProcess: LessonDao,
    private val context: Context
) : RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder>() {

    /**
     * Created lazily on the first bind and replaced on each successful speaker tap, so at most one
     * player is held by the adapter at a time.
     */
    private lateinit var player: MediaPlayer
    /**
     * Starts as the same object as context and is not reassigned in this class.
     */
    private var fileContext = context
    /**
     * Holds the entry most recently re-read from the database by a star tap.
     */
    private var selected = LessonProgress()

    /**
     * Holds no view references, so every bind looks up each child view by id again.
     */
    class FavoriteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return sectionDetails.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        // Inflates the item_favorite layout through the shared view extension helper.
        val v = inflateExt(parent, R.layout.item_favorite)
        return FavoriteViewHolder(v)
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {

        with(holder) {
            with(sectionDetails[position]) {
                itemView.findViewById<TextView>(ResourceIds.Id.tvWord).text = title
                itemView.findViewById<TextView>(ResourceIds.Id.tvPronoun).text = note
                itemView.findViewById<TextView>(ResourceIds.Id.tvMeaning).text = subtitle
                val word = "$title "
                val wordUpper = word.toUpperCase()
                val fdg = SpannableString(detail)
                val s = detail.toUpperCase()
                val ss = s.indexOf(wordUpper)
                if (ss != -1) {
                    fdg.setSpan(
                        ForegroundColorSpan(Color.RED),
                        ss,
                        ss + wordUpper.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    itemView.findViewById<TextView>(ResourceIds.Id.tvExample).text = fdg
                } else {
                    itemView.findViewById<TextView>(ResourceIds.Id.tvExample).text = detail
                }
                itemView.findViewById<TextView>(ResourceIds.Id.tvType).text = hint
                // The shown number is one-based, so position 0 displays 1.
                itemView.findViewById<TextView>(ResourceIds.Id.tvStt).text = (position + 1).toString()
                val root = itemView.findViewById<LinearLayout>(ResourceIds.Id.lnRoot)
                // Odd positions get white and even positions get clr_search, so the first row uses
                // clr_search. Both branches set a colour because views are recycled.
                if (position % 2 != 0) {
                    setBackgroundColorRes(root, R.color.clr_white)
                } else {
                    setBackgroundColorRes(root, R.color.clr_search)
                }
                // A total of exactly 1 marks a favourite and picks the filled star. Any other
                // value shows the plain star.
                val fav =
                    if (total == 1) "ic_starvang" else "ic_star"
                val imageResource = itemView.context.resources.getIdentifier(
                    fav,
                    "drawable", itemView.context.packageName
                )
                itemView.findViewById<ImageButton>(ResourceIds.Id.ivFav).setImageResource(imageResource)

                // image
                val filename = "$extra.jpg"
                val file = File(fileContext.filesDir, filename)
                if (file.exists()) {
                    try {
                        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                        val imageView = itemView.findViewById<AppCompatImageView>(ResourceIds.Id.ivTuVung)
                        imageView.visibility = View.VISIBLE
                        imageView.setImageBitmap(bitmap)
                    } catch (e: Exception) {
                    }
                } else {
                    itemView.findViewById<AppCompatImageView>(ResourceIds.Id.ivTuVung).visibility =
                        View.INVISIBLE
                }

                // Row taps are given a listener that does nothing, so only the speaker and star
                // buttons react.
                itemView.setOnClickListener(NoOpClickListener)
                // The player is a single adapter field. The first bind makes it, and each tap on a
                // speaker frees it and puts the new sound's player in its place.
                if (!::player.isInitialized) player = MediaPlayer()
                itemView.findViewById<ImageButton>(ResourceIds.Id.ivSpeak)
                    .setOnClickListener(object : View.OnClickListener {

                        override fun onClick(v: View) {

                            // A sound still playing is stopped and reset before a new one is
                            // loaded. Any error here is ignored so that the new sound is still
                            // tried.
                            try {
                                if (player != null && player.isPlaying) {
                                    player.stop()
                                    player.reset()
                                }
                            } catch (e: Exception) {
                            }
                            // The sound file name is the footer of the entry at the bound position
                            // plus ".mp3", looked up in the same files directory as the picture.
                            val str = "${sectionDetails[position].footer}.mp3"
                            val file = File(fileContext.filesDir, str)
                            if (file.exists()) {
                                try {
                                    // The old player is released before its field is replaced, so
                                    // its resources are not held twice. Any failure in creating or
                                    // starting the new player is ignored and no sound plays.
                                    player.release()
                                    player =
                                        MediaPlayer.create(fileContext, Uri.parse(file.toString()))
                                    player.start()
                                    // After playback the player is reset but not released; the
                                    // next speaker tap releases it.
                                    player.setOnCompletionListener { mp -> mp.reset() }
                                } catch (e: Exception) {
                                }
                            } else {
                                // Shown only when the mp3 is missing. The Cancel button's listener
                                // does nothing, and the standard dialog closes when the button is
                                // pressed.
                                val builder = AlertDialog.Builder(fileContext)
                                builder.setTitle("Play sound error")
                                builder.setMessage("Một số từ vựng trong favorite sẽ không có âm thanh vì lý do âm thanh chưa được tải trong lúc bạn học ở phần từ vựng ( trường hợp bạn học offline), hoặc các từ ban đầu do nhà sản xuất để mặc định.")
                                builder.setNegativeButton("Cancel", CancelClickListener)
                                val dialog = builder.create()
                                dialog.show()
                            }
                        }

                    })

                itemView.findViewById<ImageButton>(ResourceIds.Id.ivFav).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Each tap re-reads the word from the database using level as the row id.
                        // The toggle therefore follows the stored favourite flag. The bound item
                        // takes the new flag too, so the row shows the same star when bound again.
                        val df = DatabaseHelper(fileContext, "hoctienganhNew4.sqlite")
                        val dbss = df.openDatabase()
                        val lessonDao = LessonDao(dbss)
                        // The entry's level value is used as the id of the Detail_TuVung row to
                        // read.
                        val levela = sectionDetails[position].level
                        val favoriteItem = LessonProgress().apply {
                            with(this) {
                                val selectQuery = "SELECT  * FROM Detail_TuVung where id = $levela"
                                val cursor = lessonDao.database.rawQuery(selectQuery, null)
                                if (cursor != null) {
                                    if (cursor.moveToFirst()) {
                                        // If several rows matched, the values of the last one
                                        // remain. If none matched, the item keeps the defaults
                                        // from LessonProgress().
                                        do {
                                            // Numeric columns are read as strings and converted
                                            // with toInt.
                                            level = cursor.getString(cursor.getColumnIndex("id")).toInt()
                                            score = cursor.getString(cursor.getColumnIndex("idHeader")).toInt()
                                            streak = cursor.getString(cursor.getColumnIndex("idHeaderDetail")).toInt()
                                            title = cursor.getString(cursor.getColumnIndex("tuvung"))
                                            subtitle = cursor.getString(cursor.getColumnIndex("nghia"))
                                            hint = cursor.getString(cursor.getColumnIndex("loaitu"))
                                            note = cursor.getString(cursor.getColumnIndex("pronunciation"))
                                            detail = cursor.getString(cursor.getColumnIndex("vidu"))
                                            extra = cursor.getString(cursor.getColumnIndex("hinhanh"))
                                            footer = cursor.getString(cursor.getColumnIndex("phatam"))
                                            total = cursor.getString(cursor.getColumnIndex("yeuthich")).toInt()
                                        } while (cursor.moveToNext())
                                    }
                                }
                                cursor.close()
                            }
                        }
                        selected = favoriteItem
                        val finalMessage: String
                        // A stored flag of 0 becomes 1. Any other value, such as 1, becomes 0. The
                        // database, the in-memory item and the star icon are all updated in the
                        // same branch.
                        if (selected.total == 0) {
                            sqliteProcess.setFavorite(selected.level, 1)
                            sectionDetails[position].total = 1
                            val imageResource = context.resources.getIdentifier(
                                "ic_starvang",
                                "drawable", context.packageName
                            )
                            holder.itemView.findViewById<ImageButton>(ResourceIds.Id.ivFav)
                                .setImageResource(imageResource)
                            finalMessage = "Từ Vựng đã được thêm vào sổ từ vựng"
                        } else {
                            sqliteProcess.setFavorite(selected.level, 0)
                            sectionDetails[position].total = 0
                            val imageResource = context.resources.getIdentifier(
                                "ic_star",
                                "drawable", context.packageName
                            )
                            // Now we set the resource onto ic_star
                            holder.itemView.findViewById<ImageButton>(ResourceIds.Id.ivFav)
                                .setImageResource(imageResource)
                            finalMessage = "Từ Vựng đã được xoá khỏi sổ từ vựng"
                        }
                        // The toast text differs between the add and remove branches.
                        Toast.makeText(fileContext, finalMessage, Toast.LENGTH_SHORT).show()
                    }

                })

            }
        }
    }
    /**
     * Used as the dialog's Cancel action and adds no behaviour beyond the dialog's own dismissal.
     */
    object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }

    /**
     * Attached to each row so that taps on the row body are consumed without any effect.
     */
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(disableTouch: View?) {

        }
    }

}
