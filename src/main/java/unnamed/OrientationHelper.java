/*
 * Records the latest orientation in degrees reported while listening is enabled, and gives scan
 * feedback: a short beep when the ringer is in normal mode, plus a vibration each time.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.view.OrientationEventListener;

/**
 * 扫描界面的方向监听和扫到条码时的提示音加振动。
 * enable/disable 跟随设备方向（记在 getOrientation）；refresh 按当前铃声模式决定是否出声；
 * onScanSuccess / playBeep 提示一次。
 */
public class OrientationHelper extends OrientationEventListener {

	private static final long VIBRATE_DURATION = 200L;

	private final Context context;
	private boolean playBeep;
	/**
	 * Stays ORIENTATION_UNKNOWN until the first sensor callback after enable.
	 */
	private int orientation = ORIENTATION_UNKNOWN;
	private ToneGenerator tone;

	public OrientationHelper(Context context) {
		super(context);
		this.context = context;
		refresh();
	}

	@Override
	public void onOrientationChanged(int orientation) {
		this.orientation = orientation;
	}

	public int getOrientation() {
		return orientation;
	}

	/** 静音或振动模式下不出声 */
	public void refresh() {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// If the audio service is unavailable, the beep stays on.
		playBeep = audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}

	public void onScanSuccess() {
		playBeep();
	}

	public void playBeep() {
		if (playBeep) {
			try {
				if (tone == null) {
					// Created on first use and reused afterwards, at volume 80 on the 0–100 scale
					// on the music stream.
					tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
				}
				tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			// Vibrates for 200 ms whatever the ringer mode.
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
}
