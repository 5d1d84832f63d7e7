/*
 * Callback contract letting the pager adapter stop or start sounds.
 */
package com.melretix.sirensounds;

public interface ListAdapterListner {
	void            stopSound();
	void            registerSoundToPlay(int index);
}
