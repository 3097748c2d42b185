/*
 * Carries a question's id, name and content, and parcels them in that order. The AnswerDao set
 * through setAnswerDao is not written, so a question rebuilt from a parcel has no DAO.
 */
package com.welretia.medical.molexplore.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welretia.medical.molexplore.domain.dao.AnswerDao;

/**
 * Question of the question table. It has no dirty or remote id column, so those stay in memory.
 */
public class Question extends AbstractAuditableEntity {

    private Long id;
    private String name;
    private String content;
    private AnswerDao answerDao;

    public Question() {
        super(null);
    }

    public Question(Parcel in) {
        super(in);
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAnswerDao(AnswerDao answerDao) {
        this.answerDao = answerDao;
    }

    @Override
    protected void fillAttrs(Parcel in) {
        // Read order must match fillParcel.
        this.id = in.readLong();
        this.name = in.readString();
        this.content = in.readString();
    }

    @Override
    protected void fillParcel(Parcel dest, int flags) {
        // The id is unboxed with no marker for a missing value, so it must be set before the
        // question is parcelled.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.content);
    }

    /**
     * Android rebuilds parcelled questions through this static field, by way of the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
