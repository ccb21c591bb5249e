/*
 * Carries fifteen values for one record, four ints and eleven strings, through Android Parcels and
 * out as JSON text. Values enter through the full constructor, through the setters, or through
 * CREATOR, which fills a blank instance straight from a Parcel. writeToParcel and createFromParcel
 * share one fixed sequence of fields. A Parcel has no field names, so adding, removing or
 * reordering a field means changing both methods together; otherwise reads land in the wrong
 * fields.
 */
package info.lanletec.dbutils.articl.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public class Articl implements Parcelable {

	@Expose
	private int _id;

	@Expose
	private String articl_headlne;

	@Expose
	private String articl_descrip;

	@Expose
	private String articl_content;

	@Expose
	private String articl_authors;

	@Expose
	private String articl_pubdate;

	@Expose
	private String articl_publink;

	@Expose
	private String articl_imgeurl;

	@Expose
	private int articl_channlc;

	@Expose
	private int articl_catgryc;

	@Expose
	private String articl_tagslbl;

	@Expose
	private String articl_bookmrk;

	@Expose
	private String articl_hasread;

	@Expose
	private int articl_ranking;

	@Expose
	private String articl_apptype;

	/**
	 * Assigns every field, so unlike the no-argument constructor nothing is left at the default of
	 * 0 or null.
	 */
	public Articl(int _id, String articl_headlne, String articl_descrip,
			String articl_content, String articl_authors,
			String articl_pubdate, String articl_publink,
			String articl_imgeurl, int articl_channlc, int articl_catgryc,
			String articl_tagslbl, String articl_bookmrk,
			String articl_hasread, int articl_ranking, String articl_apptype) {
		super();
		this._id = _id;
		this.articl_headlne = articl_headlne;
		this.articl_descrip = articl_descrip;
		this.articl_content = articl_content;
		this.articl_authors = articl_authors;
		this.articl_pubdate = articl_pubdate;
		this.articl_publink = articl_publink;
		this.articl_imgeurl = articl_imgeurl;
		this.articl_channlc = articl_channlc;
		this.articl_catgryc = articl_catgryc;
		this.articl_tagslbl = articl_tagslbl;
		this.articl_bookmrk = articl_bookmrk;
		this.articl_hasread = articl_hasread;
		this.articl_ranking = articl_ranking;
		this.articl_apptype = articl_apptype;
	}

	/**
	 * Leaves the ints at 0 and the strings null. CREATOR depends on this constructor and then sets
	 * each field directly, bypassing the setters.
	 */
	public Articl() {
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getArticl_headlne() {
		return articl_headlne;
	}

	public void setArticl_headlne(String articl_headlne) {
		this.articl_headlne = articl_headlne;
	}

	public String getArticl_descrip() {
		return articl_descrip;
	}

	public void setArticl_descrip(String articl_descrip) {
		this.articl_descrip = articl_descrip;
	}

	public String getArticl_content() {
		return articl_content;
	}

	public void setArticl_content(String articl_content) {
		this.articl_content = articl_content;
	}

	public String getArticl_authors() {
		return articl_authors;
	}

	public void setArticl_authors(String articl_authors) {
		this.articl_authors = articl_authors;
	}

	public String getArticl_pubdate() {
		return articl_pubdate;
	}

	public void setArticl_pubdate(String articl_pubdate) {
		this.articl_pubdate = articl_pubdate;
	}

	public String getArticl_publink() {
		return articl_publink;
	}

	public void setArticl_publink(String articl_publink) {
		this.articl_publink = articl_publink;
	}

	public String getArticl_imgeurl() {
		return articl_imgeurl;
	}

	public void setArticl_imgeurl(String articl_imgeurl) {
		this.articl_imgeurl = articl_imgeurl;
	}

	public int getArticl_channlc() {
		return articl_channlc;
	}

	public void setArticl_channlc(int articl_channlc) {
		this.articl_channlc = articl_channlc;
	}

	public int getArticl_catgryc() {
		return articl_catgryc;
	}

	public void setArticl_catgryc(int articl_catgryc) {
		this.articl_catgryc = articl_catgryc;
	}

	public String getArticl_tagslbl() {
		return articl_tagslbl;
	}

	public void setArticl_tagslbl(String articl_tagslbl) {
		this.articl_tagslbl = articl_tagslbl;
	}

	public String getArticl_bookmrk() {
		return articl_bookmrk;
	}

	public void setArticl_bookmrk(String articl_bookmrk) {
		this.articl_bookmrk = articl_bookmrk;
	}

	public String getArticl_hasread() {
		return articl_hasread;
	}

	public void setArticl_hasread(String articl_hasread) {
		this.articl_hasread = articl_hasread;
	}

	public int getArticl_ranking() {
		return articl_ranking;
	}

	public void setArticl_ranking(int articl_ranking) {
		this.articl_ranking = articl_ranking;
	}

	public String getArticl_apptype() {
		return articl_apptype;
	}

	public void setArticl_apptype(String articl_apptype) {
		this.articl_apptype = articl_apptype;
	}

	public String toString() {
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}

	/**
	 * Android finds this public static field by the name CREATOR when rebuilding an Articl from a
	 * Parcel, so its name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<Articl> CREATOR = new Parcelable.Creator<Articl>() {

		@Override
		public Articl createFromParcel(Parcel source) {
			Articl articl = new Articl();
			// The read sequence is int, seven strings, two ints, three strings, int, string. This
			// mirrors writeToParcel exactly, and readString returns null wherever null was
			// written.
			articl._id = source.readInt();
			articl.articl_headlne = source.readString();
			articl.articl_descrip = source.readString();
			articl.articl_content = source.readString();
			articl.articl_authors = source.readString();
			articl.articl_pubdate = source.readString();
			articl.articl_publink = source.readString();
			articl.articl_imgeurl = source.readString();
			articl.articl_channlc = source.readInt();
			articl.articl_catgryc = source.readInt();
			articl.articl_tagslbl = source.readString();
			articl.articl_bookmrk = source.readString();
			articl.articl_hasread = source.readString();
			articl.articl_ranking = source.readInt();
			articl.articl_apptype = source.readString();
			return articl;
		}

		@Override
		public Articl[] newArray(int size) {
			// Each slot starts as null; the Parcel machinery fills the slots when it reads a typed
			// array.
			return new Articl[size];
		}
	};

	@Override
	public int describeContents() {
		// Returning 0 tells Android that the flattened contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// flags are not consulted. The values go out in the order that createFromParcel reads them
		// back.
		dest.writeInt(this._id);
		dest.writeString(this.articl_headlne);
		dest.writeString(this.articl_descrip);
		dest.writeString(this.articl_content);
		dest.writeString(this.articl_authors);
		dest.writeString(this.articl_pubdate);
		dest.writeString(this.articl_publink);
		dest.writeString(this.articl_imgeurl);
		dest.writeInt(this.articl_channlc);
		dest.writeInt(this.articl_catgryc);
		dest.writeString(this.articl_tagslbl);
		dest.writeString(this.articl_bookmrk);
		dest.writeString(this.articl_hasread);
		dest.writeInt(this.articl_ranking);
		dest.writeString(this.articl_apptype);
	}
}
