/*
 * Handles taps the same way as PlayButtonListener: it checks connectivity afresh, then prepares
 * and starts the stream or pauses or resumes it, and when offline opens GhoshActivity with a
 * toast.
 */
package san.kim.rssmobile.ghosh;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import san.kim.rssmobile.R;
import san.kim.rssmobile.util.ConnectivityUtil;

class ResumeButtonListener implements View.OnClickListener {
    final GhoshDetailsActivity owner;
    ResumeButtonListener(GhoshDetailsActivity o){
        owner = o;
    }
    @Override
    public void onClick(View v) {
        owner.connectivityUtil = new ConnectivityUtil(owner.getApplicationContext());
        owner.isInternetPresent = owner.connectivityUtil.isConnectingToInternet();

        if (owner.isInternetPresent) {
            // When playPause is true, as the completion listener leaves it, Player reloads
            // audioURL and starts it once prepared; the icon switches to pause at once, before
            // buffering ends.
            if (owner.playPause) {
                owner.new Player().execute();
                owner.actionAddButton.setImageResource(R.drawable.pause);
            } else {
                if (owner.mediaPlayer.isPlaying()) {
                    owner.mediaPlayer.pause();
                    owner.actionAddButton.setImageResource(R.drawable.play);
                } else {
                    if (!owner.mediaPlayer.isPlaying()) {
                        owner.mediaPlayer.start();
                        owner.actionAddButton.setImageResource(R.drawable.pause);
                    }
                }
            }
        } else {
            // Offline, the toast is shown after the new activity is started, and this activity is
            // not finished here.
            Intent intent = new Intent();
            intent.setClass(owner, GhoshActivity.class);
            owner.startActivity(intent);
            Toast.makeText(owner.getApplicationContext(), "Please connect to internet to stream audio, before paying the audio again", Toast.LENGTH_LONG).show();
        }
    }
}
