/*
 * Finishes the activity hosting the results dialog when that dialog is dismissed, so closing the
 * results also leaves the test screen.
 */
package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;

class TestResultsDismissListener implements DialogInterface.OnDismissListener
{
    final TestResultsDialogFragment dialog;

    TestResultsDismissListener(TestResultsDialogFragment dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        this.dialog.getActivity().finish();
    }

}
