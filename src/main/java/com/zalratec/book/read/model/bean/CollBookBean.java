/*
 * Carries a book's details into the reader as a Parcelable. writeToParcel flattens the fourteen
 * scalar fields in a fixed order, and CREATOR rebuilds the bean by reading them back in that same
 * order through the Parcel constructor. The chapter list stays out of the parcel, so a rebuilt
 * bean starts with an empty list until setBookChapters is called again, and that call also stamps
 * each chapter with this book's id.
 */
package com.zalratec.book.read.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The book the reader opens, passed to ReadActivity as a Parcelable extra. Its chapter list is
 * attached afterwards with setBookChapters and is not parcelled.
 */
public class CollBookBean implements Parcelable {

    private String _id;
    private String title;
    private String author;
    private String shortIntro;
    private String cover;
    private boolean hasCp;
    private int latelyFollower;
    private double retentionRatio;
    private String updated;
    private String lastChapter;
    private int chaptersCount;
    private String lastRead;
    private boolean isUpdate;
    private boolean isLocal;
    /**
     * The transient keyword affects only Java serialization; the list is left out of the parcel
     * because writeToParcel never writes it.
     */
    private transient List<BookChapterBean> bookChapterList = new ArrayList<>();

    public CollBookBean(String _id, String title, String author, String shortIntro, String cover,
                        boolean hasCp, int latelyFollower, double retentionRatio, String updated,
                        String lastChapter, int chaptersCount, String lastRead, boolean isUpdate,
                        boolean isLocal) {
        this._id = _id;
        this.title = title;
        this.author = author;
        this.shortIntro = shortIntro;
        this.cover = cover;
        this.hasCp = hasCp;
        this.latelyFollower = latelyFollower;
        this.retentionRatio = retentionRatio;
        this.updated = updated;
        this.lastChapter = lastChapter;
        this.chaptersCount = chaptersCount;
        this.lastRead = lastRead;
        this.isUpdate = isUpdate;
        this.isLocal = isLocal;
    }

    protected CollBookBean(Parcel in) {
        // Java evaluates arguments left to right, so each read takes the next value in the order
        // writeToParcel wrote it. Adding, removing or reordering a field means changing both
        // places.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readByte() != 0, in.readInt(), in.readDouble(), in.readString(), in.readString(),
                in.readInt(), in.readString(), in.readByte() != 0, in.readByte() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(shortIntro);
        dest.writeString(cover);
        // Booleans travel as a single byte, 1 or 0, and are read back as true for any non-zero
        // byte.
        dest.writeByte((byte) (hasCp ? 1 : 0));
        dest.writeInt(latelyFollower);
        dest.writeDouble(retentionRatio);
        dest.writeString(updated);
        dest.writeString(lastChapter);
        dest.writeInt(chaptersCount);
        dest.writeString(lastRead);
        dest.writeByte((byte) (isUpdate ? 1 : 0));
        dest.writeByte((byte) (isLocal ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<CollBookBean> CREATOR = new Creator<CollBookBean>() {
        @Override
        public CollBookBean createFromParcel(Parcel in) {
            return new CollBookBean(in);
        }

        @Override
        public CollBookBean[] newArray(int size) {
            return new CollBookBean[size];
        }
    };

    public String get_id() { return _id; }
    public String getTitle() { return title; }
    public String getAuthor() { return author; }
    public String getCover() { return cover; }
    public boolean isUpdate() { return isUpdate; }
    public boolean isLocal() { return isLocal; }
    public void setLastRead(String lastRead) { this.lastRead = lastRead; }

    /**
     * Both getters return the same list object, not a copy, so changes made through either one
     * show in the bean.
     */
    public List<BookChapterBean> getBookChapters() { return bookChapterList; }
    public List<BookChapterBean> getBookChapterList() { return bookChapterList; }

    /**
     * Attaches the table of contents; each chapter is marked as belonging to this book.
     */
    public void setBookChapters(List<BookChapterBean> bookChapters) {
        // The given list is kept as it is, without copying, and must not be null; later changes to
        // it show in this bean.
        bookChapterList = bookChapters;
        for (BookChapterBean chapter : bookChapters) {
            chapter.setBookId(_id);
        }
    }
}
