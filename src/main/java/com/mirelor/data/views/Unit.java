/*
 * Pairs each measuring unit with a numeric id and a display name, and converts in both directions.
 * getUnitById turns an id into a constant through an explicit switch. getIdByName runs the other
 * way by probing every id that switch knows, in ascending order, and comparing names. Ids fall
 * into two contiguous blocks, 1 to 8 and 1001 to 1143, plus the fallback 0. Both lookups send
 * anything unmatched to DEFAULT rather than returning null or throwing, so callers get a usable
 * unit for any input.
 */
package com.mirelor.data.views;

public enum Unit {
	/**
	 * Fallback for unknown ids and names, with id 0. Its name is identical to GRAM's, so a round
	 * trip through getIdByName with that name yields 1, not 0.
	 */
	DEFAULT(0, "克"),
	
	/**
	 * First of the base block 1 to 8; getIdByName's first loop bounds must match this block's
	 * extent.
	 */
	GRAM(1, "克"),
	
	BOWL(2, "碗"),
	
	CUP(3, "杯"),
	
	SINGLETON(4, "个"),
	
	PIECE(5, "块"),
	
	STICK(6, "根"),
	
	SPOON(7, "勺"),
	
	MILLILITER(8, "毫升"),
	
	/**
	 * Second block, 1001 to 1143 with no gaps; the second loop in getIdByName and the switch cases
	 * both depend on this run staying contiguous. Adding a constant past 1143 needs a new switch
	 * case and a wider loop bound, or neither lookup will reach it.
	 */
	UnitID1001(1001, "份"),
	UnitID1002(1002, "包"),
	UnitID1003(1003, "袋"),
	UnitID1004(1004, "盒"),
	UnitID1005(1005, "瓶"),
	UnitID1006(1006, "罐"),
	UnitID1007(1007, "盘"),
	UnitID1008(1008, "片"),
	UnitID1009(1009, "粒"),
	UnitID1010(1010, "支"),
	UnitID1011(1011, "条"),
	UnitID1012(1012, "只"),
	UnitID1013(1013, "碗（小）"),
	UnitID1014(1014, "颗"),
	UnitID1015(1015, "小包"),
	UnitID1016(1016, "个（小）"),
	UnitID1017(1017, "桶"),
	/**
	 * The trailing space is part of the name, so this differs from the name of 1003 under equals;
	 * 1044 and 1056 likewise differ from 4 and 6 only by a trailing space.
	 */
	UnitID1018(1018, "袋 "),
	UnitID1019(1019, "个（大）"),
	UnitID1020(1020, "枚"),
	UnitID1021(1021, "碟"),
	UnitID1022(1022, "盘（小）"),
	UnitID1023(1023, "个(中)"),
	UnitID1024(1024, "大包"),
	UnitID1025(1025, "小袋"),
	UnitID1026(1026, "把"),
	UnitID1027(1027, "大罐"),
	UnitID1028(1028, "个（中）"),
	UnitID1029(1029, "大袋"),
	UnitID1030(1030, "碗（小碗）"),
	UnitID1031(1031, "串"),
	UnitID1032(1032, "箱"),
	UnitID1033(1033, "小罐"),
	UnitID1034(1034, "张"),
	UnitID1035(1035, "小碗"),
	UnitID1036(1036, "根（大）"),
	UnitID1037(1037, "大碗"),
	UnitID1038(1038, "小瓶"),
	UnitID1039(1039, "大瓶"),
	UnitID1040(1040, "根（小）"),
	UnitID1041(1041, "份（大）"),
	UnitID1042(1042, "小个"),
	UnitID1043(1043, "小盒"),
	UnitID1044(1044, "个 "),
	UnitID1045(1045, "碗（中）"),
	UnitID1046(1046, "卷"),
	UnitID1047(1047, "两"),
	UnitID1048(1048, "大盒"),
	UnitID1049(1049, "根（中）"),
	UnitID1050(1050, "快餐盒"),
	UnitID1051(1051, "份（小）"),
	UnitID1052(1052, "包1"),
	UnitID1053(1053, "包2"),
	UnitID1054(1054, "瓶（中）"),
	UnitID1055(1055, "棵"),
	UnitID1056(1056, "根 "),
	UnitID1057(1057, "捆"),
	UnitID1058(1058, "大个"),
	UnitID1059(1059, "小盘"),
	UnitID1060(1060, "条（中）"),
	UnitID1061(1061, "片（圆）"),
	UnitID1062(1062, "小碟"),
	UnitID1063(1063, "大块"),
	UnitID1064(1064, "只(中)"),
	UnitID1065(1065, "标准杯"),
	UnitID1066(1066, "颗（大）"),
	UnitID1067(1067, "大杯"),
	UnitID1068(1068, "杯（中）"),
	UnitID1069(1069, "块（小）"),
	UnitID1070(1070, "包3"),
	UnitID1071(1071, "片（小）"),
	UnitID1072(1072, "节（小）"),
	UnitID1073(1073, "块(方)"),
	UnitID1074(1074, "瓣"),
	UnitID1075(1075, "蓝白瓶"),
	UnitID1076(1076, "半片"),
	UnitID1077(1077, "只（中）"),
	UnitID1078(1078, "超大杯"),
	UnitID1079(1079, "勺(大黄豆)"),
	UnitID1080(1080, "节（中）"),
	UnitID1081(1081, "个（球）"),
	UnitID1082(1082, "朵"),
	UnitID1083(1083, "泡"),
	UnitID1084(1084, "张（小）"),
	UnitID1085(1085, "撮"),
	UnitID1086(1086, "中袋"),
	UnitID1087(1087, "小锅"),
	UnitID1088(1088, "小勺"),
	UnitID1089(1089, "板"),
	UnitID1090(1090, "蒸屉"),
	UnitID1091(1091, "瓷勺(满)"),
	UnitID1092(1092, "杯（塑料）"),
	UnitID1093(1093, "瓣（带皮）"),
	UnitID1094(1094, "袋装"),
	UnitID1095(1095, "大片"),
	UnitID1096(1096, "碗(乐扣碗)"),
	UnitID1097(1097, "碗(小乐扣)"),
	UnitID1098(1098, "勺(小黄豆)"),
	UnitID1099(1099, "包(小)"),
	UnitID1100(1100, "节（大）"),
	UnitID1101(1101, "餐"),
	UnitID1102(1102, "碟(小)"),
	UnitID1103(1103, "小份"),
	UnitID1104(1104, "小条"),
	UnitID1105(1105, "中包"),
	UnitID1106(1106, "小杯"),
	UnitID1107(1107, "1个"),
	UnitID1108(1108, "个(圆)"),
	UnitID1109(1109, "厚片"),
	UnitID1110(1110, "听"),
	UnitID1111(1111, "蝶"),
	UnitID1112(1112, "碗（乐扣碗）"),
	UnitID1113(1113, "勺（瓷勺）"),
	UnitID1114(1114, "个（大、方）"),
	UnitID1115(1115, "盒1"),
	UnitID1116(1116, "盒2"),
	UnitID1117(1117, "盒3"),
	UnitID1118(1118, "片（大）"),
	UnitID1119(1119, "分"),
	UnitID1120(1120, "支（小）"),
	UnitID1121(1121, "大份"),
	UnitID1122(1122, "中瓶"),
	UnitID1123(1123, "颗（小）"),
	UnitID1124(1124, "两(食堂)"),
	UnitID1125(1125, "只（大）"),
	UnitID1126(1126, "碗（大）"),
	UnitID1127(1127, "包(中)"),
	UnitID1128(1128, "中杯"),
	UnitID1129(1129, "屉"),
	UnitID1130(1130, "筒"),
	UnitID1131(1131, "拳头"),
	UnitID1132(1132, "片（中）"),
	UnitID1133(1133, "个(大、圆)"),
	UnitID1134(1134, "小棵"),
	UnitID1135(1135, "包(大)"),
	UnitID1136(1136, "超大罐"),
	UnitID1137(1137, "中碗"),
	UnitID1138(1138, "棵（中）"),
	UnitID1139(1139, "瓷勺"),
	UnitID1140(1140, "杯（小）"),
	UnitID1141(1141, "三角包"),
	UnitID1142(1142, "封"),
	UnitID1143(1143, "盒子");
	
	
	/**
	 * Set once by the constructor and only read through the getters; the id is the value the
	 * switch and getIdByName work with, not the ordinal.
	 */
	private int id;
	private String name;
	
