/*
 * Carries one sync request across an Intent as a Parcelable: a user serial, an event id, a worker
 * flag and an extras Bundle. The Context field is not written to the parcel, so an unparcelled
 * copy has a null context until the receiving service sets it.
 */
package com.mirelor.sync;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SyncRequestParam implements Parcelable {

	private String userSn;
	private Context context;
	private Bundle extraParam;
	private int eventId;
	private boolean worker;

	/**
	 * Always returns a new object with an empty Bundle, a null user and context, event id 0 and
	 * worker false.
	 */
	public static SyncRequestParam getInstance() {
		return new SyncRequestParam();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Context getContext() {
		return context;
	}

	public int getEventId() {
		return eventId;
	}

	public Bundle getExtraParam() {
		return extraParam;
	}

	public String getUserSn() {
		return userSn;
	}

	/**
	 * SyncService routes worker requests to its worker thread and all others to its sync thread.
	 */
	public boolean isWorker() {
		return worker;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public void setExtraParam(Bundle extraParam) {
		this.extraParam = extraParam;
	}

	public void setUserSn(String userSn) {
		this.userSn = userSn;
	}

	public void setWorker(boolean worker) {
		this.worker = worker;
	}

	/**
	 * The write order must match the Parcel constructor: user string, event id, worker as 1 or 0,
	 * then the Bundle.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userSn);
		dest.writeInt(eventId);
		dest.writeInt(worker ? 1 : 0);
		extraParam.writeToParcel(dest, 0);
	}

	private SyncRequestParam() {
		userSn = null;
		context = null;
		extraParam = new Bundle();
		eventId = 0;
		worker = false;
	}

	private SyncRequestParam(Parcel in) {
		userSn = in.readString();
		// The context is never parcelled, so it starts as null here.
		context = null;
		eventId = in.readInt();
		worker = in.readInt() != 0;
		extraParam = new Bundle();
		extraParam.readFromParcel(in);
	}

	public static final Creator<SyncRequestParam> CREATOR = new Creator<SyncRequestParam>() {

		@Override
		public SyncRequestParam createFromParcel(Parcel source) {
			return new SyncRequestParam(source);
		}

		@Override
		public SyncRequestParam[] newArray(int size) {
			return new SyncRequestParam[size];
		}

	};

}
