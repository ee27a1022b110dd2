/*
 * A plain holder whose setters are named after the speaking table's columns while the fields carry
 * other names. Callers fill it column by column and read the public fields directly; only
 * audioName also has a getter.
 */
package com.lorvenex.hoctienganh.model;

/**
 * One speaking sentence of Detail_luyennoi: cau is the sentence, nghia its translation,
 * pronunciation its transcription and phatam the base name of its sound file.
 */
public final class LessonItem {
    public int id;
    public int idHeader;
    public int idHeaderDetail;
    /**
     * The text fields start empty, not null, so an item whose setters were never called still
     * gives empty strings.
     */
    public String sentence = "";
    public String translation = "";
    public String transcription = "";
    public String audioName = "";

    public final void setCau(String cau) {
        this.sentence = cau;
    }

    public final void setNghia(String nghia) {
        this.translation = nghia;
    }

    public final void setPronunciation(String pronunciation) {
        this.transcription = pronunciation;
    }

    public final void setPhatam(String phatam) {
        this.audioName = phatam;
    }

    public final String getPhatam() {
        return this.audioName;
    }
}
