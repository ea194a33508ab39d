/*
 * Hands one preconfigured MediaPlayer to SwiXML. configure stores the player, and the next
 * newInstance call, through any overload, returns it and empties the slot. Configuring again
 * before the player is taken, or taking with nothing configured, throws IllegalStateException, so
 * configure and newInstance must alternate. Setter lookup comes from a DefaultFactory for
 * MediaPlayer.
 */
package pearson.componenttags;

import com.dorlera.mediaplayer.MediaPlayer;

import java.lang.reflect.Method;
import java.util.Collection;

import org.swixml.DefaultFactory;
import org.swixml.Factory;

import vue.exam.driver.ui.frame.component.FrameComponentTag;

public final class EditableDocument implements AbstractOrderingStrategy {
	private static final String tagName;

	static {
		tagName = FrameComponentTag.MEDIA_PLAYER.getTagName();
	}

	private Factory factory;
	private MediaPlayer mediaPlayer;

	public EditableDocument() {
		this.factory = new DefaultFactory(MediaPlayer.class);
	}

	/**
	 * Only a stored player blocks a new configure; once newInstance has taken it, configure may be
	 * called again for the next instance.
	 */
	public final synchronized void configure(final MediaPlayer mediaPlayer) {
		if (this.mediaPlayer != null) throw new IllegalStateException(
			"Configure must be called exactly once prior to calling newInstance."
		);
		this.mediaPlayer = mediaPlayer;
	}

	public final Method getSetter(final Class type) {
		return this.factory.getSetter(type);
	}

	public final Method getSetter(final String name) {
		return this.factory.getSetter(name);
	}

	public final Collection getSetters() {
		return this.factory.getSetters();
	}

	public final String getTagName() {
		return tagName;
	}

	public final Class getTemplate() {
		return this.factory.getTemplate();
	}

	public final Method guessSetter(final String name) {
		return this.factory.guessSetter(name);
	}

	private MediaPlayer takeMediaPlayer() {
		if (this.mediaPlayer == null) throw new IllegalStateException(
			"Configure must be called exactly once prior to calling newInstance."
		);
		final MediaPlayer mediaPlayer = this.mediaPlayer;
		// Emptying the slot before returning means a second newInstance without a new configure
		// throws, rather than returning the same player again.
		this.mediaPlayer = null;
		return mediaPlayer;
	}

	public final synchronized Object newInstance() {
		return takeMediaPlayer();
	}

	public final synchronized Object newInstance(
		final Object postConstructParam
	) {
		return takeMediaPlayer();
	}

	public final synchronized Object newInstance(
		final Object[] postConstructParams
	) {
		return takeMediaPlayer();
	}
}
