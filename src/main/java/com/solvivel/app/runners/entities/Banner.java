package com.solvivel.app.runners.entities;

/**
 * A banner of the main screen: its link, its name and the image file on the media server.
 */
public class Banner {

	private String url;
	private String name;
	private String banner;

	public Banner(String url, String name, String banner) {
		this.url = url;
		this.name = name;
		this.banner = banner;
	}

	public String getFullBanner() {
		return "http://media.example/static/media/" + banner;
	}
}
