/*
 * Carries one cooperating doctor's summary (hospital, name, consultation ID, SN, title, department
 * and an int hot value) and lets it pass between Android components as a Parcelable. writeToParcel
 * flattens the seven fields in a fixed order, and CREATOR rebuilds an object through the private
 * Parcel constructor, which must read them back in that same order and with the same types.
 * Outside of unparcelling, the public constructor and the setters fill the fields directly.
 */
package com.mirelor.lorremex.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.app.model.BaseModel;

public class CooperationDoctor extends BaseModel implements Parcelable{
    private String docHos;		//所在医院
    private String docName;		//医生姓名
    private String docId;		//咨询ID
    private String docSn;		//医生SN
    private String docTitle;	//职称
    private String depart;	//科室
    private int hot;
    
    
    /**
     * Android looks up this public static CREATOR field by name when unparcelling;
     * createFromParcel delegates to the private constructor, and newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Parcelable.Creator<CooperationDoctor> CREATOR = new Parcelable.Creator<CooperationDoctor>() {
        @Override
        public CooperationDoctor createFromParcel(Parcel source) {
            return new CooperationDoctor(source);
        }

        @Override
        public CooperationDoctor[] newArray(int size) {
            return new CooperationDoctor[size];
        }
    };

    public static Parcelable.Creator<CooperationDoctor> getCREATOR() {
		return CREATOR;
	}

    public String getDepart() {
		return depart;
	}

	public String getDocHos() {
		return docHos;
	}

	public String getDocId() {
		return docId;
	}

	public String getDocName() {
		return docName;
	}

	public String getDocSn() {
		return docSn;
	}

	public String getDocTitle() {
		return docTitle;
	}

	
	public int getHot() {
		return hot;
	}

	public void setDepart(String depart) {
		this.depart = depart;
	}

	public void setDocHos(String docHos) {
		this.docHos = docHos;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public void setDocSn(String docSn) {
		this.docSn = docSn;
	}

	public void setDocTitle(String docTitle) {
		this.docTitle = docTitle;
	}

	

	public void setHot(int hot) {
		this.hot = hot;
	}

	@Override
    public String toString() {
        return "QuestionListItem--"+"docHos:"+docHos+",docName:"+docName+",docId:"+docId+",docSn:"+docSn+",docTitle:"+docTitle
                +",depart:"+depart+",hot:"+hot;
    }

    public CooperationDoctor(String docHos,String docName,String docId,String docSn,String docTitle,String depart,int hot){
    	this.docHos = docHos;
    	this.docName = docName;
    	this.docId = docId;
    	this.docSn = docSn;
    	this.docTitle = docTitle;
    	this.depart = depart;
    	this.hot = hot;
    }
	    
    /**
     * Reads six strings and then one int, matching writeToParcel step for step; if a field were
     * written there but not read here, every value after it would land in the wrong field.
     */
    private CooperationDoctor(Parcel in){
    	this.docHos = in.readString();	
    	this.docName = in.readString();
    	this.docId = in.readString();
    	this.docSn = in.readString();
    	this.docTitle = in.readString();
    	this.depart = in.readString();
    	this.hot = in.readInt();
    }
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is ignored; writeString accepts null, so unset string fields come back as null after
	 * the round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(docHos);
    	dest.writeString(docName);
    	dest.writeString(docId);
    	dest.writeString(docSn);
    	dest.writeString(docTitle);
    	dest.writeString(depart);
    	dest.writeInt(hot);
	}

}
