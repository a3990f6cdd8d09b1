/*
 * Plays videos with the YouTube player view. onCreate sets the layout, runs setupPlayer, then
 * initializes the player view with a key from YouTubeApi.nextApiKey(), so the first loadVideo call
 * only stores the id. The a overload that receives a YouTubePlayer keeps it and passes it the
 * stored id; the one that receives a YouTubeInitializationResult shows a dialog for three service
 * errors or a toast for any other result. onStop and onSaveInstanceState call player.a() and clear
 * the field, and a switch to landscape or portrait calls player.a with true or false.
 */
package com.obveria.app.players;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.a.aa;
import com.google.android.youtube.player.a.o;
import com.obveria.app.justplay.R;
import com.obveria.app.task.YouTubeApi;

public class YouTubePlayerActivity extends BasePlayerActivity implements YouTubePlayer.OnInitializedListener {

    private YouTubePlayer player;
    /**
     * Latest id given to loadVideo, kept so it can be applied once a player arrives.
     */
    private String requestedVideoId;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_youtube_activity);
        context = this;
        YouTubePlayerView youTubePlayerView =
                (YouTubePlayerView) findViewById(R.id.youtube_view);
        // setupPlayer runs before initialize, so requestedVideoId is already set when a player is
        // handed over.
        setupPlayer();
        // Any exception from initialize is logged and ignored, leaving the screen with no player.
        try {
            youTubePlayerView.initialize(YouTubeApi.nextApiKey(), this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("jdoe","error intilising player " +e.toString());
        }

    }




    @Override
    public void onSaveInstanceState(Bundle outState) {
        // After player.a() the field is cleared, so loadVideo and orientation changes skip the
        // player until a new one is received.
        if(player !=null){
            player.a();
            player =null;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        if(player !=null){
            player.a();
            player =null;
        }
        super.onStop();
    }

    @Override
    public final void a(YouTubeInitializationResult errorReason) {
        // Flag is 1 for SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED and SERVICE_DISABLED, and
        // 0 for any other result, which gets only a toast.
        final int errorDialogCode;
        switch (errorReason) {
            case SERVICE_MISSING:
                errorDialogCode = 1;
                break;
            case SERVICE_VERSION_UPDATE_REQUIRED:
                errorDialogCode = 1;
                break;
            case SERVICE_DISABLED:
                errorDialogCode = 1;
                break;
            default:
                errorDialogCode =0;
        }

        if (errorDialogCode != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final Intent intent;
            // Missing and outdated services use the same aa.b call and disabled uses aa.a; the
            // default branch is never reached because only those three set the flag.
            switch (errorReason) {
                case SERVICE_MISSING:
                    intent =aa.b(aa.a(this));
                    break;
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    intent =aa.b(aa.a(this));
                    break;
                case SERVICE_DISABLED:
                    intent =aa.a(aa.a(this));
                    break;
                default:
                    intent =null;
            }
            YouTubeInitializationResult.a_2 listener =
                    new YouTubeInitializationResult.a_2(this, intent);
            o errorDialogFactory = new o(this);
            AlertDialog.Builder setMessage;
            String okButtonText;
            // Title, message and button text come from the fields of o chosen for each error; the
            // throwing default is unreachable for the same reason.
            switch (errorReason) {
                case SERVICE_MISSING:
                    setMessage = builder.setTitle(errorDialogFactory.b).setMessage(errorDialogFactory.c);
                    okButtonText = errorDialogFactory.d;
                    break;
                case SERVICE_DISABLED:
                    setMessage = builder.setTitle(errorDialogFactory.e).setMessage(errorDialogFactory.f);
                    okButtonText = errorDialogFactory.g;
                    break;
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    setMessage = builder.setTitle(errorDialogFactory.h).setMessage(errorDialogFactory.i);
                    okButtonText = errorDialogFactory.j;
                    break;
                default:
                    throw new IllegalArgumentException("Unexpected errorReason: " + errorReason.name());
            }
            // The positive button gets the a_2 listener built from this activity and the chosen
            // intent.
            setMessage.setPositiveButton(okButtonText, listener).create().show();
        } else {
            Toast.makeText(this, getString(R.string.error_player), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void a(YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        // A new player gets the stored id through player.a and any failure is only logged; a
        // restored player is left as it is.
        if (!wasRestored) {
            try {
                this.player.a(requestedVideoId);
            } catch (Exception e) {
                Log.e(YouTubeApi.logTag, "error playing youtube " + e.toString());
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1 the player view is initialized again with the next key; other request
        // codes change nothing.
        if (requestCode == 1) {
            YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_view);
            youTubePlayerView.initialize(YouTubeApi.nextApiKey(), this);

        }
    }






    @Override
    public final void loadVideo(String videoId) {
        // The id is stored first so it survives while there is no player, and is passed to the
        // player at once when there is one.
        super.loadVideo(videoId);
        this.requestedVideoId = videoId;
        if (player != null) {
            try {
                this.player.a(requestedVideoId);
            } catch (Exception e) {
                Log.e("jdoe", "error playing youtube " + e.toString());
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait act, and only when a player is held; any other orientation
        // changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (player != null) {
                player.a(true);
            }
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (player != null) {
                player.a(false);
            }
        }
    }
}
