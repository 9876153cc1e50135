/*
 * Enumerates cache entries, each pairing a numeric id with a name string, and offers two lookups:
 * from id to constant and from constant to name. Both lookups test only some constants and fall
 * back to a default instead of failing, so a new constant must be added to the chains by hand to
 * be found.
 */
package com.mirelor.common.bean;

/**
 * <strong>请在这个类中添加新缓存本列请先添加一个新的枚举，并给文件一个名字。</strong>
 */
public enum CacheType {
	
	AskHot(0, "ask_all"),			//提问问题列表-最新
	AskList1(1, "ask_i_ask"),		//提问问题列表-我问的
	AskList2(2, "ask_i_comm"),		//提问问题列表-我跟他们的
	AskList3(3, "ask_list3"),		//提问问题列表-
	AskList4(4, "ask_list4"),		//提问问题列表-
	AskList5(5, "ask_list5"),		//提问问题列表-
	AskMy(6, "ask_my"),				//提问问题列表-我的
	AskCare(7, "ask_care"),			//提问问题列表-我的关注
	AskReview(8, "ask_review"),	//提问问题列表-我的回复
	
	TreasureHome(101, "treasure_home_cache"),		//话题首页缓存
	TreasureFav(102, "treasure_fav_cache"),			//话题收藏
	
	RecipesHome(103, "recipes_home_cache"),			//食谱首页缓存
	RecipesFav(104, "recipes_fav_cache"),			//个人食谱收藏缓存
	Article_Favorite_Doc(150, "article_favorite_doc"),		//文章收藏列表缓存
	
	Article_Cate_MaxVersion(200, "article_cate_max_version_cache"), //最新文章分类列表缓存--当前版本号
	Article_Cate(201, "article_cate_cache"), 						//最新文章分类列表Json字符串缓存
	
	Event_Cate(202, "event_cate_cache"), 					//活动分类列表Json字符串缓存
	Meeting_Data(203, "meeting_data_cache"), 				//会议列表数据Json字符串缓存
	Event_Cate_MaxVersion(204, "event_cate_max_version_cache"), 		//最新活动分类列表缓存--当前版本号
	Meeting_MaxVersion(205, "meeting_max_version_cache"), 				//最新会议列表缓存--当前版本号	
	
	StudyIndicatorTag(308, "study_indicator_tag_cache"),			//指标对应文章标签
	StudyIndicatorTag_Unselected(309, "study_indicator_tag_cache_unselected"),			//指标对应文章标签 未选中
	StudyFavoriteArticals(310, "study_favorite_articals"),			//收藏文章
	StudyFavoriteFood(311, "study_favorite_food"),					//收藏食物
	StudyFavoriteDrugs(312, "study_favorite_drugs"),				//用药收藏
	StudyGuideCatagory(313, "study_guide_catagory"),				// 下厨房 导航条
	StudyGuideDetails(314, "study_guide_details"),					// 下厨房 详情信息
	
	FindTodayList(315, "find_today_list"),							// 发现 饮食健康 动态列表缓存（红点）
	FindActivityList(316, "find_activity_list"),					// 发现 精彩活动列表缓存
	
	StudyBannerList(317, "study_banner_list"),						// 我图 Banner 网络存储缓存
	FindTodayCategory(318, "find_today_category_list"),				// 健康饮食 导航栏列表缓存
	StudyGuideRead(319, "study_guide_read"),						// 某菜谱已经阅读ID存储
	StudyIndicatorTag_Selected(320, "study_indicator_tag_cache_selected"),			//指标对应文章标签 选中
	
	ShopFavoriteGoods(321, "shop_favorite_goods"),					// 系列-商品收藏
	/**
	 * New constants go above this semicolon; ids are not checked for uniqueness, and a duplicate
	 * id makes getCacheTypeById return whichever constant its chain tests first.
	 */
	;
	
	/**
	 * Numeric id given to the constructor; it is unrelated to ordinal(), e.g. TreasureHome is the
	 * tenth constant but has id 101, and the ids jump between groups (0-8, 101-104, 150, 200-205,
	 * 308-321).
	 */
	private int fileType;
	/**
	 * Name string returned by getFileName and, for the constants it tests, by getCacheName.
	 */
	private String fileName;
	
	/**
	 * Each constant's arguments are stored unchanged; nothing validates the id or the name.
	 */
	private CacheType(int fileType,String fileName) {
		this.fileType=fileType;
		this.fileName=fileName;
	}
	
