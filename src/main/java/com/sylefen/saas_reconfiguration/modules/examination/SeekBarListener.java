/*
 * Remembers the last progress the seek bar reports and seeks the AudioPlayer there when the touch
 * ends. The bar's maximum is the duration, so progress is a position in milliseconds.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import android.widget.SeekBar;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    AudioPlayer player;
    int progress;

    public SeekBarListener(AudioPlayer p){
        player = p;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        player.seekTo(progress);
    }
}
