/*
 * Enumerates felt symptoms, each carrying a name string, a numeric id and a string resource id for
 * its display label. The ids after FEEL_OPTION_NONE are distinct powers of two from 1 to 2048, so
 * each option occupies its own bit. The two lookups turn a stored id or name back into a constant
 * by exact comparison, and getResString resolves the label text through a Context.
 */
package com.mirelor.data.db.bean;

import android.content.Context;

import com.mirelor.R;

public enum FeelOption {

    /**
     * This is the id 0 entry; neither lookup ever returns it.
     */
    FEEL_OPTION_NONE("none", 0, R.string.data_log_item_null),
    FEEL_OPTION_NO_FELL("no_fell", 1, R.string.mon_analysis_view_no_fell),
    FEEL_OPTION_THREE_POLYS("three_polys", 2, R.string.mon_analysis_view_three_polys),
    FEEL_OPTION_FEEBLE("feeble", 4, R.string.mon_analysis_view_feeble),
    FEEL_OPTION_STOMACHACHE("stomachache", 8, R.string.mon_analysis_view_stomachache),
    FEEL_OPTION_BREATHING_FAST("breathing_fast", 16, R.string.mon_analysis_view_breathing_fast),
    FEEL_OPTION_EYES_SAG("eyes_sag", 32, R.string.mon_analysis_view_eyes_sag),
    FEEL_OPTION_HEADACHE("headache", 64, R.string.mon_analysis_view_headache),
    FEEL_OPTION_STUPEFACTION("stupefaction", 128, R.string.mon_analysis_view_stupefaction),
    FEEL_OPTION_CONVULSION("convulsion", 256, R.string.mon_analysis_view_convulsion),
    FEEL_OPTION_PERSPIRE("perspire", 512, R.string.mon_analysis_view_perspire),
    FEEL_OPTION_HUNGERED("hungered", 1024, R.string.mon_analysis_view_hungered),
    FEEL_OPTION_PALPITATION("palpitation", 2048, R.string.mon_analysis_view_palpitation);

    private String name;

    private int id;

    /**
     * R.string identifier that getResString resolves; getResId returns it unresolved.
     */
    private int resId;

    FeelOption(String name, int id, int resId) {
        this.name = name;
        this.id = id;
        this.resId = resId;
    }

    /**
     * Compares the id for equality against each option from 2 to 2048 in turn; anything else,
     * including 0, 1 and combined values, returns FEEL_OPTION_NO_FELL. Example: id 6 (2 | 4)
     * equals no single id, so the result is FEEL_OPTION_NO_FELL rather than THREE_POLYS or FEEBLE.
     */
    public static FeelOption getFeelOptionById(int id) {
        if (FeelOption.FEEL_OPTION_THREE_POLYS.getId() == id) {
            return FeelOption.FEEL_OPTION_THREE_POLYS;
        } else if (FeelOption.FEEL_OPTION_FEEBLE.getId() == id) {
            return FeelOption.FEEL_OPTION_FEEBLE;
        } else if (FeelOption.FEEL_OPTION_STOMACHACHE.getId() == id) {
            return FeelOption.FEEL_OPTION_STOMACHACHE;
        } else if (FeelOption.FEEL_OPTION_BREATHING_FAST.getId() == id) {
            return FeelOption.FEEL_OPTION_BREATHING_FAST;
        } else if (FeelOption.FEEL_OPTION_EYES_SAG.getId() == id) {
            return FeelOption.FEEL_OPTION_EYES_SAG;
        } else if (FeelOption.FEEL_OPTION_HEADACHE.getId() == id) {
            return FeelOption.FEEL_OPTION_HEADACHE;
        } else if (FeelOption.FEEL_OPTION_STUPEFACTION.getId() == id) {
            return FeelOption.FEEL_OPTION_STUPEFACTION;
        } else if (FeelOption.FEEL_OPTION_CONVULSION.getId() == id) {
            return FeelOption.FEEL_OPTION_CONVULSION;
        } else if (FeelOption.FEEL_OPTION_PERSPIRE.getId() == id) {
            return FeelOption.FEEL_OPTION_PERSPIRE;
        } else if (FeelOption.FEEL_OPTION_HUNGERED.getId() == id) {
            return FeelOption.FEEL_OPTION_HUNGERED;
        } else if (FeelOption.FEEL_OPTION_PALPITATION.getId() == id) {
            return FeelOption.FEEL_OPTION_PALPITATION;
        }
        return FeelOption.FEEL_OPTION_NO_FELL;
    }

    /**
     * The name match mirrors the id lookup: "none", "no_fell", null and unknown names all return
     * FEEL_OPTION_NO_FELL. Matching is case-sensitive, so "Headache" does not find
     * FEEL_OPTION_HEADACHE.
     */
    public static FeelOption getFeelOptionByName(String name) {
        if (FeelOption.FEEL_OPTION_THREE_POLYS.getName().equals(name)) {
            return FeelOption.FEEL_OPTION_THREE_POLYS;
        } else if (FeelOption.FEEL_OPTION_FEEBLE.getName().equals(name)) {
            return FeelOption.FEEL_OPTION_FEEBLE;
        } else if (FeelOption.FEEL_OPTION_STOMACHACHE.getName().equals(name)) {
            return FeelOption.FEEL_OPTION_STOMACHACHE;
        } else if (FeelOption.FEEL_OPTION_BREATHING_FAST.getName().equals(name)) {
            return FeelOption.FEEL_OPTION_BREATHING_FAST;
        } else if (FeelOption.FEEL_OPTION_EYES_SAG.getName().equals(name)) {
            return FeelOption.FEEL_OPTION_EYES_SAG;
        } else if (FeelOption.FEEL_OPTION_HEADACHE.getName().equals(name)) {
            return FeelOption.FEEL_OPTION_HEADACHE;
        } else if (FeelOption.FEEL_OPTION_STUPEFACTION.getName().equals(name)) {
            return FeelOption.FEEL_OPTION_STUPEFACTION;
        } else if (FeelOption.FEEL_OPTION_CONVULSION.getName().equals(name)) {
            return FeelOption.FEEL_OPTION_CONVULSION;
        } else if (FeelOption.FEEL_OPTION_PERSPIRE.getName().equals(name)) {
            return FeelOption.FEEL_OPTION_PERSPIRE;
        } else if (FeelOption.FEEL_OPTION_HUNGERED.getName().equals(name)) {
            return FeelOption.FEEL_OPTION_HUNGERED;
        } else if (FeelOption.FEEL_OPTION_PALPITATION.getName().equals(name)) {
            return FeelOption.FEEL_OPTION_PALPITATION;
        }
        return FeelOption.FEEL_OPTION_NO_FELL;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Looks up resId in the given Context's resources, so the text follows that Context's current
     * locale.
     */
    public String getResString(Context context) {
        return context.getResources().getString(resId);
    }
}
