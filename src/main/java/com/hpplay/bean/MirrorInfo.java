/*
 * Holds title, artist, album, URL and volume as plain mutable fields. The strings read null and
 * volume reads 0 until set, and the setters overwrite without checks.
 */
package com.hpplay.bean;

public class MirrorInfo {
	private String title;
	private String artist;
	private String album;
	private String url;
	private int volume;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setAlbum(String album) {
		this.album = album;
	}
}
