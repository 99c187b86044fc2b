/*
 * Holds one sub-menu entry built from JSON and carried between Android components as a Parcelable.
 * packModel reads either the menu keys or the func keys, and writeToParcel and CREATOR copy the
 * eight fields in one fixed order.
 */
package com.android.app.digitaling.A_Model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 子栏目数据Model
 */
public class SubMenuModel implements Parcelable {
	private String menuId; // 无menuId时取funcId
	private String menuName;
	private String subMenuName; // 无subMenuName时取funcName
	private String menuUrl;
	private String menuType;
	private String parentId;
	private String keywords;
	private String description;

	public String getMenuId() {
		return menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	/**
	 * This setter and setMenuId let callers overwrite the display name and id after packing. The
	 * new values are the ones later written to a parcel.
	 */
	public void setSubMenuName(String subMenuName) {
		this.subMenuName = subMenuName;
	}

	public String getSubMenuName() {
		return subMenuName;
	}

	public String getMenuUrl() {
		return menuUrl;
	}

	public String getMenuType() {
		return menuType;
	}

	public String getParentId() {
		return parentId;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getDescription() {
		return description;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public static SubMenuModel packModel(JSONObject obj) {
		
		SubMenuModel model = new SubMenuModel();
		
		// The choice depends on whether the key is present, not on its value. An object with
		// "menuId":"" keeps the empty menuId and never looks at "funcId". Example:
		// {"funcId":"12","funcName":"Design"} gives menuId "12" and subMenuName "Design".
		if (obj.has("menuId")) {
			model.menuId = obj.optString("menuId");
		} else {
			model.menuId = obj.optString("funcId");
		}
		
		if (obj.has("subMenuName")) {
			model.subMenuName = obj.optString("subMenuName");
		} else {
			model.subMenuName = obj.optString("funcName");
		}
		
		model.menuName = obj.optString("menuName");		
		model.menuUrl = obj.optString("menuUrl");
		model.menuType = obj.optString("menuType");
		model.parentId = obj.optString("parentId");
		model.keywords = obj.optString("keywords");
		model.description = obj.optString("description");

		return model;
	}

	@Override
	public int describeContents() {
		// Returns 0 because only strings are written to the parcel, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order here must match the reads in createFromParcel exactly. Adding or moving
		// a field in one place without the other shifts every later value into the wrong field.
		out.writeString(menuId);
		out.writeString(menuName);
		out.writeString(subMenuName);
		out.writeString(menuUrl);
		out.writeString(menuType);
		out.writeString(parentId);
		out.writeString(keywords);
		out.writeString(description);
	}

	public static final Parcelable.Creator<SubMenuModel> CREATOR = new Parcelable.Creator<SubMenuModel>() {
		@Override
		public SubMenuModel createFromParcel(Parcel in) {
			SubMenuModel model = new SubMenuModel();

			// same order as writeToParcel
			model.menuId = in.readString();			
			model.menuName = in.readString();
			model.subMenuName = in.readString();
			model.menuUrl = in.readString();
			model.menuType = in.readString();
			model.parentId = in.readString();
			model.keywords = in.readString();
			model.description = in.readString();

			return model;
		}

		@Override
		public SubMenuModel[] newArray(int size) {
			return new SubMenuModel[size];
		}
	};

}
