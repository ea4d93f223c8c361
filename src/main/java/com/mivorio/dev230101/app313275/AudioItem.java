package com.mivorio.dev230101.app313275;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that a playback event is about, handed over in the event's intent.
 */
public class AudioItem implements Parcelable {

	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		@Override
		public AudioItem createFromParcel(Parcel in) {
			return new AudioItem();
		}

		@Override
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
