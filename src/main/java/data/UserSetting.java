/*
 * Holds a user's high and low threshold pairs for before meals, after meals, sleep and before
 * dawn, plus a diastatic value. All are read as floats from a user_setting row after SyncEntity
 * reads the shared columns.
 */
package data;

import android.database.Cursor;

public class UserSetting extends SyncEntity {
	public static final String TABLE = "user_setting";
	private float highBeforeMeal;
	private float lowBeforeMeal;
	private float highAfterMeal;
	private float lowAfterMeal;
	private float highSleep;
	private float lowSleep;
	private float highMidnight;
	private float lowMidnight;
	private float diastaticValue;
	
	public float getDiastaticValue() {
		return diastaticValue;
	}

	public float getHigh_after_meal() {
		return highAfterMeal;
	}

	public float getHigh_before_meal() {
		return highBeforeMeal;
	}

	public float getHigh_midNight() {
		return highMidnight;
	}

	public float getHigh_sleep() {
		return highSleep;
	}

	public float getLow_after_meal() {
		return lowAfterMeal;
	}
	public float getLow_before_meal() {
		return lowBeforeMeal;
	}
	
	public float getLow_midNight() {
		return lowMidnight;
	}

	public float getLow_sleep() {
		return lowSleep;
	}
	
	@Override
	public void getValuesFromCursor(Cursor c) {
		int index;
		super.getValuesFromCursor(c);
		
		// Each column is read on its own, so nothing here ties a low value to its high. A missing
		// column leaves that threshold as it was, 0.0 on a new object.
		index = c.getColumnIndex("high_before_meal");
		if(index > -1){
			highBeforeMeal = c.getFloat(index);
		}
		index = c.getColumnIndex("low_before_meal");
	    if(index > -1){
	    	lowBeforeMeal = c.getFloat(index);
	    }
	    
	    index = c.getColumnIndex("high_after_meal");
	    if(index > -1){
	    	highAfterMeal = c.getFloat(index);
	    }
	    
	    index = c.getColumnIndex("low_after_meal");
	    if(index > -1){
	    	lowAfterMeal = c.getFloat(index);
	    }
	    
	    // The sleep thresholds come from the high_night and low_night columns.
	    index = c.getColumnIndex("high_night");
	    if(index > -1){
	    	highSleep = c.getFloat(index);
	    }
	    
	    index = c.getColumnIndex("low_night");
	    if(index > -1){
	    	lowSleep = c.getFloat(index);
	    }
	    // The midnight fields are filled from the before_dawn columns, so getLow_midNight and
	    // getHigh_midNight report those values.
	    index = c.getColumnIndex("low_before_dawn");
	    if(index > -1){
	    	lowMidnight = c.getFloat(index);
	    }
	    index = c.getColumnIndex("high_before_dawn");
	    if(index > -1){
	    	highMidnight = c.getFloat(index);
	    }
	    // The column name is all lower case, diastaticvalue, and the value is read as a float like
	    // the thresholds.
	    index = c.getColumnIndex("diastaticvalue");
	    if(index > -1){
	    	diastaticValue = c.getFloat(index);
	    }
	}

}
