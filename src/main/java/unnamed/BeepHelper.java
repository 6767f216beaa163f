/*
 * Plays a short beep through the music stream, but only after prepare() has read the ringer mode.
 * The playBeep flag starts false, so playBeep() stays silent until prepare() has run.
 */
package unnamed;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 扫到条码时的提示音；静音或振动模式下不出声
 */
public class BeepHelper {

	private final Activity activity;
	private boolean playBeep;
	private ToneGenerator tone;

	public BeepHelper(Activity activity) {
		this.activity = activity;
	}

	public void prepare() {
		AudioManager audio = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
		// A null AudioManager counts as normal mode, so the beep stays on. Silent and vibrate
		// modes turn it off.
		playBeep = audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public void playBeep() {
		if (!playBeep) {
			return;
		}
		try {
			if (tone == null) {
				// The generator is created on the first beep at volume 80 and then reused. A
				// RuntimeException from creating or starting it is only printed.
				tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
			}
			tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