	/**
	 * Each constant's id is passed in explicitly, so it is independent of declaration order and
	 * ordinal().
	 */
	private Unit(int id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Returns the id of the first unit, in ascending id order, whose name equals the argument
	 * exactly. Matching is case- and whitespace-exact, and full-width and ASCII parentheses count
	 * as different characters, so 1064 and 1077 both match only their own spelling. A null or
	 * unknown name matches nothing, since every constant has a non-null name, and the result is 0.
	 * Each call may make up to 151 switch lookups, one per known id.
	 */
	public static int getIdByName(String name){
		// Covers ids 1 to 8 only; id 0 is skipped so that a name shared with DEFAULT resolves to a
		// real unit. Example: the name of DEFAULT and GRAM matches at i = 1, returning 1.
		for(int i=1;i<9;i++){
			if(Unit.getUnitById(i).getName().equals(name)){
				return i;
			}
		}
		// Upper bound 1144 is exclusive, so the last id probed is 1143, the highest case in the
		// switch.
		for(int i=1001;i<1144;i++){
			if(Unit.getUnitById(i).getName().equals(name)){
				return i;
			}
		}
		// Reached only when no probed name matched; equals 0.
		return Unit.DEFAULT.getId();
	}
	
	
	/**
	 * Direct id-to-constant lookup that never returns null. Ids outside both blocks, such as 0, 9,
	 * 1000, 1144 or any negative value, fall to the default branch. Because DEFAULT reports id 0,
	 * getUnitById(9).getId() returns 0, so the original id is not preserved for unknown input.
	 */
	public static Unit getUnitById(int id) {
		switch (id) {
		
		// There is no case for 0; DEFAULT is reached through the default branch instead.
		case 1:
			return Unit.GRAM;
		case 2:
			return Unit.BOWL;
		case 3:
			return Unit.CUP;
		case 4:
			return Unit.SINGLETON;
		case 5:
			return Unit.PIECE;
		case 6:
			return Unit.STICK;
		case 7:
			return Unit.SPOON;
		case 8:
			return Unit.MILLILITER;
		case 1001:
			return Unit.UnitID1001;
		case 1002:
			return Unit.UnitID1002;
		case 1003:
			return Unit.UnitID1003;
		case 1004:
			return Unit.UnitID1004;
		case 1005:
			return Unit.UnitID1005;
		case 1006:
			return Unit.UnitID1006;
		case 1007:
			return Unit.UnitID1007;
		case 1008:
			return Unit.UnitID1008;
		case 1009:
			return Unit.UnitID1009;
		case 1010:
			return Unit.UnitID1010;
		case 1011:
			return Unit.UnitID1011;
		case 1012:
			return Unit.UnitID1012;
		case 1013:
			return Unit.UnitID1013;
		case 1014:
			return Unit.UnitID1014;
		case 1015:
			return Unit.UnitID1015;
		case 1016:
			return Unit.UnitID1016;
		case 1017:
			return Unit.UnitID1017;
		case 1018:
			return Unit.UnitID1018;
		case 1019:
			return Unit.UnitID1019;
		case 1020:
			return Unit.UnitID1020;
		case 1021:
			return Unit.UnitID1021;
		case 1022:
			return Unit.UnitID1022;
		case 1023:
			return Unit.UnitID1023;
		case 1024:
			return Unit.UnitID1024;
		case 1025:
			return Unit.UnitID1025;
		case 1026:
			return Unit.UnitID1026;
		case 1027:
			return Unit.UnitID1027;
		case 1028:
			return Unit.UnitID1028;
		case 1029:
			return Unit.UnitID1029;
		case 1030:
			return Unit.UnitID1030;
		case 1031:
			return Unit.UnitID1031;
		case 1032:
			return Unit.UnitID1032;
		case 1033:
			return Unit.UnitID1033;
		case 1034:
			return Unit.UnitID1034;
		case 1035:
			return Unit.UnitID1035;
		case 1036:
			return Unit.UnitID1036;
		case 1037:
			return Unit.UnitID1037;
		case 1038:
			return Unit.UnitID1038;
		case 1039:
			return Unit.UnitID1039;
		case 1040:
			return Unit.UnitID1040;
		case 1041:
			return Unit.UnitID1041;
		case 1042:
			return Unit.UnitID1042;
		case 1043:
			return Unit.UnitID1043;
		case 1044:
			return Unit.UnitID1044;
		case 1045:
			return Unit.UnitID1045;
		case 1046:
			return Unit.UnitID1046;
		case 1047:
			return Unit.UnitID1047;
		case 1048:
			return Unit.UnitID1048;
		case 1049:
			return Unit.UnitID1049;
		case 1050:
			return Unit.UnitID1050;
		case 1051:
			return Unit.UnitID1051;
		case 1052:
			return Unit.UnitID1052;
		case 1053:
			return Unit.UnitID1053;
		case 1054:
			return Unit.UnitID1054;
		case 1055:
			return Unit.UnitID1055;
		case 1056:
			return Unit.UnitID1056;
		case 1057:
			return Unit.UnitID1057;
		case 1058:
			return Unit.UnitID1058;
		case 1059:
			return Unit.UnitID1059;
		case 1060:
			return Unit.UnitID1060;
		case 1061:
			return Unit.UnitID1061;
		case 1062:
			return Unit.UnitID1062;
		case 1063:
			return Unit.UnitID1063;
		case 1064:
			return Unit.UnitID1064;
		case 1065:
			return Unit.UnitID1065;
		case 1066:
			return Unit.UnitID1066;
		case 1067:
			return Unit.UnitID1067;
		case 1068:
			return Unit.UnitID1068;
		case 1069:
			return Unit.UnitID1069;
		case 1070:
			return Unit.UnitID1070;
		case 1071:
			return Unit.UnitID1071;
		case 1072:
			return Unit.UnitID1072;
		case 1073:
			return Unit.UnitID1073;
		case 1074:
			return Unit.UnitID1074;
		case 1075:
			return Unit.UnitID1075;
		case 1076:
			return Unit.UnitID1076;
		case 1077:
			return Unit.UnitID1077;
		case 1078:
			return Unit.UnitID1078;
		case 1079:
			return Unit.UnitID1079;
		case 1080:
			return Unit.UnitID1080;
		case 1081:
			return Unit.UnitID1081;
		case 1082:
			return Unit.UnitID1082;
		case 1083:
			return Unit.UnitID1083;
		case 1084:
			return Unit.UnitID1084;
		case 1085:
			return Unit.UnitID1085;
		case 1086:
			return Unit.UnitID1086;
		case 1087:
			return Unit.UnitID1087;
		case 1088:
			return Unit.UnitID1088;
		case 1089:
			return Unit.UnitID1089;
		case 1090:
			return Unit.UnitID1090;
		case 1091:
			return Unit.UnitID1091;
		case 1092:
			return Unit.UnitID1092;
		case 1093:
			return Unit.UnitID1093;
		case 1094:
			return Unit.UnitID1094;
		case 1095:
			return Unit.UnitID1095;
		case 1096:
			return Unit.UnitID1096;
		case 1097:
			return Unit.UnitID1097;
		case 1098:
			return Unit.UnitID1098;
		case 1099:
			return Unit.UnitID1099;
		case 1100:
			return Unit.UnitID1100;
		case 1101:
			return Unit.UnitID1101;
		case 1102:
			return Unit.UnitID1102;
		case 1103:
			return Unit.UnitID1103;
		case 1104:
			return Unit.UnitID1104;
		case 1105:
			return Unit.UnitID1105;
		case 1106:
			return Unit.UnitID1106;
		case 1107:
			return Unit.UnitID1107;
		case 1108:
			return Unit.UnitID1108;
		case 1109:
			return Unit.UnitID1109;
		case 1110:
			return Unit.UnitID1110;
		case 1111:
			return Unit.UnitID1111;
		case 1112:
			return Unit.UnitID1112;
		case 1113:
			return Unit.UnitID1113;
		case 1114:
			return Unit.UnitID1114;
		case 1115:
			return Unit.UnitID1115;
		case 1116:
			return Unit.UnitID1116;
		case 1117:
			return Unit.UnitID1117;
		case 1118:
			return Unit.UnitID1118;
		case 1119:
			return Unit.UnitID1119;
		case 1120:
			return Unit.UnitID1120;
		case 1121:
			return Unit.UnitID1121;
		case 1122:
			return Unit.UnitID1122;
		case 1123:
			return Unit.UnitID1123;
		case 1124:
			return Unit.UnitID1124;
		case 1125:
			return Unit.UnitID1125;
		case 1126:
			return Unit.UnitID1126;
		case 1127:
			return Unit.UnitID1127;
		case 1128:
			return Unit.UnitID1128;
		case 1129:
			return Unit.UnitID1129;
		case 1130:
			return Unit.UnitID1130;
		case 1131:
			return Unit.UnitID1131;
		case 1132:
			return Unit.UnitID1132;
		case 1133:
			return Unit.UnitID1133;
		case 1134:
			return Unit.UnitID1134;
		case 1135:
			return Unit.UnitID1135;
		case 1136:
			return Unit.UnitID1136;
		case 1137:
			return Unit.UnitID1137;
		case 1138:
			return Unit.UnitID1138;
		case 1139:
			return Unit.UnitID1139;
		case 1140:
			return Unit.UnitID1140;
		case 1141:
			return Unit.UnitID1141;
		case 1142:
			return Unit.UnitID1142;
		case 1143:
			return Unit.UnitID1143;
		// Catches every unlisted id, including 0 itself.
		default:
			return Unit.DEFAULT;
		}
	}

	/**
	 * The stored id, which getUnitById maps back to this constant for every constant except
	 * DEFAULT, where 0 reaches it through the default branch.
	 */
	public int getId() {
		return id;
	}
	/**
	 * The display name that getIdByName compares with equals, including any trailing space or
	 * bracket style.
	 */
	public String getName() {
		return name;
	}
}
