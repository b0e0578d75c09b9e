/*
 * Shows a summary of a flashcard test and closes the host activity when dismissed. newInstance
 * stores the title and the counts of questions, correct and incorrect answers in the arguments.
 * onCreateDialog builds an alert with a default title and the results layout, and onStart fills
 * its labels from those arguments, since the dialog's views exist only after the dialog has been
 * shown.
 */
package com.fenlerel.msdict.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

public class TestResultsDialogFragment extends DialogFragment {

    static public TestResultsDialogFragment newInstance(String aTitle, int aQuestions, int aCorrect, int aIncorrect) {
        TestResultsDialogFragment f = new TestResultsDialogFragment();

        // Supply the results as arguments.
        Bundle args = new Bundle();
        args.putString("TITLE", aTitle);
        args.putInt("QUESTIONS", aQuestions);
        args.putInt("CORRECT", aCorrect);
        args.putInt("INCORRECT", aIncorrect);
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = MSDictApp.getThemedContext(getActivity());

        return new AlertDialog.Builder(ctx)
                .setTitle(R.string.test_results_dialog_title)
                .setView(View.inflate(ctx, R.layout.test_results_fragment, null))
                .setPositiveButton(android.R.string.ok, null)

                .create();
    }

    @Override
    public void onStart() {
        super.onStart();

        Bundle args = this.getArguments();
        AlertDialog dialog = (AlertDialog)getDialog();
        // A null title argument keeps the title resource set in onCreateDialog.
        if (args.getString("TITLE") != null) {
            dialog.setTitle(args.getString("TITLE"));
        }

        int aQuestions = args.getInt("QUESTIONS");
        int aCorrect = args.getInt("CORRECT");
        int aIncorrect = args.getInt("INCORRECT");

        TextView txtv = (TextView)dialog.findViewById(R.id.answers_correct_lbl);
        txtv.setText(String.format(getActivity().getResources().getString(R.string.flashcards_answers_correct), aCorrect, aQuestions));

        txtv = (TextView)dialog.findViewById(R.id.answers_incorrect_lbl);
        txtv.setText(String.format(getActivity().getResources().getString(R.string.flashcards_answers_incorrect), aIncorrect, aQuestions));

        txtv = (TextView)dialog.findViewById(R.id.answers_skipped_lbl);
        // Skipped answers are derived, e.g. 10 questions with 6 correct and 3 incorrect show 1
        // skipped.
        txtv.setText(String.format(getActivity().getResources().getString(R.string.flashcards_answers_skipped), aQuestions-aCorrect-aIncorrect, aQuestions));

        // With zero questions the percentage is 0 instead of dividing by zero; 6 of 10 gives 60.0.
        float acuraciesPercent = aQuestions > 0 ? 100.f*aCorrect/aQuestions : 0.f;
        txtv = (TextView)dialog.findViewById(R.id.answers_percent_lbl);
        txtv.setText(String.format(getActivity().getResources().getString(R.string.flashcards_answers_percent), acuraciesPercent));

        // The listener is replaced on each start, and dismissing ends the activity.
        TestResultsDismissListener dismissListener = new TestResultsDismissListener(this);
        getDialog().setOnDismissListener(dismissListener);
    }
}
