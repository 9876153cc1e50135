/*
 * Holds one dated batch of ModelSport entries under a did, and can be passed across Android
 * components as a Parcel. The private Parcel constructor must read date, dateStr, did and then the
 * entry array in the order writeToParcel writes them. Identity rests on did: hashCode uses only
 * did, and equals compares did once LogBase's own check fails.
 */
package com.mirelor.task.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CommonUtils;

import com.mirelor.renbevex.db.bean.ModelSport;

import java.util.ArrayList;

public class ModelSportLog extends LogBase implements Parcelable{
    private long date;
    /**
     * dateStr is stored as given and is never computed from date here.
     */
    private String dateStr;
    private String did;
    /**
     * Initialised empty so writeToParcel can call logs.size() at once. Passing null to setLogs
     * makes that call throw.
     */
    private ArrayList<ModelSport> logs = new ArrayList<>();

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public ArrayList<ModelSport> getLogs() {
        return logs;
    }

    public void setLogs(ArrayList<ModelSport> logs) {
        this.logs = logs;
    }

    @Override
    public int hashCode() {
        // The result depends only on did, which is fed twice into CommonUtils.getHashCode starting
        // from a null seed. Logs that equals treats as equal by did get the same hash.
        int hash = CommonUtils.getHashCode(null, this.did);
        hash = CommonUtils.getHashCode(hash, this.did);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj)) {
            return true;
        }
        // Once the superclass check fails, only a ModelSportLog with the same non-null did is equal.
        if (!(obj instanceof ModelSportLog)) {
            return false;
        }
        ModelSportLog other = (ModelSportLog) obj;
        return other.getDid() != null && other.getDid().equals(did);
    }

    public ModelSportLog(){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.date);
        dest.writeString(this.dateStr);
        dest.writeString(this.did);
        // The list is copied into a ModelSport array sized to the list, because
        // writeParcelableArray writes arrays rather than lists.
        ModelSport[] logsArr=new ModelSport[logs.size()];
        logs.toArray(logsArr);
        dest.writeParcelableArray(logsArr,flags);
    }

    /**
     * Mirrors writeToParcel field for field. Each Parcelable read back with the ModelSport class
     * loader is cast to ModelSport and appended to logs.
     */
    private ModelSportLog(Parcel in) {
        this.date = in.readLong();
        this.dateStr = in.readString();
        this.did = in.readString();
        Parcelable[] logsArr=in.readParcelableArray(ModelSport.class.getClassLoader());
        logs.clear();
        for(Parcelable p:logsArr){
            logs.add((ModelSport) p);
        }
    }

    /**
     * The Parcelable contract requires this static CREATOR, which Android uses to rebuild
     * ModelSportLog objects and arrays.
     */
    public static final Creator<ModelSportLog> CREATOR = new Creator<ModelSportLog>() {
        @Override
        public ModelSportLog createFromParcel(Parcel source) {
            return new ModelSportLog(source);
        }

        @Override
        public ModelSportLog[] newArray(int size) {
            return new ModelSportLog[size];
        }
    };
}
