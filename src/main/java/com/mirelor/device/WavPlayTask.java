package com.mirelor.device;

import java.io.IOException;

/** Streams the opened WAV file (past its header) to the player's track until its end. */
class WavPlayTask implements Runnable {

    private final DeviceService.AudioPlayer player;

    WavPlayTask(DeviceService.AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        try {
            int read;
            while (!Thread.currentThread().isInterrupted()
                    && (read = player.wavFile.read(player.audPlyBufferIn)) > 0) {
                player.wavTrack.write(player.audPlyBufferIn, 0, read);
            }
            player.wavFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.wavTrack.stop();
    }
}
