/*
 * Holds one row of answers with its question's id, and is Parcelable so it can travel in Bundles.
 * fillParcel and fillAttrs write and read the same four fields in the same order. The QuestionDao
 * reference is not written, so an answer rebuilt from a parcel has none.
 */
package com.welretia.medical.molexplore.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welretia.medical.molexplore.domain.dao.QuestionDao;

/**
 * Answer of a question (answer table). It has no dirty or remote id column, so those stay in
 * memory.
 */
public class Answer extends AbstractAuditableEntity {

    private Long id;
    private String name;
    private String content;
    private Long questionId;
    private QuestionDao questionDao;

    public Answer() {
        super(null);
    }

    public Answer(Parcel in) {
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

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public void setQuestionDao(QuestionDao questionDao) {
        this.questionDao = questionDao;
    }

    @Override
    protected void fillAttrs(Parcel in) {
        // Read order must match fillParcel; -1 marks a missing question id.
        this.id = in.readLong();
        this.name = in.readString();
        this.content = in.readString();
        // A real question id of -1 cannot be told apart from a missing one, because both come back
        // as null.
        this.questionId = in.readLong();
        this.questionId = this.questionId == -1 ? null : this.questionId;
    }

    @Override
    protected void fillParcel(Parcel dest, int flags) {
        // The id is unboxed with no marker for a missing value, so it must be set before the
        // answer is parcelled.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.content);
        dest.writeLong(this.questionId == null ? -1 : this.questionId);
    }

    /**
     * Android rebuilds parcelled answers through this static field; createFromParcel goes through
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
