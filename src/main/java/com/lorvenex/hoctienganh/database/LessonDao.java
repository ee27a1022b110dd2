/*
 * Reads and updates lesson data in an already opened SQLite database through four tables: Header,
 * HeaderDetail, Detail_TuVung and detailLuyenNghe. Each read method builds its SQL by appending
 * the integer ids to the text, then walks the cursor from the first row to the last. It reads
 * every column as a string, converting numeric ones with Integer.parseInt, and copies the values
 * into model objects whose field names differ from the column names. The write methods use
 * ContentValues with a bound "?" argument. markTracked and clearTracking set the luuvet flag that
 * getDetailsByHeader returns as attempts.
 */
package com.lorvenex.hoctienganh.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvenex.hoctienganh.model.Attempt;
import com.lorvenex.hoctienganh.model.ExerciseState;
import com.lorvenex.hoctienganh.model.LessonDetail;
import com.lorvenex.hoctienganh.model.LessonProgress;
import com.lorvenex.hoctienganh.model.Summary;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access object for the lesson tables.
 */
public final class LessonDao {
    /**
     * The caller opens this database and passes it in; no method here opens or closes it.
     */
    public SQLiteDatabase database;

    public LessonDao(SQLiteDatabase db) {
        this.database = db;
    }

    /**
     * Returns the Header rows of one group in database order, or an empty list when the group has
     * none.
     */
    public final List<Attempt> getHeadersByGroup(int groupId) {
        ArrayList<Attempt> list = new ArrayList<>();
        String sql = "SELECT  * FROM Header where nhom = " + String.valueOf(groupId);
        Cursor cursor = this.database.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Numeric columns are read as text and parsed, so a NULL or non-numeric value
                // throws NumberFormatException and stops the whole read.
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                int idH = Integer.parseInt(cursor.getString(cursor.getColumnIndex("idH")));
                String desc = cursor.getString(cursor.getColumnIndex("Desc"));
                String nhom = cursor.getString(cursor.getColumnIndex("nhom"));
                Attempt t = new Attempt();
                // Column-to-field mapping: id goes to correct, idH to total, Desc to answerText
                // and nhom to comment.
                t.correct = id;
                t.total = idH;
                t.answerText = desc;
                t.comment = nhom;
                list.add(t);
            } while (cursor.moveToNext());
        }

        // Closed after the loop, so every row has been copied before the cursor is freed.
        cursor.close();
        return list;
    }

    /**
     * Returns every vocabulary row that matches both the header id and the detail id, in database
     * order.
     */
    public final List<LessonProgress> getVocabularyByDetail(int headerId, int detailId) {
        ArrayList<LessonProgress> list = new ArrayList<>();
        String sql = "SELECT  * FROM Detail_TuVung where idHeader = " + headerId + " and idHeaderDetail = " + detailId;
        Cursor cursor = this.database.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                int idHeader = Integer.parseInt(cursor.getString(cursor.getColumnIndex("idHeader")));
                int idHeaderDetail = Integer.parseInt(cursor.getString(cursor.getColumnIndex("idHeaderDetail")));
                String word = cursor.getString(cursor.getColumnIndex("tuvung"));
                String meaning = cursor.getString(cursor.getColumnIndex("nghia"));
                String type = cursor.getString(cursor.getColumnIndex("loaitu"));
                String ip = cursor.getString(cursor.getColumnIndex("pronunciation"));
                String vidu = cursor.getString(cursor.getColumnIndex("vidu"));
                String hinhanh = cursor.getString(cursor.getColumnIndex("hinhanh"));
                String phatam = cursor.getString(cursor.getColumnIndex("phatam"));
                int yeuthich = Integer.parseInt(cursor.getString(cursor.getColumnIndex("yeuthich")));
                LessonProgress t = new LessonProgress();
                // id goes to level, idHeader to score, idHeaderDetail to streak and, below,
                // yeuthich to total.
                t.level = id;
                t.score = idHeader;
                t.streak = idHeaderDetail;
                // The text columns go through setters in column order: tuvung to title, nghia to
                // subtitle, loaitu to hint, pronunciation to note, vidu to detail, hinhanh to
                // extra and phatam to footer.
                t.setTitle(word);
                t.setSubtitle(meaning);
                t.setHint(type);
                t.setNote(ip);
                t.setDetail(vidu);
                t.setExtra(hinhanh);
                t.setFooter(phatam);
                t.total = yeuthich;
                list.add(t);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * Returns the detail rows of one header. Desc becomes title, dohoanthanh becomes time and
     * luuvet becomes attempts.
     */
    public final List<Summary> getDetailsByHeader(int headerId) {
        // Rows come back in database order; the trailing space in the SQL has no effect on the
        // query.
        ArrayList<Summary> list = new ArrayList<>();
        String sql = "SELECT  * FROM HeaderDetail where idHeader = " + headerId + " ";
        Cursor cursor = this.database.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                int idHeader = Integer.parseInt(cursor.getString(cursor.getColumnIndex("idHeader")));
                int idHeaderDetail = Integer.parseInt(cursor.getString(cursor.getColumnIndex("idHeaderDetail")));
                String desc = cursor.getString(cursor.getColumnIndex("Desc"));
                int completion = Integer.parseInt(cursor.getString(cursor.getColumnIndex("dohoanthanh")));
                int tracked = Integer.parseInt(cursor.getString(cursor.getColumnIndex("luuvet")));
                Summary t = new Summary();
                // id goes to level, idHeader to score and idHeaderDetail to stars.
                t.level = id;
                t.score = idHeader;
                t.stars = idHeaderDetail;
                t.title = desc;
                t.time = completion;
                t.attempts = tracked;
                list.add(t);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * Uses the same filter and mapping as getVocabularyByDetail, but SQLite shuffles the rows and
     * keeps at most 100. With 30 matching rows, all 30 come back in a new order on each call; with
     * 250, a random 100 come back.
     */
    public final List<LessonProgress> getRandomVocabulary(int headerId, int detailId) {
        ArrayList<LessonProgress> list = new ArrayList<>();
        String sql = "SELECT  * FROM Detail_TuVung where idHeader = " + headerId + " and idHeaderDetail = " + detailId + " ORDER BY random() limit 100";
        Cursor cursor = this.database.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                int idHeader = Integer.parseInt(cursor.getString(cursor.getColumnIndex("idHeader")));
                int idHeaderDetail = Integer.parseInt(cursor.getString(cursor.getColumnIndex("idHeaderDetail")));
                String word = cursor.getString(cursor.getColumnIndex("tuvung"));
                String meaning = cursor.getString(cursor.getColumnIndex("nghia"));
                String type = cursor.getString(cursor.getColumnIndex("loaitu"));
                String ip = cursor.getString(cursor.getColumnIndex("pronunciation"));
                String vidu = cursor.getString(cursor.getColumnIndex("vidu"));
                String hinhanh = cursor.getString(cursor.getColumnIndex("hinhanh"));
                String phatam = cursor.getString(cursor.getColumnIndex("phatam"));
                int yeuthich = Integer.parseInt(cursor.getString(cursor.getColumnIndex("yeuthich")));
                LessonProgress t = new LessonProgress();
                t.level = id;
                t.score = idHeader;
                t.streak = idHeaderDetail;
                t.setTitle(word);
                t.setSubtitle(meaning);
                t.setHint(type);
                t.setNote(ip);
                t.setDetail(vidu);
                t.setExtra(hinhanh);
                t.setFooter(phatam);
                t.total = yeuthich;
                list.add(t);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * Always returns an object. When no row has this id, its fields keep their defaults instead of
     * the method returning null.
     */
    public final LessonDetail getVocabularyById(int detailId) {
        LessonDetail item = new LessonDetail();
        String sql = "SELECT  * FROM Detail_TuVung where id = " + String.valueOf(detailId);
        Cursor cursor = this.database.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The loop writes into the same object each time, so if several rows shared the id,
            // the last one read would win.
            do {
                // id goes to index; below, yeuthich goes to pageCount.
                item.index = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                // Here idHeader is stored in rank and idHeaderDetail in length.
                item.rank = Integer.parseInt(cursor.getString(cursor.getColumnIndex("idHeader")));
                item.length = Integer.parseInt(cursor.getString(cursor.getColumnIndex("idHeaderDetail")));
                String it = cursor.getString(cursor.getColumnIndex("tuvung"));
                // The text columns map as tuvung to title, nghia to subtitle, loaitu to label,
                // pronunciation to hint, vidu to tag, hinhanh to summary and phatam to note.
                item.setTitle(it);
                String value = cursor.getString(cursor.getColumnIndex("nghia"));
                item.setSubtitle(value);
                value = cursor.getString(cursor.getColumnIndex("loaitu"));
                item.setLabel(value);
                value = cursor.getString(cursor.getColumnIndex("pronunciation"));
                item.setHint(value);
                value = cursor.getString(cursor.getColumnIndex("vidu"));
                item.setTag(value);
                value = cursor.getString(cursor.getColumnIndex("hinhanh"));
                item.setSummary(value);
                value = cursor.getString(cursor.getColumnIndex("phatam"));
                item.setNote(value);
                item.pageCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex("yeuthich")));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return item;
    }

    /**
     * Sets the favorite flag of the vocabulary row with the given id.
     */
    public final void setFavorite(int rowId, int yeuthich) {
        ContentValues cv = new ContentValues();
        // The int is boxed so that ContentValues stores it as an integer column value.
        cv.put("yeuthich", (Integer) yeuthich);
        // The row id is passed as a bound argument. When no row has that id, nothing changes and
        // no error is raised; the count of updated rows is discarded.
        this.database.update("Detail_TuVung", cv, "id = ?", new String[]{String.valueOf(rowId)});
    }

    /**
     * Sets luuvet to 1 on a single HeaderDetail row, chosen by its own id, not by header.
     */
    public final void markTracked(int detailRowId) {
        ContentValues cv = new ContentValues();
        cv.put("luuvet", (Integer) 1);
        this.database.update("HeaderDetail", cv, "id = ?", new String[]{String.valueOf(detailRowId)});
    }

    /**
     * Resets luuvet to 0 on every HeaderDetail row of the header, undoing all markTracked calls
     * for that header at once.
     */
    public final void clearTracking(int headerId) {
        ContentValues cv = new ContentValues();
        cv.put("luuvet", (Integer) 0);
        this.database.update("HeaderDetail", cv, "idHeader = ?", new String[]{String.valueOf(headerId)});
    }

    /**
     * Counts the listening rows of one header. count(*) always yields exactly one row, so the loop
     * runs once; the 0 default stays only if the cursor cannot move to that row.
     */
    public final int countListeningExercises(int ctdId) {
        int count = 0;
        String sql = "SELECT  count(*) as countRow  FROM detailLuyenNghe where idHeader = " + ctdId + " ";
        Cursor cursor = this.database.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // The alias countRow is what lets getColumnIndex find the count column.
                count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("countRow")));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return count;
    }

    /**
     * Same counting pattern as countListeningExercises, applied to the HeaderDetail rows of one
     * header.
     */
    public final int countDetails(int headerId) {
        int count = 0;
        String sql = "SELECT  count(*) as countRow  FROM HeaderDetail where idHeader = " + headerId + " ";
        Cursor cursor = this.database.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("countRow")));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return count;
    }

    /**
     * Returns one header's listening rows in database order, or an empty list when it has none.
     */
    public final List<ExerciseState> getListeningExercises(int ctdId) {
        ArrayList<ExerciseState> list = new ArrayList<>();
        String sql = "SELECT  * FROM detailLuyenNghe where idHeader = " + String.valueOf(ctdId);
        Cursor cursor = this.database.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ExerciseState item = new ExerciseState();
                // id goes to pageNo, idHeader to lessonId, idHeaderDetail to questionCount and
                // dohoanthanh to maxScore; the amthanh text becomes the title.
                item.pageNo = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                item.lessonId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("idHeader")));
                item.questionCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex("idHeaderDetail")));
                item.maxScore = Integer.parseInt(cursor.getString(cursor.getColumnIndex("dohoanthanh")));
                String amthanh = cursor.getString(cursor.getColumnIndex("amthanh"));
                item.setTitle(amthanh);
                list.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }
}
