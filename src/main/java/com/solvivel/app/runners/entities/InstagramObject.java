package com.solvivel.app.runners.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One photo of a hashtag: its thumbnail, its page, its tags and its large image.
 */
public class InstagramObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String thumbnail;
	private String link;
	private List<String> tags;
	private String standar;

	public InstagramObject(String thumbnail, String link, List<String> tags, String standar) {
		this.thumbnail = thumbnail;
		this.link = link;
		this.tags = tags;
		this.standar = standar;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public List<String> getTags() {
		return tags;
	}

	public String getStandar() {
		return standar;
	}
}
