/*
 * Holds one multiple-choice question with four answer texts, the index of the right answer and the
 * index the user picked, and gives it value-style equals, hashCode and toString over all seven
 * fields. Code outside the class can only build one through the public seven-argument constructor,
 * which forwards to the private one. checkedIndex is a public mutable field that takes part in
 * equality, so writing a pick changes how the object compares and hashes.
 */
package com.lorvenex.hoctienganh.data;

import kotlin.jvm.internal.Intrinsics;

public final class Choice {
    public String question;//câu hỏi
    public String answer1;//câu trả lời 1
    public String answer2;//câu trả lời 2
    public String answer3;//câu trả lời 3
    public String answer4;//câu trả lời 4
    public int correctIndex;//đáp án đúng
    /**
     * -1 means no answer picked yet. Because this field feeds equals and hashCode, setting it
     * after a Choice is stored as a hash key or set element changes its hash.
     */
    public int checkedIndex =-1;//id đáp án chọn trong những câu trả lời

    /**
     * Throws as soon as any of the five texts is null. The correct index is stored as given, with
     * no range check against the four answers.
     */
    private Choice(String question, String answer1, String answer2, String answer3, String answer4, int dapan) {
        Intrinsics.checkParameterIsNotNull(question, "question");
        Intrinsics.checkParameterIsNotNull(answer1, "answer1");
        Intrinsics.checkParameterIsNotNull(answer2, "answer2");
        Intrinsics.checkParameterIsNotNull(answer3, "answer3");
        Intrinsics.checkParameterIsNotNull(answer4, "answer4");
        this.question = question;
        this.answer1 = answer1;
        this.answer2 = answer2;
        this.answer3 = answer3;
        this.answer4 = answer4;
        this.correctIndex = dapan;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference returns true at once. Otherwise the object must be a Choice whose
        // five texts (null-tolerant via areEqual) and both indices all match.
        if (this != obj) {
            if (obj instanceof Choice) {
                Choice other = (Choice) obj;
                if (Intrinsics.areEqual(this.question, other.question) &&
                        Intrinsics.areEqual(this.answer1, other.answer1) &&
                        Intrinsics.areEqual(this.answer2, other.answer2) &&
                        Intrinsics.areEqual(this.answer3, other.answer3) &&
                        Intrinsics.areEqual(this.answer4, other.answer4)) {
                    if (this.correctIndex == other.correctIndex) {
                        if ( this.checkedIndex == other.checkedIndex) {
                            return true;
                        }
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * The marker byte is never read; only this public signature lets outside code reach the
     * private constructor.
     */
    public Choice(String question, String answer1, String answer2, String answer3, String answer4, int dapan, byte marker)
    {
        this(question, answer1, answer2, answer3, answer4, dapan);
    }

    @Override
    public final int hashCode() {
        // Folds question, the four answers, correctIndex and checkedIndex in that order with the
        // usual multiply-by-31 scheme. A null text counts as 0, since the public fields can be set
        // to null after construction.
        String question = this.question;
        int result = 0;
        if (question != null) {
            result = question.hashCode();
        }

        result *= 31;
        question = this.answer1;
        int fieldHash;
        if (question != null) {
            fieldHash = question.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 31;
        question = this.answer2;
        if (question != null) {
            fieldHash = question.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 31;
        question = this.answer3;
        if (question != null) {
            fieldHash = question.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 31;
        question = this.answer4;
        if (question != null) {
            fieldHash = question.hashCode();
        } else {
            fieldHash = 0;
        }
        // Integer.valueOf(n).hashCode() is just n. If the running value is 0 here, with
        // correctIndex 2 and checkedIndex -1, the result is (0*31+2)*31-1 = 61.
        result = ((result + fieldHash) * 31 + Integer.valueOf(this.correctIndex).hashCode()) * 31 + Integer.valueOf(this.checkedIndex).hashCode();

        return result;
    }

    @Override
    public final String toString() {
        // The labels "dapan" and "idChecked" name correctIndex and checkedIndex.
        return "Choice(question=" + this.question + ", answer1=" + this.answer1 + ", answer2=" + this.answer2 + ", answer3=" + this.answer3 + ", answer4=" + this.answer4 + ", dapan=" + this.correctIndex + ", idChecked=" + this.checkedIndex + ")";
    }
}
