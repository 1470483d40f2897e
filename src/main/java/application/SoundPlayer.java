package application;

import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays the sound file dir + types[type] + ".wav" on a thread of its own.
 */
public class SoundPlayer {
	String dir;
	String[] types;

	public SoundPlayer(String dir, String[] types) {
		this.dir = dir;
		this.types = types;
	}

	/**
	 * volume is the gain in dB, kept inside the gain control's range (the settings slider can
	 * give -Infinity). With wait the caller waits until the sound has played.
	 */
	public Thread play(int type, boolean wait, float volume) {
		String name = dir + types[type] + ".wav";
		Thread t = new Thread(() -> playFile(name, volume));
		t.start();
		if(wait) {
			try {
				t.join();
			} catch(InterruptedException ie) {
				Thread.currentThread().interrupt();
			}
		}
		return t;
	}

	/** A missing file or no audio line prints one line, and the game goes on */
	void playFile(String name, float volume) {
		try(AudioInputStream in = AudioSystem.getAudioInputStream(new File(name))) {
			SourceDataLine line = AudioSystem.getSourceDataLine(in.getFormat());
			line.open(in.getFormat());
			FloatControl gain = (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);
			gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), volume)));
			line.start();
			byte[] buf = new byte[4096];
			int n;
			while((n = in.read(buf)) > 0) line.write(buf, 0, n);
			line.drain();
			line.close();
		} catch(Exception e) {
			System.out.println("Sound " + name + " not played: " + e);
		}
	}
}
