/*
 * Holds four values (two ints, two strings) that can be passed between Android components in a
 * Parcel and printed as JSON. writeToParcel and CREATOR.createFromParcel must walk the fields in
 * the same order, because a Parcel stores values by position, not by name.
 */
package info.lanletec.dbutils.artext.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public class Artext implements Parcelable {

	@Expose
	private int _id;

	@Expose
	private int artext_articlc;

	@Expose
	private String artext_publink;

	@Expose
	private String artext_content;

	public Artext(int _id, int artext_articlc, String artext_publink,
			String artext_content) {
		super();
		this._id = _id;
		this.artext_articlc = artext_articlc;
		this.artext_publink = artext_publink;
		this.artext_content = artext_content;
	}

	public Artext() {
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getArtext_articlc() {
		return artext_articlc;
	}

	public void setArtext_articlc(int artext_articlc) {
		this.artext_articlc = artext_articlc;
	}

	public String getArtext_publink() {
		return artext_publink;
	}

	public void setArtext_publink(String artext_publink) {
		this.artext_publink = artext_publink;
	}

	public String getArtext_content() {
		return artext_content;
	}

	public void setArtext_content(String artext_content) {
		this.artext_content = artext_content;
	}

	public String toString() {
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}

	public static final Parcelable.Creator<Artext> CREATOR = new Parcelable.Creator<Artext>() {

		@Override
		public Artext createFromParcel(Parcel source) {
			Artext artext = new Artext();
			// Reads int, int, string, string, exactly as writeToParcel writes them; swapping any
			// two reads would shift every later value into the wrong field.
			artext._id = source.readInt();
			artext.artext_articlc = source.readInt();
			artext.artext_publink = source.readString();
			artext.artext_content = source.readString();
			return artext;
		}

		@Override
		public Artext[] newArray(int size) {
			return new Artext[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this._id);
		dest.writeInt(this.artext_articlc);
		dest.writeString(this.artext_publink);
		dest.writeString(this.artext_content);
	}
}
