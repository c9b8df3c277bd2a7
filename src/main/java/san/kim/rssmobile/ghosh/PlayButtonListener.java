/*
 * Toggles audio streaming on the activity's MediaPlayer on each tap, after a fresh connectivity
 * check whose result is stored on the activity; when offline it opens GhoshActivity with a toast
 * instead.
 */
package san.kim.rssmobile.ghosh;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import san.kim.rssmobile.R;
import san.kim.rssmobile.util.ConnectivityUtil;

class PlayButtonListener implements View.OnClickListener {
    final GhoshDetailsActivity owner;
    PlayButtonListener(GhoshDetailsActivity o){
        owner = o;
    }
    @Override
    public void onClick(View v) {
        owner.connectivityUtil = new ConnectivityUtil(owner.getApplicationContext());
        owner.isInternetPresent = owner.connectivityUtil.isConnectingToInternet();

        if (owner.isInternetPresent) {
            // playPause true means no stream is loaded, so a Player task prepares audioURL off the
            // main thread and starts it; otherwise the tap just pauses or resumes the loaded
            // stream.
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
            // The offline branch starts GhoshActivity without finishing this activity here.
            Intent intent = new Intent();
            intent.setClass(owner, GhoshActivity.class);
            owner.startActivity(intent);
            Toast.makeText(owner.getApplicationContext(), "Please connect to internet to stream audio, before paying the audio again", Toast.LENGTH_LONG).show();
        }
    }
}
