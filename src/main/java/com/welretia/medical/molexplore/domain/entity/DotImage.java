/*
 * Extends the base image with a preview width and height and a link to the dot the image belongs
 * to. That link is kept both as dotId and as a Dot loaded lazily through an injected DotDao. Its
 * parcel hooks write and read only the dot id, after the base image fields.
 */
package com.welretia.medical.molexplore.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welretia.medical.molexplore.domain.dao.DotDao;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class DotImage extends Image {

	private Long dotId;
	private Dot dot;
	private DotDao dotDao;
	private int widthPreview;
	private int heightPreview;

	public DotImage(Parcel in) {
		super(in);
	}

	public DotImage() {
		super();
	}

	/**
	 * Loads the dot by dotId once a DAO is set and caches it; without a DAO it returns whatever
	 * setDot left.
	 */
	public Dot getDot() {
		if (this.dot == null && this.dotDao != null) {
			this.dot = this.dotDao.get(this.dotId);
		}
		return dot;
	}

	public Dot forceUpdateDot() {
		this.dot = null;
		return getDot();
	}

	public void setDot(Dot dot) {
		// dot must be non-null, since its id is copied into dotId.
		this.dot = dot;
		this.dotId = this.dot.getId();
	}

	public Long getDotId() {
		return dotId;
	}

	public void setDotId(Long dotId) {
		this.dotId = dotId;
		// Drops the cached dot when its id differs, compared null-safely. A new id of 5 with a
		// cached dot of id 5 keeps the dot, while a new null id with a cached dot of id 5 clears
		// it.
		if (this.dot != null && (dotId == null ? this.dot.getId() != null : !dotId.equals(this.dot.getId()))) {
			this.dot = null;
		}
	}

	public void set_DotDao(DotDao dotDao) {
		this.dotDao = dotDao;
	}

	public int getHeightPreview() {
		return heightPreview;
	}

	public void setHeightPreview(int heightPreview) {
		this.heightPreview = heightPreview;
	}

	public int getWidthPreview() {
		return widthPreview;
	}

	public void setWidthPreview(int widthPreview) {
		this.widthPreview = widthPreview;
	}

	/**
	 * Inherited fields, such as the base image's id, URI and observations, take part in the
	 * comparison too; only the cached dot and its DAO are left out.
	 */
	@Override public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj, "dot", "dotDao");
	}

	@Override public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this, "dot", "dotDao");
	}

	@Override protected void fillImageAttrs(Parcel in) {
		this.dotId = in.readLong();
		// -1 marks a null dot id, matching what fillImageParcel writes.
		this.dotId = this.dotId  == -1 ? null : this.dotId;
		getDot();
	}

	@Override protected void fillImageParcel(Parcel dest, int flags) {
		dest.writeLong(this.dotId == null ? -1 : this.dotId);
	}

	public static final Parcelable.Creator<DotImage> CREATOR = new Parcelable.Creator<DotImage>() {
		@Override
		public DotImage createFromParcel(Parcel in) {
			return new DotImage(in);
		}

		@Override
		public DotImage[] newArray(int size) {
			return new DotImage[size];
		}
	};

	public String toJSON() throws IOException {
		ObjectMapper mapper = new ObjectMapper();
		mapper.enable(SerializationFeature.INDENT_OUTPUT);
		return mapper.writeValueAsString(this);
	}

}
