package com.obveria.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.obveria.app.exoplayer.ui.OfflinePlayerActivity;
import com.obveria.app.justplay.R;

/**
 * Dialog asking for a video URL and opening it in the player.
 */
public final class StreamUrlDialogFragment extends DialogFragment {

    TextInputEditText urlInput;


    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // pass null as the parent view since its going in the dialog layout
        final View dialogView = inflater.inflate(R.layout.url_dialog, null);
        urlInput = (TextInputEditText) dialogView.findViewById(R.id.video_url);
        builder.setView(dialogView);
        builder
                // Add action buttons
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // The text is read when OK is pressed, not when the dialog is built.
                        String url = urlInput.getText().toString();
                        Toast.makeText(getContext(),
                                "Stremaing Url: " + url,
                                Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getContext(), OfflinePlayerActivity.class);
                        // ACTION_VIEW with the typed URL as data sets stream playback apart from
                        // the "com.obveria.app.PLAY" action used for local files.
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        getDialog().cancel();
                    }
                });
        return builder.create();
    }

}
