// Stand-in for the com.franmontiel.fullscreendialog library (not served here): what the dialog hands its content.
package com.franmontiel.fullscreendialog;

public interface FullScreenDialogController {
}
