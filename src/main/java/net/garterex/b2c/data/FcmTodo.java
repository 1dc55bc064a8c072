package net.garterex.b2c.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FcmTodo extends FcmData implements Parcelable {
	/**
	 * Android finds this creator by name when unparceling; arrays are allocated empty and each
	 * element is built from the Parcel constructor.
	 */
	public static final Parcelable.Creator<FcmTodo> CREATOR = new Parcelable.Creator<FcmTodo>()
	{
		@Override
		public FcmTodo createFromParcel(Parcel src) { return new FcmTodo(src); }

		@Override
		public FcmTodo[] newArray(int size) { return new FcmTodo[size]; }
	};

	private String message;
	private Sender sender;


	/**
	 * Mirrors writeToParcel, which stores only message, so sender stays null for a parceled
	 * instance.
	 */
	public FcmTodo(Parcel in) {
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

	public FcmTodo.Sender getSender() { return sender; }

	/**
	 * An inner class, so each Sender holds a reference to the FcmTodo it belongs to.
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
