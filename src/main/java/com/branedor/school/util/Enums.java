/*
 * Holds app-wide enum types; the store and course enums carry an int code so a value can travel as
 * a plain int and be turned back with parseCode.
 */
package com.branedor.school.util;

public class Enums {

	public enum StoreType{
		
		HOTSTORE(0), CATEGORYSTORE(1),SEARCHSHOT(2);
		private int code;
		private StoreType(int code) {
			this.code = code;
		}
		
		public int getCode(){
			return code;
		}
		
		/**
		 * Scans values() in order; a code with no match returns null, so parseCode(2) gives
		 * SEARCHSHOT but parseCode(5) gives null.
		 */
		public static StoreType parseCode(int code){
			StoreType type=null;
			StoreType values[] = StoreType.values();
			for(StoreType st:values){
				if(st.getCode() == code){
					type = st;
					break;
				}
			}
			return type;
		}
	}
	
	public enum CourseType {
		HOTCOURSE(0), CATEGORYCOURSE(1), RECOMMENDCOURSE(2),SEARCHCOURSE(3);

		private int code;

		private CourseType(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Uses the same lookup as StoreType: codes 0 to 3 map back to their constants and any
		 * other code yields null.
		 */
		public static CourseType parseCode(int code) {
			CourseType type = null;
			CourseType values[] = CourseType.values();
			for (CourseType ct : values) {
				if (ct.getCode() == code) {
					type = ct;
					break;
				}
			}
			return type;
		}
	}
	
	public enum CKType{
		CKList,CKXMList
	}
	
	public enum LXSType{
		LXSCource,LXSRanking
	}

	public enum MeiYuType{
		COURSETABLE,CLASSSCHEDULE,MEIYUCOURSE,MEIYUTABLE
	}
	public enum TabName {
		HOME,COURSE,FIND,STORE,PERSONAL,UNKNOWN
	}

}
