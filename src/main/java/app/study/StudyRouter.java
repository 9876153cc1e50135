/*
 * Routes study, food-library and article screens by numeric code through a single
 * ActivityLauncher. The constructor fills activityClasses with codes 23001 to 23022, skipping
 * 23010. It also fills routeCodes with string names for a subset of those codes, so a route can be
 * resolved by name or by code.
 */
package app.study;

import android.content.Context;

import com.mirelor.data.main.SearchFoodActivity;
import com.mirelor.data.main.SelectFoodActivity;
import com.mirelor.find.CommentArticleActivity;
import com.mirelor.find.today.TodayCategoryActivity;
import com.mirelor.study.act.BooksEditActivity;
import com.mirelor.study.act.CalculateDetailActivity;
import com.mirelor.study.act.FoodLibSearchActivity;
import com.mirelor.study.act.FoodSearchActivity;
import com.mirelor.study.act.StudyArticalDetailActivity;
import com.mirelor.study.act.StudyBookLibActivity;
import com.mirelor.study.act.StudyDetailActivity;
import com.mirelor.study.act.StudyDrugLibActivity;
import com.mirelor.study.act.StudyFoodLibActivity;
import com.mirelor.study.act.StudyGuideActivity;
import com.mirelor.study.act.StudyGuidePathActivity;
import com.mirelor.study.act.StudyMainActivity;
import com.mirelor.study.act.StudySearchActivity;
import com.mirelor.study.act.StudyTodayTopicActivity;
import com.mirelor.study.act.StudyToolsLibActivity;
import com.mirelor.study.act.StudyWonderfulActivitiedActivity;
import com.mirelor.study.act.TabHostActivity;

import app.router2.ActivityLauncher;

public class StudyRouter extends ActivityLauncher{
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static StudyRouter singleton;

	private StudyRouter(Context cxt) {
		super(cxt);

		// Codes are map keys, so the order of these puts does not matter. The one exception is
		// that a repeated code would replace the earlier activity.
		activityClasses.put(23001, StudySearchActivity.class);
		activityClasses.put(23002, StudyDetailActivity.class);
		activityClasses.put(23003, StudyFoodLibActivity.class);
		activityClasses.put(23005, StudyToolsLibActivity.class);
		activityClasses.put(23004, StudyDrugLibActivity.class);
		activityClasses.put(23006, TabHostActivity.class);
		activityClasses.put(23007, StudyArticalDetailActivity.class);
		activityClasses.put(23008, CalculateDetailActivity.class);
		activityClasses.put(23009, StudyBookLibActivity.class);
		activityClasses.put(23011, BooksEditActivity.class);
		activityClasses.put(23012, StudyGuidePathActivity.class);
		activityClasses.put(23013, StudyGuideActivity.class);
		activityClasses.put(23014, TodayCategoryActivity.class);
		activityClasses.put(23015, CommentArticleActivity.class);
		activityClasses.put(23016, FoodSearchActivity.class);
		activityClasses.put(23017, FoodLibSearchActivity.class);
		activityClasses.put(23018, StudyTodayTopicActivity.class);
		activityClasses.put(23019, StudyWonderfulActivitiedActivity.class);
		activityClasses.put(23020, StudyMainActivity.class);
		activityClasses.put(23021, SelectFoodActivity.class);
		activityClasses.put(23022, SearchFoodActivity.class);

        // Only seven codes have a name. For example, "BOOK" resolves to 23009, which opens
        // StudyBookLibActivity. The other codes are reachable only by number.
        routeCodes.put("STUDY_DETAIL", 23002);
		routeCodes.put("STUDY_FOOD_LIB", 23003);
		routeCodes.put("STUDY_TOOLS_LIB", 23005);
		routeCodes.put("STUDY_DRUG_LIB", 23004);
		routeCodes.put("BOOK", 23009);
		routeCodes.put("COMMENT_ARTICLE", 23015);
		routeCodes.put("STUDY_MAIN_ACTIVITY",23020);
	}

	/**
	 * Only the first call's context is used to build the router; later calls ignore their
	 * argument.
	 */
	public static StudyRouter getInstance(Context cxt) {
		// Locking on the class prevents two threads from each creating an instance.
		synchronized (StudyRouter.class) {
			if(singleton == null) singleton = new StudyRouter(cxt);
		}
		return singleton;
	}
}
