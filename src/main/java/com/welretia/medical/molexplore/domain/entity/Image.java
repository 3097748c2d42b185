/*
 * Abstract base for stored images, holding an id, a URI and free-text observations. Its parcel
 * hooks write and read these three fields first. They then hand over to fillImageParcel and
 * fillImageAttrs, which subclasses implement to add their own fields in matching order.
 */
package com.welretia.medical.molexplore.domain.entity;

import android.os.Parcel;

public abstract class Image extends AbstractAuditableEntity {
	protected Long id;
	protected String URI;
	protected String observations;

	public Image() {
		this(null, null, null);
	}

	public Image(Parcel in) {
		super(in);
	}

	public Image(Long id, String URI, String observations) {
		super(null);
		this.id = id;
		this.URI = URI;
		this.observations = observations;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getURI() {
		return URI;
	}

	public void setURI(String URI) {
		this.URI = URI;
	}

	public String getObservations() {
		return observations;
	}

	public void setObservations(String observations) {
		this.observations = observations;
	}

	@Override
	protected void fillAttrs(Parcel in) {
		this.id = in.readLong();
		this.id = this.id == -1 ? null : this.id;
		this.URI = in.readString();
		this.observations = in.readString();
		// An empty observations string, which fillParcel writes for null, is read back as null.
		this.observations = this.observations == null || this.observations.equalsIgnoreCase("") ? null : this.observations;
		// Subclass fields follow the shared ones, so each subclass's read must mirror its own
		// write.
		fillImageAttrs(in);
	}

	@Override protected void fillParcel(Parcel dest, int flags) {
		// A null id goes out as -1, which fillAttrs turns back into null.
		dest.writeLong(this.id == null ? -1 : this.id);
		dest.writeString(this.URI);
		dest.writeString(this.observations == null ? "" : this.observations);
		fillImageParcel(dest, flags);
	}

	protected abstract void fillImageParcel(Parcel dest, int flags);

	protected abstract void fillImageAttrs(Parcel in);
}
