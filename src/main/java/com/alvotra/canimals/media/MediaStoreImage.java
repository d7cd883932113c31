package com.alvotra.canimals.media;

/**
 * One MediaStore image picked for a memo: its row id and the file path (MediaStore's DATA column).
 */
public class MediaStoreImage {

	private int id;
	private String data;

	public void setId(int id) {
		this.id = id;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Null until setData has been called.
	 */
	public String getData() {
		return data;
	}
}
