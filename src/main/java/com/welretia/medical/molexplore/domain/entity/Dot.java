/*
 * Holds a marked point with x/y coordinates and a severity, linked to a profile body part, its
 * images and its alarms. The related objects are loaded lazily: each getter asks its DAO only when
 * nothing is cached and a DAO was injected through a set_ method. Each forceUpdate method clears
 * its cache so the next read goes back to the DAO. fillParcel and fillAttrs carry the fields
 * through an Android Parcel in one fixed order, and toJSON dumps the object as indented JSON.
 */
package com.welretia.medical.molexplore.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welretia.medical.molexplore.domain.dao.AlarmDao;
import com.welretia.medical.molexplore.domain.dao.DotImageDao;
import com.welretia.medical.molexplore.domain.dao.ProfileBodyPartDao;
import com.welretia.medical.molexplore.domain.types.SeverityType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Dot extends AbstractAuditableEntity {
	/**
	 * In a parcel -1 is the marker for a null id, so a real id of -1 would come back as null.
	 */
	private Long id;
	private Double x;
	private Double y;
	private SeverityType severityType;
	/**
	 * This is the cache for getImages: null means not loaded yet, and an empty list means loaded
	 * with no images.
	 */
	private List<DotImage> images;
	/**
	 * Follows the same caching rule as images, filled through alarmDao.
	 */
	private List<Alarm> alarms;
	private Long profileBodyPartId;
	private ProfileBodyPart profileBodyPart;
	/**
	 * The DAOs are neither parcelled nor compared; without them the lazy getters return only what
	 * is cached.
	 */
	private DotImageDao dotImageDao;
	private AlarmDao alarmDao;
	private ProfileBodyPartDao profileBodyPartDao;

	public Dot() {
		// Starts with no id or coordinates and Unknown severity; x and y must be set before the
		// dot is parcelled.
		this(null, null, null, SeverityType.Unknown);
	}

	public Dot(Parcel in) {
		super(in);
	}

	public Dot(Long id, Double x, Double y, SeverityType severityType) {
		super(null);
		this.id = id;
		this.x = x;
		this.y = y;
		this.severityType = severityType;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Double getX() {
		return x;
	}

	public void setX(Double x) {
		this.x = x;
	}

	public Double getY() {
		return y;
	}

	public void setY(Double y) {
		this.y = y;
	}

	public SeverityType getSeverityType() {
		// A null severity reads as Unknown, which is also the value fillParcel writes for it.
		return severityType == null ? SeverityType.Unknown : severityType;
	}

	public void setSeverityType(SeverityType severityType) {
		this.severityType = severityType;
	}

	/**
	 * Loads the images through dotImageDao on the first call and caches them; a null dot id is
	 * handed to the DAO unchanged.
	 */
	public List<Image> getImages() {
		if (this.images == null && dotImageDao != null) {
			this.images = dotImageDao.findAllWithDotId(this.id);
		}
		// A fresh copy is returned each call, so changes to the returned list do not touch the
		// cached one; with nothing loaded it is empty.
		List<Image> ret = new ArrayList<>();
		for (Image image : this.images == null ? new ArrayList<DotImage>() : this.images) {
			ret.add(image);
		}
		return ret;
	}

	public Long getProfileBodyPartId() {
		return profileBodyPartId;
	}

	public void setProfileBodyPartId(Long profileBodyPartId) {
		this.profileBodyPartId = profileBodyPartId;
		// A cached body part whose id does not match is dropped, so the next getProfileBodyPart
		// reloads it by the new id.
		if (profileBodyPart != null && profileBodyPart.getId() != profileBodyPartId) {
			profileBodyPart = null;
		}
	}

	public ProfileBodyPart getProfileBodyPart() {
		if (profileBodyPart == null && profileBodyPartDao != null) {
			// The DAO is queried with the stored body-part id, which may be null.
			profileBodyPart = profileBodyPartDao.get(profileBodyPartId);
		}
		return profileBodyPart;
	}

	/**
	 * Without a DAO this only clears the cache and returns null.
	 */
	public ProfileBodyPart forceUpdateProfileBodyPart() {
		this.profileBodyPart = null;
		return getProfileBodyPart();
	}

	public void setProfileBodyPart(ProfileBodyPart profileBodyPart) {
		// profileBodyPart must be non-null, since its id is copied into profileBodyPartId to keep
		// the two in step.
		this.profileBodyPart = profileBodyPart;
		this.profileBodyPartId =  profileBodyPart.getId();
	}

	public List<Image> forceUpdateImages() {
		// With no DAO set this returns an empty list, and the cached images are gone.
		this.images = null;
		return getImages();
	}

	/**
	 * Unlike getImages, this hands out the cached list itself, so a caller's changes stay in the
	 * cache; it returns null if nothing was loaded and no DAO is set.
	 */
	public List<Alarm> getAlarms() {
		if (this.alarms == null && alarmDao != null) {
			this.alarms = alarmDao.findAllWithDotId(this.id);
		}
		return this.alarms;
	}

	public List<Alarm> forceUpdateAlarms() {
		this.alarms = null;
		return getAlarms();
	}

	public void set_ImageDao(DotImageDao imageDao) {
		this.dotImageDao = imageDao;
	}

	public void set_AlarmDao(AlarmDao alarmDao) {
		this.alarmDao = alarmDao;
	}

	public void set_ProfileBodyPartDao(ProfileBodyPartDao profileBodyPartDao) {
		this.profileBodyPartDao = profileBodyPartDao;
	}

	/**
	 * Relations and DAOs are left out so the hash depends only on the dot's own fields; keep
	 * this in step with equals.
	 */
	@Override public int hashCode() {
		return HashCodeBuilder
				.reflectionHashCode(this, "images", "alarms", "profileBodyPart", "dotImageDao", "alarmDao",
						"profileBodyPartDao");
	}

	@Override public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj, "images", "alarms", "profileBodyPart", "dotImageDao", "alarmDao",
				"profileBodyPartDao");
	}

	/**
	 * Reads in exactly the order fillParcel writes, turning -1 back into a null id or body-part
	 * id. Images and alarms come back as non-null lists, possibly empty, so the lazy getters will
	 * not query the DAOs until forceUpdateImages or forceUpdateAlarms clears them.
	 */
	@Override
	protected void fillAttrs(Parcel in) {
		this.id = in.readLong();
		this.id = this.id == -1 ? null : this.id;
		this.x = in.readDouble();
		this.y = in.readDouble();
		this.severityType = SeverityType.severityType(in.readInt());
		this.profileBodyPartId = in.readLong();
		this.profileBodyPartId = this.profileBodyPartId == -1 ? null : this.profileBodyPartId;
		this.images = new ArrayList<>();
		this.alarms = new ArrayList<>();
		in.readTypedList(images, DotImage.CREATOR);
		in.readTypedList(alarms, Alarm.CREATOR);
		this.profileBodyPart = in.readParcelable(ProfileBodyPart.class.getClassLoader());
	}

	@Override protected void fillParcel(Parcel dest, int flags) {
		// x and y are unboxed here, so both must be non-null before parcelling; a null id goes
		// out as -1.
		dest.writeLong(this.id == null ? -1 : this.id);
		dest.writeDouble(this.x);
		dest.writeDouble(this.y);
		dest.writeInt(this.getSeverityType().getValue());
		dest.writeLong(this.profileBodyPartId == null ? -1 : this.profileBodyPartId);
		// Missing lists are written as empty ones, because readTypedList on the reading side fills
		// a fresh list.
		dest.writeTypedList(this.images == null ? new ArrayList<DotImage>() : this.images);
		dest.writeTypedList(this.alarms == null ? new ArrayList<Alarm>() : this.alarms);
		dest.writeParcelable(this.profileBodyPart, flags);
	}

	public static final Parcelable.Creator<Dot> CREATOR = new Parcelable.Creator<Dot>() {
		@Override
		public Dot createFromParcel(Parcel in) {
			return new Dot(in);
		}

		@Override
		public Dot[] newArray(int size) {
			return new Dot[size];
		}
	};

	/**
	 * Jackson serializes through the public getters, so getImages, getAlarms and
	 * getProfileBodyPart run during this call and may query their DAOs.
	 */
	public String toJSON() throws IOException {
		ObjectMapper mapper = new ObjectMapper();
		mapper.enable(SerializationFeature.INDENT_OUTPUT);
		return mapper.writeValueAsString(this);
	}

}
