/*
 * Maps numeric unit codes to display units, each carrying its code, an Android string resource and
 * a Chinese label. The constants are built once by the private constructor, and callers read them
 * through getId, getResId and getName. getUnitById resolves a code through an explicit switch and
 * falls back to DEFAULT for any code without a case. getUnitByName scans codes 1–12 and 1001–1143
 * through getUnitById, compares labels exactly, and also falls back to DEFAULT. The constant list,
 * the switch cases and the scan bounds must stay in step, because a constant missing from a lookup
 * cannot be reached through it.
 */
package com.mirelor.data.views;

import com.mirelor.R;

/**
 * 单位枚举
 */
public enum ENUnit {
    /**
     * Serves as the fallback of both lookups. Its label and resource equal GRAM's, and
     * getUnitByName starts at code 1, so looking up its label returns GRAM, never DEFAULT.
     */
    DEFAULT(0,R.string.en_unit_g,"克"),
    GRAM(1,R.string.en_unit_g,"克"),
    BOWL(2,R.string.en_unit_bowl,"碗"),
    CUP(3,R.string.en_unit_cup,"杯"),
    SINGLETON(4,R.string.en_unit_singleton,"个"),
    PIECE(5,R.string.en_unit_piece,"块"),
    STICK(6,R.string.en_unit_stick,"根"),
    SPOON(7,R.string.en_unit_spoon,"勺"),
    MILLILITER(8,R.string.en_unit_ml,"毫升"),
    /**
     * KC and KCa share one string resource but have different labels, so getResId cannot tell them
     * apart while getUnitByName can.
     */
    KC(9,R.string.en_unit_kcal,"千卡"),
    KCa(10,R.string.en_unit_kcal,"Kcal"),
    /**
     * Minute and Minute1 also share one resource and are told apart only by their labels.
     */
    Minute(11,R.string.en_unit_minute,"分钟"),
    Minute1(12,R.string.en_unit_minute,"Min"),
    /**
     * Codes jump from 12 to 1001 here. Nothing uses 13 to 1000, and getUnitById maps those codes
     * to DEFAULT.
     */
    UnitID1001(1001,R.string.en_unit_portion,"份"),
    UnitID1002(1002,R.string.en_unit_bag,"包"),
    UnitID1003(1003,R.string.en_unit_pocket,"袋"),
    UnitID1004(1004,R.string.en_unit_box,"盒"),
    UnitID1005(1005,R.string.en_unit_bottle,"瓶"),
    UnitID1006(1006,R.string.en_unit_can,"罐"),
    UnitID1007(1007,R.string.en_unit_plate,"盘"),
    UnitID1008(1008,R.string.en_unit_pieces,"片"),
    UnitID1009(1009,R.string.en_unit_particles,"粒"),
    UnitID1010(1010,R.string.en_unit_branches,"支"),
    UnitID1011(1011,R.string.en_unit_strip,"条"),
    UnitID1012(1012,R.string.en_unit_only,"只"),
    UnitID1013(1013,R.string.en_unit_bowl_small,"碗（小）"),
    UnitID1014(1014,R.string.en_unit_head,"颗"),
    UnitID1015(1015,R.string.en_unit_small_package,"小包"),
    UnitID1016(1016,R.string.en_unit_individual_small,"个（小）"),
    UnitID1017(1017,R.string.en_unit_bucket,"桶"),
    /**
     * This label differs from UnitID1003's only by a trailing space. The exact equals in
     * getUnitByName keeps them apart, so a trimmed input finds UnitID1003, not this one.
     */
    UnitID1018(1018,R.string.en_unit_pockets,"袋 "),
    UnitID1019(1019,R.string.en_unit_individual_big,"个（大）"),
    UnitID1020(1020,R.string.en_unit_coin,"枚"),
    UnitID1021(1021,R.string.en_unit_liter,"碟"),
    UnitID1022(1022,R.string.en_unit_plate_small,"盘（小）"),
    /**
     * These parentheses are ASCII, while UnitID1028 uses full-width ones. The two labels look
     * alike but are different strings to getUnitByName.
     */
    UnitID1023(1023,R.string.en_unit_individual_middle,"个(中)"),
    UnitID1024(1024,R.string.en_unit_big_bag,"大包"),
    UnitID1025(1025,R.string.en_unit_small_bag,"小袋"),
    UnitID1026(1026,R.string.en_unit_handle,"把"),
    UnitID1027(1027,R.string.en_unit_big_bottle,"大罐"),
    UnitID1028(1028,R.string.en_unit_individual_medium,"个（中）"),
    UnitID1029(1029,R.string.en_unit_big_bag1,"大袋"),
    UnitID1030(1030,R.string.en_unit_small_bowl,"碗（小碗）"),
    UnitID1031(1031,R.string.en_unit_string,"串"),
    UnitID1032(1032,R.string.en_unit_box1,"箱"),
    UnitID1033(1033,R.string.en_unit_tiny_bottle,"小罐"),
    UnitID1034(1034,R.string.en_unit_leaves,"张"),
    UnitID1035(1035,R.string.en_unit_little_bowl,"小碗"),
    UnitID1036(1036,R.string.en_unit_xia_big,"根（大）"),
    UnitID1037(1037,R.string.en_unit_big_bowl,"大碗"),
    UnitID1038(1038,R.string.en_unit_small_bottle,"小瓶"),
    UnitID1039(1039,R.string.en_unit_big_bottle1,"大瓶"),
    UnitID1040(1040,R.string.en_unit_xia_small,"根（小）"),
    UnitID1041(1041,R.string.en_unit_bag2,"份（大）"),
    UnitID1042(1042,R.string.en_unit_small_small,"小个"),
    UnitID1043(1043,R.string.en_unit_small_box,"小盒"),
    /**
     * The trailing space is all that separates this label from SINGLETON's, so only input with
     * that space matches it by name.
     */
    UnitID1044(1044,R.string.en_unit_individual_space,"个 "),
    UnitID1045(1045,R.string.en_unit_bowl_middle,"碗（中）"),
    UnitID1046(1046,R.string.en_unit_roll,"卷"),
    UnitID1047(1047,R.string.en_unit_pair,"两"),
    UnitID1048(1048,R.string.en_unit_big_box,"大盒"),
    UnitID1049(1049,R.string.en_unit_roots,"根（中）"),
    UnitID1050(1050,R.string.en_unit_fast_food_box,"快餐盒"),
    UnitID1051(1051,R.string.en_unit_small_portion,"份（小）"),
    /**
     * This label and those of UnitID1053 and UnitID1070 differ from UnitID1002's label only by a
     * trailing digit, so each matches by name only with that digit.
     */
    UnitID1052(1052,R.string.en_unit_one_only,"包1"),
    UnitID1053(1053,R.string.en_unit_two_only,"包2"),
    UnitID1054(1054,R.string.en_unit_bottles,"瓶（中）"),
    UnitID1055(1055,R.string.en_unit_pedicels,"棵"),
    /**
     * This label differs from STICK's only by a trailing space, so an unspaced name resolves to
     * STICK.
     */
    UnitID1056(1056,R.string.en_unit_root_space,"根 "),
    UnitID1057(1057,R.string.en_unit_bundles,"捆"),
    UnitID1058(1058,R.string.en_unit_big_individuals,"大个"),
    UnitID1059(1059,R.string.en_unit_small_plate,"小盘"),
    UnitID1060(1060,R.string.en_unit_strip_middle,"条（中）"),
    UnitID1061(1061,R.string.en_unit_piece_circular,"片（圆）"),
    UnitID1062(1062,R.string.en_unit_little_humble,"小碟"),
    UnitID1063(1063,R.string.en_unit_big_block,"大块"),
    UnitID1064(1064,R.string.en_unit_only_middle,"只(中)"),
    UnitID1065(1065,R.string.en_unit_standard_cup,"标准杯"),
    UnitID1066(1066,R.string.en_unit_head_big,"颗（大）"),
    UnitID1067(1067,R.string.en_unit_big_cup,"大杯"),
    UnitID1068(1068,R.string.en_unit_cup_middle,"杯（中）"),
    UnitID1069(1069,R.string.en_unit_block_small,"块（小）"),
    UnitID1070(1070,R.string.en_unit_three_only,"包3"),
    UnitID1071(1071,R.string.en_unit_piece_small,"片（小）"),
    UnitID1072(1072,R.string.en_unit_joint_small,"节（小）"),
    UnitID1073(1073,R.string.en_unit_block_square,"块(方)"),
    UnitID1074(1074,R.string.en_unit_jar,"瓣"),
    UnitID1075(1075,R.string.en_unit_blue_white_bottle,"蓝白瓶"),
    UnitID1076(1076,R.string.en_unit_half_piece,"半片"),
    UnitID1077(1077,R.string.en_unit_only_medium,"只（中）"),
    UnitID1078(1078,R.string.en_unit_super_large_cup,"超大杯"),
    UnitID1079(1079,R.string.en_unit_bowl_soybean,"勺(大黄豆)"),
    UnitID1080(1080,R.string.en_unit_joint_middle,"节（中）"),
    UnitID1081(1081,R.string.en_unit_species_medium,"个（球）"),
    UnitID1082(1082,R.string.en_unit_panicle,"朵"),
    UnitID1083(1083,R.string.en_unit_bubble,"泡"),
    UnitID1084(1084,R.string.en_unit_piece_small_circular,"张（小）"),
    UnitID1085(1085,R.string.en_unit_photograph,"撮"),
    UnitID1086(1086,R.string.en_unit_packet,"中袋"),
    UnitID1087(1087,R.string.en_unit_small_pot,"小锅"),
    UnitID1088(1088,R.string.en_unit_small_spoon,"小勺"),
    UnitID1089(1089,R.string.en_unit_plank,"板"),
    UnitID1090(1090,R.string.en_unit_steamed_bun,"蒸屉"),
    UnitID1091(1091,R.string.en_unit_bowl_full,"瓷勺(满)"),
    UnitID1092(1092,R.string.en_unit_cup_plastic,"杯（塑料）"),
    UnitID1093(1093,R.string.en_unit_jar_with_skin,"瓣（带皮）"),
    UnitID1094(1094,R.string.en_unit_bags,"袋装"),
    UnitID1095(1095,R.string.en_unit_big_piece,"大片"),
    UnitID1096(1096,R.string.en_unit_bowl_lekouwan,"碗(乐扣碗)"),
    UnitID1097(1097,R.string.en_unit_bowl_little_lekouwan,"碗(小乐扣)"),
    UnitID1098(1098,R.string.en_unit_bowl_small_yellow,"勺(小黄豆)"),
    UnitID1099(1099,R.string.en_unit_bag_small,"包(小)"),
    UnitID1100(1100,R.string.en_unit_cup_big,"节（大）"),
    UnitID1101(1101,R.string.en_unit_can_serving,"餐"),
    UnitID1102(1102,R.string.en_unit_bowl_little,"碟(小)"),
    UnitID1103(1103,R.string.en_unit_parts_little,"小份"),
    UnitID1104(1104,R.string.en_unit_small_strip,"小条"),
    UnitID1105(1105,R.string.en_unit_medium_package,"中包"),
    UnitID1106(1106,R.string.en_unit_small_cup,"小杯"),
    UnitID1107(1107,R.string.en_unit_one_individual,"1个"),
    UnitID1108(1108,R.string.en_unit_species_circular,"个(圆)"),
    UnitID1109(1109,R.string.en_unit_thick_slices,"厚片"),
    UnitID1110(1110,R.string.en_unit_sensible,"听"),
    UnitID1111(1111,R.string.en_unit_sections,"蝶"),
    UnitID1112(1112,R.string.en_unit_bowl_lekoubowl,"碗（乐扣碗）"),
    UnitID1113(1113,R.string.en_unit_bowl_yellow,"勺（瓷勺）"),
    UnitID1114(1114,R.string.en_unit_big_square,"个（大、方）"),
    /**
     * UnitID1115 to UnitID1117 differ from UnitID1004's label only by a trailing digit, so a name
     * without the digit resolves to UnitID1004.
     */
    UnitID1115(1115,R.string.en_unit_little_tray1,"盒1"),
    UnitID1116(1116,R.string.en_unit_little_tray2,"盒2"),
    UnitID1117(1117,R.string.en_unit_little_tray3,"盒3"),
    UnitID1118(1118,R.string.en_unit_piece_big,"片（大）"),
    UnitID1119(1119,R.string.en_unit_division,"分"),
    UnitID1120(1120,R.string.en_unit_branches_small,"支（小）"),
    UnitID1121(1121,R.string.en_unit_big_portion,"大份"),
    UnitID1122(1122,R.string.en_unit_cup_middle1,"中瓶"),
    UnitID1123(1123,R.string.en_unit_bottom_little,"颗（小）"),
    UnitID1124(1124,R.string.en_unit_two_eat_hall,"两(食堂)"),
    UnitID1125(1125,R.string.en_unit_only_big,"只（大）"),
    UnitID1126(1126,R.string.en_unit_bowl_big,"碗（大）"),
    UnitID1127(1127,R.string.en_unit_bag_middle,"包(中)"),
    UnitID1128(1128,R.string.en_unit_cup_middle2,"中杯"),
    UnitID1129(1129,R.string.en_unit_plate1,"屉"),
    UnitID1130(1130,R.string.en_unit_bamboo_tube,"筒"),
    UnitID1131(1131,R.string.en_unit_first,"拳头"),
    UnitID1132(1132,R.string.en_unit_piece_medium,"片（中）"),
    UnitID1133(1133,R.string.en_unit_individual_big_circular,"个(大、圆)"),
    UnitID1134(1134,R.string.en_unit_only_little,"小棵"),
    UnitID1135(1135,R.string.en_unit_bag_big,"包(大)"),
    UnitID1136(1136,R.string.en_unit_super_big_can,"超大罐"),
    UnitID1137(1137,R.string.en_unit_bowl_middle2,"中碗"),
    UnitID1138(1138,R.string.en_unit_root_middle,"棵（中）"),
    UnitID1139(1139,R.string.en_unit_jar1,"瓷勺"),
    UnitID1140(1140,R.string.en_unit_cup_little,"杯（小）"),
    UnitID1141(1141,R.string.en_unit_triangle_bag,"三角包"),
    UnitID1142(1142,R.string.en_unit_seal,"封"),
    /**
     * 1143 is the top code that both the switch and the getUnitByName scan cover. A constant added
     * after it needs a new case and a higher scan bound, or neither lookup will return it.
     */
    UnitID1143(1143,R.string.en_unit_box_son,"盒子");

