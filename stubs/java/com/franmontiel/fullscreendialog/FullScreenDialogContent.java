// Stand-in for the com.franmontiel.fullscreendialog library (not served here): callbacks of a dialog's content fragment.
package com.franmontiel.fullscreendialog;

public interface FullScreenDialogContent {

    void onDialogCreated(FullScreenDialogController dialogController);

    boolean onConfirmClick(FullScreenDialogController dialogController);

    boolean onDiscardClick(FullScreenDialogController dialogController);
}
