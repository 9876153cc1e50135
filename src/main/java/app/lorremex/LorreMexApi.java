/*
 * Collects the server endpoints of the ask_doctor service as constants, each formed by appending a
 * path to the inherited HOST_URL, so changing HOST_URL moves all of them together. Questions,
 * doctor lists and details, free times, comments and deletions each get their own endpoint. One
 * helper also turns a photo value into a head-image URL.
 */
package app.lorremex;

import app.http.HttpConstants;

public class LorreMexApi extends HttpConstants{
	
	public static final String QUESTION_LIST = HOST_URL+"ask_doctor/get_question_list";
	
	public static final String QUESTION_SEARCH = HOST_URL+"ask_doctor/search_question_list";
	
	public static final String QUESTION_BINDDOCLIST = HOST_URL+"ask_doctor/get_bind_doc_list";
	
	public static final String QUESTION_DDOCLIST = HOST_URL+"ask_doctor/get_mirelor_doc_list";
	
	public static final String QUESTION_DOCTORDETAIL = HOST_URL + "ask_doctor/get_doctor_detail";
	
	public static final String QUESTION_CONVENIENTDOC = HOST_URL + "ask_doctor/set_convenient_doc";

	public static final String QUESTION_CHOOSEDOCTOR = HOST_URL + "ask_doctor/choose_doctor";

	public static final String QUESTION_GETFREETIME = HOST_URL + "ask_doctor/get_free_time"; 
	
	public static final String QUESTION_GETCOMMENTSLIST = HOST_URL + "ask_doctor/get_comments_list"; 
	
	/**
	 * Endpoint that submits a question to a doctor.
	 */
	public static final String QUESTION_LORREMEX = HOST_URL + "ask_doctor/ask_doctor_question";
	
	public static final String QUESTION_ADDCOMMENTS = HOST_URL + "ask_doctor/add_comments";
	
	public static final String QUESTION_QUESTIONDETAIL = HOST_URL + "ask_doctor/question_detail";

	/**
	 * Endpoint that checks whether the user already has a doctor.
	 */
	public static final String CHECK_FOR_MY_DOCTOR = HOST_URL + "ask_doctor/has_my_doctor";

	public static final String DEL_QUESTION = HOST_URL + "ask_doctor/del_question";

	public static final String DEL_MY_COMMENT = HOST_URL + "ask_doctor/del_my_comment";

	/**
	 * Returns the inherited getBaseHeadUrl result unchanged, so user head images are built by the
	 * same rule as that method.
	 */
	public static String getUserHeadUrl(String photo){
		
		return getBaseHeadUrl(photo);
		
	}
}
