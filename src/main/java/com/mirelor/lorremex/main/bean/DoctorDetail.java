/*
 * Holds the detail record of one doctor inside a wrapper whose only field is the nested Data
 * object. Data keeps the profile fields (phone-consultation price, SN, department, title,
 * achievements, skills, hospital, fan count, remarks, signature and name) and is Parcelable. Its
 * writeToParcel writes ten strings and one int in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that exact order. The outer
 * DoctorDetail is not itself Parcelable, so only the Data part can be parcelled.
 */
package com.mirelor.lorremex.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.app.model.BaseModel;

public class DoctorDetail extends BaseModel{
	/**
	 * Defaults to null; getData hands back the stored reference itself, not a copy.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Data is a static nested class, so instances are not bound to an enclosing DoctorDetail.
	 */
	public static class Data extends BaseModel  implements Parcelable {
	    /**
	     * The price is kept as a String, so a caller that needs to do arithmetic with it must
	     * parse it first.
	     */
	    private String docTelPrice;	    //电话咨询价格
	    private String docSn;	    //医生SN
	    private String docDepart;	    //所在科室
	    private String docTitle;	    //职称
	    private String docAchimt;	    //成就
	    private String docSkill;	    //特长
	    private String docHos;	    //医生所在医院
	    /**
	     * The only int in Data; it is written with writeInt as the eighth value, between docHos
	     * and docBak, and must be read at that same position.
	     */
	    private int    docFans;     //医生粉丝数量
	    private String docBak;	    //备注
	    private String docSign;	    //医生签名
	    private String docName;	    //医生姓名
	    
	    
	    /**
	     * createFromParcel hands the Parcel to the private constructor; newArray returns an array
	     * of the given size with null slots.
	     */
	    public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
	        @Override
	        public Data createFromParcel(Parcel source) {
	            return new Data(source);
	        }

	        @Override
	        public Data[] newArray(int size) {
	            return new Data[size];
	        }
	    };

	    /**
	     * An instance method that returns the shared static CREATOR, so every Data instance
	     * returns the same object.
	     */
	    public Creator<Data> getCREATOR() {
			return CREATOR;
		}

		public String getDocAchimt() {
			return docAchimt;
		}

		public String getDocBak() {
			return docBak;
		}

		public String getDocDepart() {
			return docDepart;
		}

		public int getDocFans() {
			return docFans;
		}

		public String getDocHos() {
			return docHos;
		}

		public String getDocName() {
			return docName;
		}

		public String getDocSign() {
			return docSign;
		}

		public String getDocSkill() {
			return docSkill;
		}

		public String getDocSn() {
			return docSn;
		}

		public String getDocTelPrice() {
			return docTelPrice;
		}

		public String getDocTitle() {
			return docTitle;
		}

		
		public void setDocAchimt(String docAchimt) {
			this.docAchimt = docAchimt;
		}

		public void setDocBak(String docBak) {
			this.docBak = docBak;
		}

		public void setDocDepart(String docDepart) {
			this.docDepart = docDepart;
		}

		public void setDocFans(int docFans) {
			this.docFans = docFans;
		}

		public void setDocHos(String docHos) {
			this.docHos = docHos;
		}

		public void setDocName(String docName) {
			this.docName = docName;
		}

		public void setDocSign(String docSign) {
			this.docSign = docSign;
		}

		public void setDocSkill(String docSkill) {
			this.docSkill = docSkill;
		}

		public void setDocSn(String docSn) {
			this.docSn = docSn;
		}

		public void setDocTelPrice(String docTelPrice) {
			this.docTelPrice = docTelPrice;
		}

		public void setDocTitle(String docTitle) {
			this.docTitle = docTitle;
		}

		@Override
	    public String toString() {
	        return "QuestionListItem--"+"docTelPrice:"+docTelPrice+",docSn:"+docSn+",docDepart:"+docDepart+",docTitle:"+docTitle
	                +",docAchimt:"+docAchimt+",docSkill:"+docSkill+",docHos:"+docHos+",docFans:"+docFans+",docBak:"+docBak
	                +",docSign:"+docSign+",docName:"+docName;
	    }
		    
	    /**
	     * Reads seven strings, then the int docFans, then three strings, in the same order
	     * writeToParcel writes them; swapping any two reads would put values into the wrong fields
	     * or misread the int.
	     */
	    private Data(Parcel in){
	    	this.docTelPrice = in.readString();	
	    	this.docSn = in.readString();
	    	this.docDepart = in.readString();
	    	this.docTitle = in.readString();
	    	this.docAchimt = in.readString();
	    	this.docSkill = in.readString();
	    	this.docHos = in.readString();
	    	this.docFans = in.readInt();
	    	this.docBak = in.readString();
	    	this.docSign = in.readString();
	    	this.docName = in.readString();
	    }
		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * flags is ignored, and describeContents returns 0 because no file descriptors are
		 * written.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
	    	dest.writeString(docTelPrice);
	    	dest.writeString(docSn);
	    	dest.writeString(docDepart);
	    	dest.writeString(docTitle);
	    	dest.writeString(docAchimt);
	    	dest.writeString(docSkill);
	    	dest.writeString(docHos);
	    	dest.writeInt(docFans);
	    	dest.writeString(docBak);
	    	dest.writeString(docSign);
	    	dest.writeString(docName);
		}
	}
}
