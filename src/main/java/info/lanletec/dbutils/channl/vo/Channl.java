/*
 * Holds one channel record of sixteen values (six ints, ten strings) and carries it between
 * Android components as a Parcelable, or renders it as JSON text through toString. A Channl is
 * filled either by the full constructor or by the no-arg constructor followed by setters, which is
 * the path createFromParcel takes. writeToParcel and createFromParcel share one fixed field order,
 * so the two must always be edited together. Getters and setters only read or store their field,
 * with no checks or copying.
 */
package info.lanletec.dbutils.channl.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public class Channl implements Parcelable {
	
    @Expose
	private int _id;
    @Expose
    private int channl_contypc;
    @Expose
    private int channl_catgryc;
    @Expose
    private String channl_headlne;
    @Expose
    private String channl_descrip;
    @Expose
    private String channl_imgeurl;
    @Expose
    private String channl_homeurl;
    @Expose
    private String channl_feedurl;
    @Expose
    private String channl_lastupd;
    @Expose
    private String channl_bookmrk;
    @Expose
    private String channl_subscrb;
    @Expose
    private int channl_ranking;
    @Expose
    private int channl_recommd;
    @Expose
    private int channl_isactve;
    @Expose
    private String channl_livfeed;
    @Expose
    private String channl_apptype;


	/**
	 * Assigns each argument to the field of the same name; the parameter order is the same as the
	 * declaration order and the parcel order, which keeps all three easy to check against each
	 * other.
	 */
	public Channl(int _id, int channl_contypc, int channl_catgryc,
			String channl_headlne, String channl_descrip, String channl_imgeurl,
			String channl_homeurl, String channl_feedurl, String channl_lastupd,
			String channl_bookmrk, String channl_subscrb, int channl_ranking,
			int channl_recommd, int channl_isactve, String channl_livfeed,
			String channl_apptype) {
		super();
		this._id = _id;
		this.channl_contypc = channl_contypc;
		this.channl_catgryc = channl_catgryc;
		this.channl_headlne = channl_headlne;
		this.channl_descrip = channl_descrip;
		this.channl_imgeurl = channl_imgeurl;
		this.channl_homeurl = channl_homeurl;
		this.channl_feedurl = channl_feedurl;
		this.channl_lastupd = channl_lastupd;
		this.channl_bookmrk = channl_bookmrk;
		this.channl_subscrb = channl_subscrb;
		this.channl_ranking = channl_ranking;
		this.channl_recommd = channl_recommd;
		this.channl_isactve = channl_isactve;
		this.channl_livfeed = channl_livfeed;
		this.channl_apptype = channl_apptype;
	}


	public String getChannl_apptype() {
		return channl_apptype;
	}


	/**
	 * The UnusedDeclaration suppression only silences the IDE inspection; the accessor behaves
	 * like the unannotated ones.
	 */
	@SuppressWarnings("UnusedDeclaration")
	public String getChannl_bookmrk() {
		return channl_bookmrk;
	}


	@SuppressWarnings("UnusedDeclaration")
	public int getChannl_catgryc() {
		return channl_catgryc;
	}


	public int getChannl_contypc() {
		return channl_contypc;
	}


	public String getChannl_descrip() {
		return channl_descrip;
	}


	public String getChannl_feedurl() {
		return channl_feedurl;
	}


	public String getChannl_headlne() {
		return channl_headlne;
	}


	public String getChannl_homeurl() {
		return channl_homeurl;
	}


	@SuppressWarnings("UnusedDeclaration")
	public String getChannl_imgeurl() {
		return channl_imgeurl;
	}


	@SuppressWarnings("UnusedDeclaration")
	public int getChannl_isactve() {
		return channl_isactve;
	}


	@SuppressWarnings("UnusedDeclaration")
	public String getChannl_lastupd() {
		return channl_lastupd;
	}


	public String getChannl_livfeed() {
		return channl_livfeed;
	}


	@SuppressWarnings("UnusedDeclaration")
	public int getChannl_ranking() {
		return channl_ranking;
	}


	@SuppressWarnings("UnusedDeclaration")
	public int getChannl_recommd() {
		return channl_recommd;
	}


	@SuppressWarnings("UnusedDeclaration")
	public String getChannl_subscrb() {
		return channl_subscrb;
	}


	public int get_id() {
		return _id;
	}


	public void setChannl_apptype(String channl_apptype) {
		this.channl_apptype = channl_apptype;
	}


	@SuppressWarnings("UnusedDeclaration")
	public void setChannl_bookmrk(String channl_bookmrk) {
		this.channl_bookmrk = channl_bookmrk;
	}


	@SuppressWarnings("UnusedDeclaration")
	public void setChannl_catgryc(int channl_catgryc) {
		this.channl_catgryc = channl_catgryc;
	}


	public void setChannl_contypc(int channl_contypc) {
		this.channl_contypc = channl_contypc;
	}


	public void setChannl_descrip(String channl_descrip) {
		this.channl_descrip = channl_descrip;
	}


	public void setChannl_feedurl(String channl_feedurl) {
		this.channl_feedurl = channl_feedurl;
	}


	@SuppressWarnings("UnusedDeclaration")
	public void setChannl_headlne(String channl_headlne) {
		this.channl_headlne = channl_headlne;
	}


	public void setChannl_homeurl(String channl_homeurl) {
		this.channl_homeurl = channl_homeurl;
	}


	@SuppressWarnings("UnusedDeclaration")
	public void setChannl_imgeurl(String channl_imgeurl) {
		this.channl_imgeurl = channl_imgeurl;
	}


	@SuppressWarnings("UnusedDeclaration")
	public void setChannl_isactve(int channl_isactve) {
		this.channl_isactve = channl_isactve;
	}


	@SuppressWarnings("UnusedDeclaration")
	public void setChannl_lastupd(String channl_lastupd) {
		this.channl_lastupd = channl_lastupd;
	}


	@SuppressWarnings("UnusedDeclaration")
	public void setChannl_livfeed(String channl_livfeed) {
		this.channl_livfeed = channl_livfeed;
	}


	@SuppressWarnings("UnusedDeclaration")
	public void setChannl_ranking(int channl_ranking) {
		this.channl_ranking = channl_ranking;
	}


	@SuppressWarnings("UnusedDeclaration")
	public void setChannl_recommd(int channl_recommd) {
		this.channl_recommd = channl_recommd;
	}


	@SuppressWarnings("UnusedDeclaration")
	public void setChannl_subscrb(String channl_subscrb) {
		this.channl_subscrb = channl_subscrb;
	}


	public void set_id(int _id) {
		this._id = _id;
	}

	@Override
    public String toString() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        return gson.toJson(this);
    }

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(@NonNull Parcel out, int flags) {
        out.writeInt(_id);
        out.writeInt(channl_contypc);
        out.writeInt(channl_catgryc);
        out.writeString(channl_headlne);
        out.writeString(channl_descrip);
        out.writeString(channl_imgeurl);
        out.writeString(channl_homeurl);
        out.writeString(channl_feedurl);
        out.writeString(channl_lastupd);
        out.writeString(channl_bookmrk);
        out.writeString(channl_subscrb);
        out.writeInt(channl_ranking);
        out.writeInt(channl_recommd);
        out.writeInt(channl_isactve);
        out.writeString(channl_livfeed);
        out.writeString(channl_apptype);
	}

    @NonNull
	public static final Parcelable.Creator<Channl> CREATOR = new Parcelable.Creator<Channl>() {

		@Override
		public Channl[] newArray(int size) {
			return new Channl[size];
		}

        @NonNull
		@Override
		public Channl createFromParcel(@NonNull Parcel in) {
			// Starts from the no-arg constructor and reads back in exactly the order writeToParcel
			// used; reading an int where a string was written would shift every later value.
			Channl p = new Channl();
            p.set_id(in.readInt());
            p.setChannl_contypc(in.readInt());
            p.setChannl_catgryc(in.readInt());
            p.setChannl_headlne(in.readString());
            p.setChannl_descrip(in.readString());
            p.setChannl_imgeurl(in.readString());
            p.setChannl_homeurl(in.readString());
            p.setChannl_feedurl(in.readString());
            p.setChannl_lastupd(in.readString());
            p.setChannl_bookmrk(in.readString());
            p.setChannl_subscrb(in.readString());
            p.setChannl_ranking(in.readInt());
            p.setChannl_recommd(in.readInt());
            p.setChannl_isactve(in.readInt());
            p.setChannl_livfeed(in.readString());
            p.setChannl_apptype(in.readString());
            return p;
		}
	};

    /**
     * Leaves all ints at 0 and all strings null; createFromParcel depends on this constructor.
     */
    public Channl() {}
}
