/*
 * SOS push payload with a message and an optional sender, parcelable so it can travel in intents
 * and bundles. Only message is written to and read from a parcel. After a round trip, sender is
 * null, call id and item keep their defaults, and iat becomes the time of its first read.
 */
package net.garterex.b2c.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FcmSos extends FcmData implements Parcelable {

	/**
	 * Android looks up CREATOR by name when unparceling; it hands each parcel to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<FcmSos> CREATOR = new Parcelable.Creator<FcmSos>()
	{
		@Override
		public FcmSos createFromParcel(Parcel in) { return new FcmSos(in); }

		@Override
		public FcmSos[] newArray(int size) { return new FcmSos[size]; }
	};

	private String message;
	private Sender sender;


	/**
	 * Reads must follow the order used in writeToParcel, which writes the single message string.
	 */
	public FcmSos(Parcel in) {
		message = in.readString();
	}

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(message);
	}

	//-------------------------------------------------------
	//accessor
	//---------------------------------------------------

	public String getMessage() { return message; }

	public Sender getSender() { return sender; }

	/**
	 * Being non-static, each Sender carries a reference to its enclosing FcmSos.
	 */
	public class Sender {
		public String name;
		public String id;

		public String getName()
		{
			return name;
		}

		public String getId()
		{
			return id;
		}
	}


	@Override
	public String toString() {
		// A parcel or a payload without a sender leaves sender null; its fields then read as null.
		return String.format(" @%d from %s(%s) %s", getIat(), sender == null ? null : sender.name, sender == null ? null : sender.id, message);
	}

}