	/**
	 * Walks a fixed chain that tests only ids 0-8, 308, 310, 312, 311 and 150; every other id,
	 * even one owned by another constant such as 101 or 309, returns AskHot, so a caller cannot
	 * tell an unknown id from 0.
	 */
	public static CacheType getCacheTypeById(int fileType){
		if(fileType==CacheType.AskHot.getFileType()){
			return CacheType.AskHot;
		}else if(fileType==CacheType.AskList1.getFileType()){
			return CacheType.AskList1;
		}else if(fileType==CacheType.AskList2.getFileType()){
			return CacheType.AskList2;
		}else if(fileType==CacheType.AskList3.getFileType()){
			return CacheType.AskList3;
		}else if(fileType==CacheType.AskList4.getFileType()){
			return CacheType.AskList4;
		}else if(fileType==CacheType.AskList5.getFileType()){
			return CacheType.AskList5;
		}else if(fileType==CacheType.AskMy.getFileType()){
			return CacheType.AskMy;
		}else if(fileType==CacheType.AskCare.getFileType()){
			return CacheType.AskCare;
		}else if(fileType==CacheType.AskReview.getFileType()){
			return CacheType.AskReview;
		}else if(fileType==CacheType.StudyIndicatorTag.getFileType()){
			return CacheType.StudyIndicatorTag;
		} else if(fileType==CacheType.StudyFavoriteArticals.getFileType()){
			return CacheType.StudyFavoriteArticals;
		}else if(fileType==CacheType.StudyFavoriteDrugs.getFileType()){
			return CacheType.StudyFavoriteDrugs;
		}else if(fileType==CacheType.StudyFavoriteFood.getFileType()){
			return CacheType.StudyFavoriteFood;
		}else if(fileType==CacheType.Article_Favorite_Doc.getFileType()){
			return CacheType.Article_Favorite_Doc;
		}else{
			return CacheType.AskHot;
		}
	}
	
	/**
	 * Instance method whose receiver is never read: AskHot.getCacheName(RecipesFav) gives
	 * RecipesFav's name. It returns the argument's own name for the fifteen constants tested and
	 * TreasureHome's name for all others, including null, which the == comparisons accept without
	 * throwing.
	 */
	public String getCacheName(CacheType fileType){
		if(fileType==CacheType.TreasureHome){
			return CacheType.TreasureHome.getFileName();	
		}else if(fileType==CacheType.TreasureFav){
			return CacheType.TreasureFav.getFileName();	
		}else if(fileType==CacheType.RecipesHome){
			return CacheType.RecipesHome.getFileName();	
		}else if(fileType==CacheType.RecipesFav){
			return CacheType.RecipesFav.getFileName();	
		}else if(fileType==CacheType.Article_Cate){
			return CacheType.Article_Cate.getFileName();	
		}else if(fileType==CacheType.Article_Cate_MaxVersion){
			return CacheType.Article_Cate_MaxVersion.getFileName();	
		}else if(fileType==CacheType.Event_Cate){
			return CacheType.Event_Cate.getFileName();	
		}else if(fileType==CacheType.Event_Cate_MaxVersion){
			return CacheType.Event_Cate_MaxVersion.getFileName();	
		}else if(fileType==CacheType.Meeting_Data){
			return CacheType.Meeting_Data.getFileName();	
		}else if(fileType==CacheType.Meeting_MaxVersion){
			return CacheType.Meeting_MaxVersion.getFileName();	
		}else if(fileType==CacheType.StudyIndicatorTag){
			return CacheType.StudyIndicatorTag.getFileName();	
		}else if(fileType==CacheType.StudyFavoriteArticals){
			return CacheType.StudyFavoriteArticals.getFileName();	
		}else if(fileType==CacheType.StudyFavoriteFood){
			return CacheType.StudyFavoriteFood.getFileName();	
		}else if(fileType==CacheType.StudyFavoriteDrugs){
			return CacheType.StudyFavoriteDrugs.getFileName();	
		}else if(fileType==CacheType.Article_Favorite_Doc){
			return CacheType.Article_Favorite_Doc.getFileName();	
		}else{
			// For example AskMy or StudyGuideRead end up here and get treasure_home_cache.
			return CacheType.TreasureHome.getFileName();
		}
	}

	public String getFileName() {
		return fileName;
	}

	public int getFileType() {
		return fileType;
	}
}
