/*
 * Holds one quote's text and its starred flag, which is the only part that changes after
 * construction. It crosses Bundles as a Parcel holding the text followed by the flag as an int.
 */
package com.quaritix.yogibhajanq;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One quote and whether it is starred. Parcelable for Bundles; Gson stores its fields in
 * stars.json.
 */
public class Quote implements Parcelable {

    private String _quote;
    private boolean _isStarred;

    public Quote(String quote, boolean isStarred) {
        _quote = quote;
        _isStarred = isStarred;
    }

    public String getQuote() {
        return _quote;
    }

    public boolean isStarred() {
        return _isStarred;
    }

    public void setIsStarred(boolean isStarred) {
        _isStarred = isStarred;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_quote);
        dest.writeInt(_isStarred ? 1 : 0);
    }

    public static final Parcelable.Creator<Quote> CREATOR = new Parcelable.Creator<Quote>() {
        @Override
        public Quote createFromParcel(Parcel in) {
            // Reads in the order writeToParcel wrote, string before int. Any nonzero int counts as
            // starred, so the 1 written for true comes back as true.
            return new Quote(in.readString(), in.readInt() != 0);
        }

        @Override
        public Quote[] newArray(int size) {
            return new Quote[size];
        }
    };
}
