/*
 * Value object for a drawer entry, passed between components as a Parcelable. The three filled
 * constructors set different defaults for mode, visible and icon, and the class has no setters.
 * writeToParcel and CREATOR move all eight fields in the same order, and that order must stay
 * matched when a field is added or moved.
 */
package info.lanletec.newsfeedutil;

import android.os.Parcel;
import android.os.Parcelable;

public class _VODrawerItem implements Parcelable {
    private String title;
    private int iconId;
    private String subtitle;
    private int itemId;
    private int mode;
    private int visible;
    private String link;
    private int position;

    /**
     * Used by CREATOR, which fills every field directly.
     */
    public _VODrawerItem() {
    }

    /**
     * Title-only entry: mode 1, visible 0, empty subtitle, no icon and no link.
     */
    public _VODrawerItem(int paramInt, String paramString) {
        itemId = paramInt;
        title = paramString;
        subtitle = "";
        mode = 1;
        visible = 0;
        link = null;
        position = 0;
        iconId = 0;
    }

    /**
     * Entry with an icon resource id: mode 0, visible 1, no link.
     */
    public _VODrawerItem(int paramInt1, String paramString, int paramInt2) {
        itemId = paramInt1;
        title = paramString;
        subtitle = "";
        mode = 0;
        visible = 1;
        link = null;
        position = 0;
        iconId = paramInt2;
    }

    /**
     * Entry with a subtitle and a link: mode 0, visible 1, icon 0.
     */
    public _VODrawerItem(int paramInt, String paramString1, String paramString2, String paramString3) {
        itemId = paramInt;
        title = paramString1;
        subtitle = paramString2;
        mode = 0;
        visible = 1;
        link = paramString3;
        position = 0;
        iconId = 0;
    }

    public final String getLink() {
        return link;
    }

    public final int getIconId() {
        return iconId;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final int getMode() {
        return mode;
    }

    public final String getTitle() {
        return title;
    }

    public final int getVisible() {
        return visible;
    }

    public final int getItemId() {
        return itemId;
    }

    /**
     * No file descriptors are written, so the content flag is 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is itemId, title, subtitle, mode, visible, link, position, iconId.
     * Parcel.writeString accepts null, so a null link or title survives the round trip.
     */
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeInt(itemId);
        paramParcel.writeString(title);
        paramParcel.writeString(subtitle);
        paramParcel.writeInt(mode);
        paramParcel.writeInt(visible);
        paramParcel.writeString(link);
        paramParcel.writeInt(position);
        paramParcel.writeInt(iconId);
    }

    /**
     * Reads in exactly the write order. Swapping two reads of the same kind, such as title and
     * subtitle, would still parse but would put the values in the wrong fields.
     */
    public static final Parcelable.Creator<_VODrawerItem> CREATOR = new Parcelable.Creator() {
        public _VODrawerItem createFromParcel(Parcel paramParcelable) {
            _VODrawerItem vo=new _VODrawerItem();
            vo.itemId=paramParcelable.readInt();
            vo.title=paramParcelable.readString();
            vo.subtitle=paramParcelable.readString();
            vo.mode=paramParcelable.readInt();
            vo.visible=paramParcelable.readInt();
            vo.link=paramParcelable.readString();
            vo.position=paramParcelable.readInt();
            vo.iconId=paramParcelable.readInt();
            return vo;
        }

        public _VODrawerItem[] newArray(int paramInt) {
            return new _VODrawerItem[paramInt];
        }
    };
}
