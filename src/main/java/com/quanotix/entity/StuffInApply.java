/*
 * Parcelable bean for one application material entry, so it can travel in an Intent or Bundle.
 * writeToParcel and CREATOR handle the same three fields in the same order.
 */
package com.quanotix.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 申请资料项：id、名称、是否已提交（Parcelable）。
 */
public class StuffInApply implements Parcelable {
	private long id;
	private String name;
	private boolean commit;

	public StuffInApply() {
	}

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public boolean isCommit() { return commit; }
	public void setCommit(boolean commit) { this.commit = commit; }

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the reads in createFromParcel: long, then string, then int.
		dest.writeLong(id);
		dest.writeString(name);
		// Stored as int 1 or 0, and createFromParcel treats only 1 as true.
		dest.writeInt(commit ? 1 : 0);
	}

	public static final Parcelable.Creator<StuffInApply> CREATOR = new Parcelable.Creator<StuffInApply>() {
		@Override
		public StuffInApply createFromParcel(Parcel in) {
			StuffInApply s = new StuffInApply();
			s.id = in.readLong();
			s.name = in.readString();
			s.commit = in.readInt() == 1;
			return s;
		}

		@Override
		public StuffInApply[] newArray(int size) {
			return new StuffInApply[size];
		}
	};
}
