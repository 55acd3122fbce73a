package sk.minotra.tower;

import android.content.Context;
import android.media.SoundPool;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;

/**
 * Music and sound effects on a SoundPool. The sounds are resources, and SoundPool loads files, so
 * each is copied into the app's cache folder first.
 */
public class SoundManager {

	/** The music pieces first, at XX.MUSIC_MENU_ID and XX.MUSIC_GAME_ID, then the effects. */
	private static final String[] SOUNDS = { "music_menu.wav", "music_game.wav", "click.wav",
			"Tower_polozenie_good.wav", "tower_odlomenie.wav", "tower_odlomenie_soft.wav",
			"tower_odlomenie_hard.wav", "Tower_krok_spat.wav" };

	static SoundPool pool;
	private static final Hashtable<String, Integer> ids = new Hashtable<String, Integer>();
	private static boolean bSoundOn = true;

	/** The stream of the music playing, 0 for none. */
	int iMusicStream;

	SoundManager(Context context) {
		pool = new SoundPool.Builder().setMaxStreams(4).build();
		for (String name : SOUNDS) {
			File file = new File(context.getCacheDir(), name);
			try (InputStream in = SoundManager.class.getResourceAsStream("/" + name)) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (Exception e) {
			}
			ids.put(name, pool.load(file.getPath(), 1));
		}
	}

	/** While off, nothing plays. */
	public void SetSoundOn(boolean on) {
		bSoundOn = on;
		if (!on) {
			Stop();
		}
	}

	/** Stops the music playing and starts music id; loops -1 plays it for ever. */
	public void Play(int id, int loops) {
		Stop();
		if (bSoundOn) {
			iMusicStream = pool.play(ids.get(SOUNDS[id]), 1f, 1f, 1, loops, 1f);
		}
	}

	public void Stop() {
		pool.stop(iMusicStream);
		iMusicStream = 0;
	}

	/** Plays the effect name once. */
	public static void playSfx(String name) {
		if (bSoundOn) {
			pool.play(ids.get(name), 1f, 1f, 0, 0, 1f);
		}
	}
}
