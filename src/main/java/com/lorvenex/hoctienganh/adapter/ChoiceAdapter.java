/*
 * Binds each Choice to a row of question text and four radio buttons, and writes picks back into
 * the same Choice. Each bind detaches the group's listener, restores the stored pick and colours,
 * then attaches a listener that captures that row's Choice. Every pick recounts right answers over
 * the whole list into the static Counters.rightAnswers. Because of the full recount, changing a
 * pick from right to wrong lowers the total.
 */
package com.lorvenex.hoctienganh.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvenex.hoctienganh.Counters;
import com.lorvenex.hoctienganh.R;
import com.lorvenex.hoctienganh.ResourceIds;
import com.lorvenex.hoctienganh.data.Choice;
import com.lorvenex.hoctienganh.view.ViewExtensionsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * The choice list: a row per Choice with its question and four answers as radio buttons. A pick
 * records the answer's number (1 to 4, as correctIndex counts) in checkedIndex and keeps
 * Counters.rightAnswers at the number of right answers. Once Counters.answersShown is 1 the right
 * answer of every row shows green.
 */
public final class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder> {
    /**
     * Radio button ids in answer order; the button at index i stands for answer number i + 1.
     */
    private static final int[] ANSWER_IDS = {ResourceIds.Id.rd1, ResourceIds.Id.rd2, ResourceIds.Id.rd3, ResourceIds.Id.rd4};
    private List<Choice> choices = new ArrayList<>();
    public Listener listener;

    /**
     * Shows the given choices, redrawing every row.
     */
    public final void setChoices(List<Choice> choices) {
        // Keeps the caller's list itself rather than a copy, so the recount and the caller see the
        // same Choice objects and their picks.
        this.choices = choices;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.choices.size();
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoiceViewHolder(ViewExtensionsKt.inflateExt(parent, R.layout.item_choice));
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder holder, int position) {
        final Choice choice = this.choices.get(position);
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(ResourceIds.Id.txtQuestion)).setText(choice.question);
        String[] answers = {choice.answer1, choice.answer2, choice.answer3, choice.answer4};
        RadioGroup radioGroup = (RadioGroup) itemView.findViewById(ResourceIds.Id.radioGroup);
        // The row may be recycled from another choice: detach the listener before restoring its pick.
        radioGroup.setOnCheckedChangeListener(null);
        // With the listener detached, clearing fires nothing; a recycled row then starts with no
        // button checked.
        radioGroup.clearCheck();
        for (int i = 0; i < ANSWER_IDS.length; i++) {
            RadioButton answer = (RadioButton) itemView.findViewById(ANSWER_IDS[i]);
            answer.setText(answers[i]);
            // A checkedIndex of 0 matches no button, so an unanswered question stays blank.
            answer.setChecked(choice.checkedIndex == i + 1);
            // answersShown is read only at bind time, so the green appears once the rows are bound
            // again, as setChoices does.
            boolean shownRight = Counters.answersShown == 1 && choice.correctIndex == i + 1;
            answer.setTextColor(shownRight ? ContextCompat.getColor(itemView.getContext(), R.color.clr_text_green) : Color.BLACK);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id back to its answer number, 1 to 4.
                for (int i = 0; i < ANSWER_IDS.length; i++) {
                    if (ANSWER_IDS[i] == checkedId) {
                        choice.checkedIndex = i + 1;
                    }
                }
                // Counts from scratch over all choices: picks 3, 2, 3 against right answers 3, 2,
                // 1 give 2.
                int right = 0;
                for (Choice each : choices) {
                    if (each.checkedIndex == each.correctIndex) {
                        right++;
                    }
                }
                Counters.rightAnswers = right;
            }
        });
    }

    /**
     * Handed in by the screens that show the list; it has no methods.
     */
    public interface Listener {
    }

    /**
     * Holds only the item view; the question and buttons are looked up with findViewById on every
     * bind.
     */
    static final class ChoiceViewHolder extends RecyclerView.ViewHolder {
        ChoiceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
