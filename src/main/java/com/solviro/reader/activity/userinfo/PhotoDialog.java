/*
 * Dialog fragment offering two avatar sources and passing the tapped index to a listener; the
 * cancel button closes it without a call.
 */
package com.solviro.reader.activity.userinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.solviro.reader.R;

/**
 * Avatar source chooser: the listener gets click(0) for the gallery and click(1) for the camera.
 */
public class PhotoDialog extends DialogFragment {

    public interface IPhotoDialogListener {
        void click(int which);
    }

    /**
     * Not kept across a recreation of the fragment; while it is null, taps only close the dialog.
     */
    private IPhotoDialogListener listener;

    public void setListener(IPhotoDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The order of this array sets the index: 0 for the album, 1 for the camera.
        String[] items = {getString(R.string.photo_dialog_album), getString(R.string.photo_dialog_camera)};
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.photo_dialog_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.click(which);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
