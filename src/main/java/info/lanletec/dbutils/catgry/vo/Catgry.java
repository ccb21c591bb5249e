/*
 * Carries ten values for one record, four ints and six strings, between Android components as a
 * Parcel and out as JSON text. Instances are filled by the full constructor, by the setters, or by
 * CREATOR reading a Parcel into a blank object. writeToParcel and createFromParcel must use the
 * same field sequence, because any mismatch shifts every later value into the wrong field.
 */
package info.lanletec.dbutils.catgry.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public class Catgry implements Parcelable {

	@Expose
	private int _id;

	@Expose
	private String catgry_headlne;

	@Expose
	private String catgry_imgeurl;

	@Expose
	private String catgry_catcolr;

	@Expose
	private String catgry_bookmrk;

	@Expose
	private int catgry_contypc;

	@Expose
	private int catgry_isactve;

	@Expose
	private int catgry_ranking;

	@Expose
	private String catgry_lastupd;

	@Expose
	private String catgry_apptype;

	/**
	 * Sets all ten fields at once; nothing is left at 0 or null unless the caller passes it.
	 */
	public Catgry(int _id, String catgry_headlne, String catgry_imgeurl,
			String catgry_catcolr, String catgry_bookmrk, int catgry_contypc,
			int catgry_isactve, int catgry_ranking, String catgry_lastupd,
			String catgry_apptype) {
		super();
		this._id = _id;
		this.catgry_headlne = catgry_headlne;
		this.catgry_imgeurl = catgry_imgeurl;
		this.catgry_catcolr = catgry_catcolr;
		this.catgry_bookmrk = catgry_bookmrk;
		this.catgry_contypc = catgry_contypc;
		this.catgry_isactve = catgry_isactve;
		this.catgry_ranking = catgry_ranking;
		this.catgry_lastupd = catgry_lastupd;
		this.catgry_apptype = catgry_apptype;
	}

	/**
	 * Gives 0 ints and null strings. CREATOR needs it before assigning each field from the Parcel.
	 */
	public Catgry() {
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getCatgry_headlne() {
		return catgry_headlne;
	}

	public void setCatgry_headlne(String catgry_headlne) {
		this.catgry_headlne = catgry_headlne;
	}

	public String getCatgry_imgeurl() {
		return catgry_imgeurl;
	}

	public void setCatgry_imgeurl(String catgry_imgeurl) {
		this.catgry_imgeurl = catgry_imgeurl;
	}

	public String getCatgry_catcolr() {
		return catgry_catcolr;
	}

	public void setCatgry_catcolr(String catgry_catcolr) {
		this.catgry_catcolr = catgry_catcolr;
	}

	public String getCatgry_bookmrk() {
		return catgry_bookmrk;
	}

	public void setCatgry_bookmrk(String catgry_bookmrk) {
		this.catgry_bookmrk = catgry_bookmrk;
	}

	public int getCatgry_contypc() {
		return catgry_contypc;
	}

	public void setCatgry_contypc(int catgry_contypc) {
		this.catgry_contypc = catgry_contypc;
	}

	public int getCatgry_isactve() {
		return catgry_isactve;
	}

	public void setCatgry_isactve(int catgry_isactve) {
		this.catgry_isactve = catgry_isactve;
	}

	public int getCatgry_ranking() {
		return catgry_ranking;
	}

	public void setCatgry_ranking(int catgry_ranking) {
		this.catgry_ranking = catgry_ranking;
	}

	public String getCatgry_lastupd() {
		return catgry_lastupd;
	}

	public void setCatgry_lastupd(String catgry_lastupd) {
		this.catgry_lastupd = catgry_lastupd;
	}

	public String getCatgry_apptype() {
		return catgry_apptype;
	}

	public void setCatgry_apptype(String catgry_apptype) {
		this.catgry_apptype = catgry_apptype;
	}

	public String toString() {
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}

	public static final Parcelable.Creator<Catgry> CREATOR = new Parcelable.Creator<Catgry>() {

		@Override
		public Catgry createFromParcel(Parcel source) {
			Catgry catgry = new Catgry();
			// The order is int, four strings, three ints, two strings, matching writeToParcel step
			// for step.
			catgry._id = source.readInt();
			catgry.catgry_headlne = source.readString();
			catgry.catgry_imgeurl = source.readString();
			catgry.catgry_catcolr = source.readString();
			catgry.catgry_bookmrk = source.readString();
			catgry.catgry_contypc = source.readInt();
			catgry.catgry_isactve = source.readInt();
			catgry.catgry_ranking = source.readInt();
			catgry.catgry_lastupd = source.readString();
			catgry.catgry_apptype = source.readString();
			return catgry;
		}

		@Override
		public Catgry[] newArray(int size) {
			return new Catgry[size];
		}
	};

	@Override
	public int describeContents() {
		// Returning 0 means no file descriptors are among the written values.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes each value in the sequence createFromParcel expects. A new field has to go into
		// both methods at the same position.
		dest.writeInt(this._id);
		dest.writeString(this.catgry_headlne);
		dest.writeString(this.catgry_imgeurl);
		dest.writeString(this.catgry_catcolr);
		dest.writeString(this.catgry_bookmrk);
		dest.writeInt(this.catgry_contypc);
		dest.writeInt(this.catgry_isactve);
		dest.writeInt(this.catgry_ranking);
		dest.writeString(this.catgry_lastupd);
		dest.writeString(this.catgry_apptype);
	}
}
