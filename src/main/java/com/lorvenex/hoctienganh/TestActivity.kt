/*
 * Builds a multiple-choice test from one lesson's words and shows it through ChoiceAdapter. The
 * result button then reveals the answers and stores the score. The lesson comes from the idHeader
 * and idHeaderDetail extras. ChoiceAdapter writes each pick into the shared Choice objects and
 * keeps the static Counters.rightAnswers current, and the button handler reads that count. The two
 * counters are shared static state, so onCreate resets them before the first bind.
 */
package com.lorvenex.hoctienganh

import android.content.ContentValues
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import com.lorvenex.hoctienganh.adapter.ChoiceAdapter
import com.lorvenex.hoctienganh.data.Choice
import com.lorvenex.hoctienganh.database.DatabaseHelper
import com.lorvenex.hoctienganh.database.LessonDao
import kotlinx.android.synthetic.main.activity_test.*

/**
 * The lesson's test: every word of the lesson is a question whose answers are its meaning and
 * three other meanings of the lesson, in the choice list of the listening exercise. "Xem kết quả"
 * shows the right answers and the result, and saves the percentage right to dohoanthanh of the
 * lesson, the HeaderDetail row whose id LessonAdapter3 keeps in SharedState.currentIndex.
 */
class TestActivity : AppCompatActivity() {
    private val choiceAdapter = ChoiceAdapter()
    private val choices = ArrayList<Choice>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        tvMain5.text = intent.getStringExtra("titleName")
        val lessonDao = LessonDao(DatabaseHelper(this, AppConfig.getDatabaseName()).openDatabase())
        val words = lessonDao.getVocabularyByDetail(intent.getIntExtra("idHeader", 0), intent.getIntExtra("idHeaderDetail", 0))
        for (word in words) {
            // Excludes the word by identity, not by meaning, so another word with the same meaning
            // can still be drawn; a lesson of two words yields one distractor.
            val others = words.filter { it !== word }.map { it.subtitle }.shuffled().take(3)
            // The right meaning is shuffled in with the distractors, then empty strings pad the
            // list to four: with one distractor, two meanings are followed by two blanks.
            val answers = (others + word.subtitle).shuffled() + List(3 - others.size) { "" }
            // indexOf plus one turns the list position into the 1-to-4 numbering that
            // ChoiceAdapter compares checkedIndex against.
            choices.add(Choice(word.title, answers[0], answers[1], answers[2], answers[3], answers.indexOf(word.subtitle) + 1, 0))
        }
        // Both counters are static and keep values from an earlier run, so they are cleared before
        // the first bind; otherwise rows could open with green answers and an old score.
        Counters.answersShown = 0
        Counters.rightAnswers = 0
        rcvChoice.layoutManager = LinearLayoutManager(this)
        rcvChoice.adapter = choiceAdapter
        choiceAdapter.setChoices(choices)
        ivBack.setOnClickListener { finish() }
        xemketqua.setOnClickListener {
            Counters.answersShown = 1
            // Rebinding every row with answersShown at 1 is what colours the right answers green.
            choiceAdapter.setChoices(choices)
            AlertDialog.Builder(this)
                .setTitle("Kết Quả")
                .setMessage("Bạn làm đúng " + Counters.rightAnswers + "/" + choices.size + " . Kết quả được cập nhật vào độ hoàn thành của bài học. Đáp án đúng được hiển thị màu xanh.")
                .setPositiveButton("Cancel", ResultDialogCloseListener.INSTANCE)
                .show()
            val values = ContentValues()
            // Integer arithmetic drops the fraction: 2 right of 3 gives 200 / 3 = 66.
            values.put("dohoanthanh", Counters.rightAnswers * 100 / choices.size)
            // The row is chosen by SharedState.currentIndex, passed as a string bind argument;
            // every tap of the button writes again, so the latest result replaces an earlier one.
            lessonDao.database.update("HeaderDetail", values, "id = ?", arrayOf(SharedState.currentIndex.toString()))
        }
    }
}
