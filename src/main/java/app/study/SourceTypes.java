/*
 * Holds shared string keys and values for Intent extras used across the study, food and drug
 * screens. These include extra names, numeric type codes "1" to "5", and "from" values naming the
 * calling screen. Two static helpers group the "from" values into food and drug add flows.
 */
package app.study;

public class SourceTypes {
    /**Intent extra*/
    public static final String BEAN = "bean";
    /**DID*/
    public static final String DID = "did";
    /**TITLE*/
    public static final String TITLE = "title";
    /**DATA*/
    public static final String DATA = "data";
    /**IS_NET_FOOD*/
    public static final String IS_NET_FOOD = "is_net_food";
	/**FOOD_DETAIL_URL */
	public static final String FOOD_DETAIL_URL = "food_detail_url";
	/**FOOD_TYPE */
	public static final String FOOD_TYPE = "1";
	/**SPORT_TYPE */
	public static final String SPORT_TYPE = "2";
	/**DRUGS_TYPE */
	public static final String DRUGS_TYPE = "3";
	/**UA_DRUG_TYPE */
	public static final String UA_DRUG_TYPE = "4";
	/**ARTICAL_TYPE */
	public static final String ARTICAL_TYPE = "5";

    /**ARTICAL_URL */
    public static final String ARTICAL_URL = "artical_url";
    /**IS_UPDATE*/
    public static final String IS_UPDATE = "is_update";
    /**SEARCH_KEY*/
    public static final String SEARCH_KEY = "search_key";

	/***************************FROM TYPES********************************************/
	public static final String FROM = "from";
	/**FROM STUDY*/
	public static final String FROM_STUDY = "from_study";
	/**FROM SPORT*/
	public static final String FROM_SPORT = "from_sport";
	/**FROM GOUT_MEDICINE*/
	public static final String FROM_GOUT_MEDICINE = "from_gout_medicine";
	/**FROM ORAL_DRUGS*/
	public static final String FROM_ORAL_DRUGS = "from_oral_drugs";
	/**FROM INSULIN*/
	public static final String FROM_INSULIN = "from_insulin";
    /**FROM_ADD_SPORT*/
    public static final String FROM_ADD_SPORT = "from_add_sport";
    /**FROM_ADD_FOOD*/
    public static final String FROM_ADD_FOOD = "from_add_food";
    /**FROM_ADD_INSULIN*/
    public static final String FROM_ADD_INSULIN = "from_add_insulin";
    /**FROM_ADD_UA*/
    public static final String FROM_ADD_UA = "from_add_ua";
    /**FROM_ADD_DRUG*/
    public static final String FROM_ADD_DRUG = "from_add_drug";
    /**FROM_ADD_DRUG_ALL*/
    public static final String FROM_ADD_DRUG_ALL = "from_add_drug_all";
    /**FROM_ADD_DRUG_RECORD*/
    public static final String FROM_ADD_DRUG_RECORD = "from_add_drug_record";
    /**FROM_ADD_CUSTOM_FOOD*/
    public static final String FROM_ADD_CUSTOM_FOOD = "from_add_custom_food";
    /**FROM_ADD_FAMILIAR_FOOD*/
    public static final String FROM_ADD_FAMILIAR_FOOD = "from_add_familiar_food";
    /**FROM_WHERE*/
	public static final String FROM_WHERE = "fromWhere";
	/**FROM_CUSTOM_FOOD*/
	public static final String FROM_CUSTOM_FOOD = "from_custom_food";
	/**FROM_FAMILIAR_FOOD*/
	public static final String FROM_FAMILIAR_FOOD = "from_familiar_food";
	/**FROM_DRUGS_DETAIL*/
	public static final String FROM_DRUGS_DETAIL = "from_drugs_detail";
	/**FROM_FOOD_DETAIL*/
	public static final String FROM_FOOD_DETAIL = "from_food_detail";
	/**FROM_ARTICAL_DETAIL*/
	public static final String FROM_ARTICAL_DETAIL = "from_artical_detail";
	/**FROM_FAVORITE_FOOD*/
	public static final String FROM_FAVORITE_FOOD = "from_favorite_food";
    /**FROM_FAVORITE_ARTICAL*/
    public static final String FROM_FAVORITE_ARTICAL = "from_favorite_artical";
    /**FROM_FAVORITE_DRUG*/
    public static final String FROM_FAVORITE_DRUG = "from_favorite_drug";
    /**FROM_FAVORITE_GOODS*/
    public static final String FROM_FAVORITE_GOODS = "from_favorite_goods";

	/**
	 * Returns true only for the three food-add entry points. For example, "from_add_food" gives
	 * true, while "from_food_detail" gives false.
	 */
	static  public boolean isFoodType(String from) {
		// The non-short-circuit | evaluates all three equals calls, which makes no difference
		// here. A null argument gives false because each constant's equals(null) is false.
		if (FROM_ADD_FOOD.equals(from) | FROM_ADD_FAMILIAR_FOOD.equals(from) |
				FROM_ADD_CUSTOM_FOOD.equals(from)) {
			return true;
		}
		return false;
	}

	/**
	 * Insulin, drug and uric-acid add flows count as drug types.
	 */
	static  public boolean isDrugType(String from) {
		// The comparison uses exact equality, so "from_add_drug_all" and "from_add_drug_record"
		// return false even though they share the "from_add_drug" prefix.
		if (FROM_ADD_INSULIN.equals(from) | FROM_ADD_DRUG.equals(from) | FROM_ADD_UA.equals(from)) {
			return true;
		}
		return false;
	}
}