    /**
     * Enum constructors are private either way. This one only copies its arguments, and the fields
     * have no setters, so each constant's values stay as declared.
     */
    private ENUnit(int ID, int resourceId, String name) {
        id = ID;
        resId = resourceId;
        unitName = name;

    }

    /**
     * Android string resource for the unit's text. It is not unique: DEFAULT and GRAM, KC and KCa,
     * and Minute and Minute1 each share one, so a unit cannot be recovered from it.
     */
    private int resId;
    /**
     * The numeric code that getUnitById switches on. Each value appears on exactly one constant in
     * this list.
     */
    private int id;
    /**
     * Label matched by exact String.equals in getUnitByName, so trailing spaces and parenthesis
     * width matter.
     */
    private String unitName;




    /**
     * Returns the numeric code, which getUnitById maps back to this same constant.
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the stored label, not Enum.name(). For example, GRAM.getName() yields 克 rather than
     * GRAM.
     */
    public String getName() {
        return unitName;
    }

    /**
     * Returns the string resource, which several constants may share.
     */
    public int getResId(){
        return resId;
    }

    /**
     * Resolves a code with one case per constant rather than by scanning values(). A code with no
     * case, such as 13, 500 or a negative number, returns DEFAULT, the same as code 0 does. For
     * example, 1047 returns UnitID1047, whose label is 两.
     */
    public static ENUnit getUnitById(int unitId) {
        switch (unitId) {
            case 0:
                return DEFAULT;
            case 1:
                return GRAM;
            case 2:
                return BOWL;
            case 3:
                return CUP;
            case 4:
                return SINGLETON;
            case 5:
                return PIECE;
            case 6:
                return STICK;
            case 7:
                return SPOON;
            case 8:
                return MILLILITER;
            case 9:
                return KC;
            case 10:
                return KCa;
            case 11:
                return Minute;
            case 12:
                return Minute1;
            case 1001:
                return UnitID1001;
            case 1002:
                return UnitID1002;
            case 1003:
                return UnitID1003;
            case 1004:
                return UnitID1004;
            case 1005:
                return UnitID1005;
            case 1006:
                return UnitID1006;
            case 1007:
                return UnitID1007;
            case 1008:
                return UnitID1008;
            case 1009:
                return UnitID1009;
            case 1010:
                return UnitID1010;
            case 1011:
                return UnitID1011;
            case 1012:
                return UnitID1012;
            case 1013:
                return UnitID1013;
            case 1014:
                return UnitID1014;
            case 1015:
                return UnitID1015;
            case 1016:
                return UnitID1016;
            case 1017:
                return UnitID1017;
            case 1018:
                return UnitID1018;
            case 1019:
                return UnitID1019;
            case 1020:
                return UnitID1020;
            case 1021:
                return UnitID1021;
            case 1022:
                return UnitID1022;
            case 1023:
                return UnitID1023;
            case 1024:
                return UnitID1024;
            case 1025:
                return UnitID1025;
            case 1026:
                return UnitID1026;
            case 1027:
                return UnitID1027;
            case 1028:
                return UnitID1028;
            case 1029:
                return UnitID1029;
            case 1030:
                return UnitID1030;
            case 1031:
                return UnitID1031;
            case 1032:
                return UnitID1032;
            case 1033:
                return UnitID1033;
            case 1034:
                return UnitID1034;
            case 1035:
                return UnitID1035;
            case 1036:
                return UnitID1036;
            case 1037:
                return UnitID1037;
            case 1038:
                return UnitID1038;
            case 1039:
                return UnitID1039;
            case 1040:
                return UnitID1040;
            case 1041:
                return UnitID1041;
            case 1042:
                return UnitID1042;
            case 1043:
                return UnitID1043;
            case 1044:
                return UnitID1044;
            case 1045:
                return UnitID1045;
            case 1046:
                return UnitID1046;
            case 1047:
                return UnitID1047;
            case 1048:
                return UnitID1048;
            case 1049:
                return UnitID1049;
            case 1050:
                return UnitID1050;
            case 1051:
                return UnitID1051;
            case 1052:
                return UnitID1052;
            case 1053:
                return UnitID1053;
            case 1054:
                return UnitID1054;
            case 1055:
                return UnitID1055;
            case 1056:
                return UnitID1056;
            case 1057:
                return UnitID1057;
            case 1058:
                return UnitID1058;
            case 1059:
                return UnitID1059;
            case 1060:
                return UnitID1060;
            case 1061:
                return UnitID1061;
            case 1062:
                return UnitID1062;
            case 1063:
                return UnitID1063;
            case 1064:
                return UnitID1064;
            case 1065:
                return UnitID1065;
            case 1066:
                return UnitID1066;
            case 1067:
                return UnitID1067;
            case 1068:
                return UnitID1068;
            case 1069:
                return UnitID1069;
            case 1070:
                return UnitID1070;
            case 1071:
                return UnitID1071;
            case 1072:
                return UnitID1072;
            case 1073:
                return UnitID1073;
            case 1074:
                return UnitID1074;
            case 1075:
                return UnitID1075;
            case 1076:
                return UnitID1076;
            case 1077:
                return UnitID1077;
            case 1078:
                return UnitID1078;
            case 1079:
                return UnitID1079;
            case 1080:
                return UnitID1080;
            case 1081:
                return UnitID1081;
            case 1082:
                return UnitID1082;
            case 1083:
                return UnitID1083;
            case 1084:
                return UnitID1084;
            case 1085:
                return UnitID1085;
            case 1086:
                return UnitID1086;
            case 1087:
                return UnitID1087;
            case 1088:
                return UnitID1088;
            case 1089:
                return UnitID1089;
            case 1090:
                return UnitID1090;
            case 1091:
                return UnitID1091;
            case 1092:
                return UnitID1092;
            case 1093:
                return UnitID1093;
            case 1094:
                return UnitID1094;
            case 1095:
                return UnitID1095;
            case 1096:
                return UnitID1096;
            case 1097:
                return UnitID1097;
            case 1098:
                return UnitID1098;
            case 1099:
                return UnitID1099;
            case 1100:
                return UnitID1100;
            case 1101:
                return UnitID1101;
            case 1102:
                return UnitID1102;
            case 1103:
                return UnitID1103;
            case 1104:
                return UnitID1104;
            case 1105:
                return UnitID1105;
            case 1106:
                return UnitID1106;
            case 1107:
                return UnitID1107;
            case 1108:
                return UnitID1108;
            case 1109:
                return UnitID1109;
            case 1110:
                return UnitID1110;
            case 1111:
                return UnitID1111;
            case 1112:
                return UnitID1112;
            case 1113:
                return UnitID1113;
            case 1114:
                return UnitID1114;
            case 1115:
                return UnitID1115;
            case 1116:
                return UnitID1116;
            case 1117:
                return UnitID1117;
            case 1118:
                return UnitID1118;
            case 1119:
                return UnitID1119;
            case 1120:
                return UnitID1120;
            case 1121:
                return UnitID1121;
            case 1122:
                return UnitID1122;
            case 1123:
                return UnitID1123;
            case 1124:
                return UnitID1124;
            case 1125:
                return UnitID1125;
            case 1126:
                return UnitID1126;
            case 1127:
                return UnitID1127;
            case 1128:
                return UnitID1128;
            case 1129:
                return UnitID1129;
            case 1130:
                return UnitID1130;
            case 1131:
                return UnitID1131;
            case 1132:
                return UnitID1132;
            case 1133:
                return UnitID1133;
            case 1134:
                return UnitID1134;
            case 1135:
                return UnitID1135;
            case 1136:
                return UnitID1136;
            case 1137:
                return UnitID1137;
            case 1138:
                return UnitID1138;
            case 1139:
                return UnitID1139;
            case 1140:
                return UnitID1140;
            case 1141:
                return UnitID1141;
            case 1142:
                return UnitID1142;
            case 1143:
                return UnitID1143;
            // Catches every code without a case above, including the gap from 13 to 1000 and
            // anything outside both ranges.
            default:
                return DEFAULT;
        }
    }

    /**
     * Searches by label in two runs, codes 1 to 12 and then 1001 to 1143. Each code is resolved
     * through getUnitById and compared with String.equals, so the first exact match wins and code
     * 0 is never tried. A null or unmatched name returns DEFAULT, since equals(null) is false. For
     * example, 杯 matches at i = 3 and returns CUP, and 克 matches at i = 1 and returns GRAM.
     */
    public static ENUnit getUnitByName(String name) {
        // The bound 13 covers codes 1 to 12 and deliberately leaves out DEFAULT's code 0.
        for (int i = 1; i < 13; i++) {
            if (getUnitById(i).getName().equals(name)) {
                // Resolves the matched code through getUnitById again, which yields the same
                // constant as the comparison did.
                return getUnitById(i);
            }
        }
        // The bound 1144 is one past UnitID1143's code. A constant with a higher code would never
        // be compared here.
        for (int i = 1001; i < 1144; i++) {
            if (getUnitById(i).getName().equals(name)) {
                return getUnitById(i);
            }
        }
        // Reached only when no label matched, including a null name. A name of 克 never gets here,
        // because GRAM matches first.
        return DEFAULT;
    }
}
